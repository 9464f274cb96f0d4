/*
 * Robolectric tests of the full-screen viewer, driven from the start grid against the test
 * WallpaperServer from ServerCase. tap launches MainActivity and clicks a thumbnail to capture the
 * intent it sends; open starts the viewer with that intent and waits until its image is shown. The
 * tests check the extras the grid passes, the image's scaled width, the prev and next buttons and
 * stepping between neighbours, and that set and save use the shown bitmap.
 */
package com.fentatro.bedroomdecoratingideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentatro.bedroomdecoratingideas.model.Wallpaper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FullScreenViewActivityTest extends ServerCase {

    /** Taps thumbnail i of the start grid and returns the intent it sends. */
    private static Intent tap(int position) throws Exception {
        // A fresh MainActivity on every call, so each tap reads whatever the server answers at
        // that moment.
        MainActivity main = launch();
        GridView grid = main.findViewById(R.id.grid_view);
        // Items arrive over the network, so the wait lasts until the grid holds the position to
        // tap.
        waitFor(() -> grid.getCount() > position);
        // With a null view, performItemClick still runs the grid's click listener for that
        // position.
        grid.performItemClick(null, position, position);
        // Robolectric records the started activity instead of running it; the intent is returned
        // for open.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the viewer with that intent and waits for its image. */
    private static FullScreenViewActivity open(Intent intent) throws Exception {
        FullScreenViewActivity full = Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
        // The set button turns visible once the image has loaded, which open treats as ready.
        waitFor(() -> full.findViewById(R.id.llSetWallpaper).getVisibility() == View.VISIBLE);
        return full;
    }

    private static Bitmap shown(FullScreenViewActivity full) {
        // Reads the bitmap out of the drawable the viewer put on its image view.
        return ((BitmapDrawable) ((ImageView) full.findViewById(R.id.imgFullscreen)).getDrawable()).getBitmap();
    }

    private static int visibility(FullScreenViewActivity full, int id) {
        return full.findViewById(id).getVisibility();
    }

    @Test
    public void thumbnailOpensFullImageScaledToScreenHeight() throws Exception {
        Intent tapped = tap(0);
        FullScreenViewActivity full = open(tapped);
        // The whole Wallpaper travels as a serializable extra next to its separate id fields.
        Wallpaper selected = (Wallpaper) tapped.getSerializableExtra("selectedImage");
        assertEquals("101", selected.getIdGambar());
        assertEquals(0, tapped.getIntExtra("id", -1));
        // The last index, 4, for the five items of the first page, not the count.
        assertEquals(4, tapped.getIntExtra("total", -1));
        assertEquals("101", tapped.getStringExtra("idGambar"));
        // With no category chosen the grid sends "all".
        assertEquals("all", tapped.getStringExtra("idKategori"));
        assertEquals(3, tapped.getIntExtra("interstitialCount", -1));

        assertEquals(720, shown(full).getWidth());
        Point screen = new Point();
        full.getWindowManager().getDefaultDisplay().getSize(screen);
        ImageView image = full.findViewById(R.id.imgFullscreen);
        // For an 800-pixel-tall display: 720 * (800 - 106) / 1280 = 390.375, floored to 390.
        assertEquals((int) Math.floor(720.0 * (screen.y - 106) / 1280), image.getLayoutParams().width);
        assertEquals(View.VISIBLE, visibility(full, R.id.llDownloadWallpaper));
        // On the first item the previous button is hidden and next is shown.
        assertEquals(View.GONE, visibility(full, R.id.prevBtn));
        assertEquals(View.VISIBLE, visibility(full, R.id.nextBtn));

        // An interstitial count of 0 from the server shows no ad, and the tap still opens the viewer.
        HttpServer noAds = serve("[{\"idGambar\":\"1\",\"fkKategori\":\"1\",\"namaGambar\":\"a\",\"width\":9,\"height\":9,\"interstitial\":0}]");
        try {
            assertEquals(0, tap(0).getIntExtra("interstitialCount", -1));
        } finally {
            // Stopping leaves the proxy setting on a closed port; nothing later in this test needs
            // the network.
            noAds.stop(0);
        }
    }

    @Test
    public void nextAndPreviousShowTheNeighbourAndMoveThePosition() throws Exception {
        // With an interstitial count of 0 no ad is due, and no step reports an error.
        FullScreenViewActivity full = open(tap(0).putExtra("interstitialCount", 0));
        full.findViewById(R.id.nextBtn).performClick();
        // Waits for both the new position and the set button, which marks the neighbour's image as
        // loaded.
        waitFor(() -> full.position == 1 && visibility(full, R.id.llSetWallpaper) == View.VISIBLE);
        // The second item is 600 wide and the third 480, so the width tells which neighbour is
        // shown.
        assertEquals(600, shown(full).getWidth());
        assertEquals(View.VISIBLE, visibility(full, R.id.prevBtn));

        full.findViewById(R.id.nextBtn).performClick();
        waitFor(() -> full.position == 2 && visibility(full, R.id.llSetWallpaper) == View.VISIBLE);
        assertEquals(480, shown(full).getWidth());

        full.findViewById(R.id.prevBtn).performClick();
        waitFor(() -> full.position == 1 && visibility(full, R.id.llSetWallpaper) == View.VISIBLE);
        assertEquals(600, shown(full).getWidth());
        // No toast at all over the three steps.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A step that fails keeps the position and brings the buttons back.
        serverDown();
        full.findViewById(R.id.nextBtn).performClick();
        // The position is read only after the buttons reappear, once the failed step is over.
        waitFor(() -> visibility(full, R.id.nextBtn) == View.VISIBLE);
        assertEquals(1, full.position);
        assertEquals(View.VISIBLE, visibility(full, R.id.prevBtn));
        serverUp();

        // Without its neighbour list (the server no longer has the id), next does nothing.
        FullScreenViewActivity unknown = open(tap(0).putExtra("idGambar", "0"));
        unknown.findViewById(R.id.nextBtn).performClick();
        assertEquals(0, unknown.position);

        // Index 4 is the last of the five first-page items, so next is hidden and previous shown.
        FullScreenViewActivity last = open(tap(4));
        assertEquals(View.VISIBLE, visibility(last, R.id.prevBtn));
        assertEquals(View.GONE, visibility(last, R.id.nextBtn));
    }

    @Test
    public void setMakesTheShownBitmapTheWallpaper() throws Exception {
        FullScreenViewActivity full = open(tap(1));
        full.findViewById(R.id.llSetWallpaper).performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap given to setBitmap; FLAG_SYSTEM
        // reads the home-screen one.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(full)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(shown(full).sameAs(wallpaper));
        assertEquals(full.getString(R.string.toast_wallpaper_set), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesAJpegInTheGalleryFolder() throws Exception {
        FullScreenViewActivity full = open(tap(1));
        full.findViewById(R.id.llDownloadWallpaper).performClick();
        // Two saves of the same image: the first takes Wallpaper-1.jpg, the second finds it and
        // takes Wallpaper-2.jpg.
        full.findViewById(R.id.llDownloadWallpaper).performClick();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Bedroom Decorating Ideas");
        File second = new File(folder, "Wallpaper-2.jpg");
        assertEquals(full.getString(R.string.toast_saved, second.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
        byte[] jpeg = Files.readAllBytes(second.toPath());
        // Every JPEG begins with the start-of-image marker FF D8.
        assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
        assertEquals(600, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        // Exactly two files, so the folder was empty when the test began and each save made one
        // file.
        assertEquals(2, folder.list().length);
    }
}
