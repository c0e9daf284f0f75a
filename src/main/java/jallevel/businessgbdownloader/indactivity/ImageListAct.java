/*
 * Shows the status media found by StatusImageExtra in a two-column grid. init sets up the toolbar,
 * then runs one scan on a single-thread executor and posts the result to the main thread. There
 * the ImageAdapter is built and attached, and the empty-state text is shown or hidden. The grid
 * stays empty until the scan finishes, and options and back both finish the screen with a
 * slide-right transition.
 */
package jallevel.businessgbdownloader.indactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jallevel.businessgbdownloader.R;
import jallevel.businessgbdownloader.StuffExtra.HelperExtra;
import jallevel.businessgbdownloader.StuffExtra.StatusImageExtra;
import jallevel.businessgbdownloader.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageListAct extends AppCompatActivity {
    private ArrayList<String> imageList = new ArrayList<>();
    ImageAdapter imageAdapter;
    StatusImageExtra imageExtra;
    RecyclerView recyclerView;
    TextView txt_no_imageview;
    private LinearLayoutManager packLayoutManager;
    Toolbar mToolbar;
    /**
     * One worker per activity instance; it is shut down right after the scan is queued, so it
     * accepts no later tasks.
     */
    ExecutorService executor  = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so the posted setup runs on the UI thread, where views may be
     * touched.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imagelistmain);
        try {
            // Any exception from setup is caught and dropped, so the screen stays open with
            // whatever parts were set up before it.
            init();
        } catch (Exception e) {
        }
    }

    private void init() {
        mToolbar = findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageExtra = new StatusImageExtra(ImageListAct.this);
        // Load status paths in the background, then build the grid on the main thread
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // imageList is replaced on the worker thread and is only read in the runnable
                // posted after this assignment.
                imageList = imageExtra.getStatusPaths(HelperExtra.APP_NAME);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView = findViewById(R.id.gridview);
                        txt_no_imageview = findViewById(R.id.txt_no_imageview);
                        // Both flags are false: cells show no video marker, and the pager opens in
                        // download mode rather than delete mode.
                        imageAdapter = new ImageAdapter(ImageListAct.this, imageList, false, false);
                        recyclerView.setAdapter(imageAdapter);
                        // An empty scan shows the no-image text over the empty grid.
                        if (imageList.size() == 0) {
                            txt_no_imageview.setVisibility(View.VISIBLE);
                        } else {
                            txt_no_imageview.setVisibility(View.GONE);
                        }
                        packLayoutManager = new LinearLayoutManager(ImageListAct.this);
                        packLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(new GridLayoutManager(ImageListAct.this, 2));
                    }
                });
            }
        });
        // The one scan still runs; the thread ends after it.
        executor.shutdown();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            overridePendingTransition(R.anim.aniright_in, R.anim.right_outani);
        } catch (Exception e) {
        }
    }
}
