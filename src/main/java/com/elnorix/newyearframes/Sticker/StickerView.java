/*
 * Holds stickers in a list and draws them in order, so the last one added is on top. ACTION_DOWN
 * picks the topmost sticker under the finger and snapshots its matrix. Later moves rebuild the
 * matrix from that snapshot: translating for one finger, or scaling and rotating about the
 * two-finger midpoint. A release that never got past the touch slop counts as a tap or double tap.
 * The listener hears about additions, touch-downs, finished drags and zooms, and taps.
 */
package com.elnorix.newyearframes.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers in the order they were added. While unlocked, a touch on a sticker makes it
 * the current one: one finger moves it, two scale and rotate it. A touch on no sticker is left to
 * the views below; while locked, every touch is.
 */
public class StickerView extends View {

    /**
     * Callbacks fired from addSticker and from the touch handling below; each one receives the
     * sticker concerned.
     */
    public interface StickerViewListener {
        void onStickerAdded(Sticker sticker);

        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerTouchedDown(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Snapshot of the current sticker's matrix when a gesture starts. Each move rebuilds from it
     * using the total offset, so rounding from one event does not carry into the next.
     */
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private Sticker currentSticker;
    private StickerViewListener listener;
    private boolean locked;
    private boolean constrained;
    private int mode = NONE;
    /**
     * Becomes true once a drag passes the touch slop; it decides whether the release is a tap or
     * the end of a drag.
     */
    private boolean moved;
    private float downX, downY;
    /**
     * midX and midY are fixed when the second finger lands, so scaling and rotation pivot about
     * that point, not the fingers' current midpoint.
     */
    private float downDistance, downAngle, midX, midY;
    /**
     * Sticker and time of the last single tap, used to spot a double tap.
     */
    private Sticker lastTapped;
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Centres the sticker in the view, shrunk to fit when it is larger, and makes it current.
     */
    public void addSticker(Sticker sticker) {
        // Capped at 1, so small stickers keep their size. For example, a 2160x400 sticker in a
        // 1080x1920 view gets scale 0.5, ending up 1080x200 at y 860. Before layout the view's
        // size is 0, which gives a scale of 0.
        float scale = Math.min(1, Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()));
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        // The new sticker becomes current without any touch.
        currentSticker = sticker;
        invalidate();
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * When set, a dragged sticker is kept inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setStickerViewListener(StickerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false while locked lets the whole gesture go to the views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on empty space sets the current sticker to null as well as passing the
                // gesture on.
                currentSticker = findSticker(event.getX(), event.getY());
                if (currentSticker == null) {
                    return false;
                }
                mode = DRAG;
                moved = false;
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(currentSticker.getMatrix());
                if (listener != null) {
                    listener.onStickerTouchedDown(currentSticker);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a zoom; a third finger leaves the zoom's starting
                // state as it is.
                if (currentSticker != null && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    downDistance = distance(event);
                    downAngle = angle(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    downMatrix.set(currentSticker.getMatrix());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // Until the finger leaves the slop radius, nothing moves. After that the full
                    // offset from the down point applies, so the sticker catches up with the
                    // finger in one step.
                    if (!moved && Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    moved = true;
                    Matrix matrix = currentSticker.getMatrix();
                    matrix.set(downMatrix);
                    matrix.postTranslate(dx, dy);
                    if (constrained) {
                        keepInside(currentSticker);
                    }
                    invalidate();
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    // For example, fingers that start 200 px apart and move to 300 px scale the
                    // snapshot by 1.5.
                    float scale = distance(event) / downDistance;
                    Matrix matrix = currentSticker.getMatrix();
                    matrix.set(downMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                    // The rotation is the change in the angle of the line between the two fingers.
                    matrix.postRotate(angle(event) - downAngle, midX, midY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Ending the zoom sets NONE, so the finger still down does not drag, and its
                // ACTION_UP is not taken as a tap.
                if (mode == ZOOM) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onStickerZoomFinished(currentSticker);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DRAG) {
                    if (moved) {
                        if (listener != null) {
                            listener.onStickerDragFinished(currentSticker);
                        }
                    } else {
                        // Only a touch that never passed the slop counts as a tap.
                        onTap(event.getEventTime());
                    }
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        return true;
    }

    /**
     * A second tap on the same sticker within the double tap time is a double tap.
     */
    private void onTap(long time) {
        // For example, taps at 1000 and 1200 ms on the same sticker, with a 300 ms timeout, make a
        // double tap. lastTapped is then cleared, so a third quick tap counts as a single click.
        boolean doubleTap = currentSticker == lastTapped && time - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
        lastTapped = doubleTap ? null : currentSticker;
        lastTapTime = time;
        if (listener == null) {
            return;
        }
        if (doubleTap) {
            listener.onStickerDoubleTapped(currentSticker);
        } else {
            listener.onStickerClicked(currentSticker);
        }
    }

    /**
     * The topmost sticker under x, y, or null.
     */
    private Sticker findSticker(float x, float y) {
        // Searches from the end of the list because later stickers are drawn on top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Shifts the sticker back so its box lies in the view, as far as it fits.
     */
    private void keepInside(Sticker sticker) {
        RectF bounds = sticker.getMappedBounds();
        float dx = 0, dy = 0;
        // Left and top are tested first, so when the box is wider or taller than the view its left
        // or top edge is the one lined up. For example, bounds.left -20 gives dx 20.
        if (bounds.left < 0) {
            dx = -bounds.left;
        } else if (bounds.right > getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.top < 0) {
            dy = -bounds.top;
        } else if (bounds.bottom > getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        // Applied after the drag translation, on the live matrix.
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle in degrees of the line from pointer 1 to pointer 0.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
