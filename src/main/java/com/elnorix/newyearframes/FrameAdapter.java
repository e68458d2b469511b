/*
 * Shows frame pictures in square cells half the screen wide. They come from drawable resource ids
 * or from string paths, depending on which constructor built the adapter. Resource-id cells bounce
 * their card on bind and animate the image in through a Glide transition, while path cells load as
 * plain bitmaps. A tap records the view, bounces its card and calls one of three methods on the
 * hosting context, chosen by clickMode.
 */
package com.elnorix.newyearframes;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter {

    private ArrayList<String> paths;
    private Context context;
    /**
     * Picks the callback a tap calls: 0 calls onPrimaryClick, 1 onSecondaryClick, 2
     * onTertiaryClick. Any other value makes a tap only bounce.
     */
    private int clickMode;
    /**
     * Must match the constructor used: true needs paths, false needs resourceIds. The other source
     * stays null, so getItemCount or bindFrame would throw NullPointerException.
     */
    private boolean useStringPaths;
    /**
     * Public. It holds the cell root tapped most recently and is null before any tap.
     */
    public View lastClickedView;
    private Animation bounceAnimation,bounce1Animation;
    private int[] resourceIds;
    DisplayMetrics displayMetrics;

    public FrameAdapter(Context context, ArrayList<String> paths, int clickMode,boolean useStringPaths) {
        this.clickMode = clickMode;
        this.paths = paths;
        this.context = context;
        this.useStringPaths=useStringPaths;
        bounce1Animation = AnimationUtils.loadAnimation(this.context, R.anim.bounce1);
        bounceAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bounce);
    }
    public FrameAdapter(Context context, int[] resourceIds, int clickMode,boolean useStringPaths) {
        this.clickMode = clickMode;
        this.resourceIds = resourceIds;
        this.context = context;
        this.useStringPaths=useStringPaths;
        bounce1Animation = AnimationUtils.loadAnimation(context, R.anim.bounce1);
        bounceAnimation = AnimationUtils.loadAnimation(context, R.anim.bounce);
    }

    @Override
    public int getItemCount() {
        if(!useStringPaths)
        return resourceIds.length;
        else return paths.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFrameHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindFrame((FrameViewHolder) holder, position);
    }

    public void bindFrame(final FrameViewHolder holder, final int position) {
        displayMetrics = context.getResources().getDisplayMetrics();
        // The cell edge is half the screen width, so a display 1080 px wide gives 540 px squares.
        int cellSize = (int) (displayMetrics.widthPixels /2.0);
        FrameLayout.LayoutParams frmlp = new FrameLayout.LayoutParams(cellSize, cellSize);
        holder.rootLayout.setLayoutParams(frmlp);
        RequestBuilder requestBuilder;
        if(!useStringPaths) {
            // Clearing first means bounce1 restarts on a recycled card instead of carrying on an
            // animation already running.
            holder.cardView.clearAnimation();
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            holder.cardView.startAnimation(bounce1Animation);

            holder.rootLayout.clearAnimation();

            // The Glide transition plays the bounce animation resource on the image when it is
            // set.
            requestBuilder = Glide.with(context).load(resourceIds[position]).transition(GenericTransitionOptions.with(R.anim.bounce));
        } else {

            // String paths are decoded as a Bitmap. This branch starts no bind animation and
            // leaves the card color unchanged.
            requestBuilder = Glide.with(context).asBitmap().load(paths.get(position));
        }
        requestBuilder.into(holder.imageView);


        holder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before the callback runs, so lastClickedView already refers to this cell
                // when the host handles it.
                lastClickedView = v;

                holder.cardView.startAnimation(bounceAnimation);
                switch (clickMode) {
                    case 0:
                        ((OnFrameClickListener)context).onPrimaryClick(position);
                        break;
                    case 1:
                        ((OnFrameClickListener)context).onSecondaryClick(position);
                        break;
                    case 2:
                        ((OnFrameClickListener)context).onTertiaryClick(position);
                        break;
                }
            }
        });
    }

    public FrameViewHolder createFrameHolder(ViewGroup parent, int viewType) {

        View frameView = LayoutInflater.from(parent.getContext()).inflate(R.layout.onesegment, parent, false);
        FrameViewHolder frameholder = new FrameViewHolder(frameView);
        return frameholder;

    }

    //inner class to hold a reference to each item of RecyclerView
    public class FrameViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        private final CardView cardView;
        private final RelativeLayout rootLayout;

        public FrameViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cardview);
            rootLayout = (RelativeLayout) view.findViewById(R.id.rootlayout);
            imageView = (ImageView) view.findViewById(R.id.imageview);
        }
    }

    /**
     * Implemented by the hosting context; which method fires depends on clickMode.
     */
    public static interface OnFrameClickListener {
        void onPrimaryClick(int position);
        void onSecondaryClick(int position);
        void onTertiaryClick(int position);
    }

}
