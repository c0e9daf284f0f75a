/*
 * Exercises the full-screen status viewer, which opens when a grid cell is tapped. It covers
 * paging and the "n/total" counter, playing a video from its overlay, saving a status (on mounted
 * storage or in app files), sharing and reposting through FileProvider content URIs, and deleting
 * saved files. Each test first writes files into Robolectric's external storage. It then opens the
 * viewer, either from the launcher or directly with the "issaved" extra, and checks the started
 * intents, toasts and files.
 */
package jallevel.businessgbdownloader.indactivity;

import static jallevel.businessgbdownloader.indactivity.AppFlow.STATUSES;
import static jallevel.businessgbdownloader.indactivity.AppFlow.currentPage;
import static jallevel.businessgbdownloader.indactivity.AppFlow.files;
import static jallevel.businessgbdownloader.indactivity.AppFlow.idle;
import static jallevel.businessgbdownloader.indactivity.AppFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import jallevel.businessgbdownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerActTest {

    /** FileProvider keeps its roots in a static map, and Robolectric gives each test new folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private, so reflection is needed; without clearing it, URIs built in a
        // later test would resolve against an earlier test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void tappedPictureOpensAtItsPageAndSwipingFollows() throws Exception {
        // The grid lists these files in name order, so tapping position 1 opens b.png, and the
        // counter reads its 1-based place over the count: 2/3.
        ArrayList<String> paths = files(STATUSES, "a.jpg", "b.png", "c.jpeg");
        ImagePagerAct pager = tap(false, 1);
        assertEquals("2/3", pager.txtPageNumber.getText().toString());
        assertEquals(paths.get(1), currentPage(pager).requireArguments().getString("picurl"));

        // idle() runs the main looper so the page change and the counter update happen before the
        // checks.
        pager.pager.setCurrentItem(2);
        idle();
        assertEquals("3/3", pager.txtPageNumber.getText().toString());
        assertTrue(currentPage(pager) instanceof ImagePagerFragment);
        assertEquals(paths.get(2), currentPage(pager).requireArguments().getString("picurl"));
    }

    @Test
    public void videoPagePlaysWhenItsOverlayIsTapped() throws Exception {
        // Only c.mp4 and d.3gp are videos here; tapping position 1 opens d.3gp.
        files(STATUSES, "c.mp4", "d.3gp");
        ImagePagerAct pager = tap(true, 1);
        VideoPlayerFragment page = (VideoPlayerFragment) currentPage(pager);
        View overlay = page.requireView().findViewById(R.id.img_video);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        // Tapping the overlay hides it and sets the player to start as soon as it is ready.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(page.vidPlayer.getPlayWhenReady());

        // A new view for the same page keeps the one player with its one video.
        pager.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // Detaching and then attaching destroys and rebuilds the fragment's view but keeps the
        // fragment; a count of 1 shows the video was not added a second time.
        pager.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(1, page.vidPlayer.getMediaItemCount());
    }

    @Test
    public void downloadCopiesTheStatusOnce() throws Exception {
        // With storage reported as mounted, the copy goes under external storage, in a folder
        // named after the app.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        files(STATUSES, "a.jpg");
        ImagePagerAct pager = tap(false, 0);
        pager.txtDownload.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), pager.getString(R.string.app_name) + "/a.jpg");
        // AppFlow.files writes each file's own name as its content, so matching text proves the
        // bytes were copied.
        assertEquals("a.jpg", new String(Files.readAllBytes(saved.toPath())));
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());

        // A second tap finds the saved copy and only warns.
        pager.txtDownload.performClick();
        assertEquals("Status Already Saved !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOfAStatusThatIsGoneSaysSoAndLeavesNoFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ArrayList<String> paths = files(STATUSES, "a.jpg");
        ImagePagerAct pager = tap(false, 0);
        // The source is removed after the viewer has opened, so the copy has nothing to read; the
        // last check shows that no file was left behind.
        new File(paths.get(0)).delete();
        pager.txtDownload.performClick();
        assertEquals("Problem occurred while saving", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), pager.getString(R.string.app_name) + "/a.jpg").exists());
    }

    @Test
    public void downloadWithoutMountedStorageCopiesIntoAppFiles() throws Exception {
        // Unlike the other download tests, this one does not set the storage state to mounted, so
        // the copy lands under getFilesDir().
        files(STATUSES, "a.jpg");
        ImagePagerAct pager = tap(false, 0);
        pager.txtDownload.performClick();
        File saved = new File(pager.getFilesDir(), pager.getString(R.string.app_name) + "/a.jpg");
        assertEquals("a.jpg", new String(Files.readAllBytes(saved.toPath())));

        pager.txtDownload.performClick();
        assertEquals("Status Already Saved !", ShadowToast.getTextOfLatestToast());
    }

    /** The intent inside the chooser that the app started last, sending the named file. */
    private static Intent chosen(String title, String name) {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the real SEND intent in EXTRA_INTENT. Its stream must be a content URI
        // with the app's provider authority, ending in the file name, and the intent must grant
        // read permission so the receiving app can open it.
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("jallevel.businessgbdownloader.provider", uri.getAuthority());
        assertEquals(name, uri.getLastPathSegment());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return intent;
    }

    @Test
    public void shareSendsTheFileProviderUriWithItsType() throws Exception {
        // Each tap opens a fresh viewer from the launcher; position 0 is a.jpg in the picture list
        // and c.mp4 in the video list.
        files(STATUSES, "a.jpg", "c.mp4");
        tap(false, 0).txtShare.performClick();
        Intent image = chosen("Share", "a.jpg");
        assertEquals("image/*", image.getType());

        tap(true, 0).txtShare.performClick();
        Intent video = chosen("Share", "c.mp4");
        assertEquals("video/*", video.getType());
    }

    @Test
    public void repostLimitsTheChooserToTheMessagingAppWithTheFilesType() throws Exception {
        files(STATUSES, "a.jpg", "c.mp4");
        tap(false, 0).txtRepost.performClick();
        Intent repost = chosen("Share this story to WhatsApp..", "a.jpg");
        // Repost ties the SEND intent to the messaging app's package, so the chooser offers only
        // that app.
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals("image/*", repost.getType());

        tap(true, 0).txtRepost.performClick();
        Intent video = chosen("Share this story to WhatsApp..", "c.mp4");
        assertEquals("video/*", video.getType());
    }

    /**
     * Starts the viewer with an explicit intent carrying the path list, the start position and the
     * issaved flag, bypassing the launcher and the grid.
     */
    private static ImagePagerAct savedPager(ArrayList<String> paths, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerAct.class)
                .putStringArrayListExtra("images", paths)
                .putExtra("position", position)
                .putExtra("issaved", true);
        ImagePagerAct pager = Robolectric.buildActivity(ImagePagerAct.class, intent).setup().get();
        idle();
        return pager;
    }

    /**
     * Deleting needs a confirmation: tap delete, press the positive button of the latest
     * AlertDialog, then idle so the pager's update runs.
     */
    private static void confirmDelete(ImagePagerAct pager) {
        pager.txtDelete.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deleteDropsThePageAndTheLastClosesTheScreen() throws Exception {
        ArrayList<String> paths = files("Saved", "a.jpg", "b.jpg", "c.jpg");
        // A copy of the list is passed, so paths still holds all three entries for the checks
        // after each delete.
        ImagePagerAct pager = savedPager(new ArrayList<>(paths), 0);
        assertEquals(View.GONE, pager.txtDownload.getVisibility());

        // Deleting a.jpg at index 0 leaves b and c, and the page shown becomes b.jpg at 1/2.
        confirmDelete(pager);
        assertFalse(new File(paths.get(0)).exists());
        assertEquals("1/2", pager.txtPageNumber.getText().toString());
        assertEquals(paths.get(1), currentPage(pager).requireArguments().getString("picurl"));

        // Jumps without animation to c.jpg at index 1; deleting it leaves b.jpg alone at 1/1, and
        // the screen stays open.
        pager.pager.setCurrentItem(1, false);
        idle();
        confirmDelete(pager);
        assertFalse(new File(paths.get(2)).exists());
        assertEquals("1/1", pager.txtPageNumber.getText().toString());
        assertFalse(pager.isFinishing());

        // Deleting the last remaining file closes the screen.
        confirmDelete(pager);
        assertFalse(new File(paths.get(1)).exists());
        assertTrue(pager.isFinishing());
    }

    @Test
    public void deletingAFileAlreadyGoneSaysSoAndKeepsThePage() throws Exception {
        ArrayList<String> paths = files("Saved", "a.jpg", "b.jpg");
        ImagePagerAct pager = savedPager(paths, 1);
        // The file vanishes while the viewer is open, so the confirmed delete has nothing to
        // remove.
        new File(paths.get(1)).delete();
        confirmDelete(pager);
        // A failed delete shows this toast and keeps the page, so the counter stays at 2/2.
        assertEquals("Problem occured while deleting", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2", pager.txtPageNumber.getText().toString());
    }
}
