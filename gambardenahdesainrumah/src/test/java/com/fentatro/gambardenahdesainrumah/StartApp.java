/*
 * Runs as one test that launches the app in a fixed 360x640 dp xhdpi configuration, with native
 * graphics so the views really draw. Once the last laid-out grid cell has its image, it draws the
 * whole window into a bitmap, writes that as a PNG, and then prints each grid item's id, size and
 * thumbnail URL.
 */
package com.fentatro.gambardenahdesainrumah;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentatro.gambardenahdesainrumah.model.Wallpaper;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README), kept out of the plain test run: launches the app against the
 * wallpaper server stand-in, saves a screenshot to target/start.png and prints the grid.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerCase {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        GridView grid = activity.findViewById(R.id.grid_view);
        // getChildCount counts only the cells laid out on screen, not all adapter items, so this
        // waits for the last visible cell rather than the last item.
        waitFor(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(grid.getChildCount() - 1)).getDrawable() != null);
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory; if the target folder does not
        // exist there, FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int i = 0; i < grid.getCount(); i++) {
            Wallpaper wallpaper = (Wallpaper) grid.getItemAtPosition(i);
            System.out.println(wallpaper.getIdGambar() + " " + wallpaper.getWidth() + "x" + wallpaper.getHeight()
                    + " " + wallpaper.getUrlThumb());
        }
    }
}
