/*
 * Stacks a decoded photo and a frame or lab image in one layout, then saves that layout as it
 * appears on screen. The save button renders the layout into a bitmap of its current size and
 * passes it to saveBitmap. saveBitmap writes the JPEG, has the media scanner index it and opens
 * SavingActivity with its path. On failure it removes the partial file and stays on this screen.
 */
package com.elnorix.newyearframes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo at "filepath" under the frame (type "Wallpaper") or lab image (type "Lab") at
 * "pos" of TabsActivity's lists. Save writes what it shows as a JPEG under PhotoEffects/<type>
 * and opens SavingActivity on it.
 */
public class WallpaperEditActivty extends AppCompatActivity {

    private RelativeLayout wallpaperLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_edit);
        wallpaperLayout = (RelativeLayout) findViewById(R.id.wallpaperlayout);
        final String type = getIntent().getStringExtra("type");
        // A missing position defaults to the first image.
        int pos = getIntent().getIntExtra("pos", 0);

        ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("filepath")));
        ((ImageView) findViewById(R.id.overlay)).setImageResource(
                type.equals("Lab") ? TabsActivity.labIcons[pos] : TabsActivity.wallpaperIcons[pos]);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawing the layout into a bitmap of its own size captures the photo and overlay
                // exactly as laid out, at screen resolution.
                Bitmap bitmap = Bitmap.createBitmap(wallpaperLayout.getWidth(), wallpaperLayout.getHeight(), Bitmap.Config.ARGB_8888);
                wallpaperLayout.draw(new Canvas(bitmap));
                saveBitmap(bitmap, type);
            }
        });
    }

    private void saveBitmap(Bitmap bitmap, String type) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEffects/" + type + "/");
        // The result of mkdirs is not checked. If the folder can't be made, the FileOutputStream
        // below fails and the catch handles it.
        folder.mkdirs();
        // Named after the current time in milliseconds, so saves don't overwrite one another.
        File savedFile = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(savedFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                // A failed compress is turned into an exception so it takes the same cleanup path
                // as a write error.
                throw new IOException("The JPEG was not written");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes whatever partial file was created, so a failed save leaves nothing behind.
            savedFile.delete();
            Toast.makeText(getApplicationContext(), "Could not save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Scanning makes the new file visible to gallery apps.
        MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null, null);
        Toast.makeText(getApplicationContext(), "Saved to Gallery", Toast.LENGTH_SHORT).show();

        Intent i = new Intent(this, SavingActivity.class);
        i.putExtra("uripath", savedFile.toString());
        startActivity(i);
        // Finishing means Back from the share screen does not return to this editor.
        finish();
    }
}
