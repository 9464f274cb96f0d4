package com.fentatro.bedroomdecoratingideas;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.fentatro.bedroomdecoratingideas.app.AppConst;
import com.fentatro.bedroomdecoratingideas.app.AppController;
import com.fentatro.bedroomdecoratingideas.helper.GridViewAdapter;
import com.fentatro.bedroomdecoratingideas.model.Wallpaper;
import com.fentatro.bedroomdecoratingideas.util.PrefManager;
import com.fentatro.bedroomdecoratingideas.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridFragment extends Fragment {
	private static final String TAG = GridFragment.class.getSimpleName();

	private Utils utils;
	private List<Wallpaper> photosList;
	private GridViewAdapter adapter;
	private GridView gridView;
	private int columnWidth;
	private ProgressBar pbLoader;
	private View loadMore;

	public int clickCount = 0;
	public InterstitialAd interstitial;
	public int interstitialCount;
	public int paging = 0;

	private String selectedAlbumId;
	private static final String bundleAlbumId = "albumId";

	private PrefManager pref;

	//JSON Tags
	private static final String TAG_FEED = "feed";
	private static final String TAG_ENTRY = "entry";
	private static final String TAG_ID = "id";
	private static final String TAG_T = "$t";
	private static final String TAG_MEDIA_GROUP="media$group";
	private static final String TAG_MEDIA_CONTENT="media$content";
	private static final String TAG_IMG_URL = "url";
	private static final String TAG_IMG_WIDTH = "width";
	private static final String TAG_IMG_HEIGHT = "height";

	/**
	 * Passes the album id through the arguments Bundle, which onCreateView reads back. A null id
	 * means all wallpapers.
	 */
	public static GridFragment newInstance(String albumId){
		GridFragment f = new GridFragment();
		Bundle args = new Bundle();
		args.putString(bundleAlbumId, albumId);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Request an ad
		requestInterstitial();

		photosList = new ArrayList<Wallpaper>();

		pref = new PrefManager(getActivity());

		// Selected album id
		if (getArguments().getString(bundleAlbumId) != null){
			selectedAlbumId = getArguments().getString(bundleAlbumId);
		}
		else{
			selectedAlbumId = null;
		}

		String url;
		if (selectedAlbumId == null){
			url = "http://media-host.example/api/gambar_api/gambar_all/id_aplikasi/_IDAPLIKASI_/key/YOUR_API_KEY";
			url = url.replace("_IDAPLIKASI_","YOUR_APP_ID");
			url += "/page/"+Integer.toString(paging);
		}
		else{
			url = "http://media-host.example/api/gambar_api/gambar/id_kategori/_KATEGORI_/key/YOUR_API_KEY";
			url = url.replace("_KATEGORI_",selectedAlbumId);
			url += "/page/"+Integer.toString(paging);
		}

		View rootView = inflater.inflate(R.layout.fragment_grid, container, false);

		gridView = rootView.findViewById(R.id.grid_view);
		// The grid stays hidden and the loader stays shown until the first page arrives.
		gridView.setVisibility(View.GONE);

		pbLoader = rootView.findViewById(R.id.pbLoader);
		pbLoader.setVisibility(View.VISIBLE);

		utils = new Utils(getActivity());

		loadMore = rootView.findViewById(R.id.load_more);
		loadMore.setVisibility(View.GONE);

		// Creating volley request obj
		JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
					new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							try {
								for (int i = 0; i < response.length(); i++) {
									JSONObject gambarObj = (JSONObject) response.get(i);

								  	// Thumbnail
								  	String url_thumb = "http://media-host.example/wall/YOUR_APP_ID" +
											"/"+gambarObj.getString("fkKategori")+"/thumbnail/"+
											Uri.encode(gambarObj.getString("namaGambar"));

								  	// url gambar besar
								  	String url_big = "http://media-host.example/wall/YOUR_APP_ID" +
											"/"+gambarObj.getString("fkKategori")+"/"+
											Uri.encode(gambarObj.getString("namaGambar"));

								  	// width, height, id gambar, id kategori
								  	int width = gambarObj.getInt("width");
								  	int height = gambarObj.getInt("height");
								  	String idGambar = gambarObj.getString("idGambar");
								  	String idKategori = gambarObj.getString("fkKategori");

								  	// interstitial
								  	interstitialCount = gambarObj.getInt("interstitial");

								  	// Creating the Wallpaper instance
								  	Wallpaper p = new Wallpaper(url_thumb, url_big,
															width, height,
															idGambar, idKategori);

								  	// Items are appended, not replaced, so earlier pages stay and
								  	// grid positions keep their indexes.
								  	photosList.add(p);
								}

								// notifying list adapter about data changes
								// so that it renders the list view with updated data
								adapter.notifyDataSetChanged();
								pbLoader.setVisibility(View.GONE);
								gridView.setVisibility(View.VISIBLE);
								// Hides the load-more view until the user scrolls to the new
								// bottom.
								loadMore.setVisibility(View.GONE);

							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(
										getActivity(),
										getString(R.string.msg_unknown_error),
									Toast.LENGTH_LONG).show();
								pbLoader.setVisibility(View.GONE);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Once the user has left, there is no screen to show it on.
							if (!isAdded()) {
								return;
							}
							Toast.makeText(
									getActivity(),
									getString(R.string.msg_wall_fetch_error),
									Toast.LENGTH_LONG).show();
							pbLoader.setVisibility(View.GONE);
						}
					});

		// disable caching
		AppController.getInstance().getRequestQueue().getCache().remove(url);
		jsonArrReq.setShouldCache(false);

		// Adding request to volley request queue
		AppController.getInstance().addToRequestQueue(jsonArrReq);


		// Must run before the adapter is built, because it computes the columnWidth passed to
		// GridViewAdapter.
		InitilizeGridLayout();

		int total = photosList.size();

		// The request above is already queued, but Volley delivers responses on the main thread
		// after this method returns, so adapter is assigned before onResponse calls
		// notifyDataSetChanged.
		adapter = new GridViewAdapter(getActivity(), photosList, columnWidth);
		gridView.setAdapter(adapter);

		// on selecting photo from gridview
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// on selecting a photo from the gallery
				// include a full screen view activity
				Intent i = new Intent(getActivity(),
						FullScreenViewActivity.class);

				// Wallpaper object
				Wallpaper photo = photosList.get(position);

				clickCount++;
				// Shows an ad every interstitialCount clicks and loads the next one right away.
				// The counter resets even when no ad was ready to show. A count of 0 shows none.
				if ( interstitialCount > 0 && clickCount % interstitialCount == 0 ) {
					displayInterstitial();
					requestInterstitial();
					clickCount = 0;
				}

				// send current wallpaper object
				i.putExtra(FullScreenViewActivity.TAG_SEL_IMAGE, photo);

				// send index of currently selected photo.
				i.putExtra("id", position);

				// send index of the last photo
				int total = photosList.size() - 1;
				// This is the last index, not the count. With a single photo it is 0, so neither
				// neighbour is attached.
				i.putExtra("total", total);

				// send the wallpaper after the selected one
				if (position != total){
					Wallpaper photo_next = photosList.get(position+1);
					i.putExtra("photo_next", photo_next);
				}

				// send the wallpaper before the selected one
				if (position != 0){
					Wallpaper photo_prev = photosList.get(position-1);
					i.putExtra("photo_prev", photo_prev);
				}

				i.putExtra("interstitialCount", interstitialCount);

				// send current idGambar
				i.putExtra("idGambar", photosList.get(position).getIdGambar());

				// send current idKategori
				if (selectedAlbumId == null){
					// When no album is selected, the full screen view gets "all" instead of the
					// photo's own category.
					i.putExtra("idKategori","all");
				}
				else{
					i.putExtra("idKategori",photosList.get(position).getIdKategori());
				}

				// open the full screen view activity
				startActivity(i);

			}
		}); // gridview listener

		// Sets the OnScrollListener on GridView.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// this code intentionally left blank

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// If scroll to bottom set the load more text
				if (( firstVisibleItem + visibleItemCount ) == totalItemCount) {
					loadMore.setVisibility(View.VISIBLE);
				}
				else{
					if (loadMore.getVisibility() != View.GONE){
						loadMore.setVisibility(View.GONE);
					}
				}

			}
		});

		loadMore.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				loadMore();
			}
		});

		return rootView;
	}

	/**
	 * Method which sets the grid view columns
	 * */
	private void InitilizeGridLayout() {
		Resources r = getResources();
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				AppConst.GRID_PADDING, r.getDisplayMetrics());

		int noColumns = pref.getNoOfGridColumns();
		// The width minus noColumns + 1 gaps (left edge, right edge and between columns), split
		// evenly. For example, 1080 px with 3 columns and 8 px padding gives (1080 - 4 * 8) / 3 =
		// 349 px per column.
		columnWidth = (int) ((utils.getScreenWidth() - ((noColumns + 1) * padding)) / noColumns);

		gridView.setNumColumns(pref.getNoOfGridColumns());
		gridView.setColumnWidth(columnWidth);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);
	}

	/** Shows the interstitial if it has finished loading */
	public void displayInterstitial() {
		// If no ad has finished loading, this click shows nothing.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/** Ads */

	public void requestInterstitial() {
		// Create an interstitial.
		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId(getString(R.string.admobInterstitialId));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}

	public void loadMore(){
		// The grid is already visible on later pages, so the loader is raised above it.
		pbLoader.bringToFront();
		pbLoader.setVisibility(View.VISIBLE);

		// Advances to the next page before building the URL. Page 0 is loaded in onCreateView.
		paging = paging+1;

		String url;
		if (selectedAlbumId == null){
			url = "http://media-host.example/api/gambar_api/gambar_all/id_aplikasi/_IDAPLIKASI_/key/YOUR_API_KEY";
			url = url.replace("_IDAPLIKASI_","YOUR_APP_ID");
			url += "/page/"+Integer.toString(paging);
		}
		else{
			url = "http://media-host.example/api/gambar_api/gambar/id_kategori/_KATEGORI_/key/YOUR_API_KEY";
			url = url.replace("_KATEGORI_",selectedAlbumId);
			url += "/page/"+Integer.toString(paging);
		}

		// Creating volley request obj
		JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							for (int i = 0; i < response.length(); i++) {
								JSONObject gambarObj = (JSONObject) response.get(i);

								// Thumbnail
								String url_thumb = "http://media-host.example/wall/YOUR_APP_ID" +
										"/"+gambarObj.getString("fkKategori")+"/thumbnail/"+
										Uri.encode(gambarObj.getString("namaGambar"));

								// url gambar besar
								String url_big = "http://media-host.example/wall/YOUR_APP_ID" +
										"/"+gambarObj.getString("fkKategori")+"/"+
										Uri.encode(gambarObj.getString("namaGambar"));

								// width, height, id gambar, id kategori
								int width = gambarObj.getInt("width");
								int height = gambarObj.getInt("height");
								String idGambar = gambarObj.getString("idGambar");
								String idKategori = gambarObj.getString("fkKategori");

								// interstitial
								interstitialCount = gambarObj.getInt("interstitial");

								// Creating the Wallpaper instance
								Wallpaper p = new Wallpaper(url_thumb, url_big,
										width, height,
										idGambar, idKategori);

								// Appends this page after the ones already shown, so existing
								// positions keep their indexes.
								photosList.add(p);
							}

							// notifying list adapter about data changes
							// so that it renders the list view with updated data
							adapter.notifyDataSetChanged();
							pbLoader.setVisibility(View.GONE);
							gridView.setVisibility(View.VISIBLE);
							loadMore.setVisibility(View.GONE);

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(
									getActivity(),
									getString(R.string.msg_unknown_error),
									Toast.LENGTH_LONG).show();
							pbLoader.setVisibility(View.GONE);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) {
					return;
				}
				// The failed page is asked for again on the next tap.
				paging = paging-1;
				Toast.makeText(
						getActivity(),
						getString(R.string.msg_wall_fetch_error),
						Toast.LENGTH_LONG).show();
				pbLoader.setVisibility(View.GONE);
			}
		});

		// disable caching
		AppController.getInstance().getRequestQueue().getCache().remove(url);
		jsonArrReq.setShouldCache(false);

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(jsonArrReq);
	}

}
