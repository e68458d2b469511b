/*
 * Lets the user pick part of a photo with a draggable, resizable frame drawn over it and hands the
 * result back. onCreate decodes the photo at a reduced size and gives it to CropView, which keeps
 * the frame in the photo's own pixel coordinates. CropView redraws the frame and moves or resizes
 * it on touch. The done button copies the pixels under the frame into the static croppedBitmap
 * before setting RESULT_OK, so the calling screen can read that field once its result arrives.
 */
package com.elnorix.newyearframes.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.elnorix.newyearframes.R;

/**
 * Shows the photo at the path in "jiji" under a crop frame that the user drags to move and drags
 * by its corner to resize; "aspectX" and "aspectY" of 1 keep it square. Done leaves the part under
 * the frame in croppedBitmap and returns RESULT_OK.
 */
public class CropImageBg extends AppCompatActivity {

    /**
     * The last cut-out, read by the screen that started the crop.
     */
    public static Bitmap croppedBitmap;

    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = (CropView) findViewById(R.id.crop_view);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Square only when both extras are exactly 1; a missing extra reads as 0 and leaves the
        // frame free.
        boolean square = getIntent().getIntExtra("aspectX", 0) == 1 && getIntent().getIntExtra("aspectY", 0) == 1;
        // Sizing to the longer screen side lets the photo fill the view in either orientation
        // while avoiding decoding a camera-sized image at full resolution.
        cropView.setImage(decodeScaled(getIntent().getStringExtra("jiji"),
                Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)), square);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so the bitmap is already in place when the caller handles
                // RESULT_OK.
                croppedBitmap = cropView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Decodes the file, halving it while its longer side is over maxSide. For example, a 4000x3000
     * photo and maxSide 1280 give 1000x750.
     */
    private static Bitmap decodeScaled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only outWidth and outHeight, allocating no pixels, to pick the sample
        // size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubling keeps sampleSize a power of two; a file that can't be read leaves the sizes at
        // 0, so the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        // Fresh options clear inJustDecodeBounds, so this second decode returns real pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws the photo fitted in the view with the crop frame over it. The frame is kept in the
     * photo's own pixels, so the cut-out is exact whatever the view's size.
     */
    public static class CropView extends View {
        /**
         * Smallest frame side, in photo pixels, that a corner drag can make.
         */
        private static final float MIN_SIDE = 16;
        private Bitmap bitmap;
        private boolean square;
        /**
         * frame is in photo pixels and shown is in view pixels; scale() refreshes shown, and
         * onDraw and onTouchEvent convert between the two.
         */
        private final RectF frame = new RectF();
        private final RectF shown = new RectF();
        private final Paint dimPaint = new Paint();
        private final Paint framePaint = new Paint();
        /** 0 nothing, 1 moving the frame, 2 resizing it by its bottom-right corner. */
        private int dragMode;
        /**
         * Previous touch point in photo pixels, used by a move drag to take its step from one
         * event to the next.
         */
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Translucent black laid over the parts of the photo outside the frame.
            dimPaint.setColor(0x99000000);
            framePaint.setColor(Color.WHITE);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3);
        }

        /**
         * Starts with a frame of three quarters of the photo in the middle, square when asked.
         */
        public void setImage(Bitmap bitmap, boolean square) {
            this.bitmap = bitmap;
            this.square = square;
            // For example, a 1000x750 photo gives 750x562.5; square makes both 562.5, placed at
            // 218.75, 93.75.
            float width = bitmap.getWidth() * 0.75f;
            float height = bitmap.getHeight() * 0.75f;
            if (square) {
                width = height = Math.min(width, height);
            }
            float left = (bitmap.getWidth() - width) / 2;
            float top = (bitmap.getHeight() - height) / 2;
            frame.set(left, top, left + width, top + height);
            invalidate();
        }

        /**
         * The photo's pixels under the frame. The size is rounded first, so a square frame gives a
         * square cut-out, and the corner then moved back into the photo if rounding pushed it out.
         */
        public Bitmap getCroppedBitmap() {
            // For example, a frame at left 900.6 with width 99.6 on a 1000-wide photo gives width
            // 100 and left min(901, 900) = 900.
            int width = Math.round(frame.width());
            int height = Math.round(frame.height());
            int left = Math.min(Math.round(frame.left), bitmap.getWidth() - width);
            int top = Math.min(Math.round(frame.top), bitmap.getHeight() - height);
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }

        /** The photo's scale on screen; it also sets shown, the rectangle it is drawn in. */
        private float scale() {
            // Fits the whole photo in the view, centred. A 1000x750 photo in a 1080x1920 view gets
            // scale min(1.08, 2.56) = 1.08 and is drawn 1080x810 with its top at 555.
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float left = (getWidth() - bitmap.getWidth() * scale) / 2;
            float top = (getHeight() - bitmap.getHeight() * scale) / 2;
            shown.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            return scale;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            canvas.drawBitmap(bitmap, null, shown, null);
            // Frame edges converted from photo pixels to view pixels.
            float left = shown.left + frame.left * scale;
            float top = shown.top + frame.top * scale;
            float right = shown.left + frame.right * scale;
            float bottom = shown.top + frame.bottom * scale;
            // Four bands darken the shown photo above, below, left and right of the frame, so only
            // the frame's area stays bright.
            canvas.drawRect(shown.left, shown.top, shown.right, top, dimPaint);
            canvas.drawRect(shown.left, bottom, shown.right, shown.bottom, dimPaint);
            canvas.drawRect(shown.left, top, left, bottom, dimPaint);
            canvas.drawRect(right, top, shown.right, bottom, dimPaint);
            canvas.drawRect(left, top, right, bottom, framePaint);
            // The circle marks the bottom-right corner that a resize drag grabs.
            canvas.drawCircle(right, bottom, 12, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float scale = scale();
            // Touch points in the photo's own pixels.
            float x = (event.getX() - shown.left) / scale;
            float y = (event.getY() - shown.top) / scale;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A 24-view-pixel reach turned into photo pixels, so the corner is as easy to
                    // hit at any zoom.
                    float reach = 24 / scale;
                    // The corner is tested first, so a touch near it resizes even though it is
                    // also inside the frame.
                    if (Math.abs(x - frame.right) <= reach && Math.abs(y - frame.bottom) <= reach) {
                        dragMode = 2;
                    } else if (frame.contains(x, y)) {
                        dragMode = 1;
                    } else {
                        // Returning false on a miss means this view gets no more events from the
                        // gesture.
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragMode == 1) {
                        // The step is clamped so the frame stays within the photo. For example,
                        // with frame.left 10 a step of -30 becomes -10. The clamped-off part is
                        // not made up later, because lastX and lastY still move to the finger.
                        float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                        float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                        frame.offset(dx, dy);
                    } else if (dragMode == 2) {
                        // The bottom-right corner follows the finger, clipped to the photo's edge
                        // and kept at least MIN_SIDE from the top-left corner, which stays put.
                        float width = Math.max(MIN_SIDE, Math.min(x, bitmap.getWidth()) - frame.left);
                        float height = Math.max(MIN_SIDE, Math.min(y, bitmap.getHeight()) - frame.top);
                        if (square) {
                            // Both sides take the smaller size, which is also capped by the room
                            // to the photo's right and bottom edges, so the square stays inside
                            // the photo.
                            width = height = Math.min(Math.min(width, height),
                                    Math.min(bitmap.getWidth() - frame.left, bitmap.getHeight() - frame.top));
                        }
                        frame.right = frame.left + width;
                        frame.bottom = frame.top + height;
                    }
                    invalidate();
                    break;
                // Up, cancel and any other action end the drag without recording the point.
                default:
                    dragMode = 0;
                    return true;
            }
            lastX = x;
            lastY = y;
            return true;
        }
    }
}
