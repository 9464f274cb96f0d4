/*
 * Holds one wallpaper's thumbnail and full-size URLs, its pixel size and its image and category
 * ids, with getters and setters for each; being Serializable, it can be put into a Bundle or
 * Intent extra.
 */
package com.fentatro.bedroomdecoratingideas.model;

import java.io.Serializable;

/**
 * Model Class for Thumbnails of Wallpapers
 */
public class Wallpaper implements Serializable {

    /**
     * Fixed version id: changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Url for fetching thumbnail
     */
    private String url_thumb;

    /**
     * Url for fetching full resolution wallpaper
     */
    private String url_big;

    /**
     * Pixel size of the image; both stay 0 after the no-argument constructor until set.
     */
    private int width;
    private int height;
    private String idGambar, idKategori;

    public Wallpaper() {
    }

    /**
     * The fifth argument becomes idGambar and the sixth idKategori; passing the two URLs in the
     * wrong order would swap thumbnail and full-size images.
     */
    public Wallpaper(String urlThumb, String urlBig, int width, int height, String id, String cat) {
        this.url_big = urlBig;
        this.url_thumb = urlThumb;
        this.width = width;
        this.height = height;
        this.idGambar = id;
        this.idKategori = cat;
    }

    public String getUrlThumb() {
        return url_thumb;
    }

    public void setUrlThumb(String url_thumb) {
        this.url_thumb = url_thumb;
    }

    public String getUrlBig() {
        return url_big;
    }

    public void setUrlBig(String url_big) {
        this.url_big = url_big;
    }

    /**
     * Returns width of the wallpaper
     *
     * @return int
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Returns height of the wallpaper
     *
     * @return int
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIdGambar(){
        return idGambar;
    }

    public String getIdKategori(){
        return idKategori;
    }

    public void setIdGambar(String id){
        this.idGambar = id;
    }

    public void setIdKategori(String id){
        this.idKategori = id;
    }
}
