/*
 * An Android screen where the user types a caption and styles a live preview of it before handing
 * the text back to the calling activity. Typed input is copied into the preview, and tapping a row
 * in one of two horizontal lists swaps the preview's asset font or sets a gradient shader on its
 * paint. Two colour bars set a solid text colour and a shadow colour, three sliders set shadow
 * blur and offsets, and a bouncing button gives each letter a random colour. All shadow controls
 * share four fields and each one reapplies the full shadow from them. Only the plain string is
 * returned, under the "name" extra, so none of the styling leaves this screen.
 */
package com.elnorix.newyearframes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class MyText extends AppCompatActivity {
    /**
     * Application context, used for asset access, the adapters, the animation and colour lookups.
     */
    private Context appContext;


    /**
     * Position of the last font row tapped; it is the same index used into fontFiles.
     */
    private int selectedFontIndex;

    /**
     * Asset file names passed to Typeface.createFromAsset, in the same order as the font list
     * rows; entry 0 is the font shown before any tap, and each name must match its asset exactly,
     * including the extension's case.
     */
    String[] fontFiles = {"x1.ttf", "x2.ttf", "x3.ttf","x7.otf", "x8.ttf", "x9.ttf",
            "x10.otf", "x11.OTF", "x12.otf","x13.TTF", "x14.ttf", "x15.ttf", "x16.otf",
            "x17.ttf" , "x19.TTF", "x20.otf", "x21.otf", "x22.TTF"};

    ImageView colorButton;

    EditText inputText;
    /**
     * Public and static, so the preview view can be reached without an instance of this activity;
     * it is reassigned on every onCreate.
     */
    public static TextView previewText;
    RecyclerView fontsRecycler;

    //Gradient
    RecyclerView gradientRecycler;
    /**
     * Rows of this list map by position to the gradient cases 0 to 9 in the click switch.
     */
    private GradientAdapter gradientAdapter;


    /**
     * Palette for randomizeLetterColors, drawn uniformly; it holds 29 entries and YellowGreen
     * appears twice, so each letter comes out YellowGreen with odds of 2 in 29 rather than 1 in
     * 29.
     */
    int colorResIds[]={R.color.Aqua,R.color.Aquamarine, R.color.YellowGreen,R.color.Brown
    ,R.color.black, R.color.Blue, R.color.BurlyWood, R.color.CadetBlue, R.color.Chartreuse, R.color.Crimson
    ,R.color.Chocolate, R.color.Coral,R.color.CornflowerBlue,R.color.DarkCyan, R.color.DarkGreen
    ,R.color.YellowGreen,R.color.Yellow, R.color.GreenYellow,R.color.Khaki, R.color.FireBrick
    ,R.color.ForestGreen, R.color.Fuchsia,R.color.Gold, R.color.Goldenrod, R.color.Gray
    , R.color.Green,R.color.HotPink,R.color.IndianRed,R.color.Indigo};


    /**
     * Item list for the gradient adapter; onCreate fills it with ten placeholder entries, one for
     * each gradient case in the click switch.
     */
    ArrayList<String> texts = new ArrayList<>();

    /**
     * Colour strings parsed by Color.parseColor in the radial cases each time a row is tapped; a
     * string it cannot parse would throw IllegalArgumentException at that moment.
     */
    String[] hexColors={"#3F51B5","#FF4081","#000000","#FFFF00","#FF4500","#FF00FF","#DC143C","#C71585","#BA55D3",
            "#000080","#006400","#00BFFF","#191970","#8B4513","#F0DC82","#FF007F","#DE5D83","#FF9966","#7FFFD4",
            "#008B8B","#872657","#FF1C00","#002147"};


    FontAdapter fontAdapter;

    ColorSeekBar textColorSeekBar;
    private ColorSeekBar shadowColorSeekBar;

    SeekBar shadowXSeekBar ,shadowYSeekBar;
    SeekBar shadowRadiusSeekBar ;
    /**
     * Shadow state shared by the colour bar and the three sliders; each listener updates its own
     * field and then passes all four to setShadowLayer. A shadowColor of 0 marks that no shadow
     * colour has been reported yet.
     */
    private float shadowRadius;
    private int shadowColor;
    private int shadowDx;
    private int shadowDy;


    /**
     * Defers to the default behaviour, and no result is set on this path, so the caller receives
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every id looked up below; findViewById returns null for a missing
        // one, and the listener setup further down would then throw.
        setContentView(R.layout.activity_text2);

        inputText = findViewById(R.id.addtext);
        previewText = findViewById(R.id.rtext);

        textColorSeekBar = findViewById(R.id.csbaar);
        shadowRadiusSeekBar=findViewById(R.id.shadow_radius_seekbar) ;

        shadowXSeekBar=findViewById(R.id.shadow_x_Seekbar) ;
        shadowYSeekBar=findViewById(R.id.shadow_y_Seekbar) ;

        shadowColorSeekBar = findViewById(R.id.shadow_colorSeekbar);

        fontsRecycler = findViewById(R.id.fontsrecycle);
        colorButton = findViewById(R.id.colorbutton);

        //Gradient
        gradientRecycler = findViewById(R.id.gradientrecycler);

        //Context
        appContext = getApplicationContext();


        // Ten entries, so the gradient list offers one row per case 0 to 9 of the shader switch.
        texts.add("ABC");
        texts.add("ABC");
        texts.add("ABC");
        texts.add("ABC");
        texts.add("ABC");
        texts.add("ABC");
        texts.add("ABC");
        texts.add("ABC");
        texts.add("ABC");
        texts.add("ABC");


        // The preview starts in fontFiles[0]; createFromAsset throws if that asset is not present.
        Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), fontFiles[0]);
        previewText.setTypeface(typeface);



         fontAdapter = new FontAdapter(appContext, fontFiles);

        // A single Animation instance is shared, so the listener attached to it later fires at the
        // end of every bounce.
        final Animation bounceAnimation = AnimationUtils.loadAnimation(appContext, R.anim.bounce);

        // Horizontal and not reversed, so row 0 is the leftmost.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false );
        fontsRecycler.setLayoutManager(linearLayoutManager);
        fontsRecycler.setItemAnimator(new DefaultItemAnimator());
        fontsRecycler.setAdapter(fontAdapter);


        // The clicked position indexes fontFiles directly, so the font adapter must never report
        // more rows than the array holds. A new Typeface is created from the asset on each tap.
        fontAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedFontIndex = position;
                previewText.setTypeface(Typeface.createFromAsset(appContext.getAssets(), fontFiles[position]));
            }
        });


        //Gradient
        gradientAdapter = new GradientAdapter(appContext, texts);
         // A new manager is needed here because a LayoutManager that is already attached to one
         // RecyclerView cannot be attached to a second.
         linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false );
        gradientRecycler.setLayoutManager(linearLayoutManager);
        gradientRecycler.setItemAnimator(new DefaultItemAnimator());
        gradientRecycler.setAdapter(gradientAdapter);
        gradientAdapter.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A position outside 0 to 9 matches no case, so setShader is never called and the
                // previous shader stays on the paint.
                Shader shader =null;

                switch (position){
                    case 0:
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        // A vertical gradient from y 0 to y 50 pixels; MIRROR reflects it every 50
                        // pixels, so at y 75 the colour equals the one at y 25, and tall text
                        // shows alternating bands.
                        shader =new LinearGradient(0, 0, 0, 50, new int[]{Color.DKGRAY,
                                Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.getPaint().setShader(shader);
                        break;
                    case 1:
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        shader =new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#DD5E89"),
                                Color.parseColor("#F7BB97")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.getPaint().setShader(shader);
                        break;
                    case 2:
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        shader=new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#4CB8C4"),
                                Color.parseColor("#3CD3AD")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.getPaint().setShader(shader);
                        break;
                    case 3:
                        shader=new LinearGradient(0, 0, 0, 50, new int[]{Color.parseColor("#1D2B64"),
                                Color.parseColor("#F8CDDA")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        // Unlike the other cases, case 3 sets the layer type back to none instead
                        // of software before installing its shader.
                        previewText.setLayerType(View.LAYER_TYPE_NONE, null);
                        previewText.getPaint().setShader(shader);

                        break;
                    case 4:
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        // A radial gradient of radius 1 pixel centred on the view's top-left
                        // corner; with MIRROR the two colours repeat in 1-pixel rings outward, so
                        // the letters show a fine ring pattern rather than one smooth blend.
                        shader =new RadialGradient(0, 0, 1, new int[]{Color.parseColor("#FF512F"),
                                Color.parseColor("#F09819")}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.getPaint().setShader(shader);
                        break;
                    case 5:
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        // Uses hexColors entries 1 and 2, parsed at tap time.
                        shader =new RadialGradient(0, 0, 1, new int[]{Color.parseColor(hexColors[1]),
                                Color.parseColor(hexColors[2])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.getPaint().setShader(shader);
                        break;
                    case 6:
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        // Radius 3 widens each ring band to 3 pixels; cases 6 to 9 all use this
                        // radius with different hexColors pairs.
                        shader =new RadialGradient(0, 0, 3, new int[]{Color.parseColor(hexColors[3]),
                                Color.parseColor(hexColors[4])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.getPaint().setShader(shader);
                        break;
                    case 7:

                        shader =new RadialGradient(0, 0, 3, new int[]{Color.parseColor(hexColors[5]),
                                Color.parseColor(hexColors[6])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        previewText.getPaint().setShader(shader);
                        break;
                    case 8:

                        // Pairs hexColors 12 with 8, so the two ends come from non-adjacent
                        // entries.
                        shader =new RadialGradient(0, 0, 3, new int[]{Color.parseColor(hexColors[12]),
                                Color.parseColor(hexColors[8])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        previewText.getPaint().setShader(shader);
                        break;
                    case 9:

                        shader =new RadialGradient(0, 0, 3, new int[]{Color.parseColor(hexColors[9]),
                                Color.parseColor(hexColors[10])}, new float[]{0, 1}, Shader.TileMode.MIRROR);
                        previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        previewText.getPaint().setShader(shader);
                        break;
                }
            }
        });

        //Set colorButton on onClick listener to start the animation.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first restarts the bounce from its beginning when the button is tapped
                // again mid-animation.
                colorButton.clearAnimation();
                colorButton.startAnimation(bounceAnimation);
            }
        });

        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                //If the desired text is not empty, randomize the letter colors in the desired text
                if (previewText.getText().toString() != null && !previewText.getText().toString().equals("")){
                    previewText.getPaint().setShader(null);
                    randomizeLetterColors();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit replaces the preview text with the plain input, which drops any
                // per-letter colour spans; the shader and shadow live on the view and its paint
                // and are kept.
                previewText.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        textColorSeekBar.setOnColorSeekbarChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                // The shader is cleared because it would otherwise hide the solid colour, and the
                // text is reset from the input to remove random-colour spans, so that one colour
                // covers every letter.
                previewText.getPaint().setShader(null);
                previewText.setText(inputText.getText().toString());
                previewText.setTextColor(color);


            }

            @Override
            public void onTouchStart(SeekBar seekBar) {

            }

            @Override
            public void onTouchStop(SeekBar seekBar) {

            }
        });

        shadowColorSeekBar.setOnColorSeekbarChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {

               // the first colour, which the bar reports when it is laid out, comes with the
               // default radius and offsets; later ones keep what the sliders set
                if(shadowColor!=0){
                    previewText.getPaint().setShader(null);
                    shadowColor=color;
                }else{
                    shadowRadius = 1;
                    shadowColor = color;
                    shadowDx = 2;
                    shadowDy = 2;
                }
                // The shadow is applied with whatever radius and offsets the sliders last stored.
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);


            }

            @Override
            public void onTouchStart(SeekBar seekBar) {

            }

            @Override
            public void onTouchStop(SeekBar seekBar) {

            }

        });

        shadowRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The integer progress becomes the blur radius in pixels, for example progress 7
                // gives 7.0f; the offsets and colour are left unchanged.
                shadowRadius=Float.parseFloat(String.valueOf(progress));
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The slider's progress is mapped to a signed horizontal offset centred on progress 10:
        // from 4 to 20 the offset is progress minus 10, so 15 gives 5 and 4 gives -6, while 3
        // gives -7 and 2, 1 and 0 give -9, -10 and -11. Any other progress leaves shadowDx
        // unchanged.
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float shadowX=Float.parseFloat(String.valueOf(progress));

                previewText.getPaint().setShader(null);

                if (shadowX == 10) {
                    shadowDx = 0;
                } else if (shadowX == 11) {
                    shadowDx = 1;
                } else if (shadowX == 12) {
                    shadowDx = 2;
                } else if (shadowX == 13) {
                    shadowDx = 3;
                } else if (shadowX == 14) {
                    shadowDx = 4;
                } else if (shadowX == 15) {
                    shadowDx = 5;
                } else if (shadowX == 16) {
                    shadowDx = 6;
                } else if (shadowX == 17) {
                    shadowDx = 7;
                } else if (shadowX == 18) {
                    shadowDx = 8;
                } else if (shadowX == 19) {
                    shadowDx = 9;

                } else if (shadowX == 20) {
                    shadowDx = 10;

                } else if (shadowX == 9) {
                    shadowDx = -1;

                } else if (shadowX == 8) {
                    shadowDx = -2;

                } else if (shadowX == 7) {
                    shadowDx = -3;

                } else if (shadowX == 6) {
                    shadowDx = -4;

                } else if (shadowX == 5) {
                    shadowDx = -5;

                } else if (shadowX == 4) {
                    shadowDx = -6;

                } else if (shadowX == 3) {
                    shadowDx = -7;

                } else if (shadowX == 3) {
                    shadowDx = -8;

                } else if (shadowX == 2) {
                    shadowDx = -9;

                } else if (shadowX == 1) {
                    shadowDx = -10;

                } else if (shadowX == 0) {
                    shadowDx = -11;

                }

                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A SeekBar holds a single change listener, so this registration is the one in effect for
        // the horizontal offset; its mapping is the same as in the listener above.
        shadowXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float shadowX=Float.parseFloat(String.valueOf(progress));

                previewText.getPaint().setShader(null);

                // Each match stores the offset in the shared field, which the vertical slider and
                // the colour bar also read when they reapply the shadow.
                if (shadowX == 10) {
                    shadowDx = 0;
                } else if (shadowX == 11) {
                    shadowDx = 1;
                } else if (shadowX == 12) {
                    shadowDx = 2;
                } else if (shadowX == 13) {
                    shadowDx = 3;
                } else if (shadowX == 14) {
                    shadowDx = 4;
                } else if (shadowX == 15) {
                    shadowDx = 5;
                } else if (shadowX == 16) {
                    shadowDx = 6;
                } else if (shadowX == 17) {
                    shadowDx = 7;
                } else if (shadowX == 18) {
                    shadowDx = 8;
                } else if (shadowX == 19) {
                    shadowDx = 9;

                } else if (shadowX == 20) {
                    shadowDx = 10;

                } else if (shadowX == 9) {
                    shadowDx = -1;

                } else if (shadowX == 8) {
                    shadowDx = -2;

                } else if (shadowX == 7) {
                    shadowDx = -3;

                } else if (shadowX == 6) {
                    shadowDx = -4;

                } else if (shadowX == 5) {
                    shadowDx = -5;

                } else if (shadowX == 4) {
                    shadowDx = -6;

                } else if (shadowX == 3) {
                    shadowDx = -7;

                } else if (shadowX == 3) {
                    shadowDx = -8;

                } else if (shadowX == 2) {
                    shadowDx = -9;

                } else if (shadowX == 1) {
                    shadowDx = -10;

                } else if (shadowX == 0) {
                    shadowDx = -11;

                }

                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The vertical offset uses the same progress-to-offset table as the horizontal one;
        // because Android's y axis points down, a positive shadowDy moves the shadow below the
        // text.
        shadowYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float shadowY=Float.parseFloat(String.valueOf(progress));

                // Moving an offset slider also removes any gradient, leaving the text in its plain
                // colour with the shadow.
                previewText.getPaint().setShader(null);

                if (shadowY == 10) {
                    shadowDy = 0;
                } else if (shadowY == 11) {
                    shadowDy = 1;
                } else if (shadowY == 12) {
                    shadowDy = 2;
                } else if (shadowY == 13) {
                    shadowDy = 3;
                } else if (shadowY == 14) {
                    shadowDy = 4;
                } else if (shadowY == 15) {
                    shadowDy = 5;
                } else if (shadowY == 16) {
                    shadowDy = 6;
                } else if (shadowY == 17) {
                    shadowDy = 7;
                } else if (shadowY == 18) {
                    shadowDy = 8;
                } else if (shadowY == 19) {
                    shadowDy = 9;

                } else if (shadowY == 20) {
                    shadowDy = 10;

                } else if (shadowY == 9) {
                    shadowDy = -1;

                } else if (shadowY == 8) {
                    shadowDy = -2;

                } else if (shadowY == 7) {
                    shadowDy = -3;

                } else if (shadowY == 6) {
                    shadowDy = -4;

                } else if (shadowY == 5) {
                    shadowDy = -5;

                } else if (shadowY == 4) {
                    shadowDy = -6;

                } else if (shadowY == 3) {
                    shadowDy = -7;

                } else if (shadowY == 3) {
                    shadowDy = -8;

                } else if (shadowY == 2) {
                    shadowDy = -9;

                } else if (shadowY == 1) {
                    shadowDy = -10;

                } else if (shadowY == 0) {
                    shadowDy = -11;

                }

                // The shadow is reapplied with the new vertical offset together with the shared
                // radius, horizontal offset and colour.
                previewText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



    }

 /**
  * Has the public void method taking a View signature that a layout onClick attribute requires.
  * With non-empty preview text it returns that string under "name" with RESULT_OK and closes the
  * screen; otherwise it shows a toast and the user stays here.
  */
 public void done(View view){


     if(!(previewText.getText().toString()).isEmpty()){
           previewText.clearComposingText();
          // Clears the preview's background before the activity finishes.
          previewText.setBackgroundDrawable(null);

         Intent intent = new Intent();
         String s = previewText.getText().toString();
         // Only the plain string is placed in the result, so font, colour, gradient and shadow
         // choices do not reach the caller.
         intent.putExtra("name", s);
         setResult(RESULT_OK, intent);
         finish();

    }else {
         Toast.makeText(this, "please enter ", Toast.LENGTH_SHORT).show();
     }

}


    /**
     * Rebuilds the preview from the input so that each UTF-16 char gets its own
     * ForegroundColorSpan with a colour drawn at random from colorResIds. For example, "Hi"
     * becomes two one-char spans, each picked independently from the 29 entries, so both letters
     * may share a colour. A character outside the Basic Multilingual Plane is two chars and is
     * given two separate spans.
     */
    public void randomizeLetterColors() {
        previewText.getPaint().setShader(null);
        previewText.setText(inputText.getText().toString());
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The input text is read rather than the preview text; the text watcher keeps the two
        // equal.
        String str = inputText.getText().toString();
        SpannableString spannableString;
        int colorCount = colorResIds.length;
        Random random = new Random();

        //Randomize the letter colors in the input text
        for (int i = 0; i < str.length(); i++) {
            // nextInt returns a value from 0 to colorCount minus 1, which is always a valid
            // palette index.
            int colorIndex = random.nextInt(colorCount);
            spannableString = new SpannableString(Character.toString(str.charAt(i)));
            // The span covers the whole one-char string, from offset 0 to 1, and is resolved to a
            // colour value through ContextCompat at this point.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(appContext, colorResIds[colorIndex])), 0, 1, 0);
            spannable.append(spannableString);
        }

        //Set the preview text to the randomized input text
        previewText.setText(spannable, null);
        // Requests a redraw so the new spans and the cleared shader appear on screen together.
        previewText.invalidate();
    }


}
