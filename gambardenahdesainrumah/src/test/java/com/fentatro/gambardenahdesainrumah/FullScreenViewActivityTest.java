/*
 * Tests the full-screen viewer through the real start grid. tap launches MainActivity, waits for
 * all twelve items and returns the intent that a thumbnail tap would start; open builds the viewer
 * from that intent and waits until the set-wallpaper bar is visible, which these tests treat as
 * the sign that the image has loaded. The first test covers next and previous, a failed step, an
 * id the server no longer lists, and the last item; the second checks that set-as-wallpaper and
 * save both act on the bitmap on screen.
 */
package com.fentatro.gambardenahdesainrumah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FullScreenViewActivityTest extends ServerCase {

    /** Taps thumbnail i of the start grid and returns the intent it sends. */
    private static Intent tap(int position) throws Exception {
        MainActivity main = launch();
        GridView grid = main.findViewById(R.id.grid_view);
        // Waiting for all 12 items means any position 0 to 11 exists before the click;
        // performItemClick with a null view passes i as both the position and the id.
        waitFor(() -> grid.getCount() == 12);
        grid.performItemClick(null, position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the viewer with that intent and waits for its image. */
    private static FullScreenViewActivity open(Intent intent) throws Exception {
        FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        waitFor(() -> full.findViewById(R.id.llSetWallpaper).getVisibility() == View.VISIBLE);
        return full;
    }

    /**
     * The viewer's ImageView is expected to hold a BitmapDrawable; this cast fails if it holds any
     * other kind of drawable.
     */
    private static Bitmap shown(FullScreenViewActivity full) {
        return ((BitmapDrawable) ((ImageView) full.findViewById(R.id.imgFullscreen)).getDrawable()).getBitmap();
    }

    private static int visibility(FullScreenViewActivity full, int id) {
        return full.findViewById(id).getVisibility();
    }

    @Test
    public void fullImageShowsAndNextPreviousMoveToTheNeighbour() throws Exception {
        // With an interstitial count of 0 no ad is due, and no step reports an error.
        FullScreenViewActivity full = open(tap(0).putExtra("interstitialCount", 0));
        // The server draws each image at the width listed for it, so the widths 720, 600 and 480
        // tell items 0, 1 and 11 apart.
        assertEquals(720, shown(full).getWidth());
        assertEquals(View.GONE, visibility(full, R.id.prevBtn));
        assertEquals(View.VISIBLE, visibility(full, R.id.nextBtn));

        full.findViewById(R.id.nextBtn).performClick();
        // The wait needs both the new position and the bar shown again, so the width checked next
        // belongs to the neighbour's image and not to the previous one.
        waitFor(() -> full.position == 1 && visibility(full, R.id.llSetWallpaper) == View.VISIBLE);
        assertEquals(600, shown(full).getWidth());
        assertEquals(View.VISIBLE, visibility(full, R.id.prevBtn));

        full.findViewById(R.id.prevBtn).performClick();
        waitFor(() -> full.position == 0 && visibility(full, R.id.llSetWallpaper) == View.VISIBLE);
        assertEquals(720, shown(full).getWidth());
        assertEquals(View.GONE, visibility(full, R.id.prevBtn));
        // None of the steps so far may have raised a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A step that fails keeps the position and brings the buttons back.
        serverDown();
        // The proxy port now points at a closed port, so this request fails with a connection
        // error.
        full.findViewById(R.id.nextBtn).performClick();
        waitFor(() -> visibility(full, R.id.nextBtn) == View.VISIBLE);
        assertEquals(0, full.position);
        // Pointing the proxy back at the server lets the later opens load; the after-hook stops
        // the server either way.
        serverUp();

        // Without its neighbour list (the server no longer has the id), next does nothing.
        FullScreenViewActivity unknown = open(tap(0).putExtra("idGambar", "0"));
        unknown.findViewById(R.id.nextBtn).performClick();
        // This is checked at once, without waitFor, so it only shows that the click does not move
        // the position synchronously.
        assertEquals(0, unknown.position);

        // tap launches a new MainActivity and waits for the grid again; item 11 is the last item,
        // so the viewer must hide next.
        FullScreenViewActivity last = open(tap(11));
        assertEquals(480, shown(last).getWidth());
        assertEquals(View.GONE, visibility(last, R.id.nextBtn));
    }

    @Test
    public void setAndSaveUseTheShownBitmap() throws Exception {
        // Item 1 is used because its width of 600 differs from item 0's, so the saved file's width
        // shows which bitmap was written.
        FullScreenViewActivity full = open(tap(1));
        full.findViewById(R.id.llSetWallpaper).performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap it was given for each flag;
        // sameAs compares the pixels with what is on screen.
        assertTrue(shown(full).sameAs(shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals(full.getString(R.string.toast_wallpaper_set), ShadowToast.getTextOfLatestToast());

        full.findViewById(R.id.llDownloadWallpaper).performClick();
        // The expected name assumes that AppConst.SDCARD_DIR_NAME is this folder name and that the
        // folder holds no earlier save, because Utils starts its search at Wallpaper-1.jpg.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Gambar Desain Denah Rumah/Wallpaper-1.jpg");
        assertEquals(full.getString(R.string.toast_saved, saved.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        // A decoded width of 600 is the full image's width; a thumbnail would be a quarter of
        // that, so this shows the full bitmap was saved.
        assertEquals(600, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }
}
