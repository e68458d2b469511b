/*
 * Exercises the text screen, reading results from the static MyText.previewText, which the
 * activity keeps as its preview. open types text into the edit field, and tapRow brings a
 * RecyclerView row on screen and clicks it. The tests cover returning the text, the font and
 * gradient rows, the colour bar, the colour button and the shadow sliders.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTextTest {

    private static MyText open(String text) {
        MyText activity = Robolectric.setupActivity(MyText.class);
        ((EditText) activity.findViewById(R.id.addtext)).setText(text);
        return activity;
    }

    private static void tapRow(MyText activity, int list, int position) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(list);
        recyclerView.scrollToPosition(position);
        // Idling the main looper lets the scroll lay the row out; without it
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void typingShowsInThePreviewAndDoneReturnsIt() {
        MyText activity = open("Happy");
        assertEquals("Happy", MyText.previewText.getText().toString());
        SavingActivityTest.tap(activity, "Done");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The typed text comes back under the name extra.
        assertEquals("Happy", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fontsAndGradientsStyleThePreview() {
        MyText activity = open("Abc");
        Typeface first = MyText.previewText.getTypeface();
        tapRow(activity, R.id.fontsrecycle, 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Only a change is checked: row 4 must give a typeface other than the starting one.
        assertNotSame(first, MyText.previewText.getTypeface());
        TextView font = (TextView) ((RecyclerView) activity.findViewById(R.id.fontsrecycle))
                .findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv);
        // The tapped font row is marked by drawing its label in colorAccent.
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), font.getCurrentTextColor());

        for (int position = 0; position < 10; position++) {
            tapRow(activity, R.id.gradientrecycler, position);
            // Rows 0 to 3 give a linear gradient and rows 4 to 9 a radial one.
            Class<?> expected = position < 4 ? LinearGradient.class : RadialGradient.class;
            assertEquals("gradient " + position, expected, MyText.previewText.getPaint().getShader().getClass());
        }
    }

    @Test
    public void theColourBarAndColourButtonColourTheText() {
        MyText activity = open("Year");
        tapRow(activity, R.id.gradientrecycler, 0);
        ((SeekBar) activity.findViewById(R.id.csbaar)).setProgress(900);
        // Choosing a plain colour drops the gradient shader set by row 0. Progress 900 gives the
        // same colour ColorSeekBarTest expects at that value.
        assertNull(MyText.previewText.getPaint().getShader());
        assertEquals(Color.rgb(132, 123, 123), MyText.previewText.getCurrentTextColor());

        activity.findViewById(R.id.colorbutton).performClick();
        // The colour button's effect is checked only after a one second idle of the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Spanned spanned = (Spanned) MyText.previewText.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        // There are four spans, as many as Year has letters, and each colour must come from the
        // activity's colorResIds palette.
        assertEquals(4, spans.length);
        List<Integer> palette = new ArrayList<>();
        for (int id : activity.colorResIds) {
            palette.add(ContextCompat.getColor(activity, id));
        }
        for (ForegroundColorSpan span : spans) {
            assertTrue(palette.contains(span.getForegroundColor()));
        }
    }

    @Test
    public void theShadowControlsSetTheShadow() {
        MyText activity = open("Eve");
        SeekBar shadowColour = (SeekBar) activity.findViewById(R.id.shadow_colorSeekbar);
        // Laying the bar out reported its first colour, which only set the default shadow.
        assertShadow(1, 2, 2, Color.BLACK);
        // A new colour keeps the default radius and offsets.
        shadowColour.setProgress(900);
        assertShadow(1, 2, 2, Color.rgb(132, 123, 123));

        ((SeekBar) activity.findViewById(R.id.shadow_radius_seekbar)).setProgress(7);
        SeekBar x = (SeekBar) activity.findViewById(R.id.shadow_x_Seekbar);
        SeekBar y = (SeekBar) activity.findViewById(R.id.shadow_y_Seekbar);
        x.setProgress(20);
        y.setProgress(0);
        // The x and y sliders set the offsets, here 20 and 0 giving 10 and −11, while the radius
        // of 7 stays.
        assertShadow(7, 10, -11, Color.rgb(132, 123, 123));
        x.setProgress(3);
        y.setProgress(10);
        // Moving both sliders again replaces both offsets: x 3 and y 10 give −7 and 0.
        assertShadow(7, -7, 0, Color.rgb(132, 123, 123));
        x.setProgress(2);
        // Moving x alone, to 2, changes only dx, to −9.
        assertShadow(7, -9, 0, Color.rgb(132, 123, 123));
        // With an offset at zero, a new colour keeps the sliders' shadow.
        shadowColour.setProgress(1100);
        assertShadow(7, -9, 0, Color.rgb(255, 0, 76));
    }

    /**
     * Compares the preview's current shadow exactly, with no tolerance on the float values.
     */
    private static void assertShadow(float radius, float dx, float dy, int colour) {
        assertEquals(radius, MyText.previewText.getShadowRadius(), 0);
        assertEquals(dx, MyText.previewText.getShadowDx(), 0);
        assertEquals(dy, MyText.previewText.getShadowDy(), 0);
        assertEquals(colour, MyText.previewText.getShadowColor());
    }
}
