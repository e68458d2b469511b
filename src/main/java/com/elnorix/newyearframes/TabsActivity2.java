/*
 * Shows the images saved under three PhotoEffects folders on external storage as up to three
 * swipeable tabs, each a two-column grid, and opens a tapped image in SavingActivity. onCreate
 * checks the storage permissions, fills three static path lists through loadImagePaths and adds a
 * tab only for each non-empty list; the nested fragments read those same static lists when their
 * views are created. A permission result reloads the lists and, when both permissions are granted,
 * recreates the activity so the tabs are rebuilt. Each click callback turns a grid position back
 * into a path by indexing its own list.
 */
package com.elnorix.newyearframes;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TabsActivity2 extends android.support.v7.app.AppCompatActivity implements FrameAdapter.OnFrameClickListener {

    /**
     * Static so the static nested fragments, which have no activity instance, can read them; they
     * also outlive any single activity instance, which is why loadImagePaths empties them before
     * refilling.
     */
    private static ArrayList<String> wallpaperPaths = new ArrayList<>();
    private static ArrayList<String> bokehPaths = new ArrayList<>();
    private static ArrayList<String> labPaths = new ArrayList<>();
    private TextView toolbarTitle;

    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Online only when an active network exists and reports connected; with no active network
        // the result is false.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        return isConnected;
    }

    // Shows an explanation dialog when a rationale is needed, otherwise asks for the permissions directly.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermission(){
        // Either permission needing a rationale routes through the dialog; on a first request both
        // checks return false, so the system prompt appears at once.
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            final Dialog dialog = new Dialog(this);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.permissions_dialog);
            TextView NotNowText=(TextView)dialog.findViewById(R.id.notnow);
            TextView DialogText=(TextView)dialog.findViewById(R.id.dialogtext);
            DialogText.setText("To Get Photos from your device, allow this app to Access photos");
            TextView ContinueText = (TextView)dialog.findViewById(R.id.continue1);

            NotNowText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Not now makes no request, so no permission callback follows and the lists
                    // stay as already loaded.
                    Toast.makeText(getApplicationContext(), "Cannot access photos from your device, To use this option allow the storage permission in app settings", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });
            ContinueText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both permissions go in one request with code 0, so
                    // onRequestPermissionsResult receives two results in this order.
                    android.support.v4.app.ActivityCompat.requestPermissions(TabsActivity2.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }
    private void checkStoragePermission(){
        int hasReadExternalStoragePermission = android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWriteExternalStoragePermission = android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Paths are listed here only when both are granted; one missing permission is enough to
        // take the request path.
        if (hasReadExternalStoragePermission == PackageManager.PERMISSION_GRANTED && hasWriteExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {

            loadImagePaths();
        }else {
            requestStoragePermission();

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tabs);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        toolbarTitle = (TextView) findViewById(R.id.toolbarText1) ;
        AdView mAdView;
        mAdView = (AdView) findViewById(R.id.adView);
        toolbarTitle.setText(" Savings ");
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Amandita.ttf");
        toolbarTitle.setTypeface(typeface);

        // The permission request is asynchronous, so the tabs below are built from whatever the
        // lists hold now. A later grant builds the screen again, tabs and all.
        checkStoragePermission();
        loadImagePaths();
        final TabsPagerAdapter adapter = new TabsPagerAdapter(getSupportFragmentManager());
        // Tabs are added in the fixed order Bokehs, Wallpaper, Labs, skipping empty lists, so
        // positions shift: with no bokeh files, Wallpaper is position 0 and Labs position 1.
        if (bokehPaths.size()>0||wallpaperPaths.size()>0||labPaths.size()>0){
            if (bokehPaths.size()>0) {
                adapter.addFragment(new BokehFragment(), "Bokehs");
            }
            if (wallpaperPaths.size()>0) {
                adapter.addFragment(new WallpaperFragment(), "Wallpaper");
            }
            if (labPaths.size()>0) {
                adapter.addFragment(new LabsFragment(), "Labs");
            }

            viewPager.setAdapter(adapter);
            viewPager.setPageTransformer(true, new RotateYPageTransformer("TOP"));
        }else {
            // With every list empty no adapter is set, so the pager and tab strip stay empty and
            // only this toast reports it.
            Toast.makeText(getApplicationContext(),"There is no saved images..",Toast.LENGTH_SHORT).show();
             }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Being offline only hides the banner; the ad load below runs in both cases.
        if(!isNetworkAvailable())
        {
            mAdView.setVisibility(View.GONE);
        }
        else {
            mAdView.setVisibility(View.VISIBLE);

        }
        // The request names one device id as a test device before the banner loads it.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This reloads whatever the grant result or request code, so a denial leaves the lists as
        // listing allows without permission. A grant of both builds the tabs anew from the lists.
        loadImagePaths();
        // Both entries are checked because the request names two permissions; an empty result,
        // which the platform sends when the request is interrupted, fails the length test and
        // skips the rebuild.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    public void onPrimaryClick(int position) {

        Intent intent = new Intent(getApplicationContext(), SavingActivity.class);
        // The position indexes bokehPaths directly, so it must be valid for the list as it is now;
        // if a reload has shrunk the list since the grid was drawn, get throws.
        String pathString = bokehPaths.get(position);
        intent.putExtra("uripath", pathString);
        intent.putExtra("gallery", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onSecondaryClick(int position) {
        Intent intent = new Intent(getApplicationContext(), SavingActivity.class);
        // Same intent extras and animation as the other two callbacks; only the list the path is
        // taken from differs.
        String pathString = wallpaperPaths.get(position);
        intent.putExtra("uripath", pathString);
        intent.putExtra("gallery", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onTertiaryClick(int position) {
        Intent intent = new Intent(getApplicationContext(), SavingActivity.class);
        String pathString = labPaths.get(position);
        intent.putExtra("uripath", pathString);
        intent.putExtra("gallery", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    public void loadImagePaths() {
        wallpaperPaths.removeAll(wallpaperPaths);
        bokehPaths.removeAll(wallpaperPaths);
        labPaths.removeAll(wallpaperPaths);

        // Clearing first stops repeated calls, such as one from checkStoragePermission followed by
        // the one in onCreate, from doubling entries in these long-lived static lists.
        wallpaperPaths.clear();
        bokehPaths.clear();
        labPaths.clear();

        // The folder sits under the external storage root; File joins the child name to the
        // parent, so the leading slash does not make it an absolute path.
        File wallpaperPathFile = new File(Environment.getExternalStorageDirectory(), "/PhotoEffects/Wallpaper");
        File[] files = wallpaperPathFile.listFiles();
        // listFiles returns null when the path is missing, not a directory or unreadable, as when
        // permission is absent, so a null or empty listing leaves the list empty.
        if(wallpaperPathFile.isDirectory() && (files != null && files.length != 0) && wallpaperPathFile.isDirectory()) {
            File[] listFiles = wallpaperPathFile.listFiles();

            for (File f : listFiles) {
                // Every entry is added as an absolute path, subfolders included, in whatever order
                // listFiles returns them.
                wallpaperPaths.add(f.getAbsolutePath());
            }
        }
        File bokehPathFile = new File(Environment.getExternalStorageDirectory(), "/PhotoEffects/Bokeh");
        File[] files2 = bokehPathFile.listFiles();
        if (bokehPathFile.isDirectory() && (files2 != null && files2.length != 0) && bokehPathFile.isDirectory()) {
            File[] listFiles = bokehPathFile.listFiles();

            for (File f : listFiles) {
                bokehPaths.add(f.getAbsolutePath());
            }
        }
        File labPathFile = new File(Environment.getExternalStorageDirectory(), "/PhotoEffects/Lab");
        File[] files3 = labPathFile.listFiles();
        if (labPathFile.isDirectory() && (files3 != null && files3.length != 0) && labPathFile.isDirectory()) {
            File[] listFiles = labPathFile.listFiles();

            for (File f : listFiles) {
                labPaths.add(f.getAbsolutePath());
            }
        }
    }

    /**
     * Static so the fragment manager can recreate it through its no-argument constructor; that is
     * also why it reaches labPaths through the outer class's static field.
     */
    public static class LabsFragment extends android.support.v4.app.Fragment {
        private RecyclerView recyclerView;
        private Context context;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mSavingState) {
            return inflater.inflate(R.layout.fragment_labs, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView  = (RecyclerView) view.findViewById(R.id.recycle2);
            context = getContext();
            // Two columns; the adapter gets labPaths with the value 2, where the wallpaper and
            // bokeh tabs pass 1 and 0.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            FrameAdapter f = new FrameAdapter(context, labPaths, 2 ,   true);
            recyclerView.setAdapter(f);
        }

        @Override
        public void onActivityCreated(Bundle mSavingState) {
            super.onActivityCreated(mSavingState);
        }
    }

    public static class WallpaperFragment extends android.support.v4.app.Fragment {
        private RecyclerView recyclerView;
        private Context context;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mSavingState) {

            return inflater.inflate(R.layout.fragment_wallpaper, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView  = (RecyclerView) view.findViewById(R.id.recycle2);
            context = getContext();
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            // The grid is built when the view is created, so it shows the list contents of that
            // moment.
            FrameAdapter f = new FrameAdapter(context, wallpaperPaths, 1 , true);
            recyclerView.setAdapter(f);
        }

        @Override
        public void onActivityCreated(Bundle mSavingState) {
            super.onActivityCreated(mSavingState);
        }
    }
    public static class BokehFragment extends android.support.v4.app.Fragment{
        private RecyclerView recyclerView;
        private Context context;
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mSavingState) {

            // Reuses the labs layout, which holds the recycle2 grid that onViewCreated looks up.
            return inflater.inflate(R.layout.fragment_labs, container, false);
           }
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            recyclerView  = (RecyclerView) view.findViewById(R.id.recycle2);
            context = getContext();
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
            FrameAdapter f = new FrameAdapter(context, bokehPaths, 0 , true);
            recyclerView.setAdapter(f);
        }

        @Override
        public void onActivityCreated(Bundle mSavingState) {
            super.onActivityCreated(mSavingState);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide animation applies to the closing transition this back
        // press starts.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

    }
    /**
     * Pre-built fragments and their titles sit in parallel lists, so index i in both describes the
     * same tab and positions follow the order of addFragment calls.
     */
    class TabsPagerAdapter extends FragmentPagerAdapter {
        private final List<android.support.v4.app.Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager asks for an item only when the fragment manager holds no fragment for that
         * position yet; after a restore it reattaches the saved fragment instead.
         */
        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * All calls happen in onCreate before the adapter is set on the pager, which reads
         * getCount when the adapter is attached.
         */
        public void addFragment(android.support.v4.app.Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come back by the same index as the fragments, so the tab strip labels match
            // the pages.
            return this.titles.get(position);
        }
    }
}
