/*
 * Wraps a Drawable as a Sticker whose box is the drawable's intrinsic size, and drawContent draws
 * it inside that box.
 */
package com.elnorix.newyearframes.Sticker;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * A sticker that draws a drawable at its own size; setColor tints it.
 */
public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        // mutate() keeps the tint off other users of the same resource.
        this.drawable = drawable.mutate();
        // Bounds are set once, from the intrinsic size, so getWidth and getHeight match the area
        // drawn.
        this.drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setColor(int color) {
        // SRC_IN keeps the drawable's alpha and replaces its colours with the given colour, so the
        // shape shows in one flat colour.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
