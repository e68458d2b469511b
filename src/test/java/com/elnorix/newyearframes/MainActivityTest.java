/*
 * Checks the home screen: its six buttons are shown, and each opens its screen only after a one
 * second bounce. The share buttons build a text chooser, and an ad whose reloads fail starts no
 * extra screen. tapAndBounce combines the click, the wait on the main looper and the read of the
 * started intent.
 */
package com.elnorix.newyearframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsSixButtons() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[]{R.id.effects, R.id.effects1, R.id.frames, R.id.frames1, R.id.share, R.id.share1}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    private static Intent tapAndBounce(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Nothing may start at the click itself, because the screen waits for the bounce, which
        // only runs when the main looper is moved on.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Takes the intent off the queue, so the next call sees only what its own tap starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreenWhenTheBounceEnds() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(TabsActivity.class.getName(), tapAndBounce(activity, R.id.effects).getComponent().getClassName());
        assertEquals(TabsActivity.class.getName(), tapAndBounce(activity, R.id.effects1).getComponent().getClassName());
        assertEquals(TabsActivity2.class.getName(), tapAndBounce(activity, R.id.frames).getComponent().getClassName());
        assertEquals(TabsActivity2.class.getName(), tapAndBounce(activity, R.id.frames1).getComponent().getClassName());
        for (int id : new int[]{R.id.share, R.id.share1}) {
            Intent chooser = tapAndBounce(activity, id);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the real send intent, whose subject and text come from the app's
            // string resources.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(activity.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(activity.getString(R.string.share_text_content), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void afterAnAdAFailedReloadOpensNothingMore() throws ReflectiveOperationException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // From here the activity's interstitial reports itself loaded, closes as soon as it is
        // shown and fails each reload.
        OfflineAd.into(activity);
        assertEquals(TabsActivity.class.getName(), tapAndBounce(activity, R.id.effects).getComponent().getClassName());
        // The tap opens TabsActivity once; the reload failures after the close must not start it
        // again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
