/*
 * Base for overlay items. Subclasses supply a fixed box size and draw inside it, while one Matrix
 * maps that box into view coordinates. draw applies the matrix around drawContent. contains and
 * getMappedBounds use the same matrix, in reverse and forward, for hit tests and for keeping the
 * sticker on screen.
 */
package com.elnorix.newyearframes.Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Something drawn over the photo. Its content is drawn in its own box of getWidth() by
 * getHeight(), and its matrix places that box in the view: position, scale and rotation.
 */
public abstract class Sticker {
    /**
     * Returned by reference; StickerView changes it in place to move, scale and rotate the
     * sticker.
     */
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the content in the sticker's own box.
     */
    protected abstract void drawContent(Canvas canvas);

    public abstract void setColor(int color);

    public void draw(Canvas canvas) {
        canvas.save();
        // Concatenating keeps whatever transform the canvas already has, and the restore undoes it
        // afterwards.
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Whether the view point x, y falls on the sticker's box.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the point back into the box's own space makes the test follow rotation and scale
        // exactly, rather than using the enclosing rectangle.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * The sticker's box as it lies in the view, rotation included.
     */
    public RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // mapRect gives the axis-aligned rectangle around the transformed box, so a rotated
        // sticker's bounds are larger than its box.
        matrix.mapRect(bounds);
        return bounds;
    }
}
