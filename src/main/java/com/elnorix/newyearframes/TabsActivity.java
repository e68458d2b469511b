/*
 * Shows three tabs of image grids and turns a tap on any grid item into a photo-editing flow. A
 * tap stores the tab's effect type and item position in two fields, checks storage permission and
 * opens the system image picker. When the picked image returns, its file path is read from
 * MediaStore, an interstitial ad is shown first if one is loaded, and the stored type then decides
 * whether the edit screen or the crop screen opens. A successful crop opens BokehActivity with the
 * stored position. Both fields are kept in the saved instance state, because each step is a
 * separate activity result that may reach a newly created instance.
 */
package com.elnorix.newyearframes;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.elnorix.newyearframes.Crop.CropImageBg;

import java.util.ArrayList;
import java.util.List;

/**
 * The three on*Click callbacks are this activity's side of FrameAdapter.OnFrameClickListener, and
 * each one starts the same picker flow.
 */
public class TabsActivity extends android.support.v7.app.AppCompatActivity implements FrameAdapter.OnFrameClickListener {
    /**
     * Sixteen drawables for the Wallpaper tab's grid, read by WallpaperFragment.
     */
    static int[] wallpaperIcons = {R.drawable.ic_frame1, R.drawable.ic_frame2, R.drawable.ic_frame3, R.drawable.ic_frame4, R.drawable.ic_frame5, R.drawable.ic_frame6, R.drawable.ic_frame7, R.drawable.ic_frame8, R.drawable.ic_frame9, R.drawable.ic_frame10, R.drawable.ic_frame11, R.drawable.ic_frame12, R.drawable.ic_frame13, R.drawable.ic_frame14, R.drawable.ic_frame15, R.drawable.ic_frame16};
    /**
     * Sixty-seven drawables for the Bokehs tab; the field is private, but the nested BokehFragment
     * can still read it.
     */
    private static int[] bokehLayers = {R.drawable.layer1, R.drawable.layer2, R.drawable.layer3, R.drawable.layer4, R.drawable.layer5, R.drawable.layer6, R.drawable.layer7, R.drawable.layer8, R.drawable.layer9, R.drawable.layer10, R.drawable.layer11, R.drawable.layer12, R.drawable.layer13, R.drawable.layer14, R.drawable.layer15, R.drawable.layer16, R.drawable.layer17, R.drawable.layer18, R.drawable.layer19, R.drawable.layer20, R.drawable.layer21, R.drawable.layer22, R.drawable.layer23, R.drawable.layer24, R.drawable.layer25, R.drawable.layer26, R.drawable.layer27, R.drawable.layer28, R.drawable.layer29, R.drawable.layer30, R.drawable.layer31, R.drawable.layer32, R.drawable.layer33, R.drawable.layer34, R.drawable.layer35, R.drawable.layer36, R.drawable.layer37, R.drawable.layer38, R.drawable.layer39, R.drawable.layer40, R.drawable.layer41, R.drawable.layer42, R.drawable.layer43, R.drawable.layer44, R.drawable.layer45, R.drawable.layer46, R.drawable.layer47, R.drawable.layer48, R.drawable.layer49, R.drawable.layer50, R.drawable.layer51, R.drawable.layer52, R.drawable.layer53, R.drawable.layer54, R.drawable.layer55, R.drawable.layer56, R.drawable.layer57, R.drawable.layer58, R.drawable.layer59, R.drawable.layer60, R.drawable.layer61, R.drawable.layer62, R.drawable.layer63, R.drawable.layer64, R.drawable.layer65, R.drawable.layer66, R.drawable.layer67};
    /**
     * Twenty-six drawables for the Labs tab, read by LabsFragment.
     */
    static int[] labIcons = {R.drawable.ic_lab1, R.drawable.ic_lab2, R.drawable.ic_lab3, R.drawable.ic_lab4, R.drawable.ic_lab5, R.drawable.ic_lab6, R.drawable.ic_lab7, R.drawable.ic_lab8, R.drawable.ic_lab9, R.drawable.ic_lab10, R.drawable.ic_lab11, R.drawable.ic_lab12, R.drawable.ic_lab13, R.drawable.ic_lab14, R.drawable.ic_lab15, R.drawable.ic_lab16, R.drawable.ic_lab17, R.drawable.ic_lab18, R.drawable.ic_lab19, R.drawable.ic_lab20, R.drawable.ic_lab21, R.drawable.ic_lab22, R.drawable.ic_lab23, R.drawable.ic_lab24, R.drawable.ic_lab25, R.drawable.ic_lab26};
    private TextView titleView;
    /**
     * Holds "Bokeh", "Wallpaper" or "Lab", set by a click callback and read when the picker
     * returns; it is null until the first tap unless it is restored from saved state.
     */
    private String effectType;
    /**
     * Grid position of the tapped item, passed on as the "pos" extra to whichever screen opens
     * next.
     */
    private int selectedPosition;
    /**
     * Created and first loaded in onCreate, then reloaded after each show so that a later pick can
     * show an ad again.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
   /**
    * Replaced with a new request each time the interstitial is reloaded.
    */
   private  AdRequest adRequest;

    /**
     * Returns true only when there is an active network and it reports itself connected; onCreate
     * uses this only to show or hide the banner.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission() {

        // When neither permission wants a rationale, which happens on the first request and after
        // "never ask again", the system prompt is used directly; otherwise an explanation dialog
        // comes first.
        if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) && !android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Request code 0 is not checked in onRequestPermissionsResult. A grant there opens
            // the picker.
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    0);
        } else {
            // Title-less explanation dialog whose two buttons either give up or go on to the
            // system prompt.
            final Dialog dialog = new Dialog(TabsActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);
            TextView notnow = (TextView) dialog.findViewById(R.id.notnow);
            TextView dialogtext = (TextView) dialog.findViewById(R.id.dialogtext);
            dialogtext.setText("To Get Photos from your device, allow this app to Access photos");
            TextView cont = (TextView) dialog.findViewById(R.id.continue1);
            // "Not now" only shows a toast and closes the dialog; no permission is requested, so a
            // new tap is needed to try again.
            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "Cannot access photos from your device," +
                            " To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
            // "Continue" makes the same two-permission request with code 0 as the direct path, so
            // the result is handled the same way.
            cont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.support.v4.app.ActivityCompat.requestPermissions(TabsActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            0);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
    /**
     * Both READ and WRITE storage must be granted before the picker opens. Otherwise the
     * permission flow runs, and a grant calls back into this method.
     */
    private void openImagePicker() {
        // Check storage permission to Load images from SD Card
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            // Asks for any image type; request code 33 is the value onActivityResult matches for
            // the picker.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 33);
        } else {
            requestStoragePermission();
        }
    }
    /**
     * The fields must be set before the picker opens, because the picker's result, possibly
     * delivered to a recreated instance, is routed only by them.
     */
    @Override
    public void onPrimaryClick(int pos) {
        effectType = "Bokeh";
        selectedPosition = pos;
        openImagePicker();
    }

    @Override
    public void onSecondaryClick(int pos) {
        // Same as the primary click except for the effect type.
        effectType = "Wallpaper";
        selectedPosition = pos;
        openImagePicker();
    }

    @Override
    public void onTertiaryClick(int pos) {
        System.out.println("edewww...........1111111111");
        // Same as the primary click except for the effect type.
        effectType = "Lab";
        selectedPosition = pos;
        openImagePicker();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch needs only a returned Intent; resultCode is tested only on the crop branch
        // below.
        if (requestCode == 33 && data != null) {
            Intent intent = null;
            // The content URI from the picker is turned into a file path by querying its
            // MediaStore DATA column.
            Uri selectedImage = data.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePath, null, null, null);
            // Without a cursor, a row or the DATA column there is no file path to pass on.
            if (cursor == null) {
                return;
            }
            // Gives -1 both when the cursor has no rows and when the DATA column is missing, so
            // one test below covers both cases.
            int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePath[0]) : -1;

            final String picturePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
            // The cursor is closed before any path can return, including the early return just
            // below.
            cursor.close();
            if (picturePath == null) {
                return;
            }
            //Load display interstitial ad
            if (interstitialAd.isLoaded()) {
                // The listener is attached right before show(), so moving on to the next screen is
                // left to the ad's close or failure callback, and this method returns at once;
                // picturePath is final so that the anonymous class can capture it.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // This listener has done its part: a later reload that fails must not
                        // open a screen again.
                        interstitialAd.setAdListener(null);
                        // A fresh load is started so that the next pick can find a loaded ad.
                        adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                .build();
                        interstitialAd.loadAd(adRequest);
                        Intent intent_wpsave;
                        // Wallpaper and Lab both open WallpaperEditActivty with pos, type and
                        // filepath; any other type, in practice Bokeh, goes to the crop screen and
                        // returns before the extras are added.
                        if (effectType.equals("Wallpaper"))
                        {
                            System.out.println("edewww...........222222222");
                            intent_wpsave = new Intent(getApplicationContext(),WallpaperEditActivty.class);
                        }else if(effectType.equals("Lab")){
                            System.out.println("edewww...........3333333");
                            intent_wpsave = new Intent(getApplicationContext(),WallpaperEditActivty.class);
                        }
                        else {
                            // The crop screen gets the path under "jiji" together with fixed
                            // options, and its result returns with code 11 to the branch at the
                            // end of this method.
                            Intent crop = new Intent(TabsActivity.this, CropImageBg.class);
                            crop.putExtra("jiji", picturePath);
                            crop.putExtra("finishval", 0);
                            crop.putExtra("scale", true);
                            crop.putExtra("aspectX", 0);
                            crop.putExtra("aspectY", 0);
                            startActivityForResult(crop, 11);
                            return;
                        }

                        intent_wpsave.putExtra("pos",selectedPosition);
                        intent_wpsave.putExtra("type", effectType);
                        intent_wpsave.putExtra("filepath", picturePath);
                        startActivity(intent_wpsave);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Clearing the listener first keeps the reload below from running this
                        // navigation a second time if that load also fails.
                        interstitialAd.setAdListener(null);
                        adRequest = new AdRequest.Builder()
                                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                                .addTestDevice("EA0E9DFEA80CE8AD2DBBBA3D51AF09E7")
                                .build();
                        interstitialAd.loadAd(adRequest);
                       Intent intent_wpsave;
                        if (effectType.equals("Wallpaper"))
                        {
                            System.out.println("edewww...........222222222");
                            intent_wpsave = new Intent(getApplicationContext(),WallpaperEditActivty.class);
                        }else if(effectType.equals("Lab")){
                            System.out.println("edewww...........3333333");
                            intent_wpsave = new Intent(getApplicationContext(),WallpaperEditActivty.class);
                        }
                        else {
                            Intent crop = new Intent(TabsActivity.this, CropImageBg.class);
                            crop.putExtra("jiji", picturePath);
                            crop.putExtra("finishval", 0);
                            crop.putExtra("scale", true);
                            crop.putExtra("aspectX", 0);
                            crop.putExtra("aspectY", 0);
                            startActivityForResult(crop, 11);
                            return;
                        }

                        intent_wpsave.putExtra("pos",selectedPosition);
                        intent_wpsave.putExtra("type", effectType);
                        intent_wpsave.putExtra("filepath", picturePath);
                        startActivity(intent_wpsave);
                       
                    }
                    @Override
                    public void onAdLoaded() {
                    }

                });
                // Navigation happens only in the listener, so the method returns here without
                // building an Intent.
                interstitialAd.show();
                return;

            } else if (effectType.equals("Wallpaper"))
            {
                System.out.println("edewww...........222222222");
                // No ad is loaded, so the same routing runs at once, with no ad before it.
                intent = new Intent(getApplicationContext(),WallpaperEditActivty.class);
            }else if(effectType.equals("Lab")){
                System.out.println("edewww...........3333333");
                intent = new Intent(getApplicationContext(),WallpaperEditActivty.class);
            }
            else {
                        Intent crop = new Intent(TabsActivity.this, CropImageBg.class);
                        crop.putExtra("jiji", picturePath);
                        crop.putExtra("finishval", 0);
                        crop.putExtra("scale", true);
                        crop.putExtra("aspectX", 0);
                        crop.putExtra("aspectY", 0);
                        startActivityForResult(crop, 11);
                        return;
                    }
               // intent is never null here, because the only branch that leaves it unset returns
               // after starting the crop screen.
               intent.putExtra("pos", selectedPosition);
            intent.putExtra("type", effectType);
            intent.putExtra("filepath", picturePath);

             startActivity(intent);
        } else if (requestCode == 11 && resultCode == RESULT_OK) {

                // Only the position goes with this Intent; the image path was handed to the crop
                // screen under "jiji".
                Intent intent = new Intent(getApplicationContext(), BokehActivity.class);
                intent.putExtra("pos", selectedPosition);

                startActivity(intent);


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass finishes the activity, so that the exit slides instead of
        // using the default transition.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        // The picker and crop screens may outlast this instance; their results need these back.
        if (savedInstanceState != null) {
            // If nothing was tapped before the save, effectType comes back as null and
            // selectedPosition as 0.
            effectType = savedInstanceState.getString("effectType");
            selectedPosition = savedInstanceState.getInt("selectedPosition");
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        titleView = (TextView) findViewById(R.id.toolbarText1);
        AdView adView =(AdView)findViewById(R.id.adView);
        titleView.setText(" Photo Effects ");
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "Amandita.ttf"));
        // The order of addFragment calls fixes the tab order: index 0 is Bokehs, 1 is Wallpaper
        // and 2 is Labs.
        TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BokehFragment(), "Bokehs");
        adapter.addFragment(new WallpaperFragment(), "Wallpaper");
        adapter.addFragment(new LabsFragment(), "Labs");
        // The adapter must be fully filled before this call, because getCount reads the list size.
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new RotateYPageTransformer("TOP"));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, which returns the titles given to
        // addFragment.
        tabLayout.setupWithViewPager(viewPager);
        // Only the banner's visibility depends on the network; loadAd below is called in both
        // cases.
        if(isNetworkConnected()){
            adView.setVisibility(View.VISIBLE);
        }else {
            adView.setVisibility(View.GONE);
        }
        AdRequest bannerRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        adView.loadAd(bannerRequest);
        //Create full screen add request
       interstitialAd= new com.google.android.gms.ads.InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
         adRequest = new AdRequest.Builder().build();
         interstitialAd.loadAd(adRequest);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("effectType", effectType);
        outState.putInt("selectedPosition", selectedPosition);
    }

    /**
     * A grant of both permissions opens the picker. A denial, which comes at once when the user
     * has said never ask again, asks nothing more until the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both entries must be granted; an interrupted request gives empty arrays, which the
        // length check rejects before any index is read.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openImagePicker();
        }
    }

    /**
     * Inflates the fragment_labs layout and fills its recycle2 list with a two-column grid of
     * bokehLayers.
     */
    public static class BokehFragment extends android.support.v4.app.Fragment {
        private RecyclerView recyclerView;
        private Context mContext;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_labs, container, false);
        }

        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
            this.recyclerView = (RecyclerView) v.findViewById(R.id.recycle2);
            this.mContext = getContext();
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2));
            // The integer argument differs per tab, 0 here, 1 for Wallpaper and 2 for Labs, and it
            // is the only difference between the three adapters apart from the array.
            this.recyclerView.setAdapter(new FrameAdapter(this.mContext, TabsActivity.bokehLayers,0,false));
        }
    }

    /**
     * Same as BokehFragment but with its own layout, the wallpaperIcons array and value 1.
     */
    public static class WallpaperFragment extends android.support.v4.app.Fragment {
        private RecyclerView recyclerView;
        private Context mContext;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_wallpaper, container, false);
        }

        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            this.recyclerView = (RecyclerView) view.findViewById(R.id.recycle2);
            this.mContext = getContext();
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2));
            this.recyclerView.setAdapter(new FrameAdapter(this.mContext, TabsActivity.wallpaperIcons,1,false));
        }
    }

    /**
     * Same as BokehFragment, including the fragment_labs layout, but with labIcons and value 2.
     */
    public static class LabsFragment extends android.support.v4.app.Fragment {
        private RecyclerView recyclerView;
        private Context mContext;

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_labs, container, false);
        }

        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
            this.recyclerView = (RecyclerView) v.findViewById(R.id.recycle2);
            this.mContext = getContext();
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2));
            this.recyclerView.setAdapter(new FrameAdapter(this.mContext, TabsActivity.labIcons,2,false));
        }
    }

    /**
     * Keeps fragments and their titles in two parallel lists; addFragment appends to both, so an
     * index refers to the same tab in each.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {
        private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        private final List<String> pageTitles = new ArrayList<>();

        public TabsPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        public void addFragment(android.support.v4.app.Fragment fragment, String pageTitle) {
            fragments.add(fragment);
            pageTitles.add(pageTitle);
        }

        /**
         * The stored instance is returned; FragmentPagerAdapter asks for it only when the
         * FragmentManager does not already hold a fragment for that position, so after recreation
         * the restored fragments are used instead.
         */
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Tabs count only what addFragment added; an empty adapter shows no pages.
         */
        public int getCount() {
            return fragments.size();
        }

        /**
         * Must stay in step with getItem, so the same position always pairs a fragment with its
         * title.
         */
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
