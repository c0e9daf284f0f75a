/*
 * Serves as the launcher screen. On create it asks for read and write storage permission, then
 * wires three buttons so that each one opens its own screen: pictures, videos and the
 * direct-message screen.
 */
package jallevel.businessgbdownloader.indactivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import jallevel.businessgbdownloader.R;

/**
 * The launcher: asks for the storage permissions and leads to the three screens.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The request does not wait for an answer, so the buttons below are wired straight away
        // whatever the user chooses.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        open(R.id.btn_images, ImageListAct.class);
        open(R.id.btn_videos, VideoListActivity.class);
        open(R.id.btn_dm, DmActivity.class);
    }

    /**
     * Gives the button with buttonId a click listener that starts the given activity class with an
     * explicit intent from this screen.
     */
    private void open(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
