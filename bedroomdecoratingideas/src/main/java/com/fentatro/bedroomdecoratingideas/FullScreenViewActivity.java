/*
 * Shows one wallpaper full screen, with buttons to set it as wallpaper, save it, and step to a
 * previous or next image, plus banner and interstitial ads. onCreate reads the chosen Wallpaper
 * and its position from the launching intent. It requests a JSON array of images for that image id
 * and category into photosList, and separately loads the big bitmap through the shared
 * ImageLoader. Prev and next pick an entry from photosList and call reloadImage, which fetches a
 * fresh list for the new image, moves position according to mode, updates button visibility and
 * sometimes shows an interstitial. photosList, position, mode and clickCount are shared between
 * click handling and the asynchronous Volley callbacks, so stepping depends on the latest list
 * response.
 */
package com.fentatro.bedroomdecoratingideas;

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
import com.fentatro.bedroomdecoratingideas.app.AppController;
import com.fentatro.bedroomdecoratingideas.model.Wallpaper;
import com.fentatro.bedroomdecoratingideas.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FullScreenViewActivity extends Activity implements View.OnClickListener {
	private ImageView fullImageView;
	private LinearLayout llSetWallpaper;
	private LinearLayout llDownloadWallpaper;
	private LinearLayout nextBtn;
	private LinearLayout prevBtn;
	private Wallpaper selectedPhoto;

	public  int bannerAds ;
	/**
	 * Successful reloads since the last interstitial attempt; reset to 0 whenever one is tried.
	 */
	public int clickCount=0;
	/**
	 * Compared with 0 and total to hide prev and next. It starts from the "id" extra and moves by
	 * one on each successful reload.
	 */
	public int position;
	public int total;
	public String idGambar;
	public String idKategori;
	/**
	 * Set to "next" or "prev" by the click, and read later in reloadImage's response to choose the
	 * direction position moves.
	 */
	public String mode;
	/**
	 * An interstitial is tried every this many successful reloads; 0 or less disables that.
	 */
	public int interstitialCount;
	/**
	 * Replaced by each requestInterstitial call with a new ad that starts loading.
	 */
	public InterstitialAd interstitial;
	protected Context mContext;
	private ProgressBar pbLoader;
	private Utils utils;
	public static final String TAG_SEL_IMAGE = "selectedImage";

	private static final String TAG = FullScreenViewActivity.class.getSimpleName();

	/**
	 * Filled by the JSON responses. onCreate appends to it, while reloadImage clears it before
	 * refilling.
	 */
	private List<Wallpaper> photosList;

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
        requestInterstitial();
		utils = new Utils(getApplicationContext());

		// layout click listeners
		llSetWallpaper.setOnClickListener(this);
		llDownloadWallpaper.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		prevBtn.setOnClickListener(this);

		// An alpha of 70 out of 255 keeps the button backgrounds mostly see-through over the
		// image.
		llSetWallpaper.getBackground().setAlpha(70);
		llDownloadWallpaper.getBackground().setAlpha(70);
		nextBtn.getBackground().setAlpha(70);
		prevBtn.getBackground().setAlpha(70);

		// getting intent data
		Intent i = getIntent();

		// Selected image
		selectedPhoto = (Wallpaper) i.getSerializableExtra(TAG_SEL_IMAGE);
		// The intent must carry extras; getExtras() returns null when it has none.
		position = i.getExtras().getInt("id");
		total = i.getExtras().getInt("total");
		idGambar = i.getExtras().getString("idGambar");
		idKategori = i.getExtras().getString("idKategori");
		interstitialCount = i.getExtras().getInt("interstitialCount");
        bannerAds = i.getExtras().getInt("bannerAds");
        displayBannerAds();

		// A missing category becomes "all" so the URL placeholder always gets a value. idGambar
		// gets no such default and must be present, because String.replace throws on null.
		if(idKategori==null){
			idKategori = "all";
		}
		String url = "http://media-host.example/api/gambar_api/get_gambar_by_id/id_gambar/_IDGAMBAR_/id_kategori/_IDKATEGORI_/key/YOUR_API_KEY"
				.replace("_IDKATEGORI_",idKategori).replace("_IDGAMBAR_",idGambar)
				;
		photosList = new ArrayList<Wallpaper>();
		// Creating volley request obj
		JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
								for (int i = 0; i < response.length(); i++) {
									JSONObject gambarObj = (JSONObject) response
											.get(i);
                                    // The URL is built from the category folder and the
                                    // URL-encoded file name; for example, fkKategori "5" and
                                    // namaGambar "my room.jpg" give ".../5/my%20room.jpg".
                                    String url_thumb = "http://media-host.example/wall/apl1503005/" + gambarObj.getString("fkKategori") + "/thumbnail/" + Uri.encode(gambarObj.getString("namaGambar"));
                                    String url_big = "http://media-host.example/wall/apl1503005/" + gambarObj.getString("fkKategori") + "/" + Uri.encode(gambarObj.getString("namaGambar"));
									int width = gambarObj.getInt("width");
									int height = gambarObj.getInt("height");
                                    String idGambar = gambarObj.getString("idGambar");
                                    String idKategori = gambarObj.getString("fkKategori");
									Wallpaper p = new Wallpaper(url_thumb,
											url_big, width, height,idGambar,idKategori);
									photosList.add(p);
								}
                                // Once the first list has been parsed, the interstitial is shown
                                // only if it has finished loading by then.
                                displayInterstitial();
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
					}
				}) {
			// Returns Volley's default headers unchanged.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return super.getHeaders();
			}
		};
		// With caching off, every request goes to the server.
		jsonArrReq.setShouldCache(false);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonArrReq);

		// The bitmap load runs alongside the list request; neither waits for the other.
		if (selectedPhoto != null) {
			fetchFullResolutionImage(true);

		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Fetches full resolution image from the big url and renders into image view
	 */
	private void fetchFullResolutionImage(Boolean isFirst) {
		// Reads from selectedPhoto, which callers check for null first.
		String url = selectedPhoto.getUrlBig();
		final int width = selectedPhoto.getWidth();
		final int height = selectedPhoto.getHeight();
		
		// Everything is hidden while loading. On an image error only a toast appears, so the image
		// and buttons stay hidden and the progress bar stays visible.
		fullImageView.setVisibility(View.GONE);
		pbLoader.setVisibility(View.VISIBLE);
		// hide buttons until image loads completely
		llSetWallpaper.setVisibility(View.GONE);
		llDownloadWallpaper.setVisibility(View.GONE);
	    nextBtn.setVisibility(View.GONE);
	    prevBtn.setVisibility(View.GONE);

		ImageLoader imageLoader = AppController.getInstance().getImageLoader();

		imageLoader.get(url, new ImageLoader.ImageListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(),
							   getString(R.string.msg_wall_fetch_error),
					Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// For an uncached image, ImageLoader can call back first with isImmediate true and
				// a null bitmap, then again once the bitmap arrives. The null check skips that
				// first call.
				if (response.getBitmap() != null) {
					// load bitmap into imageview
					fullImageView.setVisibility(View.VISIBLE);
					fullImageView.setImageBitmap(response.getBitmap());

					// change ImageView dimensions to wrap the image
					adjustImageAspect(width, height);

					// hide progressbar and show the buttons
					pbLoader.setVisibility(View.GONE);
					llSetWallpaper.setVisibility(View.VISIBLE);
					llDownloadWallpaper.setVisibility(View.VISIBLE);
				    // Prev and next are decided here only on the first load. On later loads,
				    // reloadImage's list callbacks set them.
				    if(isFirst) {
						if (position == 0) {
							prevBtn.setVisibility(View.GONE);
						} else {
							prevBtn.setVisibility(View.VISIBLE);
						}

						// Next is hidden when position equals total, so total is treated as the
						// last position.
						if (position == total) {
							nextBtn.setVisibility(View.GONE);
						} else {
							nextBtn.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Adjusting the ImageView dimensions to wrap the bitmap shown using aspect ratio
	 * */
	@SuppressLint("NewApi")
	private void adjustImageAspect(int bWidth, int bHeight) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// A zero dimension leaves the layout as it is and avoids dividing by zero.
		if (bWidth == 0 || bHeight == 0) {
			return;
		}

		int sHeight = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// The image height is the screen height minus 106 pixels. Older APIs use
			// Display.getHeight instead.
			sHeight = size.y-106;
		} else{
			Display display = getWindowManager().getDefaultDisplay();
			sHeight = display.getHeight()-106;
		}
		// The width keeps the aspect ratio at that height. For example, an 1200x800 bitmap with
		// sHeight 1280 gets floor(1200*1280/800) = 1920, which can be wider than the screen.
		int new_width = (int) Math.floor(((double) bWidth * sHeight) / bHeight);
		params.width = new_width;
		params.height = sHeight;
        fullImageView.setLayoutParams(params);

	}

	@Override
	public void onClick(View v) {
		// The buttons only become visible after a bitmap is set, so the drawable is expected to be
		// a BitmapDrawable here.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) fullImageView.getDrawable();
		Bitmap bitmap = bitmapDrawable.getBitmap();
		
		switch (v.getId()) {
		
		case R.id.llSetWallpaper:
			utils.setAsWallpaper(bitmap);
			break;
		case R.id.llDownloadWallpaper:
            utils.saveImageToSDCard(bitmap);
			break;
		case R.id.nextBtn:
			// The list is read by position. Next takes index 2 when the list holds more than two
			// entries and index 1 when it holds two, while prev always takes index 0. Until the
			// list has arrived, or when it failed, neither does anything.
			if (photosList.size() > 2){
				Wallpaper photo = photosList.get(2);
				mode = "next";
				reloadImage(idKategori,photosList.get(2).getIdGambar(),photo);
			}else if (photosList.size() > 1){
				mode = "next";
				Wallpaper photo = photosList.get(1);
				reloadImage(idKategori,photosList.get(1).getIdGambar(),photo);
			}

			break;
			
		case R.id.prevBtn:
			if (photosList.isEmpty()) {
				break;
			}
			mode = "prev";
			Wallpaper photo = photosList.get(0);
			reloadImage(idKategori,photosList.get(0).getIdGambar(),photo);
			break;
		default:
			break;
		}
	}


    /**
     * Each call makes a new InterstitialAd and starts loading it. An ad can only be shown once its
     * load has finished.
     */
    public void requestInterstitial() {
		mContext = this;
        interstitial = new InterstitialAd(this);
		 interstitial.setAdUnitId(getString(R.string.admobInterstitialId));

        AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);


    }

    /**
     * Does nothing if no ad exists yet or it is still loading.
     */
    public void displayInterstitial() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void displayBannerAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

	/**
	 * selectedPhoto and the bitmap switch to the new photo at once. position, the list and the
	 * button states change only when the list request succeeds.
	 */
	public void reloadImage(String idKategori,String idGambar,Wallpaper photo){
		String url = "http://media-host.example/api/gambar_api/get_gambar_by_id/id_gambar/_IDGAMBAR_/id_kategori/_IDKATEGORI_/key/YOUR_API_KEY"
				.replace("_IDKATEGORI_",idKategori).replace("_IDGAMBAR_",idGambar)
				;
		selectedPhoto = photo;
		// Creating volley request obj
		JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
									// Clearing first makes the list reflect only the new image's
									// response. If parsing fails partway, the list stays partial
									// and position does not move.
									photosList.clear();
								for (int i = 0; i < response.length(); i++) {
									JSONObject gambarObj = (JSONObject) response
											.get(i);
                                    String url_thumb = "http://media-host.example/wall/apl1503005/" + gambarObj.getString("fkKategori") + "/thumbnail/" + Uri.encode(gambarObj.getString("namaGambar"));
                                    String url_big = "http://media-host.example/wall/apl1503005/" + gambarObj.getString("fkKategori") + "/" + Uri.encode(gambarObj.getString("namaGambar"));
									int width = gambarObj.getInt("width");
									int height = gambarObj.getInt("height");
                                    String idGambar = gambarObj.getString("idGambar");
                                    String idKategori = gambarObj.getString("fkKategori");
									Wallpaper p = new Wallpaper(url_thumb,
											url_big, width, height,
                                            idGambar, idKategori);
									photosList.add(p);
								}
								Log.d(TAG, "Mode = "+mode);
								// Anything other than "next" counts as a step back.
								if("next".equals(mode)){
									position++;
								}else{
									position--;
								}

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
								// Counts only reloads whose list parsed without error.
								clickCount++;
								// For example, with interstitialCount 3 an ad is tried on every
								// third successful reload. A value of 0 shows none.
								if (interstitialCount > 0 && clickCount % interstitialCount == 0) {
									displayInterstitial();
									// A shown InterstitialAd cannot be shown again, so a new one
									// is requested right after the attempt.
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
						// position has not moved, so prev and next show again for it.
						prevBtn.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
						nextBtn.setVisibility(position == total ? View.GONE : View.VISIBLE);
					}
				});
		jsonArrReq.setShouldCache(false);
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonArrReq);

		// Entries taken from photosList are built with new and never null, so in practice this
		// always fetches.
		if (selectedPhoto != null) {
			fetchFullResolutionImage(false);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_SHORT).show();
		}
	}

}
