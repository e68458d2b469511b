/*
 * Checks the pose RotateYPageTransformer gives a 100x200 page at chosen positions. Pages leaving
 * to the left shrink and turn, with a pivot set by the mode string. The current and incoming pages
 * stay unrotated, and pages a full width away are hidden.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RotateYPageTransformerTest {

    private static View page() {
        View page = new View(RuntimeEnvironment.getApplication());
        // Laying the page out gives it the width and height the transformer reads; a view never
        // laid out would measure 0 by 0.
        page.layout(0, 0, 100, 200);
        return page;
    }

    @Test
    public void aPageLeavingToTheLeftShrinksAndTurns() {
        View page = page();
        new RotateYPageTransformer("TOP").transformPage(page, -0.5f);
        assertEquals(0.5f, page.getScaleX(), 0.001);
        // At −0.5 the scale is 1 + position and the turn is 30 degrees per unit of position,
        // giving 0.5 and −15.
        assertEquals(-15f, page.getRotationY(), 0.001);
        assertEquals(0f, page.getPivotX(), 0.001);
        assertEquals(300f, page.getPivotY(), 0.001);
        assertEquals(1f, page.getAlpha(), 0);

        // The same view is reused, so each mode overwrites the values set before. CENTERD puts the
        // pivot at half the height, 100.
        new RotateYPageTransformer("CENTERD").transformPage(page, -0.25f);
        assertEquals(0.75f, page.getScaleX(), 0.001);
        assertEquals(-7.5f, page.getRotationY(), 0.001);
        assertEquals(100f, page.getPivotY(), 0.001);

        new RotateYPageTransformer("BOTTOM").transformPage(page, -0.25f);
        assertEquals(-100f, page.getPivotY(), 0.001);
    }

    @Test
    public void theCurrentAndIncomingPagesStayFlat() {
        View page = page();
        RotateYPageTransformer transformer = new RotateYPageTransformer("TOP");
        transformer.transformPage(page, 0f);
        assertEquals(1f, page.getScaleX(), 0);
        assertEquals(100f, page.getPivotX(), 0);
        assertEquals(0f, page.getRotationY(), 0);

        transformer.transformPage(page, 0.5f);
        // The incoming page is shifted back by its width times its position: 100 × 0.5 = 50.
        assertEquals(-50f, page.getTranslationX(), 0.001);
        assertEquals(0f, page.getRotationY(), 0);
        assertEquals(1f, page.getAlpha(), 0);
    }

    @Test
    public void pagesOffScreenAreHidden() {
        View page = page();
        RotateYPageTransformer transformer = new RotateYPageTransformer("TOP");
        transformer.transformPage(page, -1f);
        assertEquals(0f, page.getAlpha(), 0);
        transformer.transformPage(page, 1f);
        assertEquals(0f, page.getAlpha(), 0);
    }
}
