/*
 * Lists effect previews, given as drawable resource ids, as Glide thumbnails inside white cards
 * and marks one selected entry with a check image. A tap bounces the row's card using one shared
 * animation. When the animation ends, the tapped index becomes the selection, the hosting context
 * is notified through OnEffectSelectedListener, and every row is rebound so the check moves.
 */
package com.elnorix.newyearframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class EffectAdapter extends RecyclerView.Adapter {

    private int[] effectIds;
    /**
     * Selected row index, starting at the constructor's sp. An index outside 0..length-1 leaves
     * every check hidden.
     */
    private int selectedPosition = 0;
    private Context context;
    private LayoutInflater inflater;
    private final Animation bounceAnimation;

    public EffectAdapter(Context context, int[] effectIds,int sp) {
        this.effectIds = effectIds;
        // initialize sets selectedPosition to 0, so sp is assigned afterwards for it to take
        // effect.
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
        return createEffectHolder(list, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        bindEffect((EffectViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return effectIds.length;
    }

    public void bindEffect(final EffectViewHolder holder, final @SuppressLint("RecyclerView") int position) {

        // effectIds[position] is loaded as a resource id, and thumbnail(0.1f) shows a reduced
        // preview until the full image arrives.
        Glide.with(context).load(effectIds[position]).thumbnail(0.1f).into(holder.effectView);
        // The card color is set on every bind, so a recycled holder always ends up with the white
        // background.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        if (this.selectedPosition == position) {
           holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
         holder.effectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cardView.startAnimation(bounceAnimation);
                // The same animation's listener is replaced on each tap, so its end callback
                // applies to the last tapped row.
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The hosting context must implement OnEffectSelectedListener, otherwise
                        // this cast throws ClassCastException.
                        selectedPosition = position;
                        ((OnEffectSelectedListener) context).onEffectSelected(position);
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

    }

    public EffectViewHolder createEffectHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recycle_layout, null);
        return new EffectViewHolder(view);
    }
     class EffectViewHolder extends RecyclerView.ViewHolder {
        private ImageView effectView;
         private ImageView checkView;
         CardView cardView;
        EffectViewHolder(View view) {
            super(view);
            effectView = (ImageView) view.findViewById(R.id.effect);
            checkView = (ImageView) view.findViewById(R.id.check);
            // Card that wraps the preview; it is the view that bounces and gets the white
            // background.
            cardView = (CardView) view.findViewById(R.id.sssss);
        }
    }
    public  interface OnEffectSelectedListener {
        public void onEffectSelected(int position);
    }

}
