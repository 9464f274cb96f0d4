/*
 * Turns a list of Wallpaper objects into square NetworkImageView cells for a GridView. getView
 * reuses the recycled view when one is given and sets size and crop only on new views. The shared
 * ImageLoader from AppController fetches and caches each thumbnail by URL.
 */
package com.fentatro.bedroomdecoratingideas.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fentatro.bedroomdecoratingideas.app.AppController;
import com.fentatro.bedroomdecoratingideas.model.Wallpaper;

import java.util.List;

/**
 * Square thumbnails, imageWidth on a side, of the wallpapers' thumbnail URLs.
 */
public class GridViewAdapter extends BaseAdapter {

    private Activity _activity;
    private List<Wallpaper> wallpapersList;
    private int imageWidth;
    /**
     * Taken when the adapter is built, so the application object must already exist.
     */
    private ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public GridViewAdapter(Activity activity, List<Wallpaper> wallpapersList, int imageWidth) {
        this._activity = activity;
        this.wallpapersList = wallpapersList;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return wallpapersList.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a cell this adapter made earlier, so the cast holds; null means a new
        // cell is needed.
        NetworkImageView thumbNail = (NetworkImageView) convertView;
        if (thumbNail == null) {
            thumbNail = new NetworkImageView(_activity);
            thumbNail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbNail.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
        }
        // Set on every bind, not only for new cells, so a recycled cell switches to this
        // position's thumbnail.
        thumbNail.setImageUrl(wallpapersList.get(position).getUrlThumb(), imageLoader);
        return thumbNail;
    }
}
