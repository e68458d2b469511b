/*
 * Lists font files by their asset paths and draws each row's label in its own typeface, with the
 * selected row in the accent color. A tap moves the highlight by refreshing only the previous and
 * the new row. It then passes the view and position to an optional ItemClickListener.
 */
package com.elnorix.newyearframes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class FontAdapter extends RecyclerView.Adapter {
    private ItemClickListener itemClickListener;
    String[] fontPaths;
    public Context context;
    /**
     * Defaults to 0, so the first font shows as selected before any tap.
     */
    private int selectedIndex;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context=context;
        this.fontPaths = fontPaths;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindFont((FontViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return fontPaths.length;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bindFont(FontViewHolder holder, int position) {
        // Each bind builds a fresh Typeface from the asset path at fontPaths[position].
        holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        holder.label.setTextColor(selectedIndex == position ? context.getResources().getColor(R.color.colorAccent) : Color.BLACK);
    }

    public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fontttt, parent, false);
        return new FontViewHolder(itemView);
    }
    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;

        public FontViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row has no current adapter position, such as during removal,
            // so the tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The old index is refreshed before being reassigned, so that row redraws in black;
            // the new row then redraws in the accent color.
            notifyItemChanged(selectedIndex);
            selectedIndex = getAdapterPosition();
            notifyItemChanged(selectedIndex);
            // The listener is optional; with none set, only the highlight moves.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
