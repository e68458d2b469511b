/*
 * Checks the screen that shows a saved image and shares it. open writes a 40x20 JPEG under the
 * saved folder for Bokeh and starts the activity with its path, flagged as from the gallery if
 * asked. Share tests install fake packages in Robolectric's package manager, tap buttons by their
 * label and read the started intents. tap is also used by the other screen tests.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavingActivityTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestFiles.resetFileProvider();
    }

    private static SavingActivity open() throws IOException {
        return open(false);
    }

    /** Opens the share screen on a saved JPEG, as the editors do, or as the gallery does. */
    private static SavingActivity open(boolean gallery) throws IOException {
        File saved = TestFiles.write(TestFiles.halves(40, 20, Color.RED, Color.BLUE),
                new File(TestFiles.saved("Bokeh"), "1.jpg"), Bitmap.CompressFormat.JPEG);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavingActivity.class).putExtra("uripath", saved.getPath());
        if (gallery) {
            // The gallery extra is only put when true, so the editors' path has no such extra at
            // all.
            intent.putExtra("gallery", true);
        }
        return Robolectric.buildActivity(SavingActivity.class, intent).setup().get();
    }

    /** Clicks the button that shows text. */
    static void tap(android.app.Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view on screen may match the text, so the tap is never ambiguous; the
        // failure message names the text.
        assertEquals(text, 1, found.size());
        // performClick returns true only when the view has a click listener, so a label with no
        // handler fails here.
        assertTrue(found.get(0).performClick());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering a PackageInfo is enough for the activity's package lookups to find the app
        // as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void assertSharesImage(Intent send, String packageName) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The intent is aimed at one package; null means any app may take it, as in the More
        // chooser.
        assertEquals(packageName, send.getPackage());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The image travels as a content URI from the app's FileProvider, not as a file path.
        assertEquals("com.elnorix.newyearframes.fileprovider", image.getAuthority());
    }

    @Test
    public void showsTheSavedImage() throws IOException {
        SavingActivity activity = open();
        // Robolectric's MediaStore hands back a bitmap of its own for any URI, so only its
        // presence is checked.
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.simage)).getDrawable()).getBitmap());
        // Opened from an editor, the saved mark is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right).getVisibility());
        // From the gallery, nothing was just saved: the saved mark is hidden.
        activity = open(true);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right22).getVisibility());
    }

    @Test
    public void sharesToEachInstalledApp() throws IOException {
        for (String app : new String[]{"com.whatsapp", "com.instagram.android", "com.facebook.katana", "com.twitter.android"}) {
            install(app);
        }
        SavingActivity activity = open();
        tap(activity, "WhatsApp");
        assertSharesImage(shadowOf(activity).getNextStartedActivity(), "com.whatsapp");
        tap(activity, "Instagram");
        assertSharesImage(shadowOf(activity).getNextStartedActivity(), "com.instagram.android");
        tap(activity, "Facebook");
        assertSharesImage(shadowOf(activity).getNextStartedActivity(), "com.facebook.katana");
        tap(activity, "Twitter");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Twitter, unlike the first three, goes through a chooser that wraps an intent still aimed
        // at its package.
        assertSharesImage((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), "com.twitter.android");
        tap(activity, "More");
        chooser = shadowOf(activity).getNextStartedActivity();
        // More leaves the package unset, so the chooser offers every app.
        assertSharesImage((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), null);
    }

    @Test
    public void afterAnAdAFailedReloadSharesNothingMore() throws IOException, ReflectiveOperationException {
        install("com.whatsapp");
        SavingActivity activity = open();
        OfflineAd.into(activity);
        tap(activity, "WhatsApp");
        // Closing the ad lets the WhatsApp share through once; the failed reloads after it must
        // start nothing.
        assertSharesImage(shadowOf(activity).getNextStartedActivity(), "com.whatsapp");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void namesEachAppThatIsNotInstalled() throws IOException {
        SavingActivity activity = open();
        String[][] buttons = {{"WhatsApp", "WhatsApp"}, {"Instagram", "Instagram"}, {"Facebook", "Facebook"}, {"Twitter", "Twitter"}};
        for (String[] button : buttons) {
            tap(activity, button[0]);
            // With nothing installed, each button shows a toast naming its app and starts nothing.
            assertEquals(button[1] + " is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheMarketAndBackLeaves() throws IOException {
        SavingActivity activity = open();
        activity.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The market link carries the app's own package id.
        assertEquals("market://details?id=com.elnorix.newyearframes", rate.getDataString());
        tap(activity, "Back");
        assertTrue(activity.isFinishing());
    }
}
