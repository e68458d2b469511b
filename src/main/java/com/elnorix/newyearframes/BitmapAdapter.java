/*
 * Shows a list of in-memory bitmaps as Glide thumbnails and puts a check mark on one selected row.
 * Tapping a row plays a shared bounce animation. When it ends, the tapped position becomes the
 * selection, the hosting context is told through OnBitmapSelectedListener, and every row is
 * rebound so only the new row shows the check.
 */
package com.elnorix.newyearframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BitmapAdapter extends RecyclerView.Adapter {

    private ArrayList<Bitmap> bitmaps;
    /**
     * Index of the row that shows the check mark. A value outside 0..size-1 marks no row.
     */
    private int selectedPosition = 0;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One Animation instance, loaded once and played by every row.
     */
    private final Animation bounceAnimation;

    public BitmapAdapter(Context context, ArrayList<Bitmap> bitmaps,int sp) {
        this.bitmaps = bitmaps;
        // initialize resets selectedPosition to 0, so sp has to be assigned after it or the
        // caller's choice is lost.
        initialize(context);
        this.selectedPosition =sp;
        bounceAnimation= AnimationUtils.loadAnimation(context, R.anim.bounce);

    }
    private void initialize(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectedPosition = 0;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup list, int viewType) {
        return createBitmapHolder(list, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        bindBitmap((BitmapViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public void bindBitmap(final BitmapViewHolder holder, final @SuppressLint("RecyclerView") int position) {

        // thumbnail(0.1f) shows a tenth-size preview first while the full bitmap loads.
        Glide.with(context).load(bitmaps.get(position)).thumbnail(0.1f).into(holder.effectView);
        if (this.selectedPosition == position) {
           holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
         holder.effectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.effectView.startAnimation(bounceAnimation);
                // The animation is shared, so each tap replaces its listener and the end callback
                // acts for the most recently tapped row.
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The selection changes only once the bounce finishes. The context must
                        // implement OnBitmapSelectedListener or this cast throws
                        // ClassCastException. notifyDataSetChanged then rebinds every row, which
                        // hides the old check.
                        selectedPosition = position;
                        ((OnBitmapSelectedListener) context).onBitmapSelected(position);
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

    }

    public BitmapViewHolder createBitmapHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycle_layout, null);
        return new BitmapViewHolder(view);
    }
     class BitmapViewHolder extends RecyclerView.ViewHolder {
        private ImageView effectView;
         private ImageView checkView;
        BitmapViewHolder(View view) {
            super(view);
            effectView = (ImageView) view.findViewById(R.id.effect);
            checkView = (ImageView) view.findViewById(R.id.check);
        }
    }
    /**
     * Implemented by the hosting context; it receives the adapter position of the chosen bitmap.
     */
    public  interface OnBitmapSelectedListener {
        public void onBitmapSelected(int position);
    }



}
