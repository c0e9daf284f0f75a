/*
 * Shows the list of status paths that StatusVidExtra returns for HelperExtra.APP_NAME as a
 * two-column grid, with a text view shown instead when the list is empty. onCreate inflates the
 * layout and calls init, which sets up the toolbar's up button and hands one task to a one-thread
 * executor. That task only posts a runnable to the main looper, so the path lookup, the adapter
 * and the layout manager are all set on the main thread. The up button and the back key both end
 * in onBackPressed, which adds a slide transition.
 */
package jallevel.businessgbdownloader.indactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jallevel.businessgbdownloader.R;
import jallevel.businessgbdownloader.StuffExtra.HelperExtra;
import jallevel.businessgbdownloader.StuffExtra.StatusVidExtra;
import jallevel.businessgbdownloader.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoListActivity extends AppCompatActivity {
    private LinearLayoutManager packLayoutManager;
    RecyclerView recyclerView;
    StatusVidExtra extra;
    ImageAdapter adapter;
    Toolbar mToolbar;
    private ArrayList<String> mimagepaths=new ArrayList<>();

    ExecutorService executor= Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so the runnable posted in init may touch views.
     */
    Handler handler=new Handler(Looper.getMainLooper());
   TextView txt_no_imageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imagelistmain);
        // Any exception thrown by init is caught here, and the screen keeps only the inflated
        // layout.
        try{
            init();

        }
        catch (Exception ex){

        }
    }

    private void init() {
        mToolbar = findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        extra=new StatusVidExtra(this);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The views are looked up inside the runnable, after setContentView has
                        // run, so findViewById finds them in activity_imagelistmain.
                        mimagepaths=extra.getStatusPaths(HelperExtra.APP_NAME);
                        recyclerView = findViewById(R.id.gridview);
                        txt_no_imageview=findViewById(R.id.txt_no_imageview);
                        adapter=new ImageAdapter(VideoListActivity.this,mimagepaths,true,false);
                        recyclerView.setAdapter(adapter);
                        // An empty result, zero paths, shows txt_no_imageview; the adapter is
                        // attached either way.
                        if (mimagepaths.size()==0){
                            txt_no_imageview.setVisibility(View.VISIBLE);
                        }else {
                            txt_no_imageview.setVisibility(View.GONE);
                        }
                        packLayoutManager = new LinearLayoutManager(VideoListActivity.this);
                        packLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        // This grid with span 2 is the manager the view uses, so five paths give
                        // three rows with one item in the last.
                        recyclerView.setLayoutManager(new GridLayoutManager(VideoListActivity.this, 2));

                    }
                });
            }
        });
        // The one task still runs; the thread ends after it.
        executor.shutdown();

    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow comes in as android.R.id.home because init enabled it; it is consumed by
        // returning true, and other ids go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Runs after super.onBackPressed, so the finishing activity uses these slide
            // animations; any failure is ignored.
            this.overridePendingTransition(R.anim.aniright_in, R.anim.right_outani);
        } catch (Exception e) {
        }
    }




}
