/*
 * Robolectric tests for TabsActivity2, the screen that lists saved images with one tab per folder
 * under PhotoEffects. Each test puts files into fresh external storage through TestFiles.saved and
 * uses TabsActivityTest's permission and tab helpers. Together they check three things: the tab
 * titles and per-tab counts, that tapping an image opens SavingActivity with its path, and that a
 * grant arriving late or an empty storage is handled.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class TabsActivity2Test {

    /**
     * Creates the parent folders, then an empty file. The assertion fails the test if the file
     * already exists, so each path must be used only once per test.
     */
    private static File touch(File file) throws IOException {
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void listsEachSavedFolderAndOpensAFileOnTheShareScreen() throws IOException {
        // The permission is granted before the activity is set up, because the second test shows
        // that an activity started without it lists nothing.
        TabsActivityTest.grantStorage();
        touch(new File(TestFiles.saved("Bokeh"), "1.jpg"));
        touch(new File(TestFiles.saved("Bokeh"), "2.jpg"));
        // Three files go into two folders, Bokeh with 2 and Lab with 1, which are the item counts
        // expected on tabs 0 and 1 below.
        File lab = touch(new File(TestFiles.saved("Lab"), "3.jpg"));

        TabsActivity2 activity = Robolectric.setupActivity(TabsActivity2.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // The tab titles differ from the folder names: folder Bokeh is expected as "Bokehs" and
        // folder Lab as "Labs", while Wallpaper in the next test stays "Wallpaper".
        assertEquals("Bokehs", tabs.getTabAt(0).getText().toString());
        assertEquals("Labs", tabs.getTabAt(1).getText().toString());
        assertEquals(2, TabsActivityTest.showTab(activity, 0).getAdapter().getItemCount());

        RecyclerView labs = TabsActivityTest.showTab(activity, 1);
        assertEquals(1, labs.getAdapter().getItemCount());
        // showTab has already laid the grid out, so a view holder exists at position 0 to be
        // clicked.
        labs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootlayout).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavingActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(lab.getAbsolutePath(), share.getStringExtra("uripath"));
        // The default of false means the test fails if the gallery extra is missing.
        assertTrue(share.getBooleanExtra("gallery", false));
    }

    @Test
    public void aGrantAfterTheStartShowsTheSavedImages() throws IOException {
        ActivityController<TabsActivity2> controller = Robolectric.buildActivity(TabsActivity2.class).setup();
        // No grant has been made yet, so no tabs are built at start.
        assertEquals(0, ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabCount());
        // Without the permission nothing could be listed; with it, the saved image shows.
        touch(new File(TestFiles.saved("Wallpaper"), "1.jpg"));
        TabsActivityTest.grantStorage();
        // Only the grant results are filled in; the permission names array holds two nulls and the
        // request code is 0.
        controller.get().onRequestPermissionsResult(0, new String[2],
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Runs any main-thread work posted after the grant before the tabs are counted.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) controller.get().findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Wallpaper", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void withNothingSavedItSaysSo() {
        TabsActivityTest.grantStorage();
        Robolectric.setupActivity(TabsActivity2.class);
        // The expected toast text is matched exactly, including its two full stops.
        assertEquals("There is no saved images..", ShadowToast.getTextOfLatestToast());
    }
}
