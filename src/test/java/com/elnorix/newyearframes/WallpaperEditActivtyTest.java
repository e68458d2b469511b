/*
 * Robolectric tests for WallpaperEditActivty, opened from a Wallpaper or Lab pick in TabsActivity.
 * Each test writes a photo, picks it through TabsActivityTest's helpers and builds the editor from
 * the intent that was started. It then presses save and checks three things: that SavingActivity
 * is started with a file under PhotoEffects/type, that the editor finishes, and how frame and
 * photo pixels sit in the saved image. setUp registers the gallery provider, grants storage and
 * clears FileProvider's root cache, in that order.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Before;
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
public class WallpaperEditActivtyTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        GalleryProvider.register();
        TabsActivityTest.grantStorage();
        TestFiles.resetFileProvider();
    }

    /** Each channel of actual within a JPEG's error of expected. */
    static void assertColor(int expected, int actual) {
        String message = Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual);
        // Each channel may differ by up to 23 and alpha is ignored. For example, expected ff00ff00
        // against actual ff10f208 differs by 16, 13 and 8, so it passes.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) < 24);
        assertTrue(message, Math.abs(Color.green(expected) - Color.green(actual)) < 24);
        assertTrue(message, Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    /**
     * Picks photo in the photo effects tab page at position, saves it from the editor that opens,
     * and returns the saved image, which it checks is under PhotoEffects/type.
     */
    private static Bitmap editAndSave(Bitmap photoBitmap, int page, int position, String type) throws IOException {
        // The photo is written as lossless PNG in the app's cache folder, so only the saved output
        // adds JPEG-like error.
        File photo = TestFiles.write(photoBitmap,
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), Bitmap.CompressFormat.PNG);
        TabsActivity tabs = Robolectric.setupActivity(TabsActivity.class);
        TabsActivityTest.pickFromTab(tabs, page, position, photo.getPath());
        Intent edit = shadowOf(tabs).getNextStartedActivity();
        // Robolectric does not launch the started intent by itself, so the editor is built from it
        // here.
        WallpaperEditActivty activity = Robolectric.buildActivity(WallpaperEditActivty.class, edit).setup().get();

        activity.findViewById(R.id.save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavingActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("uripath"));
        assertEquals(TestFiles.saved(type), saved.getParentFile());
        // A successful save must also finish the editor.
        assertTrue(activity.isFinishing());
        return BitmapFactory.decodeFile(saved.getPath());
    }

    private static int colorOf(int drawable, int x, int y) {
        // Decodes the drawable resource with that id and samples one pixel from it.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(x, y);
    }

    @Test
    public void savesThePhotoUnderTheFrame() throws IOException {
        Bitmap saved = editAndSave(TestFiles.halves(100, 100, Color.GREEN, Color.GREEN), 1, 2, "Wallpaper");
        // The corner of the saved image must match the corner of wallpaperIcons[2] (the frame),
        // while the centre must show the green photo.
        assertColor(colorOf(TabsActivity.wallpaperIcons[2], 0, 0), saved.getPixel(2, 2));
        assertColor(Color.GREEN, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void savesThePhotoUnderTheLabImage() throws IOException {
        Bitmap saved = editAndSave(TestFiles.halves(100, 100, Color.GREEN, Color.GREEN), 2, 4, "Lab");
        // This is the reverse of the wallpaper case: the centre matches labIcons[4] at 32, 32, and
        // the corner shows the green photo.
        assertColor(colorOf(TabsActivity.labIcons[4], 32, 32), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertColor(Color.GREEN, saved.getPixel(2, 2));
    }

    @Test
    public void aFailedSaveSaysSoAndStays() throws IOException {
        TabsActivity tabs = Robolectric.setupActivity(TabsActivity.class);
        TabsActivityTest.pickFromTab(tabs, 1, 0, BokehActivityTest.photo("photo.png", Color.GREEN));
        // The picked photo opens a Wallpaper editor, whose save must fail while the editor stays
        // open.
        BokehActivityTest.assertSaveFails(Robolectric.buildActivity(WallpaperEditActivty.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get(), "Wallpaper");
    }

    @Test
    public void keepsThePhotosProportions() throws IOException {
        // A landscape photo, red in its left quarter: stretched over the portrait area, a fifth in
        // from the left would show red; cropped to its centre, that point shows green.
        Bitmap photo = Bitmap.createBitmap(TestFiles.halves(800, 300, Color.RED, Color.GREEN), 300, 0, 400, 300);
        Bitmap saved = editAndSave(photo, 1, 2, "Wallpaper");
        // The saved image must be portrait even though the photo is landscape.
        assertTrue(saved.getHeight() > saved.getWidth());
        assertColor(Color.GREEN, saved.getPixel(saved.getWidth() / 5, saved.getHeight() / 2));
    }
}
