/*
 * Shows an image handed in as a file path and lets the user share it to other apps, open the store
 * listing, or go back, with a banner and an interstitial ad on screen. onCreate must run first: it
 * turns the path into imageUri, which every share handler attaches as the stream of an ACTION_SEND
 * intent, and it starts loading the interstitial that openwhatsapp may show before sharing. Each
 * per-app handler checks isPackageInstalled before building an intent pinned to that package, and
 * shows a toast when the package is absent or the launch throws.
 */
package com.elnorix.newyearframes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class SavingActivity extends AppCompatActivity {


    ImageView previewImage;
    ImageView rightImage;
    TextView rightText;TextView rightSubtitleText;
    /**
     * Request last used to load the interstitial; openwhatsapp's listener replaces it with a
     * test-device request on each reload.
     */
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;
    private Animation bounceAnimation;
    private ImageView rateImage;
    private TextView toolbarText;
    /**
     * Decoded preview of the image; stays null if decoding in onCreate throws.
     */
    private Bitmap bitmap;
    /**
     * Content or file URI of the image, set once in onCreate and read by every share handler.
     */
    private Uri imageUri;

    /**
     * Returns false only when the package manager throws NameNotFoundException for the name; the
     * GET_ACTIVITIES flag changes only what the returned PackageInfo holds, and that object is
     * discarded.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager packageManager = getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts here as
     * offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }


    /**
     * Delegates to the default back handling, which finishes this activity.
     */
    public void goback(View view) {
        onBackPressed();
    }


    /**
     * Generic image share: the system chooser lists every app that accepts an image/jpeg
     * ACTION_SEND, with no package pinned.
     */
    public void moreapps(View view) {

        Intent intent1 = new Intent(Intent.ACTION_SEND);
        intent1.setType("image/jpeg");
        intent1.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(intent1, "Share Image"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saving);

        previewImage = (ImageView) findViewById(R.id.simage);
        rightImage=(ImageView)findViewById(R.id.right);
        rightText=(TextView)findViewById(R.id.right22);
        rightSubtitleText=(TextView)findViewById(R.id.right33);

        rateImage = (ImageView) findViewById(R.id.rate);bounceAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce2);
        rateImage.startAnimation(bounceAnimation);

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bounce1);
        rightImage.setAnimation(anim);

        // uripath must be a filesystem path rather than a URI string, because both branches below
        // build a File from it.
        String uripath=getIntent().getStringExtra("uripath");
        imageUri= Uri.parse(uripath);
        // From API 23 on (greater than LOLLIPOP_MR1, which is 22) a FileProvider content URI is
        // used, since passing file URIs to other apps throws FileUriExposedException from API 24;
        // the authority string must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.elnorix.newyearframes.fileprovider", new File(uripath));
        } else {
            imageUri= Uri.fromFile(new File(uripath));
        }
        // When gallery is true, the confirmation icon and its title are hidden, while the subtitle
        // stays visible.
        boolean gallery=getIntent().getExtras().getBoolean("gallery");
        if(gallery){
            rightImage.setVisibility(View.INVISIBLE); rightText.setVisibility(View.INVISIBLE);

        }


        // The content resolver decodes both content and file URIs; on IOException bitmap stays
        // null, and setImageBitmap(null) leaves the preview empty.
        try {
            bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(),imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        previewImage.setImageBitmap(bitmap);


        rateImage.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The market scheme opens this app's listing in the
                                             // installed store app.
                                             Uri link=Uri.parse("market://details?id=com.elnorix.newyearframes");
                                             Intent intent=new Intent(Intent.ACTION_VIEW);
                                             intent.setData(link);
                                             startActivity(intent);
                                         }
                                     }
        );

        toolbarText=(TextView)findViewById(R.id.toolbarText1);
        // The font is loaded once from assets and the same Typeface is shared by the toolbar title
        // and both confirmation texts.
        Typeface tf = Typeface.createFromAsset(getAssets(),  "Amandita.ttf");
        toolbarText.setTypeface(tf);
        rightText
                .setTypeface(tf);
        rightSubtitleText
                .setTypeface(tf);

        AdView mAdView = (AdView) findViewById(R.id.adView);

        // Only visibility depends on connectivity; the banner load below runs either way, and a
        // hidden banner stays GONE.
        if (!isNetworkConnected()) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }

        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.loadAd(bannerRequest);
        // .................................Load Interstitial Ad..................................................

        //Google Interstitial Add
        interstitialAd = new InterstitialAd(this);
        // Loading starts here so the ad may be ready by the time openwhatsapp checks isLoaded.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Unlike the other pinned shares, this one wraps the intent in a chooser; a launch failure
     * gives a short toast and a missing app gives a long one.
     */
    public void onenTwitt(View view) {
        {
            if (isPackageInstalled("com.twitter.android")) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_STREAM, imageUri);
                    i.setType("image/jpeg");
                    i.setPackage("com.twitter.android");
                    startActivity(Intent.createChooser(i, "Share Image"));
                } catch (Exception e) {
                    Toast.makeText(this.getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends imageUri straight to the pinned package without a chooser; an exception from either
     * the package lookup or the launch gives the short toast.
     */
    public void openface(View view) {
        if (isPackageInstalled("com.facebook.katana")) {
            try {
                this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sharingIntent.setType("image/jpeg");
                sharingIntent.setPackage("com.facebook.katana");
                startActivity(sharingIntent);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Facebook Not Updated", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Same pattern as openface: a direct pinned launch, with a short toast on any exception and a
     * long toast when the package is missing.
     */
    public void openinsta(View view) {
        if (isPackageInstalled("com.instagram.android")) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                shareIntent.setPackage("com.instagram.android");
                startActivity(shareIntent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
        }

    }

    public void openwhatsapp(View view) {
        if (isPackageInstalled("com.whatsapp")) {
            // With an ad ready, the share is deferred to the listener so that it starts only after
            // the ad is dismissed; otherwise the else branch shares at once.
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // This listener has done its part: a later reload that fails must not
                        // share again.
                        interstitialAd.setAdListener(null);
                        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7" ).build();
                        interstitialAd.loadAd(adRequest);
                        try {
                            Intent waIntent = new Intent();
                            waIntent.setAction(Intent.ACTION_SEND);
                            waIntent.setPackage("com.whatsapp");
                            waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            waIntent.setType("image/jpeg");
                            // The read-grant flag lets the receiving app open a FileProvider
                            // content URI that it was not otherwise given access to.
                            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(waIntent);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // Clearing the listener before reloading keeps the reload's own load
                        // events from running this share a second time.
                        interstitialAd.setAdListener(null);

                        // A fresh load here means a later tap can show another ad instead of
                        // falling through to the direct share.
                        adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7" ).build();
                        interstitialAd.loadAd(adRequest);

                        try {
                            Intent waIntent = new Intent();
                            waIntent.setAction(Intent.ACTION_SEND);
                            waIntent.setPackage("com.whatsapp");
                            waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            waIntent.setType("image/jpeg");
                            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(waIntent);

                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                // show() returns immediately; the share happens later, from onAdClosed.
                interstitialAd.show();

            } else {
                // No ad ready: share directly
                try {
                    Intent waIntent = new Intent();
                    waIntent.setAction(Intent.ACTION_SEND);
                    waIntent.setPackage("com.whatsapp");
                    waIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    waIntent.setType("image/jpeg");
                    waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(waIntent);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Internal Error", Toast.LENGTH_SHORT).show();
                }
            }


        } else {
            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();

        }
    }

}
