/*
 * A RecyclerView adapter that shows one text label per row and paints each label's text with a
 * two-colour gradient shader chosen by the row's position. It also shows a check mark on the
 * single selected row. Rows are built by onCreateViewHolder through inflateViewHolder, and
 * onBindViewHolder hands them to applyGradient, which sets the shader and the check mark's
 * visibility. A click inside GradientViewHolder moves selectedPosition, asks RecyclerView to
 * rebind the old and new rows so their check marks update, and then forwards the click to the
 * optional listener.
 */
package com.elnorix.newyearframes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class GradientAdapter extends RecyclerView.Adapter {
    /**
     * Palette of hex strings turned into colour ints with Color.parseColor; applyGradient reads
     * only indices 1 to 6, 8, 9, 10 and 12, in cases 5 to 9.
     */
    String[] colors = {"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF", "#DC143C", "#C71585", "#BA55D3",
            "#000080", "#006400", "#00BFFF", "#191970", "#8B4513", "#F0DC82", "#FF007F", "#DE5D83", "#FF9966",
            "#7FFFD4", "#008B8B", "#872657", "#FF1C00", "#002147"};
    /**
     * Only the list's size is read here, so it decides the row count; a null list would throw in
     * getItemCount.
     */
    ArrayList<String> items;
    public Context context;
    /**
     * Index of the row whose check mark is shown; -1 matches no adapter position, so no row is
     * checked until the first click.
     */
    private int selectedPosition = -1;
    /**
     * May stay null, in which case a click only moves the selection.
     */
    private ItemClickListener clickListener;

    public GradientAdapter(Context context, ArrayList<String> items) {

        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Positions run from 0 to size minus 1; any position from 10 upward falls through to the
        // default case in applyGradient.
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not used to vary the layout, so every row comes from the same layout.
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because inflateViewHolder, the only source of holders here, always
        // returns a GradientViewHolder.
        applyGradient((GradientViewHolder) viewHolder, i);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Builds the shader for position i and installs it on the label's Paint, so the text glyphs
     * are filled with the gradient. Every branch also sets the check mark's visibility from
     * selectedPosition, which is what refreshes it when a click triggers a rebind.
     */
    public void applyGradient(GradientViewHolder gradientViewHolder, int i)  {
        int[] colors;
        float[] positions;
        Shader.TileMode tileMode;
        RadialGradient gradient;
        LinearGradient gradientLinear;

        // Cases 0 to 3 use a vertical LinearGradient from y=0 to y=50, and MIRROR reflects it so
        // the colours run back and forth every 50 px down the text. Cases 4 to 9 use a
        // RadialGradient centred on the label's top-left corner, and MIRROR makes the two colours
        // alternate in rings as wide as the radius.
        switch (i) {
            case 0:
                colors = new int[]{Color.DKGRAY, Color.CYAN};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                gradientLinear = new LinearGradient(0, 0, 0, 50, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradientLinear);
                // Visible only on the row whose position equals selectedPosition; when the
                // previously selected row is rebound, this hides its mark.
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 1:
                colors = new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                gradientLinear = new LinearGradient(0, 0, 0, 50, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradientLinear);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 2:
                colors = new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                gradientLinear = new LinearGradient(0, 0, 0, 50, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradientLinear);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 3:
                colors = new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                gradientLinear = new LinearGradient(0, 0, 0, 50, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_NONE, null);
                gradientViewHolder.label.getPaint().setShader(gradientLinear);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 4:
                colors = new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                // A radius of 1 px makes the mirrored rings reverse every pixel outward from the
                // corner.
                gradient = new RadialGradient(0, 0, 1, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradient);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 5:
                // this.colors names the palette field, because the local array colors shadows it
                // inside this method.
                colors = new int[]{Color.parseColor(this.colors[1]), Color.parseColor(this.colors[2])};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                gradient = new RadialGradient(0, 0, 1, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradient);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 6:
                colors = new int[]{Color.parseColor(this.colors[3]), Color.parseColor(this.colors[4])};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                // A radius of 3 px gives bands three times as wide as in cases 4 and 5, flipping
                // colour at 3, 6, 9 px and so on from the corner.
                gradient = new RadialGradient(0, 0, 3, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradient);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 7:
                colors = new int[]{Color.parseColor(this.colors[5]), Color.parseColor(this.colors[6])};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                gradient = new RadialGradient(0, 0, 3, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradient);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 8:
                colors = new int[]{Color.parseColor(this.colors[12]), Color.parseColor(this.colors[8])};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                gradient = new RadialGradient(0, 0, 3, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradient);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            case 9:
                colors = new int[]{Color.parseColor(this.colors[9]), Color.parseColor(this.colors[10])};
                positions = new float[]{0f, 1f};
                tileMode = Shader.TileMode.MIRROR;
                gradient = new RadialGradient(0, 0, 3, colors, positions, tileMode);
                gradientViewHolder.label.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                gradientViewHolder.label.getPaint().setShader(gradient);
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
                break;

            // Rows from position 10 upward get no shader from this method; only their check mark
            // is updated.
            default:
                gradientViewHolder.checkbox.setVisibility(selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
        }
    }
    public GradientAdapter.GradientViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent lets the layout's own layout params be resolved, and false leaves
        // attaching the view to RecyclerView.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gradient_list_layout1, viewGroup, false);
        return new GradientViewHolder(inflate);
    }

    /**
     * An inner, non-static class, so it can read and write the adapter's selectedPosition and call
     * its notifyItemChanged.
     */
    public class GradientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView label;
        ImageView checkbox;
        public GradientViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.gradient_font1);
            this.checkbox = (ImageView) itemView.findViewById(R.id.gradient_checkbox1);
            itemView.setOnClickListener(this);
        }

        public void onClick(View view) {

            // The position is NO_POSITION while the item is being removed or a data change has not
            // yet been laid out; such clicks are ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;

            // Order matters: the old row is refreshed, the selection moves, then the new row is
            // refreshed. For example, with row 2 selected, a tap on row 5 rebinds row 2 without
            // its mark and row 5 with it. Tapping the selected row rebinds it twice and it stays
            // checked.
            notifyItemChanged(selectedPosition);
            selectedPosition = getAdapterPosition();
            notifyItemChanged(selectedPosition);

            // The listener receives the tapped row view and its adapter position.
            if (GradientAdapter.this.clickListener != null) GradientAdapter.this.clickListener.onItemClick(view, getAdapterPosition());
        }
    }



}
