/*
 * Checks the two status grids as the launcher opens them. The picture list keeps only .jpg, .jpeg
 * and .png files and the video list only .mp4 and .3gp. Both lists use two columns, and video
 * cells show their overlay. An empty result shows the no-status text.
 */
package jallevel.businessgbdownloader.indactivity;

import static jallevel.businessgbdownloader.indactivity.AppFlow.STATUSES;
import static jallevel.businessgbdownloader.indactivity.AppFlow.files;
import static jallevel.businessgbdownloader.indactivity.AppFlow.fromLauncher;
import static jallevel.businessgbdownloader.indactivity.AppFlow.grid;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jallevel.businessgbdownloader.R;
import jallevel.businessgbdownloader.adapter.ImageListItemHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusListTest {

    /**
     * Checks the item count, a span count of 2, and the overlay visibility of every cell; with
     * count 0 the loop runs no times, so the overlay value is not checked.
     */
    private static void assertCells(RecyclerView grid, int count, int overlay) {
        assertEquals(count, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        for (int i = 0; i < count; i++) {
            ImageListItemHolder cell = (ImageListItemHolder) grid.findViewHolderForAdapterPosition(i);
            assertEquals(overlay, cell.imageVideo.getVisibility());
        }
    }

    @Test
    public void imageStatusesFillATwoColumnGrid() throws Exception {
        // Of the five files, three are pictures; d.mp4 and e.txt are left out.
        files(STATUSES, "a.jpg", "b.jpeg", "c.png", "d.mp4", "e.txt");
        ImageListAct list = fromLauncher(R.id.btn_images, ImageListAct.class);
        // grid() waits for the background scan to finish and idles the looper, so the adapter
        // already holds the result.
        assertCells(grid(list, list.executor), 3, View.GONE);
        assertEquals(View.GONE, list.findViewById(R.id.txt_no_imageview).getVisibility());
    }

    @Test
    public void videoStatusesFillATwoColumnGridWithTheOverlay() throws Exception {
        files(STATUSES, "a.jpg", "b.mp4", "c.3gp");
        VideoListActivity list = fromLauncher(R.id.btn_videos, VideoListActivity.class);
        assertCells(grid(list, list.executor), 2, View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.txt_no_imageview).getVisibility());
    }

    @Test
    public void noStatusShowsTheNoStatusText() throws Exception {
        ImageListAct images = fromLauncher(R.id.btn_images, ImageListAct.class);
        // No file has been written yet, so the picture scan finds nothing and the grid is empty.
        assertCells(grid(images, images.executor), 0, View.GONE);
        assertEquals(View.VISIBLE, images.findViewById(R.id.txt_no_imageview).getVisibility());

        // A picture alone gives the video list nothing, so it also shows the no-status text.
        files(STATUSES, "a.jpg");
        VideoListActivity videos = fromLauncher(R.id.btn_videos, VideoListActivity.class);
        assertCells(grid(videos, videos.executor), 0, View.VISIBLE);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.txt_no_imageview).getVisibility());
    }
}
