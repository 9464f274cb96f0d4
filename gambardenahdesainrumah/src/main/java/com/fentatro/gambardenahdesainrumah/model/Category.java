/*
 * Holds one category as an id and a name, both strings.
 */
package com.fentatro.gambardenahdesainrumah.model;

public class Category {

	public String id_kategori;
	public String namaKategori;
	
	/**
	 * Leaves both fields null.
	 */
	public Category(){
	}
		
	public Category(String id_kategori , String namaKategori){
		this.id_kategori = id_kategori;
		this.namaKategori = namaKategori;		
	}
	
	/**
	 * Works on the public id_kategori field, so direct field writes and setId change the same
	 * value.
	 */
	public String getId() {
		return id_kategori;
	}
	
	public void setId(String id) {
		this.id_kategori = id;
	}
	
	public String getTitle(){
		return namaKategori;
	}

	public void setTitle(String title){
		this.namaKategori = title;
	}
}
