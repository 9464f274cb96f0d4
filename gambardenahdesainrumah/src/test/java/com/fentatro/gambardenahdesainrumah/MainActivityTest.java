/*
 * Checks the start screen against the wallpaper server. The grid must fill with all twelve items
 * in two columns of square cells, a tap must start the viewer with the chosen wallpaper and its
 * position extras, and the about menu item must open the about screen. A second test takes the
 * server down first and expects the fetch-error toast.
 */
package com.fentatro.gambardenahdesainrumah;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentatro.gambardenahdesainrumah.model.Wallpaper;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerCase {

    @Test
    public void startShowsAllThumbnailsAndTapOpensTheViewer() throws Exception {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.grid_view);
        // The test also waits for the first thumbnail's drawable, so the cell has been laid out
        // with its final height before it is measured.
        waitFor(() -> grid.getCount() == 12 && ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        assertEquals(2, grid.getNumColumns());
        // A height equal to the column width means every cell is square.
        assertEquals(grid.getColumnWidth(), grid.getChildAt(0).getHeight());

        grid.performItemClick(null, 5, 5);
        Intent tapped = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), tapped.getComponent().getClassName());
        Wallpaper selected = (Wallpaper) tapped.getSerializableExtra("selectedImage");
        assertEquals("http://images.example/wall/YOUR_WALL_APP_ID/2/space%20theme.png", selected.getUrlBig());
        assertEquals(5, tapped.getIntExtra("id", -1));
        // With 12 items the total extra is expected to be 11, the last position, not the count of
        // items.
        assertEquals(11, tapped.getIntExtra("total", -1));
        assertEquals("106", tapped.getStringExtra("idGambar"));
        assertEquals(3, tapped.getIntExtra("interstitialCount", -1));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        assertEquals(AboutActivty.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsTheFetchErrorToast() throws Exception {
        serverDown();
        MainActivity activity = launch();
        // The error arrives through Volley's delivery on the main looper, so the test waits for it
        // instead of checking at once.
        waitFor(() -> activity.getString(R.string.msg_wall_fetch_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
