/*
 * Static helpers that build test inputs: touch events, two-colour bitmaps written to image files,
 * and the PhotoEffects folders where saved images are looked for. resetFileProvider must run
 * before each test that shares files, so that FileProvider rebuilds its roots for that test's
 * storage.
 */
package com.elnorix.newyearframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** Photos and saved images for the tests, in the files where the app looks for them. */
public final class TestFiles {
    private TestFiles() {
    }

    /** Dispatches a touch event at x, y in view's own coordinates. */
    public static void touch(View view, int action, float x, float y) {
        // Uses a down time of 0 and no meta state. The event is recycled after dispatch, so the
        // view must not keep it.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A w by h bitmap whose left half is left and right half is right. */
    public static Bitmap halves(int w, int h, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(left);
        // The split uses w / 2f, so for w = 800 the left colour covers x 0 to 400 and the right
        // colour covers 400 to 800; pixel column 400 takes the right colour.
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(right);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        return bitmap;
    }

    public static File write(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG. JPEG stays lossy, so colour checks on saved
            // images need a tolerance. The boolean result of compress is not checked.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /**
     * FileProvider keeps its roots in a static cache, while Robolectric gives each test its own
     * external storage folder: the cache is emptied so that the roots are this test's.
     */
    static void resetFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The folder PhotoEffects/<type> under external storage. */
    static File saved(String type) {
        // Follows Environment.getExternalStorageDirectory, which Robolectric points at a new
        // folder for each test.
        return new File(Environment.getExternalStorageDirectory(), "PhotoEffects/" + type);
    }
}
