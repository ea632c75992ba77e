/*
 * Holds one menu or category entry: an id, a label, a type, a post count and an icon resource id,
 * set through constructors or setters and read by the menu and category screens.
 */
package com.melnovex.messages.model;

import android.annotation.SuppressLint;

public class CategoryItem {
	private int id;
	private String label;
	private int type;
	private int postCount;
	private int iconResId;

	public CategoryItem() {
		
	}
	
	public CategoryItem(int type, int iconResId, String name) {
		this.type = type;
		this.iconResId = iconResId;
		this.label = name;
	}
	
	public CategoryItem(int type, String name) {
		this.type = type;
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
	
	/**
	 * Upper-cases with the device's default locale, which the lint suppression accepts; a null
	 * label, as the no-argument constructor leaves it, throws NullPointerException.
	 */
	@SuppressLint("DefaultLocale")
	public String getUpperLabel() {
		return label.toUpperCase();
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public int getIconResId() {
		return iconResId;
	}

	public int getType() {
		return type;
	}	
}
