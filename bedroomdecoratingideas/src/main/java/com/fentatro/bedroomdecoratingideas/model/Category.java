/*
 * Plain holder for a category's id and title, with getters and setters over two public fields; the
 * empty constructor lets Gson in PrefManager rebuild instances from JSON.
 */
package com.fentatro.bedroomdecoratingideas.model;

/**
 * Model Class for Category Grid View
 */
public class Category {
    public Category(){

    }

    public Category(String id, String title) {
        this.id_kategori = id;
        this.namaKategori = title;
    }

    // category id
    public String id_kategori;

    // category title
    public String namaKategori;

    public String getId() {
        return id_kategori;
    }

    public void setId(String id) {
        this.id_kategori = id;
    }

    public String getTitle() {
        return namaKategori;
    }

    public void setTitle(String title) {
        this.namaKategori = title;
    }
}
