/*
 * Robolectric tests for TabsActivity, which shows three tabs of frame thumbnails. Tapping a cell
 * needs storage permission. With it, the cell opens an image picker with request code 33, and the
 * picked content URI is turned into a file path. A Bokeh pick then goes through CropImageBg
 * (request 11) to BokehActivity, while a Wallpaper or Lab pick opens WallpaperEditActivty with the
 * cell position, tab type and path. The static helpers here are shared with the other screens'
 * tests and follow that order: grant, show a tab, tap a cell, answer the picker.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.elnorix.newyearframes.Crop.CropImageBg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {
    /**
     * No file is written at this path in these tests; they only check that it comes back out in
     * the extras of the started screens.
     */
    private static final String PHOTO = "/sdcard/DCIM/photo.jpg";

    @Before
    public void setUp() {
        // Registered before every test, because the picks below return URIs made by
        // GalleryProvider.uriOf.
        GalleryProvider.register();
    }

    static void grantStorage() {
        // Grants both permissions at application level; tests that skip this call go through the
        // permission request flow instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Shows tab page and lays out its grid. */
    static RecyclerView showTab(AppCompatActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        // Lets pending main-thread work, such as the pager's fragment changes, finish before the
        // fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Relies on the fragment manager listing the pages' fragments in page order.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
        RecyclerView recyclerView = (RecyclerView) fragment.getView().findViewById(R.id.recycle2);
        // Measuring and then laying out at 320 by 470 makes the RecyclerView bind view holders.
        // Only cells that fit in that area get one, so the positions tapped (up to 5) must fall in
        // the first rows.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 320, 470);
        return recyclerView;
    }

    /** The next activity started for a result; it is also taken off the plain started list. */
    static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        // Robolectric records a start for result in both lists. It is removed from the plain list
        // so that later getNextStartedActivity checks, such as the assertNull calls, see only
        // starts that come afterwards.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Taps the cell at position of tab page and returns the picker that opens. */
    static ShadowActivity.IntentForResult tapCell(TabsActivity activity, int page, int position) {
        RecyclerView recyclerView = showTab(activity, page);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rootlayout).performClick();
        ShadowActivity.IntentForResult pick = nextForResult(activity);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // 33 is the request code the picker result must carry back for onActivityResult to route
        // it.
        assertEquals(33, pick.requestCode);
        return pick;
    }

    /** Taps the cell at position of tab page and picks photo in the picker that opens. */
    static void pickFromTab(TabsActivity activity, int page, int position, String photo) {
        ShadowActivity.IntentForResult pick = tapCell(activity, page, position);
        // Delivers the picker's answer as if the user had chosen photo: RESULT_OK with a
        // GalleryProvider URI as the data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(GalleryProvider.uriOf(photo)));
    }

    @Test
    public void showsThreeTabsOfThumbnails() {
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Bokehs", "Wallpaper", "Labs"};
        // Expected thumbnail counts per tab, in title order: 67 Bokeh, 16 Wallpaper, 26 Lab
        // frames.
        int[] counts = {67, 16, 26};
        for (int page = 0; page < 3; page++) {
            assertEquals(titles[page], tabs.getTabAt(page).getText().toString());
            assertEquals(counts[page], showTab(activity, page).getAdapter().getItemCount());
        }
    }

    @Test
    public void aBokehPickIsCroppedThenEdited() {
        grantStorage();
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        pickFromTab(activity, 0, 3, PHOTO);
        ShadowActivity.IntentForResult crop = nextForResult(activity);
        assertEquals(CropImageBg.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(11, crop.requestCode);
        // The path resolved from the picked URI reaches the cropper under the extra "jiji".
        assertEquals(PHOTO, crop.intent.getStringExtra("jiji"));
        // The default of -1 makes an absent aspect extra fail rather than match 0.
        assertEquals(0, crop.intent.getIntExtra("aspectX", -1));
        assertEquals(0, crop.intent.getIntExtra("aspectY", -1));

        // A successful crop with no data is enough to open the editor, and the editor still gets
        // position 3 from the cell tapped before the crop.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(BokehActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra("pos", -1));
    }

    @Test
    public void wallpaperAndLabPicksOpenTheFrameEditor() {
        grantStorage();
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        String[] types = {"Wallpaper", "Lab"};
        // Page 1 is Wallpaper and page 2 is Lab, hence types[page - 1]; both skip the crop and go
        // straight to the editor.
        for (int page = 1; page <= 2; page++) {
            pickFromTab(activity, page, 5, PHOTO);
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(WallpaperEditActivty.class.getName(), editor.getComponent().getClassName());
            assertEquals(5, editor.getIntExtra("pos", -1));
            assertEquals(types[page - 1], editor.getStringExtra("type"));
            assertEquals(PHOTO, editor.getStringExtra("filepath"));
        }
    }

    @Test
    public void aCancelledCropOrAPickWithNoPathOpensNothing() {
        grantStorage();
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        pickFromTab(activity, 0, 3, PHOTO);
        // A cancelled crop must start nothing, not even the Bokeh editor.
        shadowOf(activity).receiveResult(nextForResult(activity).intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A provider that answers no cursor for the picked photo.
        ShadowActivity.IntentForResult pick = tapCell(activity, 1, 0);
        // Here the picked URI resolves to no path, so again nothing may start.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none/photo.jpg")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickOutlastsTheScreenBeingRebuilt() {
        grantStorage();
        ActivityController<TabsActivity> controller = Robolectric.buildActivity(TabsActivity.class).setup();
        ShadowActivity.IntentForResult pick = tapCell(controller.get(), 2, 4);
        // The activity is destroyed and rebuilt before the pick returns. The new instance must
        // still know tab 2 and cell 4 to send "Lab" and position 4.
        controller.recreate();
        shadowOf(controller.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(GalleryProvider.uriOf(PHOTO)));
        Intent editor = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("Lab", editor.getStringExtra("type"));
        assertEquals(4, editor.getIntExtra("pos", -1));
    }

    @Test
    public void afterAnAdAFailedReloadOpensNothingMore() throws ReflectiveOperationException {
        grantStorage();
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        OfflineAd.into(activity);
        pickFromTab(activity, 1, 5, PHOTO);
        // The editor must start exactly once; the following assertNull catches any second start.
        assertEquals(WallpaperEditActivty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aRefusalThatComesAtOnceIsNotAskedAgain() {
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        // Without the grant, tapping a cell requests the permission instead of opening the picker.
        showTab(activity, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootlayout).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Never ask again: the refusal comes straight back.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void withoutPermissionItExplainsAndNotNowSaysWhy() {
        // With the rationale flag set, the tap shows an explaining dialog rather than the picker.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        TabsActivity activity = Robolectric.setupActivity(TabsActivity.class);
        showTab(activity, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootlayout).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // "Not now" must both show the reason toast and close the dialog.
        dialog.findViewById(R.id.notnow).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot access photos from your device"));
        assertTrue(!dialog.isShowing());
    }
}
