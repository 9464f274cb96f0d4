/*
 * Shows one wallpaper full screen, with buttons to set it as the wallpaper, save it, and step to
 * the previous or next image. onCreate reads the selected Wallpaper and its position from the
 * Intent, starts loading its full-size bitmap and, in parallel, asks the API for a short list of
 * images around the current id, which onClick reads as previous, current and next. Each step goes
 * through reloadImage, which swaps selectedPhoto, loads the new bitmap and refetches that list.
 * The list's callback moves position and decides whether prev and next are shown. Interstitial and
 * banner ads are loaded along the way, with an interstitial shown every interstitialCount
 * completed steps.
 */
package com.fentatro.gambardenahdesainrumah;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.fentatro.gambardenahdesainrumah.app.AppController;
import com.fentatro.gambardenahdesainrumah.model.Wallpaper;
import com.fentatro.gambardenahdesainrumah.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FullScreenViewActivity extends Activity implements View.OnClickListener {

    protected Context mContext;


    /**
     * Intent extra key under which the caller passes the selected Wallpaper as a Serializable.
     */
    public static final String TAG_SEL_IMAGE = "selectedImage";
    /**
     * mode holds the last navigation button pressed, "next" or "prev", and is read later in
     * reloadImage's response callback; idGambar and idKategori key the first neighbor lookup.
     */
    public String mode, idGambar, idKategori;

    private Wallpaper selectedPhoto;
    private ImageView fullImageView;
    private LinearLayout llSetWallpaper;
    private LinearLayout llDownloadWallpaper;
    private LinearLayout nextBtn, prevBtn;
    private ProgressBar pbLoader;
    /**
     * position is compared with 0 and total to hide prev and next, and it only moves when a
     * neighbor list arrives in reloadImage.
     */
    public int position, total, bannerAds;

    private Utils utils;
    private static final String TAG = FullScreenViewActivity.class.getSimpleName();

    /**
     * Written only by the JSON response callbacks and read by onClick; it is empty until the first
     * response arrives and is cleared and refilled on each step.
     */
    private List<Wallpaper> photosList;

    /**
     * Counts completed steps since the last interstitial attempt and goes back to 0 at every
     * threshold.
     */
    public int clickCount;
    public int interstitialCount;

    // Program buat nampilin Image Full Screen
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);
        fullImageView = findViewById(R.id.imgFullscreen);
        llSetWallpaper = findViewById(R.id.llSetWallpaper);
        llDownloadWallpaper = findViewById(R.id.llDownloadWallpaper);
        nextBtn = findViewById(R.id.nextBtn);
        prevBtn = findViewById(R.id.prevBtn);
        pbLoader = findViewById(R.id.pbLoader);
        getActionBar().hide();
        // Start loading the interstitial early, so it may already be loaded when the first
        // neighbor list arrives and displayInterstitial checks isLoaded.
        requestInterstitial();
        utils = new Utils(getApplicationContext());
        llSetWallpaper.setOnClickListener(this);
        llDownloadWallpaper.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        prevBtn.setOnClickListener(this);

        // Alpha 70 of 255 leaves the button backgrounds about 27% opaque, so the image shows
        // through them.
        llSetWallpaper.getBackground().setAlpha(70);
        llDownloadWallpaper.getBackground().setAlpha(70);
        nextBtn.getBackground().setAlpha(70);
        prevBtn.getBackground().setAlpha(70);

        // JSON CALL
        Intent i = getIntent();

        // Get selected image
        selectedPhoto = (Wallpaper) i.getSerializableExtra(TAG_SEL_IMAGE);
        // getExtras() is used directly, so the launching Intent must carry extras; a missing int
        // key reads as 0 and a missing string as null.
        position = i.getExtras().getInt("id");
        total = i.getExtras().getInt("total");
        idGambar = i.getExtras().getString("idGambar");
        idKategori = i.getExtras().getString("idKategori");
        // Used as a modulus in reloadImage. A value of 0 shows no interstitial.
        interstitialCount = i.getExtras().getInt("interstitialCount");
        bannerAds = i.getExtras().getInt("bannerAds");

        displayBannerAds();
        // A null category is sent as the literal "all", so the URL placeholder always gets a
        // value.
        if (idKategori == null){
            idKategori = "all";
        }

        String url = "http://images.example/api/gambar_api/get_gambar_by_id/id_gambar/_IDGAMBAR_/id_kategori/_IDKATEGORI_/key/YOUR_API_KEY";
        // Example: idKategori "all" and idGambar "57" turn the path into
        // .../id_gambar/57/id_kategori/all/key/... .
        url = url.replace("_IDKATEGORI_", idKategori).replace("_IDGAMBAR_", idGambar);

        photosList = new ArrayList<Wallpaper>();

        // The request goes to the app-wide Volley queue, and its listener runs on the main thread
        // after onCreate returns, so photosList is still empty while the first image starts
        // loading.
        JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // Parsing json
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject gambarObj = (JSONObject) response
                                        .get(i);

                                // URLs are built from the category id and the URL-encoded file
                                // name, so a name such as "blue room.jpg" is sent as
                                // "blue%20room.jpg"; the thumbnail sits in a thumbnail subfolder
                                // of the same category.
                                String url_thumb = "http://images.example/wall/YOUR_WALL_APP_ID/" + gambarObj.getString("fkKategori") + "/thumbnail/" + Uri.encode(gambarObj.getString("namaGambar"));
                                String url_big = "http://images.example/wall/YOUR_WALL_APP_ID/" + gambarObj.getString("fkKategori") + "/" + Uri.encode(gambarObj.getString("namaGambar"));
                                int width = gambarObj.getInt("width");
                                int height = gambarObj.getInt("height");
                                String idGambar = gambarObj.getString("idGambar");
                                String idKategori = gambarObj.getString("fkKategori");

                                Wallpaper p = new Wallpaper(url_thumb, url_big, width,
                                        height, idGambar, idKategori);

                                // adding wallpaper to photo list
                                photosList.add(p);
                            }
                            // Show Interstitial

                            displayInterstitial();

                        } catch (Exception e) {
                            // A missing key or an element that is not an object stops parsing, and
                            // entries parsed before the failure stay in photosList.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.msg_unknown_error),
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error leaves photosList empty, so the next and prev handlers
                // have nothing to step to.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.msg_wall_fetch_error),
                        Toast.LENGTH_LONG).show();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return super.getHeaders();
            }

        };

        // Caching is off, so every neighbor lookup goes to the network instead of being answered
        // from Volley's cache.
        jsonArrReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonArrReq);

        // JSON end
        if (selectedPhoto != null) {
            // Start the full-size download at once, in parallel with the neighbor request; true
            // makes the image callback set prev and next visibility itself, since no reloadImage
            // callback will do it for this first image.
            fetchFullResolutionImage(true);
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.msg_unknown_error), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Downloads full resolution image
     */
    @SuppressLint("NewApi")
    private void fetchFullResolutionImage(Boolean isFirst) {

        // Width and height come from the Wallpaper metadata, not from the bitmap, and are captured
        // as finals for the callback's adjustImageAspect call.
        String url = selectedPhoto.getUrlBig();
        final int width = selectedPhoto.getWidth();
        final int height = selectedPhoto.getHeight();
        // The image and all four buttons stay hidden while loading; set and download return when a
        // bitmap arrives, and on later steps prev and next return when the neighbor list arrives.
        fullImageView.setVisibility(View.GONE);
        pbLoader.setVisibility(View.VISIBLE);
        llSetWallpaper.setVisibility(View.GONE);
        llDownloadWallpaper.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
        prevBtn.setVisibility(View.GONE);

        // The shared ImageLoader from AppController is used, so a bitmap already in its cache can
        // be delivered at once.
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        imageLoader.get(url, new ImageLoader.ImageListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only a toast appears; the views keep the hidden state set
                        // above.
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.msg_wall_fetch_error),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response,
                                           boolean isImmediate) {

                        // When the image is not cached, Volley's ImageLoader first calls back
                        // immediately with a null bitmap and again once the download finishes; the
                        // null check skips that first call.
                        if (response.getBitmap() != null) {
                            // load bitmap into imageview
                            fullImageView.setVisibility(View.VISIBLE);
                            fullImageView.setImageBitmap(response.getBitmap());
                            // adjust image aspect ration according to it's widht
                            adjustImageAspect(width, height);

                            pbLoader.setVisibility(View.GONE);
                            llSetWallpaper.setVisibility(View.VISIBLE);
                            llDownloadWallpaper.setVisibility(View.VISIBLE);

                            // Only the first load sets prev and next here; later loads leave them
                            // to reloadImage's JSON callback, which also moves position.
                            if (isFirst) {

                                if (position == 0) {
                                    prevBtn.setVisibility(View.GONE);
                                } else {
                                    prevBtn.setVisibility(View.VISIBLE);
                                }
                                if (position == total) {
                                    nextBtn.setVisibility(View.GONE);
                                } else {
                                    nextBtn.setVisibility(View.VISIBLE);
                                }

                            }

                        }
                    }
                }
        );

    }

    /**
     * Adjusting the image aspect ratio to screen height.
     * The width of ImageView will be adjusted according to image width
     *
     * @param bWidth
     *           bitmap image width
     * @param bHeight
     *           bitmap image height
     */
    @SuppressLint("NewApi")
    private void adjustImageAspect(int bWidth, int bHeight) {
        // Defaults to filling the parent, but these params are only applied when both sizes are
        // known, so a 0 size keeps the view's current layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        // Guards the division by bHeight below.
        if (bWidth == 0 || bHeight == 0) {
            return;
        }

        int sHeight;


        // Display.getSize exists from API 13, and older devices use the deprecated getHeight; both
        // give pixels, and 106 pixels are subtracted from the screen height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            sHeight = size.y - 106;
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            sHeight = display.getHeight() - 106;
        }

        // Width is scaled by the same factor as height. Example: a 1200x800 bitmap on a
        // 1920-pixel-high screen gives sHeight 1814 and width floor(1200*1814/800) = 2721. The
        // cast makes the product a double, so it cannot overflow int.
        int new_width = (int) Math.floor((double) bWidth * sHeight
                / bHeight);
        params.width = new_width;
        params.height = sHeight;

        fullImageView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {

        // The bitmap is read back from the ImageView, so set and save act on the image currently
        // displayed; setImageBitmap stores it as a BitmapDrawable, which makes the cast hold.
        Bitmap bitmap = ((BitmapDrawable) fullImageView.getDrawable())
                .getBitmap();
        switch (v.getId()) {
            case R.id.llSetWallpaper:
                utils.setAsWallpaper(bitmap);
                break;
            case R.id.llDownloadWallpaper:
                utils.saveImageToSDCard(bitmap);
                break;
            case R.id.nextBtn:

                // The list is read as [previous, current, next]. With two entries there is no
                // previous, so the next image is at index 1. With fewer (the list has not arrived,
                // or failed) next does nothing.
                if (photosList.size() > 2) {
                    Wallpaper photo = photosList.get(2);
                    // Set before the request, so the response callback knows to increment
                    // position.
                    mode = "next";
                    // The lookup keeps the activity's idKategori, possibly "all", rather than the
                    // photo's own category.
                    reloadImage(idKategori, photosList.get(2).getIdGambar(), photo);
                } else if (photosList.size() > 1) {
                    mode = "next";
                    Wallpaper photo = photosList.get(1);
                    reloadImage(idKategori, photosList.get(1).getIdGambar(), photo);
                }

                break;
            case R.id.prevBtn:
                // Index 0 is taken as the previous image. The button is hidden at position 0,
                // where the list would start with the current image. An empty list does nothing.
                if (photosList.isEmpty()) {
                    break;
                }
                // Any mode other than "next" makes the response callback decrement position.
                mode = "prev";
                Wallpaper photo = photosList.get(0);
                reloadImage(idKategori, photosList.get(0).getIdGambar(), photo);
                break;
            default:
                break;
        }
    }


    // Interstitial
    public InterstitialAd interstitial;

    /**
     * Each call replaces interstitial with a new ad object and starts loading it, dropping any ad
     * still loading or not yet shown.
     */
    public void requestInterstitial() {
        mContext = this;
        // Create the interstitial
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admobInterstitialId));
        // Create ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin load ad
        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the interstitial only if it has finished loading; otherwise the call does nothing, and
     * that showing is skipped, not deferred.
     */
    public void displayInterstitial() {
        if (interstitial != null) {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        }
    }

    // Fungsi untuk Menampilkan Iklan Banner
    public void displayBannerAds() {
        // Starting Banner ADS
        final AdView mAdView = findViewById(R.id.adView);
        // Needs the layout set, since it looks up adView; each call sends a fresh banner request.
        final AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Banner Ads Selesai
    }

    // Membuat Fungsi Reload Image
    public void reloadImage(String idKategori, String idGambar, Wallpaper photo) {
        // Same lookup as in onCreate, now keyed by the target image id, so the response gives the
        // neighbors of the image being moved to.
        String url = "http://images.example/api/gambar_api/get_gambar_by_id/id_gambar/_IDGAMBAR_/id_kategori/_IDKATEGORI_/key/YOUR_API_KEY";

        url = url.replace("_IDKATEGORI_", idKategori).replace("_IDGAMBAR_", idGambar);

        // selectedPhoto switches before the neighbor list arrives, so fetchFullResolutionImage
        // below downloads the new image.
        selectedPhoto = photo;

        JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The old list is cleared when parsing starts, so a parse failure leaves
                        // only the entries read so far.
                        try {
                            // Parsing json
                            photosList.clear();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject gambarObj = (JSONObject) response
                                        .get(i);

                                String url_thumb = "http://images.example/wall/YOUR_WALL_APP_ID/" + gambarObj.getString("fkKategori") + "/thumbnail/" + Uri.encode(gambarObj.getString("namaGambar"));
                                String url_big = "http://images.example/wall/YOUR_WALL_APP_ID/" + gambarObj.getString("fkKategori") + "/" + Uri.encode(gambarObj.getString("namaGambar"));
                                int width = gambarObj.getInt("width");
                                int height = gambarObj.getInt("height");
                                String idGambar = gambarObj.getString("idGambar");
                                String idKategori = gambarObj.getString("fkKategori");

                                Wallpaper p = new Wallpaper(url_thumb, url_big, width,
                                        height, idGambar, idKategori);

                                // adding wallpaper to photo list
                                photosList.add(p);
                            }
                            Log.d(TAG, "Mode = " + mode);

                            // position moves only here, after a successful response, one step in
                            // the direction in mode; mode is read now, so it reflects the most
                            // recent press.
                            if ("next".equals(mode)) {
                                position++;
                            } else {
                                position--;
                            }

                            // Example: with total 10, a step from 9 to 10 hides next, and stepping
                            // back to 9 shows it again.
                            if (position == 0) {
                                prevBtn.setVisibility(View.GONE);
                            } else {
                                prevBtn.setVisibility(View.VISIBLE);
                            }
                            if (position == total) {
                                nextBtn.setVisibility(View.GONE);
                            } else {
                                nextBtn.setVisibility(View.VISIBLE);
                            }

                            // Example with interstitialCount 3: steps 1 and 2 only count, and step
                            // 3 gives 3 % 3 == 0, shows the ad if loaded, starts loading a new one
                            // and resets the count.
                            clickCount++;

                            if (interstitialCount > 0 && clickCount % interstitialCount == 0) {
                                displayInterstitial();
                                // A new ad is requested whether or not one was shown, so the next
                                // threshold may find a loaded ad.
                                requestInterstitial();
                                clickCount = 0;
                            }

                            Log.d(TAG, "POS " + Integer.toString(position));

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.msg_unknown_error),
                                    Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.msg_wall_fetch_error),
                        Toast.LENGTH_LONG).show();
                // position has not moved, so previous and next show again for it.
                prevBtn.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                nextBtn.setVisibility(position == total ? View.GONE : View.VISIBLE);
            }
        });

        // Not cached, so stepping back to an image fetches its neighbors again.
        jsonArrReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonArrReq);

        if (selectedPhoto != null) {
            // false leaves prev and next to the JSON callback above, which sets them once position
            // has moved.
            fetchFullResolutionImage(false);
        } else {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.msg_unknown_error), Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
