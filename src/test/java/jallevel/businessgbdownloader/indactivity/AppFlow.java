package jallevel.businessgbdownloader.indactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import jallevel.businessgbdownloader.R;
import jallevel.businessgbdownloader.StuffExtra.HelperExtra;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: files on Robolectric's external storage, and the screens as the app starts them.
 */
final class AppFlow {
    static final String STATUSES = HelperExtra.APP_NAME + "/Media/.Statuses";

    private AppFlow() {
    }

    /** Writes each named file, holding its own name, into the folder under external storage. */
    static ArrayList<String> files(String folder, String... names) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that the app started last, which must be for the screen, and that screen set up from it. */
    static <T extends Activity> T started(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T fromLauncher(int button, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher's permission request is a started activity too.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(button).performClick();
        return started(screen);
    }

    /** The grid of a list screen once its background scan has handed on its result. */
    static RecyclerView grid(Activity list, ExecutorService executor) throws InterruptedException {
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        idle();
        return list.findViewById(R.id.gridview);
    }

    /** Opens a list screen from the launcher and taps the cell at the position. */
    static ImagePagerAct tap(boolean videos, int position) throws InterruptedException {
        RecyclerView grid;
        if (videos) {
            VideoListActivity list = fromLauncher(R.id.btn_videos, VideoListActivity.class);
            grid = grid(list, list.executor);
        } else {
            ImageListAct list = fromLauncher(R.id.btn_images, ImageListAct.class);
            grid = grid(list, list.executor);
        }
        grid.getChildAt(position).performClick();
        return started(ImagePagerAct.class);
    }

    /** The page on screen: the one fragment that the pager has resumed. */
    static Fragment currentPage(ImagePagerAct pager) {
        Fragment current = null;
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed()) {
                assertEquals(null, current);
                current = fragment;
            }
        }
        return current;
    }
}
