package com.a.a.g.b;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.elnorix.newyearframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransitionFactoryTest {

    @Test
    public void onlyAFirstLoadFromOutsideTheMemoryCacheAnimates() {
        d<Object> factory = new d<>(R.anim.bounce);
        assertSame(a.b(), factory.a(DataSource.MEMORY_CACHE, true));
        assertSame(a.b(), factory.a(DataSource.REMOTE, false));

        b<Object> transition = factory.a(DataSource.REMOTE, true);
        assertTrue(transition instanceof e);
        assertSame(transition, factory.a(DataSource.DATA_DISK_CACHE, true));

        final View view = new View(RuntimeEnvironment.getApplication());
        assertFalse(transition.a("image", new b.a() {
            @Override
            public View a() {
                return view;
            }
        }));
        assertNotNull(view.getAnimation());
    }

    @Test
    public void theNoOpTransitionAndAMissingViewDoNothing() {
        b.a noView = new b.a() {
            @Override
            public View a() {
                return null;
            }
        };
        assertSame(a.b(), a.a().a(DataSource.REMOTE, true));
        assertFalse(a.b().a("image", noView));
        assertFalse(new d<>(R.anim.bounce).a(DataSource.REMOTE, true).a("image", noView));
    }
}
