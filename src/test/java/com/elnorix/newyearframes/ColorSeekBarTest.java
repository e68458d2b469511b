/*
 * Drives a ColorSeekBar through set progress values and checks the colour its listener reports for
 * each. It then checks that clearing the listener stops the reports.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorSeekBarTest {

    @Test
    public void eachStretchOfTheBarRampsOneChannel() {
        ColorSeekBar bar = new ColorSeekBar(RuntimeEnvironment.getApplication());
        bar.setupGradient();
        // Collects every reported colour in order. Entry i matches the i-th setProgress below only
        // if each call reports exactly once and setupGradient reports nothing.
        final List<Integer> colours = new ArrayList<>();
        bar.setOnColorSeekbarChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekbar, int color, boolean fromUser) {
                colours.add(color);
            }

            @Override
            public void onTouchStart(SeekBar seekbar) {
            }

            @Override
            public void onTouchStop(SeekBar seekbar) {
            }
        });
        int[] progress = {100, 300, 600, 900, 1100, 1300, 1600, 1791};
        // Paired by index with progress: 100 gives pure blue at 100, and the last value, 1791,
        // gives white.
        int[] expected = {Color.rgb(0, 0, 100), Color.rgb(0, 44, 211), Color.rgb(0, 255, 88), Color.rgb(132, 123, 123),
                Color.rgb(255, 0, 76), Color.rgb(255, 20, 235), Color.rgb(255, 255, 64), Color.WHITE};
        for (int i = 0; i < progress.length; i++) {
            bar.setProgress(progress[i]);
            assertEquals("progress " + progress[i], expected[i], (int) colours.get(i));
        }

        bar.setOnColorSeekbarChangeListener(null);
        bar.setProgress(5);
        // With the listener cleared, the move to 5 must add nothing, so exactly the eight colours
        // collected above remain.
        assertEquals(progress.length, colours.size());
    }
}
