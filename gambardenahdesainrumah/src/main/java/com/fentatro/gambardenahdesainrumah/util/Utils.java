/*
 * Wraps a Context to report the screen width and to act on a decoded bitmap, either writing it as
 * a JPEG into the public Pictures folder or setting it as the system wallpaper. Both actions
 * report the result with a short toast and catch every exception, so the caller gets no return
 * value or error to check.
 */
package com.fentatro.gambardenahdesainrumah.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.Toast;

import com.fentatro.gambardenahdesainrumah.R;
import com.fentatro.gambardenahdesainrumah.app.AppConst;

import java.io.File;
import java.io.FileOutputStream;

public class Utils {

    private Context _context;

    public Utils(Context context) {
        this._context = context;
    }

    /**
     * Returns the display's width in pixels.
     */
    public int getScreenWidth() {
        // Display.getSize reports the size for the current rotation, so the result changes when
        // the device turns.
        WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    /**
     * Writes the bitmap as a JPEG under Pictures/<AppConst.SDCARD_DIR_NAME>/, in a file not used before.
     */
    public void saveImageToSDCard(Bitmap bitmap) {
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppConst.SDCARD_DIR_NAME);
        // The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
        // below throws and the failure toast is shown.
        myDir.mkdirs();
        File file;
        // n is incremented before use, so the first name tried is Wallpaper-1.jpg; if Wallpaper-1
        // and Wallpaper-2 exist, the image goes to Wallpaper-3.jpg, and an existing file is never
        // overwritten.
        int n = 0;
        do {
            file = new File(myDir, "Wallpaper-" + (++n) + ".jpg");
        } while (file.exists());
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90 of 100; JPEG has no alpha channel, so any transparency in the
            // bitmap is lost.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The toast shows the absolute path of the file that was written.
            Toast.makeText(_context, _context.getString(R.string.toast_saved, file.getAbsolutePath()),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(_context, _context.getString(R.string.toast_saved_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void setAsWallpaper(Bitmap bitmap) {
        try {
            // setBitmap can throw an IOException; the catch turns it into the failure toast
            // instead of a crash.
            WallpaperManager.getInstance(_context).setBitmap(bitmap);
            Toast.makeText(_context, _context.getString(R.string.toast_wallpaper_set),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(_context, _context.getString(R.string.toast_wallpaper_set_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
