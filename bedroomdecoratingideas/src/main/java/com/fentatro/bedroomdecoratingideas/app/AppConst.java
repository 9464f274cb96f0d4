package com.fentatro.bedroomdecoratingideas.app;

/**
 * Shared constants. The URL fields are templates: tokens such as _IDAPLIKASI_ and _KATEGORI_ are
 * swapped for real ids with String.replace before a request is made.
 */
public class AppConst {


    // ----------------------- API Link Here --------------------
    public static final String APPS_ID = "YOUR_APPS_ID";
    public static final String URL_KATEGORI = "http://images.example/api/kategori_api/kategori/id_aplikasi/_IDAPLIKASI_/key/YOUR_API_KEY";
    public static final String URL_GAMBAR = "http://images.example/api/gambar_api/gambar/id_kategori/_KATEGORI_/key/YOUR_API_KEY";
    public static final String URL_GAMBAR_ALL = "http://images.example/api/gambar_api/gambar_all/id_aplikasi/_IDAPLIKASI_/key/YOUR_API_KEY";
    public static final String URL_NEXT_PREV = "http://images.example/api/gambar_api/get_gambar_by_id/id_gambar/_IDGAMBAR_/id_kategori/_IDKATEGORI_/key/YOUR_API_KEY";

    // ----------------------- Setting Wallpaper --------------------

    public static final String SDCARD_DIR_NAME = "Bedroom Decorating Ideas"; // Nama Folder dan Galery
    /**
     * Images per grid row, PrefManager's default when no column count has been stored.
     */
    public static final int NUM_OF_COLUMNS = 2; // Jumlah Kolumn Gambar

    // ---------------------- Setting Image Category -----------------------

    public static final int GRID_PADDING = 4;  // Jangan di Ubah !!

}
