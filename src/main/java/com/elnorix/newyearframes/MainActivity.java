/*
 * Shows a full-screen menu of six image buttons in two groups that slide in, and routes a tap to
 * the frames screen, the effects screen or a text share. Each tap records its target in
 * pendingAction and plays the shared bounce animation on the tapped image. Because this activity
 * is that animation's listener, onAnimationEnd does the navigation. If the interstitial loaded in
 * onCreate is ready, it is shown first and navigation moves to its close or fail callback, which
 * also requests the next ad; otherwise navigation happens at once.
 */
package com.elnorix.newyearframes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

/**
 * The listener is registered only on bounceAnimation, and the slide animations get none, so
 * onAnimationEnd runs only when a bounce finishes.
 */
public class MainActivity extends android.support.v7.app.AppCompatActivity implements
        Animation.AnimationListener {
    /**
     * The images come in pairs: the plain ones share slideAnimation, the ones ending in 1 share
     * slideAnimation2, and both images of a pair lead to the same target.
     */
    ImageView effectsImage;
    ImageView framesImage;
    ImageView shareImage;
    private Animation bounceAnimation;
    private Animation slideAnimation;
    /**
     * Holds the target of the last tap: 1 opens TabsActivity2, 2 opens TabsActivity and 3 opens
     * the share chooser. It stays 0 until the first tap, and 0 makes every navigation switch
     * return without starting anything.
     */
    private int pendingAction;
    ImageView effectsImage1;
    ImageView framesImage1;
    ImageView shareImage1;
    private Animation slideAnimation2;
    /**
     * Loaded once in onCreate and loaded again from the ad callbacks installed in onAnimationEnd.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // giving the layout full screen without notification bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // linking the xml elements
        effectsImage = (ImageView) findViewById(R.id.effects);
        effectsImage1 = (ImageView) findViewById(R.id.effects1);
        framesImage = (ImageView) findViewById(R.id.frames);
        framesImage1 = (ImageView) findViewById(R.id.frames1);
        shareImage = (ImageView) findViewById(R.id.share);
        shareImage1 = (ImageView) findViewById(R.id.share1);
        // admob initilizing
        MobileAds.initialize(this,
                getResources().getString(R.string.admob_app_id));
        // animations initilizing
        bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // A single Animation object drives the three plain images, and a second one drives the
        // other three.
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
        slideAnimation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide2);
        effectsImage.startAnimation(slideAnimation);
        framesImage.startAnimation(slideAnimation);
        shareImage.startAnimation(slideAnimation);
        effectsImage1.startAnimation(slideAnimation2);
        framesImage1.startAnimation(slideAnimation2);
        shareImage1.startAnimation(slideAnimation2);
        // This must be registered before any click, so that the end of the first bounce already
        // reaches onAnimationEnd.
        bounceAnimation.setAnimationListener(this);
        // admob full screen ad loading
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
        // This first request has no test devices added, unlike the requests rebuilt in the ad
        // callbacks.
        interstitialAd.loadAd(adRequest);
        // on click listeners decalre to move the user to according activity
        effectsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the bounce starts, so that onAnimationEnd reads the target of this
                // tap.
                pendingAction = 2;
                effectsImage.startAnimation(bounceAnimation);
                // Clearing the other five images stops their slide. startAnimation has already
                // replaced the tapped image's slide with the bounce, so only the tapped image
                // moves.
                effectsImage1.clearAnimation();
                framesImage.clearAnimation();
                framesImage1.clearAnimation();
                shareImage.clearAnimation();
                shareImage1.clearAnimation();

            }
        });
        // Same steps as the click above, but this time the second image of the effects pair
        // bounces.
        effectsImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 2;
                effectsImage1.startAnimation(bounceAnimation);
                effectsImage.clearAnimation();
                framesImage.clearAnimation();
                framesImage1.clearAnimation();
                shareImage.clearAnimation();
                shareImage1.clearAnimation();
            }
        });

        // Frames clicks follow the same pattern with target 1, and share clicks use target 3.
        framesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1;
                framesImage.startAnimation(bounceAnimation);
                effectsImage1.clearAnimation();
                effectsImage.clearAnimation();
                framesImage1.clearAnimation();
                shareImage.clearAnimation();
                shareImage1.clearAnimation();
            }
        });
        framesImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1;
                framesImage1.startAnimation(bounceAnimation);
                effectsImage1.clearAnimation();
                framesImage.clearAnimation();
                effectsImage.clearAnimation();
                shareImage.clearAnimation();
                shareImage1.clearAnimation();
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 3;
                shareImage.startAnimation(bounceAnimation);
                effectsImage1.clearAnimation();
                framesImage.clearAnimation();
                framesImage1.clearAnimation();
                effectsImage.clearAnimation();
                shareImage1.clearAnimation();
            }
        });
        shareImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 3;
                shareImage1.startAnimation(bounceAnimation);
                effectsImage1.clearAnimation();
                framesImage.clearAnimation();
                framesImage1.clearAnimation();
                shareImage.clearAnimation();
                effectsImage.clearAnimation();

            }
        });


    }

    @Override  // user redirection after bounce animation play
    public void onAnimationEnd(Animation animation) {
        // A new listener is installed on every show and replaces any earlier one, so the callbacks
        // act on the pendingAction of the tap that started this bounce.
        if (interstitialAd.isLoaded()) {
            // When interstitialAd.isLoaded() returns true, navigation moves into this listener:
            // onAdClosed() and onAdFailedToLoad both do it, and onAdLoaded() does nothing.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // This listener has done its part: a later reload that fails must not
                    // navigate again.
                    interstitialAd.setAdListener(null);
                    // A new adRequest is built and passed to interstitialAd.loadAd before leaving,
                    // as onCreate does with its first request.
                    adRequest = new AdRequest.Builder()
                            // test devices
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                            .build();

                    // The reload starts before leaving, so that an ad can be ready when the user
                    // comes back and taps again.
                    interstitialAd.loadAd(adRequest);
                    Intent intent = null;
                    // This switch repeats the one in onAdFailedToLoad and in the else branch; a
                    // change to one target must be made in all three.
                    switch (pendingAction) {
                        case 1:
                            // Users wants to see the frame options
                            intent = new Intent(MainActivity.this, TabsActivity2.class);
                            break;
                        case 2:
                            // Users wants to see the effect options
                            intent = new Intent(MainActivity.this, TabsActivity.class);
                            break;
                        // This case starts the chooser itself and returns. The outcome matches the
                        // else branch below, which stores the chooser in intent instead.
                        case 3: // user redirection to share intent
                            String sharetitle = getString(R.string.share_title);
                            String sharecontent = getString(R.string.share_text_content);
                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            // A plain-text ACTION_SEND whose subject and body come from string
                            // resources. The chooser's title is this activity's title from
                            // getTitle().
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sharetitle);
                            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharecontent);
                            startActivity(Intent.createChooser(sendIntent, getTitle()));
                            return;
                        default:
                            // With no tap recorded (0), nothing is launched here, even though the
                            // next ad load has already been requested.
                            return;
                    }
                    startActivity(intent);

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // Same steps as onAdClosed(): let go of the listener, rebuild the request, then
                    // navigate by pendingAction.
                    interstitialAd.setAdListener(null);
                    adRequest = new AdRequest.Builder()
                            // test devices
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                            .build();

                    interstitialAd.loadAd(adRequest);

                    Intent intent = null;
                    switch (pendingAction) {
                        case 1:
                            // Users wants to see the frame options
                            intent = new Intent(MainActivity.this, TabsActivity2.class);
                            break;
                        case 2:
                            // Users wants to see the effect options
                            intent = new Intent(MainActivity.this, TabsActivity.class);
                            break;
                        case 3: // user redirection to share intent
                            String sharetitle = getString(R.string.share_title);
                            String sharecontent = getString(R.string.share_text_content);
                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sharetitle);
                            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharecontent);
                            startActivity(Intent.createChooser(sendIntent, getTitle()));
                            return;
                        default:
                            return;
                    }
                    startActivity(intent);

                }
            });
            // Called after the listener is registered so its callbacks are in place for anything
            // show() causes.
            interstitialAd.show();
        } else {
            // This branch neither shows an ad nor starts a new load. The next attempt relies on
            // the load started in onCreate or in an earlier ad callback.
            Intent intent = null;

            switch (pendingAction) {
                case 1:
                    // Users wants to see the frame options
                    intent = new Intent(MainActivity.this, TabsActivity2.class);
                    break;
                case 2:
                    // Users wants to see the effect options
                    intent = new Intent(MainActivity.this, TabsActivity.class);
                    break;
                case 3: // user redirection to share intent
                    String sharetitle = getString(R.string.share_title);
                    String sharecontent = getString(R.string.share_text_content);
                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sharetitle);
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharecontent);
                    // Wrapping the send intent in a chooser lets the single startActivity below
                    // launch it, as it does the other two targets.
                    intent = Intent.createChooser(sendIntent, getTitle());
                    break;
                default:
                    return;
            }
            startActivity(intent);
        }
    }


    /**
     * Left empty: only the end of the bounce matters to this activity.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
    /**
     * onResume also runs right after onCreate, so on first launch the slide animations are started
     * a second time. On return from a target screen, it sets all six images moving again after a
     * click handler cleared five of them.
     */
    @Override
    protected void onResume() {
        super.onResume( );
        // re animate the animations
        framesImage.startAnimation(slideAnimation);
        effectsImage.startAnimation(slideAnimation);
        shareImage.startAnimation(slideAnimation);
        framesImage1.startAnimation(slideAnimation2);
        effectsImage1.startAnimation(slideAnimation2);
        shareImage1.startAnimation(slideAnimation2);
    }
}
