/*
 * Shows the wallpaper grid as soon as the screen starts, then fetches the category list in the
 * background and rebuilds the options menu from it. The Volley response stores the categories
 * through PrefManager and calls invalidateOptionsMenu, so onCreateOptionsMenu reads them back. The
 * categories field then holds the list the menu was built from, and onOptionsItemSelected maps an
 * item id back into that same list. Every choice swaps a GridFragment into the content area, given
 * a category id or null for all wallpapers.
 */
package com.fentatro.bedroomdecoratingideas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.fentatro.bedroomdecoratingideas.app.AppConst;
import com.fentatro.bedroomdecoratingideas.app.AppController;
import com.fentatro.bedroomdecoratingideas.model.Category;
import com.fentatro.bedroomdecoratingideas.util.PrefManager;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * The launcher: the grid of all wallpapers, and an options menu of All, the stored categories
 * (sorted by title) and About.
 */
public class MainActivity extends Activity {
	private PrefManager pref;
	/**
	 * Set only in onCreateOptionsMenu, and null until a category list has been stored, so the
	 * first menu has only All and About.
	 */
	private List<Category> categories;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = new PrefManager(this);
		// The grid appears at once, without waiting for categories; null, as for the All item,
		// shows every wallpaper.
		showGrid(null);

		// Substitutes this app's id for the token in the URL template.
		String url = AppConst.URL_KATEGORI.replace("_IDAPLIKASI_", AppConst.APPS_ID);
		JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// Gson maps each object of the JSON array onto one Category.
						Category[] albums = new Gson().fromJson(response.toString(), Category[].class);
						pref.storeCategories(Arrays.asList(albums));
						// Makes Android call onCreateOptionsMenu again so the stored categories
						// appear.
						invalidateOptionsMenu();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.msg_wall_fetch_error),
								Toast.LENGTH_LONG).show();
					}
				});
		// Each launch asks the server afresh instead of reusing an answer from Volley's cache.
		jsonArrReq.setShouldCache(false);
		AppController.getInstance().addToRequestQueue(jsonArrReq);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// Each category's item id is its index in the sorted list, between All and About.
		categories = pref.getCategories();
		if (categories != null) {
			for (int i = 0; i < categories.size(); i++) {
				menu.add(Menu.NONE, i, 1, categories.get(i).getTitle());
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_all) {
			showGrid(null);
		} else if (id == R.id.action_about) {
			startActivity(new Intent(this, AboutActivty.class));
		} else if (categories != null && id < categories.size()) {
			showGrid(categories.get(id).getId());
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void showGrid(String albumId) {
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, GridFragment.newInstance(albumId)).commit();
	}
}
