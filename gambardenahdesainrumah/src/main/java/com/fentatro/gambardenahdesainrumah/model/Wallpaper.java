/*
 * Holds one image record: its id, its category id, a thumb URL, a big URL, a width and a height.
 * It implements Serializable so an instance can be written as a whole object.
 */
package com.fentatro.gambardenahdesainrumah.model;

import java.io.Serializable;

public class Wallpaper implements Serializable{

	/**
	 * Changing this value makes streams written under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	private String idGambar;
	private String idKategori;
	private String url_thumb;
	private String url_big;
	private int width;
	private int height;

	/**
	 * Leaves the strings null and width and height at 0.
	 */
	public Wallpaper() {
	}

	/**
	 * The arguments come in a different order from the fields: URLs and size first, then ids, so
	 * swapping two String arguments still compiles.
	 */
	public Wallpaper(String url_thumb, String url_big, int width, int height, String idGambar, String idKategori) {
		this.url_big = url_big;
		this.url_thumb = url_thumb;
		this.width = width;
		this.height = height;
		this.idGambar = idGambar;
		this.idKategori = idKategori;
	}

	public String getUrlThumb() {
		return url_thumb;
	}

	public void setUrlThumb(String url) {
		this.url_thumb = url;
	}	
	
	public String getUrlBig() {
		return url_big;
	}

	public void setUrlBig(String url) {
		this.url_big = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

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
	public void setIdGambar(String idGambar){
		this.idGambar = idGambar;
	}
	public void setIdKategori(String idKategori){
		this.idKategori = idKategori;
	}
}
