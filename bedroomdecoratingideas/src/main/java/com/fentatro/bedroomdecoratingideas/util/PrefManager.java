/*
 * Keeps user settings and a cached category list in the private SharedPreferences file
 * "AwesomeWallpapers". Each setter opens a new editor, writes one key and commits synchronously.
 * Getters fall back to AppConst values when a key is absent. Categories are stored as one Gson
 * JSON array under "albums" and read back as a sorted, modifiable list.
 */
package com.fentatro.bedroomdecoratingideas.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentatro.bedroomdecoratingideas.app.AppConst;
import com.fentatro.bedroomdecoratingideas.model.Category;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrefManager {

    // LogCat tag
    private static final String TAG = PrefManager.class.getSimpleName();

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    // Shared preferences file name
    private static final String PREF_NAME = "AwesomeWallpapers";
    private static final String KEY_GOOGLE_USERNAME = "google_username";
    private static final String KEY_NO_OF_COLUMNS = "no_of_columns";
    private static final String KEY_GALLERY_NAME = "gallery_name";

    private static final String KEY_ALBUMS = "albums";

    // Context
    Context _context;
    // Shared pref
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    /**
     * Constructor
     *
     * @param context
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = _context
                .getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }


    public void setGoogleUsername(String username) {
        // Every write creates a fresh editor in the shared field; commit blocks until the value is
        // written to disk and returns whether it worked, a result these setters ignore.
        editor = pref.edit();
        editor.putString(KEY_GOOGLE_USERNAME, username);
        // commit changes
        editor.commit();
    }

    public void setNoOfGridColumns(int nofColumns) {
        editor = pref.edit();
        editor.putInt(KEY_NO_OF_COLUMNS, nofColumns);
        editor.commit();
    }

    /**
     * Returns AppConst.NUM_OF_COLUMNS until setNoOfGridColumns has been called.
     */
    public int getNoOfGridColumns() {
        return pref.getInt(KEY_NO_OF_COLUMNS, AppConst.NUM_OF_COLUMNS);
    }


    public void setGalleryName(String galleryName) {
        editor = pref.edit();
        editor.putString(KEY_GALLERY_NAME, galleryName);
        // commit changes
        editor.commit();
    }

    public String getGalleryName() {
        // Returns AppConst.SDCARD_DIR_NAME until setGalleryName has stored another name.
        return pref.getString(KEY_GALLERY_NAME, AppConst.SDCARD_DIR_NAME);
    }

    public void storeCategories(List<Category> categories) {
        editor = pref.edit();
        Gson gson = new Gson();
        // The whole list is written as one JSON string, replacing any earlier list; Gson writes
        // the fields id_kategori and namaKategori by name.
        editor.putString(KEY_ALBUMS, gson.toJson(categories));
        editor.commit();
    }

    /**
     * Returns null, not an empty list, when storeCategories has never run, so callers need a null
     * check.
     */
    public List<Category> getCategories() {
        List<Category> albums;
        List<Category> allAlbums = null;
        if (pref.contains(KEY_ALBUMS)) {
            String json = pref.getString(KEY_ALBUMS, null);
            Gson gson = new Gson();
            // Gson rebuilds each Category through its no-argument constructor and fills the fields
            // by name.
            Category[] albumArry = gson.fromJson(json, Category[].class);
            albums = Arrays.asList(albumArry);
            // Arrays.asList gives a fixed-size view of the array; copying it into an ArrayList
            // lets callers add and remove entries.
            albums = new ArrayList<Category>(albums);
            allAlbums = albums;
            // Sorting Albums
            Collections.sort(allAlbums, new Comparator<Category>() {
                @Override
                public int compare(final Category object1,
                                   final Category object2) {
                    return object1.getTitle().compareToIgnoreCase(object2.getTitle());
                }
            });
        }
        return allAlbums;
    }

    /**
     * Orders by title with case-sensitive compareTo, so upper-case ASCII titles sort before
     * lower-case ones; getCategories sorts with its own case-insensitive comparator instead.
     */
    public class CustomComparator implements Comparator<Category> {
        @Override
        public int compare(Category o1, Category o2) {
            return o1.getTitle().compareTo(o2.getTitle());
        }
    }
}
