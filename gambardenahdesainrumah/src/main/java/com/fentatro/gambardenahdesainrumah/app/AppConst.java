/*
 * Constants for the app: its id, a storage folder name, two grid layout numbers and four web
 * service URL templates.
 */
package com.fentatro.gambardenahdesainrumah.app;

public class AppConst {

    public static final String APPS_ID = "YOUR_APP_ID";
    public static final String SDCARD_DIR_NAME = "Gambar Desain Denah Rumah";
    public static final int NUM_OF_COLUMNS = 2;
    public static final int GRID_PADDING = 4;

    // Web Service URLs

    public static final String URL_KATEGORI = "http://api.example/api/kategori_api/kategori/id_aplikasi/_IDAPLIKASI_/key/YOUR_API_KEY";
    /**
     * Each template carries tokens between underscores, such as _KATEGORI_, in the path segment
     * where an id goes.
     */
    public static final String URL_GAMBAR = "http://api.example/api/gambar_api/gambar/id_kategori/_KATEGORI_/key/YOUR_API_KEY";
    public static final String URL_GAMBAR_ALL = "http://api.example/api/gambar_api/gambar_all/id_aplikasi/_IDAPLIKASI_/key/YOUR_API_KEY";
    /**
     * This template takes two tokens, an image id and a category id.
     */
    public static final String URL_NEXT_PREV = "http://api.example/api/gambar_api/get_gambar_by_id/id_gambar/_IDGAMBAR_/id_kategori/_IDKATEGORI_/key/YOUR_API_KEY";
}
