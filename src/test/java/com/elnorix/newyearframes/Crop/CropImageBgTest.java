/*
 * Runs the crop screen on a generated photo and checks the bitmap it hands back after Done. Each
 * test opens the activity with a frame aspect, sends raw touch events to the crop view, and clicks
 * Done. The photo's left half is red and its right half blue, so the colour at a known column of
 * the result shows which photo columns the frame covered.
 */
package com.elnorix.newyearframes.Crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.elnorix.newyearframes.R;
import com.elnorix.newyearframes.TestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageBgTest {

    /** Opens the crop on a 200x100 photo, red on the left half and blue on the right. */
    private static CropImageBg open(int aspect) throws IOException {
        // Written to the app cache as PNG, which keeps the two colours exact; its path goes in the
        // jiji extra.
        File photo = TestFiles.write(TestFiles.halves(200, 100, Color.RED, Color.BLUE),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), Bitmap.CompressFormat.PNG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageBg.class)
                .putExtra("jiji", photo.getPath()).putExtra("finishval", 0).putExtra("scale", true)
                .putExtra("aspectX", aspect).putExtra("aspectY", aspect);
        return Robolectric.buildActivity(CropImageBg.class, intent).setup().get();
    }

    /** Drags from x, y by dx, dy, in view pixels. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        TestFiles.touch(view, MotionEvent.ACTION_DOWN, x, y);
        TestFiles.touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        TestFiles.touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * Fails unless the click finished the activity with RESULT_OK. The bitmap is read from a
     * static field, not from the result intent.
     */
    private static Bitmap done(CropImageBg activity) {
        activity.findViewById(R.id.done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return CropImageBg.croppedBitmap;
    }

    @Test
    public void aMovedFrameCutsOutThePhotoUnderIt() throws IOException {
        CropImageBg activity = open(0);
        View view = activity.findViewById(R.id.crop_view);
        // The frame starts as the middle 150x75 of the photo; dragged far right it stops at the
        // photo's edge, over photo columns 50 to 199.
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth(), 0);
        Bitmap cropped = done(activity);
        assertEquals(150, cropped.getWidth());
        assertEquals(75, cropped.getHeight());
        // Result column 49 is photo column 99, the last red one, and column 50 is photo column
        // 100, the first blue one.
        assertEquals(Color.RED, cropped.getPixel(49, 30));
        assertEquals(Color.BLUE, cropped.getPixel(50, 30));
        assertEquals(Color.BLUE, cropped.getPixel(149, 74));
    }

    @Test
    public void aSquareFrameStaysSquareAndInsideThePhoto() throws IOException {
        CropImageBg activity = open(1);
        View view = activity.findViewById(R.id.crop_view);
        // The scale at which the 200x100 photo fits the view, and the margins that centre it.
        // Together they turn photo coordinates into view pixels.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * scale) / 2;
        float top = (view.getHeight() - 100 * scale) / 2;
        // The square starts as 75x75 at photo 62.5, 12.5; its corner is dragged past the photo.
        drag(view, left + 137.5f * scale, top + 87.5f * scale, view.getWidth(), view.getHeight());
        Bitmap cropped = done(activity);
        // The corner grows the square until its bottom meets the photo's bottom: 100 − 12.5 = 87.5
        // photo pixels, which comes out as an 88 pixel side.
        assertEquals(88, cropped.getWidth());
        assertEquals(88, cropped.getHeight());
        // Column 0 is photo column 62.5, in the red half; column 87 lies near photo column 149, in
        // the blue half.
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(87, 87));
    }

    @Test
    public void aTouchOutsideTheFrameIsNotTaken() throws IOException {
        CropImageBg activity = open(0);
        View view = activity.findViewById(R.id.crop_view);
        // The press lands at the view's corner, away from the centred frame, so the move to the
        // centre must not shift the frame. No ACTION_UP is sent.
        TestFiles.touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        TestFiles.touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, view.getHeight() / 2f);
        Bitmap cropped = done(activity);
        assertEquals(150, cropped.getWidth());
        // The frame still starts at photo column 25: column 24 is photo 49, red, and column 75 is
        // photo 100, blue.
        assertEquals(Color.RED, cropped.getPixel(24, 0));
        assertEquals(Color.BLUE, cropped.getPixel(75, 0));
    }
}
