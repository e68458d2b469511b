/*
 * Text sticker whose box is set from the screen width when it is built. The text is laid out by a
 * StaticLayout centred horizontally at the box's width and drawn centred vertically in the box.
 * Changes to the text or typeface drop the layout; drawContent rebuilds it at the current size,
 * while resizeText searches for a size that fits the box.
 */
package com.elnorix.newyearframes.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker that draws text, centred in a box half as wide as the screen and half as high as
 * that. resizeText fits the text to the box.
 */
public class TextSticker extends Sticker {
    /**
     * Text sizes are in pixels, as TextPaint takes them.
     */
    private static final float MAX_TEXT_SIZE = 120;
    private static final float MIN_TEXT_SIZE = 6;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private CharSequence text = "";
    private StaticLayout layout;

    public TextSticker(Context context) {
        // Fixed when built, so later screen rotation does not change the box.
        width = context.getResources().getDisplayMetrics().widthPixels / 2;
        height = width / 2;
        paint.setTextSize(MAX_TEXT_SIZE);
    }

    public void setText(CharSequence text) {
        this.text = text;
        // Dropping the layout makes drawContent rebuild it at the current text size; the size is
        // refitted only when resizeText is called.
        layout = null;
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextColor(int color) {
        // Colour, shader and shadow keep the layout, which draws with this same paint object.
        paint.setColor(color);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    public void setShader(Shader shader) {
        paint.setShader(shader);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    public TextPaint getPaint() {
        return paint;
    }

    /**
     * Takes the largest text size, from MAX_TEXT_SIZE down, at which no line has to wrap and all
     * the lines fit the box's height.
     */
    public void resizeText() {
        // The -1 keeps trailing empty strings, so "a\n" counts as two lines. Any count above this
        // means the layout wrapped a line to fit the width.
        int lines = text.toString().split("\n", -1).length;
        float size = MAX_TEXT_SIZE;
        paint.setTextSize(size);
        layout = newLayout();
        // Steps down one pixel at a time and stops at MIN_TEXT_SIZE even if the text still does
        // not fit.
        while (size > MIN_TEXT_SIZE && (layout.getLineCount() > lines || layout.getHeight() > height)) {
            size--;
            paint.setTextSize(size);
            layout = newLayout();
        }
    }

    private StaticLayout newLayout() {
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout == null) {
            layout = newLayout();
        }
        canvas.save();
        // Centres the layout vertically; a layout taller than the box gets a negative offset and
        // spills over the top and bottom.
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setColor(int color) {
        setTextColor(color);
    }
}
