/*
 * Builds a grid of square cells sized to the screen, fetches the full wallpaper list once in
 * onCreate and appends it to photosList, the list the ArrayAdapter wraps. Tapping a cell sends the
 * chosen Wallpaper, its index, the last index, its image id and the stored interstitial count to
 * FullScreenViewActivity. The response listener is the only writer of photosList and
 * interstitialCount, and the grid refreshes through notifyDataSetChanged once the whole list is
 * parsed. The options menu offers only About.
 */
package com.fentatro.gambardenahdesainrumah;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.fentatro.gambardenahdesainrumah.app.AppConst;
import com.fentatro.gambardenahdesainrumah.app.AppController;
import com.fentatro.gambardenahdesainrumah.model.Wallpaper;
import com.fentatro.gambardenahdesainrumah.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: a grid of all wallpapers' thumbnails; tapping one opens it full screen.
 */
public class MainActivity extends Activity {

    /**
     * The adapter was given this same list, so adding here and then calling notifyDataSetChanged
     * is how new items reach the grid.
     */
    private List<Wallpaper> photosList = new ArrayList<Wallpaper>();
    private ArrayAdapter<Wallpaper> adapter;
    /**
     * Taken from the last object of the response; 0 until the list arrives.
     */
    public int interstitialCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GridView gridView = findViewById(R.id.grid_view);

        // NUM_OF_COLUMNS square columns with GRID_PADDING dp around and between them.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                AppConst.GRID_PADDING, getResources().getDisplayMetrics());
        // Screen width less one padding per gap, the two outer edges included, split evenly and
        // rounded down: a 720-pixel screen with 3 columns and 8-pixel padding gives (720 - 4 * 8)
        // / 3 = 229.
        final int columnWidth = (new Utils(this).getScreenWidth()
                - (AppConst.NUM_OF_COLUMNS + 1) * padding) / AppConst.NUM_OF_COLUMNS;
        gridView.setNumColumns(AppConst.NUM_OF_COLUMNS);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps every column at exactly columnWidth, so pixels lost to rounding do not
        // widen the cells.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding(padding, padding, padding, padding);
        gridView.setHorizontalSpacing(padding);
        gridView.setVerticalSpacing(padding);

        // Resource id 0 is never inflated, because getView is overridden and builds its own views.
        adapter = new ArrayAdapter<Wallpaper>(this, 0, photosList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                NetworkImageView thumbNail = (NetworkImageView) convertView;
                if (thumbNail == null) {
                    thumbNail = new NetworkImageView(MainActivity.this);
                    thumbNail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // columnWidth is captured as a final, so every cell is a columnWidth square.
                    thumbNail.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
                }
                // Set on every bind, so a recycled cell switches to this position's thumbnail.
                thumbNail.setImageUrl(getItem(position).getUrlThumb(),
                        AppController.getInstance().getImageLoader());
                return thumbNail;
            }
        };
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(MainActivity.this, FullScreenViewActivity.class);
                // putExtra accepts only Serializable or Parcelable objects here, so Wallpaper is
                // one of them.
                i.putExtra(FullScreenViewActivity.TAG_SEL_IMAGE, photosList.get(position));
                i.putExtra("id", position);
                // the last index, at which the viewer hides next
                i.putExtra("total", photosList.size() - 1);
                i.putExtra("idGambar", photosList.get(position).getIdGambar());
                // The count read from the last list item, the same for every tap.
                i.putExtra("interstitialCount", interstitialCount);
                startActivity(i);
            }
        });

        // Substitutes this app's id for the token in the URL template.
        String url = AppConst.URL_GAMBAR_ALL.replace("_IDAPLIKASI_", AppConst.APPS_ID);
        JsonArrayRequest jsonArrReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject gambarObj = (JSONObject) response.get(i);
                                // Thumbnail and full image share a path built from the category
                                // and the encoded file name; Uri.encode turns a space into %20, so
                                // blue room.jpg becomes blue%20room.jpg.
                                String url_thumb = "http://images.example/wall/YOUR_WALL_APP_ID/" + gambarObj.getString("fkKategori") + "/thumbnail/" + Uri.encode(gambarObj.getString("namaGambar"));
                                String url_big = "http://images.example/wall/YOUR_WALL_APP_ID/" + gambarObj.getString("fkKategori") + "/" + Uri.encode(gambarObj.getString("namaGambar"));
                                // Overwritten for each object, so the last one wins: counts 3, 3,
                                // 0 leave 0.
                                interstitialCount = gambarObj.getInt("interstitial");
                                // A missing or mistyped field makes org.json throw, which ends the
                                // loop and lands in the catch below; items added before it stay in
                                // photosList.
                                photosList.add(new Wallpaper(url_thumb, url_big,
                                        gambarObj.getInt("width"), gambarObj.getInt("height"),
                                        gambarObj.getString("idGambar"), gambarObj.getString("fkKategori")));
                            }
                            // One refresh after the whole array, not one per item.
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reached on a parse failure; network failures go to the error
                            // listener instead.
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
        });
        // Each launch fetches a fresh list instead of Volley's cached copy.
        jsonArrReq.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonArrReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only About is handled; any other item goes to the default handling.
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutActivty.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
