/*
 * Tests the Bokeh editor's stickers through BokehActivity. It covers adding a sticker from its
 * list, moving it by touch, the lock that a tap on the photo sets, and the double tap that opens a
 * colour bar. It also covers text returned from MyText becoming a text sticker held inside the
 * view, and the sticker appearing in the saved image. middleOf renders one sticker on its own
 * bitmap to read its colour.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.elnorix.newyearframes.Sticker.DrawableSticker;
import com.elnorix.newyearframes.Sticker.Sticker;
import com.elnorix.newyearframes.Sticker.StickerView;
import com.elnorix.newyearframes.Sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The Bokeh editor's stickers and text, through BokehActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Prepares the gallery provider and the other tests' helpers before BokehActivityTest.open
        // starts the editor.
        GalleryProvider.register();
        TabsActivityTest.grantStorage();
        TestFiles.resetFileProvider();
    }

    /** Adds the sticker at position of the sticker list. */
    private static Sticker addSticker(BokehActivity activity, int position) {
        activity.findViewById(R.id.sticker).performClick();
        // The sticker button must open the list panel before a row can be tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerslayout).getVisibility());
        RecyclerView stickers = (RecyclerView) activity.findViewById(R.id.stickerecycler);
        stickers.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the row's effect child, not the row itself. The newly added sticker
        // becomes the view's current one.
        stickers.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.effect).performClick();
        return ((StickerView) activity.findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    private static void tap(View view, float x, float y) {
        TestFiles.touch(view, MotionEvent.ACTION_DOWN, x, y);
        TestFiles.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, RectF from, float dx, float dy) {
        TestFiles.touch(view, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        TestFiles.touch(view, MotionEvent.ACTION_MOVE, from.centerX() + dx, from.centerY() + dy);
        TestFiles.touch(view, MotionEvent.ACTION_UP, from.centerX() + dx, from.centerY() + dy);
    }

    /** The colour at the middle of the sticker, drawn on its own. */
    private static int middleOf(Sticker sticker) {
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        // Resetting the matrix draws the sticker at the bitmap's origin at its own size, and moves
        // it in the view as well.
        sticker.getMatrix().reset();
        sticker.draw(new Canvas(bitmap));
        return bitmap.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
    }

    @Test
    public void aStickerIsAddedMovedAndTakesOnlyTouchesOnIt() throws IOException {
        BokehActivity activity = BokehActivityTest.open(0);
        Sticker sticker = addSticker(activity, 3);
        assertTrue(sticker instanceof DrawableSticker);
        // The hint is compared character for character with the toast the activity shows.
        assertEquals("dobule click on a sticker to change color", ShadowToast.getTextOfLatestToast());

        StickerView stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
        RectF before = sticker.getMappedBounds();
        // A new sticker is centred across the view, to within a pixel.
        assertEquals(stickerView.getWidth() / 2f, before.centerX(), 1);
        drag(stickerView, before, 30, 20);
        RectF after = sticker.getMappedBounds();
        // A drag on the sticker moves its bounds by exactly the finger's travel.
        assertEquals(before.left + 30, after.left, 0.01);
        assertEquals(before.top + 20, after.top, 0.01);

        // A tap on no sticker falls through to the photo, which locks the stickers.
        assertFalse(stickerView.isLocked());
        View saveLayout = activity.findViewById(R.id.savelayout);
        tap(saveLayout, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stickerView.isLocked());
        drag(stickerView, after, 30, 20);
        // Once the stickers are locked, the same drag leaves the bounds unchanged.
        assertEquals(after, sticker.getMappedBounds());
    }

    @Test
    public void aDoubleTapOpensTheColourBarThatRecoloursTheSticker() throws IOException {
        BokehActivity activity = BokehActivityTest.open(0);
        Sticker sticker = addSticker(activity, 0);
        StickerView stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
        RectF bounds = sticker.getMappedBounds();
        tap(stickerView, bounds.centerX(), bounds.centerY());
        // A single tap leaves the bar hidden; only the second tap on the same spot opens it.
        assertEquals(View.GONE, activity.findViewById(R.id.colorseekbarlayout).getVisibility());
        tap(stickerView, bounds.centerX(), bounds.centerY());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.colorseekbarlayout).getVisibility());
        // The double tap also locks the stickers.
        assertTrue(stickerView.isLocked());
        shadowOf(Looper.getMainLooper()).idle();

        SeekBar colours = (SeekBar) activity.findViewById(R.id.colorseekbar);
        colours.setProgress(100);
        colours.setProgress(900);
        // Drawn on its own, the sticker's middle takes the colour the bar gives at 900, as in
        // ColorSeekBarTest.
        assertEquals(Color.rgb(132, 123, 123), middleOf(sticker));
    }

    @Test
    public void textFromTheTextScreenBecomesATextStickerKeptInside() throws IOException {
        BokehActivity activity = BokehActivityTest.open(0);
        activity.findViewById(R.id.text).performClick();
        ShadowActivity.IntentForResult text = TabsActivityTest.nextForResult(activity);
        // The text screen is started for a result with request code 114, which the editor sees
        // again in receiveResult.
        assertEquals(114, text.requestCode);
        MyText myText = Robolectric.buildActivity(MyText.class, text.intent).setup().get();
        ((EditText) myText.findViewById(R.id.addtext)).setText("Hi");
        ((SeekBar) myText.findViewById(R.id.csbaar)).setProgress(900);
        SavingActivityTest.tap(myText, "Done");
        // Hands MyText's result back to the editor under the request it was started with.
        shadowOf(activity).receiveResult(text.intent, myText.RESULT_OK, shadowOf(myText).getResultIntent());

        StickerView stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
        assertEquals("Hi", sticker.getText().toString());
        assertEquals(Color.rgb(132, 123, 123), sticker.getPaint().getColor());
        // The sticker takes its typeface from the static preview MyText left behind.
        assertEquals(MyText.previewText.getTypeface(), sticker.getPaint().getTypeface());
        assertFalse(stickerView.isLocked());

        // Dragged by the whole view size, the sticker stops with its right and bottom edges on the
        // view's edges.
        drag(stickerView, sticker.getMappedBounds(), stickerView.getWidth(), stickerView.getHeight());
        RectF bounds = sticker.getMappedBounds();
        assertEquals(stickerView.getWidth(), bounds.right, 0.01);
        assertEquals(stickerView.getHeight(), bounds.bottom, 0.01);
    }

    @Test
    public void theSavedImageShowsTheSticker() throws IOException {
        BokehActivity activity = BokehActivityTest.open(0);
        // The reference colour comes from the sticker drawn alone.
        int colour = middleOf(addSticker(activity, 5));
        // middleOf reset the sticker to the corner: add it again, in the middle
        addSticker(activity, 5);
        activity.findViewById(R.id.save).performClick();
        // Saving starts the share screen, whose uripath extra names the file just written.
        Intent share = shadowOf(activity).getNextStartedActivity();
        Bitmap saved = BitmapFactory.decodeFile(new File(share.getStringExtra("uripath")).getPath());
        // The middle of the saved picture must show the sticker's colour.
        WallpaperEditActivtyTest.assertColor(colour, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }
}
