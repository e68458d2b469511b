/*
 * Lists effect previews, given as drawable resource ids, as Glide thumbnails and keeps no
 * selection state. A tap bounces the row's card and at once reports the position to the hosting
 * context through OnSimpleSelectListener. It does not wait for the animation to end, and no rows
 * are rebound.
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

public class SimpleEffectAdapter extends RecyclerView.Adapter {

    private int[] effectIds;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One animation instance, loaded once and played by every row's card on tap.
     */
    private final Animation bounceAnimation;

    public SimpleEffectAdapter(Context context, int[] effectIds) {
        this.effectIds = effectIds;
        initialize(context);
        bounceAnimation= AnimationUtils.loadAnimation(context, R.anim.bounce);

    }
    private void initialize(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup list, int viewType) {
        return createSimpleHolder(list, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        bindSimple((SimpleEffectViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return effectIds.length;
    }

    public void bindSimple(final SimpleEffectViewHolder holder, final @SuppressLint("RecyclerView") int position) {

        // Loads effectIds[position] as a resource id, and the 0.1 thumbnail shows a reduced
        // preview first.
        Glide.with(context).load(effectIds[position]).thumbnail(0.1f).into(holder.effectView);
         holder.effectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback below runs while the bounce is still playing. The context must
                // implement OnSimpleSelectListener or the cast throws ClassCastException.
                holder.cardView.startAnimation(bounceAnimation);
                ((OnSimpleSelectListener) context).onSimpleSelected(position);

            }
        });

    }

    public SimpleEffectViewHolder createSimpleHolder(ViewGroup parent, int viewType) {
        // Rows use recycle_layout2, whose effect and sssss views are looked up by the holder and
        // used on bind and tap.
        View view = inflater.inflate(R.layout.recycle_layout2, null);
        return new SimpleEffectViewHolder(view);
    }
     class SimpleEffectViewHolder extends RecyclerView.ViewHolder {
        private ImageView effectView;
         private ImageView checkView;
         CardView cardView;
        SimpleEffectViewHolder(View view) {
            super(view);
            effectView = (ImageView) view.findViewById(R.id.effect);
            checkView = (ImageView) view.findViewById(R.id.check);
            cardView = (CardView) view.findViewById(R.id.sssss);
        }
    }
    /**
     * Implemented by the hosting context; it receives the tapped effect's adapter position.
     */
    public  interface OnSimpleSelectListener {
        public void onSimpleSelected(int position);
    }



}
