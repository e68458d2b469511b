package com.elnorix.newyearframes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose progress maps to a colour along a black, blue, green, cyan, red, magenta,
 * yellow, white ramp, reported through OnColorChangeListener.
 */
public class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private OnColorChangeListener listener;


    public ColorSeekBar(Context context) {
        super(context);
        // The bar is its own change listener; a later setOnSeekBarChangeListener call replaces it
        // and stops all colour callbacks.
        this.setOnSeekBarChangeListener(this);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnSeekBarChangeListener(this);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnSeekBarChangeListener(this);
    }


    /**
     * Calculate the gradient and assign to the base ProgressDrawable style
     */
    public void setupGradient() {
        // Eight evenly spaced stops give seven bands matching the seven 256-step segments of
        // onProgressChanged; the thumb width is subtracted from the measured width.
        final Shader shader = new LinearGradient(0, 0, getMeasuredWidth()-this.getThumb().getIntrinsicWidth(), 0, new int[] { Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW,  Color.WHITE  }, null, Shader.TileMode.CLAMP);


        final ShapeDrawable rect = new ShapeDrawable(new RectShape());
        rect.getPaint().setShader(shader);


        this.setProgressDrawable(rect);

        // 7 × 256 − 1 = 1791, so progress 0..1791 covers seven segments of 256 values.
        this.setMax(256+256+256+256+256+256+256-1);
    }


    /**
     * Calculate the color selected and pass it to the listener
     */
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // if there aint a listener, ignore
        if(listener==null) {
            return;
        }

        int r = 0;
        int g = 0;
        int b = 0;

        // Each segment ramps one channel through 0..255. Example: 900 falls in 768..1023 at offset
        // 132, giving r=132, g=123, b=123.
        if(progress<256) {
            // 0 to 256,
            // black to blue
            r = 0;
            g = 0;
            b = progress;
        } else if(progress<512) {
            // 256 to 512,
            // blue to green

            progress = progress-256;

            // now 0 to 256
            r = 0;
            g = progress%256;

            // counting down
            b = 255-g;

        } else if(progress<768) {
            // 512 to 768
            // green to cyan

            progress = progress-512;

            // now 0 to 256
            r = 0;
            g = 255;
            b = progress%256;

        } else if(progress<1024) {
            // 768 to 1024
            // cyan to red

            progress = progress-768;

            // now 0 to 256
            r = progress%256;

            // counting down
            g = 255-r;
            b = g;

        } else if(progress<1280) {
            // 1024 to 1280
            // red to magenta

            progress = progress-1024;

            // now 0 to 256
            r = 255;
            g = 0;
            b = progress%256;

        } else if(progress<1536) {
            // 1280 to 1536
            // magenta to yellow

            progress = progress-1280;

            // now 0 to 256
            r = 255;
            g = progress%256;

            // counting down
            b = 255-g;

        } else if(progress>=1792) {
            // 256+256+256+256+256+256+256-1 
            r = 0;
            g = 0;
            b = 0;

        } else {
            // 1536 to 1792
            // yellow to white

            progress = progress-1536;

            // now 0 to 256
            r = 255;
            g = 255;

            b = progress%256;

        }

        // Alpha is always fully opaque.
        int tmpColor = Color.argb(255, r, g, b);


        listener.onColorChanged(seekbar, tmpColor, fromUser);
    }


    /**
     * On Size Changed, setup gradient
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient depends on the measured width, so it is rebuilt whenever the size changes.
        setupGradient();
    }

    
    /**
     * Track Touch events 
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        // if there aint a listener, ignore
        if(listener==null) {
            return;
        }

        listener.onTouchStart(seekbar);
    }

    /**
     * Track Touch events 
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        // if there aint a listener, ignore
        if(listener==null) {
            return;
        }

        listener.onTouchStop(seekbar);
    }


    /**
     * Setter for the color change listener
     */
    public void setOnColorSeekbarChangeListener(OnColorChangeListener arg) {
        // Pass null to stop all callbacks; every handler returns early without a listener.
        listener = arg;
    }



    /**
     * On Color Change Listener
     * 
     */
    public interface OnColorChangeListener {
        public void onColorChanged(SeekBar seekbar, int color, boolean fromUser);

        public void onTouchStart(SeekBar seekbar);

        public void onTouchStop(SeekBar seekbar);
    }


}
