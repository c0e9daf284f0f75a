/*
 * Checks the launcher. It must request both storage permissions, and each of its buttons must open
 * a screen that has an action bar. Each reached screen, including the viewer, must close with the
 * same slide animation on both back and up.
 */
package jallevel.businessgbdownloader.indactivity;

import static jallevel.businessgbdownloader.indactivity.AppFlow.files;
import static jallevel.businessgbdownloader.indactivity.AppFlow.fromLauncher;
import static jallevel.businessgbdownloader.indactivity.AppFlow.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import jallevel.businessgbdownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start command of the README: the launcher opens and leads to the three screens. */
    @Test
    public void launcherAsksForStorageAndLeadsToTheThreeScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getLastRequestedPermission returns the request the launcher made in onCreate.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        assertTrue(fromLauncher(R.id.btn_images, ImageListAct.class).getSupportActionBar() != null);
        assertTrue(fromLauncher(R.id.btn_videos, VideoListActivity.class).getSupportActionBar() != null);
        assertTrue(fromLauncher(R.id.btn_dm, DmActivity.class).getSupportActionBar() != null);
    }

    @Test
    public void backAndUpLeaveEachScreenWithTheSlide() throws Exception {
        // One picture status gives the picture grid a cell to tap, so that the viewer can be
        // reached.
        files(AppFlow.STATUSES, "a.jpg");
        // The first round uses the back button and the second the action bar's home item; each
        // round opens a new set of four screens.
        for (boolean up : new boolean[]{false, true}) {
            Activity[] screens = {
                    fromLauncher(R.id.btn_images, ImageListAct.class),
                    fromLauncher(R.id.btn_videos, VideoListActivity.class),
                    fromLauncher(R.id.btn_dm, DmActivity.class),
                    tap(false, 0)};
            for (Activity screen : screens) {
                if (up) {
                    // onOptionsItemSelected must return true, showing that the screen handles home
                    // itself.
                    assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
                } else {
                    screen.onBackPressed();
                }
                assertTrue(screen.isFinishing());
                ShadowActivity shadow = shadowOf(screen);
                // The shadow records the pending transition set when the screen finishes: enter
                // aniright_in, exit right_outani.
                assertEquals(R.anim.aniright_in, shadow.getPendingTransitionEnterAnimationResourceId());
                assertEquals(R.anim.right_outani, shadow.getPendingTransitionExitAnimationResourceId());
            }
        }
    }
}
