/*
 * Page transformer for pages at or left of center: it squeezes them horizontally and turns them up
 * to 30 degrees about the Y axis. A 3D camera measures how far the turned edge moves so that shift
 * can be applied as translation. Pages between 0 and 1 are only pinned in place over their slot.
 */
package com.elnorix.newyearframes;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;

public class RotateYPageTransformer extends BasePageTransformer {

    /**
     * Vertical pivot as a fraction of height: "TOP" gives 1.5, "CENTERD" gives 0.5 and "BOTTOM"
     * gives -0.5, and any other string keeps 0.5.
     */
    private float pivotYFactor = 0.5F;
    private boolean rotationEnabled = true;
    private final Matrix matrix = new Matrix();
    private final Camera camera = new Camera();
    private final float[] mappedPoints = new float[2];

    public RotateYPageTransformer(String side) {
        if (side.equals("TOP")) {
            pivotYFactor = (0.5F + 1.0F);
        } else if (side.equals("CENTERD")) {
            pivotYFactor = 0.5F;
        } else if (side.equals("BOTTOM")) {
            pivotYFactor = (-(0.5F));
        }
    }

    // horizontal shift of the page's far edge after rotating it around the Y axis
    protected final float computeRotationOffset(float rotation, int width, int height) {
        // The camera turns by the absolute angle about the page's middle by translating there and
        // back. The corner (width, height) is then mapped, and the return value is how far its x
        // moved inward, signed like rotation.
        this.matrix.reset();
        this.camera.save();
        this.camera.rotateY(Math.abs(rotation));
        this.camera.getMatrix(this.matrix);
        this.camera.restore();
        this.matrix.preTranslate(-(0.5F * width), -(0.5F * height));
        this.matrix.postTranslate(0.5F * width, 0.5F * height);
        this.mappedPoints[0] = width;
        this.mappedPoints[1] = height;
        this.matrix.mapPoints(this.mappedPoints);
        return (width - this.mappedPoints[0]) * (rotation > 0.0F ? 1.0F : -1.0F);
    }

    @Override
    protected void onTransform(View view, float position) {
        if (position <= 0.0F) {
           view.setPivotX(position < 0.0f ? 0f : view.getWidth());
            // Negative positions shrink the width by the distance moved, e.g. -0.25 gives scaleX
            // 0.75. With the pivot at the left edge, that edge stays fixed.
            view.setScaleX((position < 0.0f) ? 1.0f + position : 1.0f - position);
            if (this.rotationEnabled) {
                // The angle grows with distance: position -0.5 gives 15, applied as rotationY -15,
                // and at exactly 0 the angle is 0.
                final float rotation = (position < 0.0f ? 30.0f : -30.0f) * Math.abs(position);
                // Replaces the base offset, which cancelled the pager's slide, with the rotation
                // offset.
                view.setTranslationX(this.computeRotationOffset(rotation, view.getWidth(), view.getHeight()));
                view.setPivotY(view.getHeight() * pivotYFactor);
                view.setRotationY(-rotation);
            }
        } else if (position <= 1.0F) {
            // For 0 < position <= 1 the page is pinned at its slot by cancelling the slide. Pages
            // beyond 1 keep the base values.
            view.setTranslationX(position < 0.0f ? 0f : -view.getWidth() * position);
        }
    }

}
