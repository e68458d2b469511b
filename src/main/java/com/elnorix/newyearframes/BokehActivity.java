/*
 * Blends one of a set of drawable overlays onto a photo held in CropImageBg.croppedBitmap, lets
 * the user place image and text stickers over it, and saves the composed view as a JPEG. onCreate
 * binds the views and wires every button and list. Choosing an overlay, switching between SCREEN
 * and LIGHTEN, or moving the opacity bar each stretch the overlay to the photo's size and redraw
 * through blendBitmaps, which reads the shared blendMode and alpha fields. A new photo travels
 * gallery, then crop, then back through onActivityResult, and text stickers return from MyText the
 * same way. Saving snapshots saveLayout's drawing cache, writes it with saveBitmap and then moves
 * to SavingActivity, after an interstitial ad when one is loaded.
 */
package com.elnorix.newyearframes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elnorix.newyearframes.Crop.CropImageBg;
import com.elnorix.newyearframes.Sticker.DrawableSticker;
import com.elnorix.newyearframes.Sticker.Sticker;
import com.elnorix.newyearframes.Sticker.StickerView;
import com.elnorix.newyearframes.Sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Receives overlay picks through onEffectSelected and sticker picks through onSimpleSelected, from
 * the two horizontal lists that onCreate builds with this activity as their listener.
 */
public class BokehActivity extends AppCompatActivity implements EffectAdapter.OnEffectSelectedListener,SimpleEffectAdapter.OnSimpleSelectListener {

    /**
     * Name of a PorterDuff.Mode constant, passed to PorterDuff.Mode.valueOf on every blend, so it
     * must match a constant name exactly; the code here only assigns SCREEN and LIGHTEN, with
     * SCREEN at start.
     */
    String blendMode="SCREEN";
    private DisplayMetrics displayMetrics;
    RelativeLayout saveLayout,imageContainer;
    /**
     * originalBitmap is the photo without any overlay, and every redraw blends from it, so a
     * blended result never feeds into the next one. overlayBitmap holds the current layer,
     * stretched to the photo's size. savedBitmap is the last snapshot taken for saving.
     */
    private Bitmap overlayBitmap,originalBitmap,savedBitmap;
    private ImageView imageView;
    /**
     * Written by the layout listener in fitImageToLayout: the container's size, the photo's size,
     * and the fitted size that saveLayout receives.
     */
    private int viewWidth,viewHeight,bitmapWidth,bitmapHeight,scaledWidth,scaledHeight;
    /**
     * Index into layerIds of the overlay in use; reused when a new photo returns from cropping, so
     * the same layer is applied to it.
     */
    private int selectedLayer;
    private RecyclerView frameRecycler,stickerRecycler;
    LinearLayout framesButton,galleryButton,stickerButton,textButton,saveButton,typeButton;
    private LinearLayout lightenButton,screenButton;
    private LinearLayout frameLayout,stickerLayout,modeLayout;
    private TextView screenLabel,lightenLabel,toolbarText;
    private StickerView stickerView;
    private ColorSeekBar colorSeekBar;
    private RelativeLayout colorSeekBarLayout;

    /**
     * Overlay drawables in list order, 67 entries. Positions from EffectAdapter and the pos extra
     * index this array directly, so any index outside 0 to 66 throws.
     */
    private int[] layerIds = {
            R.drawable.layer1, R.drawable.layer2, R.drawable.layer3, R.drawable.layer4, R.drawable.layer5, R.drawable.layer6,
            R.drawable.layer7, R.drawable.layer8, R.drawable.layer9, R.drawable.layer10,R.drawable.layer11, R.drawable.layer12,
            R.drawable.layer13, R.drawable.layer14, R.drawable.layer15, R.drawable.layer16, R.drawable.layer17, R.drawable.layer18,
            R.drawable.layer19, R.drawable.layer20,R.drawable.layer21, R.drawable.layer22, R.drawable.layer23, R.drawable.layer24,
            R.drawable.layer25, R.drawable.layer26,R.drawable.layer27, R.drawable.layer28, R.drawable.layer29, R.drawable.layer30,
            R.drawable.layer31,R.drawable.layer32,R.drawable.layer33,R.drawable.layer34,
            R.drawable.layer35,R.drawable.layer36,R.drawable.layer37,R.drawable.layer38,
            R.drawable.layer39,R.drawable.layer40,R.drawable.layer41,R.drawable.layer42,
            R.drawable.layer43,R.drawable.layer44,R.drawable.layer45,R.drawable.layer46,
            R.drawable.layer47,R.drawable.layer48,R.drawable.layer49,R.drawable.layer50,
            R.drawable.layer51,R.drawable.layer52,R.drawable.layer53,R.drawable.layer54,
            R.drawable.layer55,R.drawable.layer56,R.drawable.layer57,R.drawable.layer58,
            R.drawable.layer59,R.drawable.layer60,R.drawable.layer61,R.drawable.layer62,
            R.drawable.layer63,R.drawable.layer64,R.drawable.layer65,R.drawable.layer66,R.drawable.layer67
    };



    /**
     * Sticker drawables, 30 entries; the id handed to onSimpleSelected indexes this array
     * directly.
     */
    private int[] stickerIds={
            R.drawable.sticker1,R.drawable.sticker2,R.drawable.sticker3,R.drawable.sticker4,R.drawable.sticker5,
            R.drawable.sticker6,R.drawable.sticker7,R.drawable.sticker8,R.drawable.sticker9,R.drawable.sticker10,
            R.drawable.sticker11,R.drawable.sticker31,R.drawable.sticker13,R.drawable.sticker14,R.drawable.sticker15,
            R.drawable.sticker16,R.drawable.sticker17,R.drawable.sticker18,R.drawable.sticker19,R.drawable.sticker20,
            R.drawable.sticker21,R.drawable.sticker22,R.drawable.sticker23,R.drawable.sticker24,R.drawable.sticker25,
            R.drawable.sticker26,R.drawable.sticker27,R.drawable.sticker28,R.drawable.sticker29,R.drawable.sticker30

    };

    /**
     * Paint alpha for the overlay. It starts fully opaque and afterwards is copied straight from
     * the opacity bar's progress, so the bar's range decides the values passed to Paint.setAlpha.
     */
    private int alpha=255;
    /**
     * Set to true by onColorChanged and never set back to false here, so the arming step happens
     * once for each activity instance.
     */
    private boolean   colorChanged;
    /**
     * Limits the sticker color hint toast to the first sticker added in this activity instance.
     */
    private boolean hintShown;

    SeekBar opacitySeekBar;

    /**
     * Replaced with a newly built request each time the interstitial is reloaded after being
     * closed or failing to load.
     */
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;

    /**
     * Writes the bitmap as a JPEG at quality 100 under the external storage directory, then opens
     * SavingActivity with the file path as "uripath"; a failed write says so and stays here. The
     * name is the current time in milliseconds, so the exists/delete check only matters if two
     * saves land in the same millisecond.
     */
    private void saveBitmap(Bitmap bitmap) {
        // The folder is created on the first save. The result of mkdirs is not checked; if it
        // fails, the failure appears as an exception when the file is opened below.
        final File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEffects/Bokeh/");
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        final String fileName = System.currentTimeMillis() + ".jpg";

        // Kept in a field so the ad callbacks, which run after this method has returned, can still
        // pass the path on.
        savedFile = new File(folder, fileName);

        if (savedFile.exists())
            savedFile.delete();
        try (final FileOutputStream fos = new FileOutputStream(savedFile)) {
            // compress answers false when the stream fails, for example on a full storage.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("The JPEG was not written");
            }
            fos.flush();

        } catch (final Exception e) {
            // On any failure the partial file is deleted and the method returns before the media
            // scan, so no ad and no change of screen follow.
            e.printStackTrace();
            savedFile.delete();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }

        // Asks the media scanner to index the new file so gallery apps can list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]
                        {savedFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        Toast.makeText(getApplicationContext(),"Saved to Gallery",Toast.LENGTH_SHORT).show();
        // When interstitialAd.isLoaded() is true, the move to SavingActivity happens from the ad
        // listener callbacks instead of right away. Both onAdFailedToLoad and onAdClosed() load a
        // fresh request before leaving.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // This listener has done its part: a later reload that fails must not open
                    // the share screen again.
                    interstitialAd.setAdListener(null);
                    adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7").build();
                    interstitialAd.loadAd(adRequest);

                    // Each of the two callbacks ends like the branch with no ad: it passes the
                    // path as uripath, slides to SavingActivity and finishes this screen.
                    Intent i = new Intent(BokehActivity.this, SavingActivity.class);
                    i.putExtra("uripath", savedFile.toString());

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_from_left , R.anim.slide_to_right);
                    finish();
                }

                @Override
                public void onAdClosed() {
                    interstitialAd.setAdListener(null);
                    adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7").build();
                    interstitialAd.loadAd(adRequest);
                    Intent i = new Intent(BokehActivity.this, SavingActivity.class);
                    i.putExtra("uripath", savedFile.toString());

                    startActivity(i);
                    overridePendingTransition(R.anim.slide_from_left , R.anim.slide_to_right);
                    finish();
                }
            });
            interstitialAd.show();

        }
        else
        {
            // No interstitial is ready, so the user goes straight to the next screen.
            Intent i = new Intent(BokehActivity.this,SavingActivity.class);
            i.putExtra("uripath",savedFile.toString());

            startActivity(i);
            overridePendingTransition(R.anim.slide_from_left , R.anim.slide_to_right);
            finish();
        }

    }

    /**
     * Reports whether an active network exists and is connected; a null NetworkInfo, as when no
     * network is active, counts as offline. onCreate uses it only to show or hide the banner.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * Stretches source to exactly width by height, scaling each axis separately, so the aspect
     * ratio is not kept: a 400x200 layer scaled to 800x800 gets factors 2.0 and 4.0. Filtering is
     * off. Every caller passes the photo's own size, so the overlay and the photo line up pixel
     * for pixel in blendBitmaps.
     */
    public Bitmap scaleBitmap(Bitmap source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / sourceWidth, (float) height / sourceHeight);
        return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, false);
    }

    /**
     * Draws the base onto a new bitmap of the same size and config, then draws the overlay at the
     * origin with the current blendMode and alpha, so the result depends on those shared fields at
     * the moment of the call. The base is left unchanged. The overlay must already match the
     * base's size, or it covers only part of the base or is clipped at its edges.
     */
    public Bitmap blendBitmaps(Bitmap baseBitmap, Bitmap overlayBitmap) {
        Bitmap blendedBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        Canvas canvas = new Canvas(blendedBitmap);
        canvas.drawBitmap(baseBitmap, new Matrix(), null);
        Paint paint = new Paint();
        // PorterDuff.Mode.valueOf throws IllegalArgumentException for any string that is not a
        // constant name, so blendMode may only hold exact names such as SCREEN or LIGHTEN.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.valueOf(blendMode)));
        paint.setAlpha(alpha);
        canvas.drawBitmap(overlayBitmap, 0, 0, paint);
        return blendedBitmap;
    }

    /**
     * Waits for the first global layout of parentLayout, when its real size is known, then gives
     * imageLayout the bitmap's aspect ratio inside it and centers it. The listener removes itself,
     * so later layouts do not resize anything again.
     */
    public void fitImageToLayout(final Bitmap bitmap, final RelativeLayout parentLayout, final RelativeLayout imageLayout) {
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = parentLayout.getWidth();
                viewHeight = parentLayout.getHeight();
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Wider than tall: fill the width. For a view 1080 wide and a 1600x1200 bitmap,
                // the height becomes 1080*1200/1600 = 810. Multiplying before dividing keeps the
                // integer result exact down to one pixel.
                if (bitmapWidth > bitmapHeight) {
                    scaledWidth = viewWidth;
                    scaledHeight = viewWidth * bitmapHeight / bitmapWidth;
                } else if (bitmapWidth < bitmapHeight) {

                    // Taller than wide: fill the height first. With a 1080x1200 view and a
                    // 900x1600 bitmap, the width is 1200*900/1600 = 675, which fits.
                    scaledWidth = viewHeight * bitmapWidth/bitmapHeight;
                    scaledHeight = viewHeight;
                    // Filling the height can make the image too wide when the view is tall and the
                    // bitmap is only a little taller than wide. With a 1080x1200 view and a
                    // 1000x1050 bitmap, the width would be 1142, so the width becomes 1080 and the
                    // height 1080*1050/1000 = 1134.
                    if (scaledWidth>viewWidth)
                    {
                        scaledWidth=viewWidth;
                        scaledHeight = viewWidth * bitmapHeight / bitmapWidth;
                    }

                } else {
                    // Square bitmap: both sides take the view's width.
                    scaledWidth = scaledHeight = viewWidth;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                imageLayout.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     * Last file written by saveBitmap; read again by the ad callbacks after saveBitmap has
     * returned.
     */
    private File savedFile;

    /**
     * Decodes the chosen layer at its resource size, stretches it to the photo and redraws with
     * the current blendMode and alpha. The position is stored so a later photo from the crop
     * screen gets the same layer.
     */
    @Override
    public void onEffectSelected(int pos) {

        selectedLayer =pos;
        overlayBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), layerIds[pos]);
        overlayBitmap = scaleBitmap(overlayBitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
        Bitmap blendedBitmap = blendBitmaps(originalBitmap, overlayBitmap);

        imageView.setImageBitmap(blendedBitmap);

    }

    /**
     * Adds the drawable at index id as a new sticker in stickerView; the color hint toast appears
     * only the first time.
     */
    @Override
    public void onSimpleSelected(int id) {
        System.out.print("sssssss........." + id);
        Drawable drawable = ContextCompat.getDrawable(this, stickerIds[id]);
        stickerView.addSticker(new DrawableSticker(drawable));
        if (!hintShown) {
            Toast.makeText(getApplicationContext(), "dobule click on a sticker to change color", Toast.LENGTH_SHORT).show();
            hintShown = true;
        }
    }

    /**
     * Handles three request codes started from this class: 211 from the gallery button, 123 from
     * the crop screen started below, and 114 from the text editor. A cancelled pick or crop
     * matches no branch and changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick: resolves the content Uri to a file path through the MediaStore DATA
        // column, then hands that path to the crop screen.
        if(requestCode==211&&data!=null){

            Uri uriimg = data.getData();

            String[] filePathColumn2 = {MediaStore.Images.Media.DATA};

            Cursor cursor2 = getContentResolver().query(uriimg, filePathColumn2, null, null, null);
            // Without a cursor, a row or the DATA column there is no file path to crop.
            if (cursor2 == null) {
                return;
            }

            int columnIndex = cursor2.moveToFirst() ? cursor2.getColumnIndex(filePathColumn2[0]) : -1;
            String picturePath = columnIndex < 0 ? null : cursor2.getString(columnIndex);
            cursor2.close();
            if (picturePath == null) {
                return;
            }

            // Passes the file path and a 1:1 aspect request to CropImageBg; its result returns
            // here under request code 123.
            Intent d=new Intent(BokehActivity.this, CropImageBg.class);
            d.putExtra("jiji", picturePath);
            d.putExtra("finishval", 0);
            d.putExtra("scale", true);
            d.putExtra("aspectX", 1);
            d.putExtra("aspectY", 1);
            startActivityForResult(d, 123);
        }
        else if(requestCode==123&&resultCode==RESULT_OK){

            // Reads the cropped photo from CropImageBg's static field; the returned Intent is not
            // read on this path.
            originalBitmap=CropImageBg.croppedBitmap;

            // The layer is decoded again because overlayBitmap was stretched to the previous
            // photo's size and may not match the new one.
            overlayBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), layerIds[selectedLayer]);
            overlayBitmap = scaleBitmap(overlayBitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
            Bitmap blendedBitmap = blendBitmaps(originalBitmap, overlayBitmap);

            imageView.setImageBitmap(blendedBitmap);


        }
        else if(requestCode==114&&data!=null){

            // Text result: the styled text lives in the static MyText.previewText, so the new
            // sticker copies its text, color and typeface from that view.
            TextSticker barsticker = new TextSticker(BokehActivity.this);

            barsticker.setText(MyText.previewText.getText());
            // When the preview paints its text with a shader, only the shader is copied; otherwise
            // the preview's shadow radius, offsets and color are copied.
            if (MyText.previewText.getPaint().getShader() != null) {
                barsticker.setShader(MyText.previewText.getPaint().getShader());
            } else {
                int col=MyText.previewText.getShadowColor();
                float dx=MyText.previewText.getShadowDx();
                float dy=MyText.previewText.getShadowDy();
                barsticker.setShadowLayer(MyText.previewText.getShadowRadius(),dx,dy,col);
            }
            barsticker.setTextColor(MyText.previewText.getCurrentTextColor());
            barsticker.setTypeface(MyText.previewText.getTypeface());


            stickerView.setConstrained(true);
            // The preview's alpha is set on the whole StickerView, so it changes how every sticker
            // in that view is drawn, not only the new one.
            stickerView.setAlpha(MyText.previewText.getAlpha());
            barsticker.resizeText();
            stickerView.addSticker(barsticker);
            stickerView.setLocked(false);

        }

    }

    /**
     * Binds the views, starts both ads, loads the starting layer from the pos extra and the photo
     * from CropImageBg.croppedBitmap, draws the first blend and then attaches every listener. The
     * photo must be in that static field before this screen opens, since the first blend reads its
     * width and height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bokeh);
        imageView = (ImageView) findViewById(R.id.abc);
        saveLayout=(RelativeLayout)findViewById(R.id.savelayout);
        imageContainer=(RelativeLayout)findViewById(R.id.sssssss);
        frameRecycler = (RecyclerView) findViewById(R.id.recycler);
        stickerRecycler=(RecyclerView)findViewById(R.id.stickerecycler);
        framesButton=(LinearLayout)findViewById(R.id.frames);
        galleryButton=(LinearLayout)findViewById(R.id.gallery);
        stickerButton=(LinearLayout)findViewById(R.id.sticker);
        textButton=(LinearLayout)findViewById(R.id.text);
        saveButton=(LinearLayout)findViewById(R.id.save);
        lightenButton=(LinearLayout)findViewById(R.id.lighten);
        screenButton=(LinearLayout)findViewById(R.id.screen);
        opacitySeekBar=(SeekBar)findViewById(R.id.opacity);
        stickerView=(StickerView)findViewById(R.id.sticker_view);
        colorSeekBarLayout=(RelativeLayout)findViewById(R.id.colorseekbarlayout);
        frameLayout=(LinearLayout)findViewById(R.id.frameslayout);
        stickerLayout=(LinearLayout)findViewById(R.id.stickerslayout);
        modeLayout=(LinearLayout)findViewById(R.id.modelayout);
        colorSeekBar=(ColorSeekBar)findViewById(R.id.colorseekbar);
        toolbarText=(TextView)findViewById(R.id.toolbarText1);
        screenLabel=(TextView)findViewById(R.id.s1);
        lightenLabel=(TextView)findViewById(R.id.l1);
        typeButton=(LinearLayout)findViewById(R.id.type);
        // Loads the toolbar font from the app's assets; SCREEN is shown as the selected mode to
        // match the initial value of blendMode.
        Typeface  typeface = Typeface.createFromAsset(getAssets(), "Amandita.ttf");
        toolbarText.setTypeface(typeface);
        screenLabel.setTextColor(getResources().getColor(R.color.tab_selected));
        lightenLabel.setTextColor(getResources().getColor(R.color.white));

        AdView adView = (AdView) findViewById(R.id.adView);

        // Offline devices hide the banner, but the load request below is still made in both cases.
        if (!isNetworkAvailable()) {
            adView.setVisibility(View.GONE);
        } else
            adView.setVisibility(View.VISIBLE);

        adView.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        // The first interstitial request is built with no test devices; the requests built after a
        // close or a failed load add them.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);



        displayMetrics = this.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // pos picks the starting layer, with 0 when the extra is absent; it indexes layerIds
        // directly.
        int value=getIntent().getIntExtra("pos",0);
        selectedLayer=value;
        overlayBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), layerIds[selectedLayer]);

        originalBitmap=CropImageBg.croppedBitmap;

        // Only registers the sizing listener; saveLayout gets its fitted size after the first
        // layout pass, not during onCreate.
        fitImageToLayout(originalBitmap, imageContainer, saveLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Sets the bar to the starting alpha before its listener is attached further down, so this
        // call does not trigger an extra redraw.
        opacitySeekBar.setProgress(alpha);
        overlayBitmap = scaleBitmap(overlayBitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
        Bitmap blendedBitmap = blendBitmaps(originalBitmap, overlayBitmap);

        imageView.setImageBitmap(blendedBitmap);

        // Two horizontal lists: the overlays, whose adapter also receives the starting index, and
        // the stickers. Their selections come back to onEffectSelected and onSimpleSelected.
        RecyclerView.LayoutManager horizontalLayoutManager = new LinearLayoutManager(BokehActivity.this);
        ((LinearLayoutManager) horizontalLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);

        frameRecycler.setLayoutManager(horizontalLayoutManager);
        EffectAdapter adapter = new EffectAdapter(BokehActivity.this,  layerIds,selectedLayer);
        frameRecycler.setAdapter(adapter);


        RecyclerView.LayoutManager horizontalLayoutManager2 = new LinearLayoutManager(BokehActivity.this);
        ((LinearLayoutManager) horizontalLayoutManager2).setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerRecycler.setLayoutManager(horizontalLayoutManager2);
        SimpleEffectAdapter sticadapter = new SimpleEffectAdapter(BokehActivity.this,  stickerIds);
        stickerRecycler.setAdapter(sticadapter);

        // Opens the overlay list after sliding out at most one other panel, checked in the order
        // mode, stickers, color bar; only the first open one found is closed.
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(modeLayout.getVisibility()==View.VISIBLE) {
                    modeLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    modeLayout.setVisibility(View.GONE);

                }

                else if(stickerLayout.getVisibility()==View.VISIBLE) {
                    stickerLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    stickerLayout.setVisibility(View.GONE);

                }

                else if(colorSeekBarLayout.getVisibility()==View.VISIBLE)
                {
                    colorSeekBarLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    colorSeekBarLayout.setVisibility(View.GONE);
                }

                frameLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_from_left));

                frameLayout.setVisibility(View.VISIBLE);


            }
        });
        // Opens the sticker list, closing at most one other panel first, checked in the order
        // mode, frames, color bar.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(modeLayout.getVisibility()==View.VISIBLE) {
                    modeLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    modeLayout.setVisibility(View.GONE);

                }

                else if(frameLayout.getVisibility()==View.VISIBLE) {
                    frameLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    frameLayout.setVisibility(View.GONE);

                }

                else  if(colorSeekBarLayout.getVisibility()==View.VISIBLE)
                {
                    colorSeekBarLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    colorSeekBarLayout.setVisibility(View.GONE);
                }

                stickerLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_from_left));

                stickerLayout.setVisibility(View.VISIBLE);
            }
        });
        // The frame and mode panels are each closed if open; of stickers and the color bar, only
        // the first one found open is closed. It then opens the system picker for any image type,
        // whose result returns as request code 211.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(frameLayout.getVisibility()==View.VISIBLE) {
                    frameLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    frameLayout.setVisibility(View.GONE);

                }
                if(modeLayout.getVisibility()==View.VISIBLE) {
                    modeLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    modeLayout.setVisibility(View.GONE);

                }

                if(stickerLayout.getVisibility()==View.VISIBLE) {
                    stickerLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    stickerLayout.setVisibility(View.GONE);

                }
                else if(colorSeekBarLayout.getVisibility()==View.VISIBLE)
                {
                    colorSeekBarLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    colorSeekBarLayout.setVisibility(View.GONE);
                }

                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, 211);
            }
        });
        // Closes panels the same way as the gallery button, then opens MyText; its result returns
        // as request code 114.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(frameLayout.getVisibility()==View.VISIBLE) {
                    frameLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    frameLayout.setVisibility(View.GONE);

                }
                if(modeLayout.getVisibility()==View.VISIBLE) {
                    modeLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    modeLayout.setVisibility(View.GONE);

                }

                if(stickerLayout.getVisibility()==View.VISIBLE) {
                    stickerLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    stickerLayout.setVisibility(View.GONE);

                }
                else if(colorSeekBarLayout.getVisibility()==View.VISIBLE)
                {
                    colorSeekBarLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    colorSeekBarLayout.setVisibility(View.GONE);
                }
                Intent ij = new Intent(getApplicationContext(), MyText.class);
                startActivityForResult(ij, 114);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//setting drawing cache enabled to true and after this disbling it with normal status


                saveLayout.setDrawingCacheEnabled(true);
                saveLayout.buildDrawingCache();
                // Copies the cache before caching is turned off on the next line, since turning it
                // off can release the cached bitmap.
                savedBitmap = Bitmap.createBitmap(saveLayout.getDrawingCache());
                saveLayout.setDrawingCacheEnabled(false);

                saveBitmap(savedBitmap);

            }
        });
        // Opens the blend mode panel, first closing the frames panel, or else the stickers panel,
        // when one of them is open; an open color bar stays open.
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(frameLayout.getVisibility()==View.VISIBLE) {
                    frameLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    frameLayout.setVisibility(View.GONE);

                }
                else if(stickerLayout.getVisibility()==View.VISIBLE) {
                    stickerLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    stickerLayout.setVisibility(View.GONE);

                }

                modeLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_from_left));

                modeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Switches to SCREEN, moves the highlight to its label and redraws from the untouched
        // photo with the current layer and alpha.
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendMode="SCREEN";
                screenLabel.setTextColor(getResources().getColor(R.color.tab_selected));
                lightenLabel.setTextColor(getResources().getColor(R.color.white));
                overlayBitmap = scaleBitmap(overlayBitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
                Bitmap blendedBitmap = blendBitmaps(originalBitmap, overlayBitmap);

                imageView.setImageBitmap(blendedBitmap);


            }
        });
        lightenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blendMode="LIGHTEN";
                lightenLabel.setTextColor(getResources().getColor(R.color.tab_selected));
                screenLabel.setTextColor(getResources().getColor(R.color.white));

                overlayBitmap = scaleBitmap(overlayBitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
                Bitmap blendedBitmap = blendBitmaps(originalBitmap, overlayBitmap);

                imageView.setImageBitmap(blendedBitmap);

            }
        });
        // Tapping the picture toggles stickerView's lock and slides the color bar out if it is
        // showing.
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerView.setLocked(!stickerView.isLocked());
                if(colorSeekBarLayout.getVisibility() == View.VISIBLE)
                {
                    colorSeekBarLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    colorSeekBarLayout.setVisibility(View.GONE);
                }


            }

        });
        // Each progress change stores the new alpha and builds a full blend from the original
        // photo again, so the image follows the bar as it moves.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                alpha=progress;
                overlayBitmap = scaleBitmap(overlayBitmap, originalBitmap.getWidth(), originalBitmap.getHeight());
                Bitmap blendedBitmap = blendBitmaps(originalBitmap, overlayBitmap);

                imageView.setImageBitmap(blendedBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Only a double tap does work here: it locks stickerView and replaces one open panel,
        // checked in the order mode, stickers, frames, with the color bar.
        stickerView.setStickerViewListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                stickerView.setLocked(true);
                if (modeLayout.getVisibility() == View.VISIBLE) {
                    modeLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    modeLayout.setVisibility(View.GONE);
                } else if (stickerLayout.getVisibility() == View.VISIBLE) {
                    stickerLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    stickerLayout.setVisibility(View.GONE);

                } else if (frameLayout.getVisibility() == View.VISIBLE) {
                    frameLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_to_right));

                    frameLayout.setVisibility(View.GONE);

                }
                colorSeekBarLayout.setAnimation(AnimationUtils.loadAnimation(BokehActivity.this, R.anim.slide_from_left));
                colorSeekBarLayout.setVisibility(View.VISIBLE);


            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(Sticker sticker) {


            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

            }
        });
        colorSeekBar.setOnColorSeekbarChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onTouchStart(SeekBar seekBar) {

            }

            // Affects only the sticker currently selected in stickerView; with none selected
            // nothing is recolored and colorChanged keeps its value.
            @Override
            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                Sticker currentSticker = stickerView.getCurrentSticker();

                if (currentSticker != null) {
                    // the first change only arms coloring, later changes recolor the sticker
                    if (colorChanged) {


                        currentSticker.setColor(color);
                    }
                    stickerView.invalidate();
                    colorChanged = true;
                }

            }

            @Override
            public void onTouchStop(SeekBar seekBar) {

            }
        });

    }

}
