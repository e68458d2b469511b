/*
 * Robolectric tests of BokehActivity, run with native graphics so blending produces real pixel
 * values. open() goes through the same steps a user does: a Bokehs tab tap, a photo picked from
 * GalleryProvider and a crop, and it uses the helpers crop, photo and layerColor, which other
 * tests also use. Colour checks compare the centre pixel of the shown or saved image with the
 * expected blend of the photo and layer colours. Save tests use TestFiles to find the folder
 * written to, or to block it.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnorix.newyearframes.Crop.CropImageBg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BokehActivityTest {
    /**
     * Photo colour kept apart from the layer colours, so each blend gives a different result.
     */
    static final int PHOTO = Color.rgb(40, 80, 120);

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Setup makes picked photos resolvable, grants storage and resets the file provider before
        // each test.
        GalleryProvider.register();
        TabsActivityTest.grantStorage();
        TestFiles.resetFileProvider();
    }

    static String photo(String name, int color) throws IOException {
        // Writes a 120x90 PNG made by TestFiles.halves, passing the same colour for both halves,
        // into the cache directory and returns its path.
        return TestFiles.write(TestFiles.halves(120, 90, color, color),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), name), Bitmap.CompressFormat.PNG).getPath();
    }

    /** Runs the crop screen that activity started for a result, and hands its result back. */
    static void crop(Activity activity) {
        // The crop screen is built on its own from the intent that was asked for, so its RESULT_OK
        // must be handed back to the caller by hand. CropImageBg.croppedBitmap is already set by
        // the done click at that point.
        ShadowActivity.IntentForResult crop = TabsActivityTest.nextForResult(activity);
        Robolectric.buildActivity(CropImageBg.class, crop.intent).setup().get().findViewById(R.id.done).performClick();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
    }

    /** Opens the editor as a user does: a Bokehs tap at layer, a picked photo, the crop. */
    static BokehActivity open(int layer) throws IOException {
        TabsActivity tabs = Robolectric.setupActivity(TabsActivity.class);
        TabsActivityTest.pickFromTab(tabs, 0, layer, photo("photo.png", PHOTO));
        crop(tabs);
        // The editor is built from the intent the tabs screen started once the crop result came
        // back.
        return Robolectric.buildActivity(BokehActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
    }

    static void idle() {
        // Runs the main looper's pending work, which the layer tap in
        // blendsTheCroppedPhotoWithTheChosenLayer needs before the image is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The colour of drawable layer<position + 1>, the layer at position of the Bokehs tab. */
    static int layerColor(int position) {
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Positions start at 0 but the drawables start at layer1, so position 5 reads layer6.
        int id = resources.getIdentifier("layer" + (position + 1), "drawable", RuntimeEnvironment.getApplication().getPackageName());
        return BitmapFactory.decodeResource(resources, id).getPixel(0, 0);
    }

    private static int shown(BokehActivity activity) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.abc)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int screen(int a, int b) {
        // Screen blend per channel using integer division. For example, a = 40 and b = 100 give
        // 255 - 215 * 155 / 255 = 255 - 130 = 125.
        return 255 - (255 - a) * (255 - b) / 255;
    }

    private static void assertBlend(int expectedRed, int expectedGreen, int expectedBlue, int actual) {
        WallpaperEditActivtyTest.assertColor(Color.rgb(expectedRed, expectedGreen, expectedBlue), actual);
    }

    private static void assertScreen(int photo, int layer, int actual) {
        assertBlend(screen(Color.red(photo), Color.red(layer)), screen(Color.green(photo), Color.green(layer)),
                screen(Color.blue(photo), Color.blue(layer)), actual);
    }

    @Test
    public void blendsTheCroppedPhotoWithTheChosenLayer() throws IOException {
        BokehActivity activity = open(5);
        assertScreen(PHOTO, layerColor(5), shown(activity));

        RecyclerView layers = (RecyclerView) activity.findViewById(R.id.recycler);
        // Tapping the cell at position 2 must switch the blend to layer3's colour.
        layers.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.effect).performClick();
        idle();
        assertScreen(PHOTO, layerColor(2), shown(activity));
    }

    @Test
    public void aLayerCellIs72dpSquareWithItsImageFillingIt() throws IOException {
        BokehActivity activity = open(0);
        RecyclerView layers = (RecyclerView) activity.findViewById(R.id.recycler);
        View cell = layers.findViewHolderForAdapterPosition(0).itemView;
        View image = cell.findViewById(R.id.effect);
        // 72 dp converted to pixels with this screen's density, rounded as the layout would round
        // it.
        int size = Math.round(72 * activity.getResources().getDisplayMetrics().density);
        assertEquals(size, cell.getWidth());
        assertEquals(size, cell.getHeight());
        assertEquals(size, image.getWidth());
        assertEquals(size, image.getHeight());
    }

    @Test
    public void modesAndOpacityChangeTheBlend() throws IOException {
        BokehActivity activity = open(0);
        int layer = layerColor(0);
        activity.findViewById(R.id.type).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.modelayout).getVisibility());

        activity.findViewById(R.id.lighten).performClick();
        // Lighten keeps the larger value in each channel.
        assertBlend(Math.max(Color.red(PHOTO), Color.red(layer)), Math.max(Color.green(PHOTO), Color.green(layer)),
                Math.max(Color.blue(PHOTO), Color.blue(layer)), shown(activity));
        int selected = activity.getResources().getColor(R.color.tab_selected);
        assertEquals(selected, ((TextView) activity.findViewById(R.id.l1)).getCurrentTextColor());
        // Only the chosen mode's label takes the selected colour; the others stay white.
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.s1)).getCurrentTextColor());

        activity.findViewById(R.id.screen).performClick();
        assertScreen(PHOTO, layer, shown(activity));
        assertEquals(selected, ((TextView) activity.findViewById(R.id.s1)).getCurrentTextColor());

        ((SeekBar) activity.findViewById(R.id.opacity)).setProgress(0);
        WallpaperEditActivtyTest.assertColor(PHOTO, shown(activity));
    }

    @Test
    public void theGalleryButtonBringsANewSquarePhotoUnderTheSameLayer() throws IOException {
        BokehActivity activity = open(4);
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = TabsActivityTest.nextForResult(activity);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        int newPhoto = Color.rgb(200, 30, 10);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(GalleryProvider.uriOf(photo("new.png", newPhoto))));
        // The crop request for a newly picked photo asks for a square (aspectX 1), which the equal
        // width and height checked below confirm.
        assertEquals(1, shadowOf(activity).peekNextStartedActivityForResult().intent.getIntExtra("aspectX", 0));
        crop(activity);

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.abc)).getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), shown.getHeight());
        assertScreen(newPhoto, layerColor(4), shown(activity));
    }

    /** Saves with a file where the PhotoEffects/type folder goes, so the JPEG can't be written. */
    static void assertSaveFails(Activity activity, String type) throws IOException {
        File folder = TestFiles.saved(type);
        // A plain file where the type folder should be makes the JPEG write fail.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.save).performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed save must not leave the editor or open the share screen.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aFailedSaveSaysSoAndStays() throws IOException {
        assertSaveFails(open(1), "Bokeh");
    }

    @Test
    public void aGalleryPickWithNoPathCropsNothing() throws IOException {
        BokehActivity activity = open(4);
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = TabsActivityTest.nextForResult(activity);
        // A content URI that GalleryProvider does not serve gives no file path, so no crop screen
        // should start.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/new.png")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterAnAdAFailedReloadOpensTheShareScreenOnce() throws IOException, ReflectiveOperationException {
        BokehActivity activity = open(1);
        // With OfflineAd attached, one save must start SavingActivity exactly once; the second
        // check finds no further started activity.
        OfflineAd.into(activity);
        activity.findViewById(R.id.save).performClick();
        assertEquals(SavingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheImageAndOpensTheShareScreen() throws IOException {
        BokehActivity activity = open(1);
        activity.findViewById(R.id.save).performClick();
        assertEquals("Saved to Gallery", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavingActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("uripath"));
        // The JPEG must land in the Bokeh folder that TestFiles.saved gives.
        assertEquals(TestFiles.saved("Bokeh"), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved file is decoded again, so this checks the written pixels rather than what is
        // on screen.
        assertScreen(PHOTO, layerColor(1), image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        assertTrue(activity.isFinishing());
    }
}
