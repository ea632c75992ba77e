package com.melnovex.messages.model;

import android.annotation.SuppressLint;

public class CategoryItem {
	private int id;
	private String label;
	private int count;
	private int postCount;
	private int sortOrder;

	public CategoryItem() {
		
	}
	
	public CategoryItem(int cat_id, int sort, String name) {
		this.count = cat_id;
		this.sortOrder = sort;
		this.label = name;
	}
	
	public CategoryItem(int cat_id, String name) {
		this.count = cat_id;
		this.label = name;
	}
	
	public int getId() {
		return this.id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getPostCount() {
		return this.postCount;
	}
	
	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}
	
	@SuppressLint("DefaultLocale")
	public String getUpperLabel() {
		return label.toUpperCase();
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public int getSortOrder() {
		return sortOrder;
	}

	public int getCount() {
		return count;
	}	
}
