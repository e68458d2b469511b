/*
 * Gives each ViewPager page a known starting state. transformPage first clears rotation, scale,
 * pivot and vertical shift and sets the horizontal offset, then calls the subclass's onTransform,
 * which only has to set what differs. Two overridable flags decide whether the slide is cancelled
 * and whether off-screen pages are hidden.
 */
package com.elnorix.newyearframes;

import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        applyBaseTransform(view,position);
        onTransform(view,position);
    }
    protected abstract void onTransform(View page,float position);
    protected boolean isFadeEnabled(){return true;}
    protected boolean isTranslationFixed(){return false;}

    protected void applyBaseTransform(View view, float position) {
        float width = view.getWidth();

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // An offset of -width*position cancels the pager's own slide, so pages stack in place. For
        // example, width 1080 at position 0.5 gives -540.
        view.setTranslationX(isTranslationFixed() ? 0.0F : -width * position);
        if (isFadeEnabled()) {
            // pages fully off screen are hidden
            view.setAlpha(position <= -1.0F || position >= 1.0F ? 0.0F : 1.0F);
        } else {
            view.setAlpha(1.0F);
        }


    }
}
