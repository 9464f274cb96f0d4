/*
 * Robolectric tests of the start screen against the test WallpaperServer from ServerCase: the
 * first page of thumbnails in two square columns, the options menu built from stored categories
 * and the filtering it does, the load-more button that appends the next page, and the toasts for a
 * failed or malformed list. grid and shown read the GridView back from the activity, and shown
 * turns its items into category/id strings so a whole page compares in one assert.
 */
package com.fentatro.bedroomdecoratingideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.android.internal.view.menu.MenuBuilder;
import com.fentatro.bedroomdecoratingideas.model.Category;
import com.fentatro.bedroomdecoratingideas.model.Wallpaper;
import com.fentatro.bedroomdecoratingideas.util.PrefManager;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerCase {

    private static GridView grid(MainActivity activity) {
        return activity.findViewById(R.id.grid_view);
    }

    private static List<String> shown(MainActivity activity) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid(activity).getCount(); i++) {
            Wallpaper wallpaper = (Wallpaper) grid(activity).getItemAtPosition(i);
            // Category first, then image: 3/101 is image 101 in category 3.
            ids.add(wallpaper.getIdKategori() + "/" + wallpaper.getIdGambar());
        }
        return ids;
    }

    @Test
    public void startShowsThumbnailsOfFirstPageInTwoColumns() throws Exception {
        MainActivity activity = launch();
        // Five children and a drawable on the fifth means every cell of the first page has its
        // thumbnail.
        waitFor(() -> grid(activity).getChildCount() == 5
                && ((ImageView) grid(activity).getChildAt(4)).getDrawable() != null);
        assertEquals(Arrays.asList("3/101", "1/102", "2/103", "3/104", "1/105"), shown(activity));
        assertEquals(2, grid(activity).getNumColumns());
        View thumbnail = grid(activity).getChildAt(0);
        assertEquals(grid(activity).getColumnWidth(), thumbnail.getWidth());
        // Square cells: height equals width, which equals the column width.
        assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
    }

    @Test
    public void menuListsSortedCategoriesThatFilterTheGrid() throws Exception {
        PrefManager pref = new PrefManager(RuntimeEnvironment.getApplication());
        // Nothing is stored before the first launch, so the first menu has no categories.
        assertNull(pref.getCategories());
        MainActivity activity = launch();
        // Waits for both requests: the categories stored and the first grid page loaded.
        waitFor(() -> pref.getCategories() != null && grid(activity).getCount() == 5);
        List<String> titles = new ArrayList<>();
        for (Category category : pref.getCategories()) {
            titles.add(category.getTitle());
        }
        // Stored in title order.
        assertEquals(Arrays.asList("Classic", "Kids", "Modern"), titles);

        // A MenuBuilder lets the test fill and read the menu directly instead of through the
        // action bar.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            items.add(menu.getItem(i).getTitle().toString());
        }
        // The categories sit between All and About, in title order.
        assertEquals(Arrays.asList("All", "Classic", "Kids", "Modern", "About"), items);

        // Menu index 2 is Kids, whose category id is 2, so the grid shows four items, all in
        // category 2.
        activity.onOptionsItemSelected(menu.getItem(2));
        // grid(activity) is looked up afresh because showGrid replaced the fragment that held the
        // old GridView.
        waitFor(() -> grid(activity) != null && grid(activity).getCount() == 4);
        assertEquals(Arrays.asList("2/103", "2/106", "2/109", "2/112"), shown(activity));

        // All, at index 0, goes back to the five-item first page.
        activity.onOptionsItemSelected(menu.getItem(0));
        waitFor(() -> grid(activity) != null && grid(activity).getCount() == 5);

        // About, at index 4, starts AboutActivty instead of changing the grid.
        activity.onOptionsItemSelected(menu.getItem(4));
        assertEquals(AboutActivty.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadMoreAtTheBottomAppendsTheNextPage() throws Exception {
        MainActivity activity = launch();
        waitFor(() -> grid(activity).getCount() == 5);
        View loadMore = activity.findViewById(R.id.load_more);
        // Selecting the last item scrolls the grid to its bottom, which shows the load-more
        // button.
        grid(activity).setSelection(4);
        waitFor(() -> loadMore.getVisibility() == View.VISIBLE);

        // A page that failed to load is asked for again on the next tap.
        serverDown();
        // This tap's request fails and shows the fetch-error toast.
        loadMore.performClick();
        waitFor(() -> activity.getString(R.string.msg_wall_fetch_error).equals(ShadowToast.getTextOfLatestToast()));
        serverUp();
        // The second tap asks for the same page again, so the grid grows from 5 to 10 items, 106
        // to 110 added.
        loadMore.performClick();
        waitFor(() -> grid(activity).getCount() == 10);
        assertEquals(Arrays.asList("3/101", "1/102", "2/103", "3/104", "1/105",
                "2/106", "3/107", "1/108", "2/109", "3/110"), shown(activity));
    }

    @Test
    public void failedOrMalformedListShowsItsToast() throws Exception {
        // The first launch finds nothing listening and gets the fetch-error toast.
        serverDown();
        MainActivity activity = launch();
        waitFor(() -> activity.getString(R.string.msg_wall_fetch_error).equals(ShadowToast.getTextOfLatestToast()));

        // Each object lacks namaGambar, so the JSON is valid but not a usable wallpaper list, and
        // the grid answers with the unknown-error toast.
        HttpServer malformed = serve("[{\"idGambar\":\"1\",\"fkKategori\":\"1\",\"width\":9,\"height\":9,\"interstitial\":1}]");
        try {
            MainActivity second = launch();
            waitFor(() -> second.getString(R.string.msg_unknown_error).equals(ShadowToast.getTextOfLatestToast()));
            // The grid view is still there after the error.
            assertNotNull(grid(second));
        } finally {
            malformed.stop(0);
        }

        // The user leaves before the grid's request fails: the error finds no screen, and no crash.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        // The activity goes all the way to destroyed while that request is still waiting.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Closing the socket makes the waiting request fail now, after the activity is gone.
        silent.close();
        // Only drains the looper until no request is in flight, so the late error callback runs; a
        // crash there fails the test.
        waitFor(() -> true);
    }
}
