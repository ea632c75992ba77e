/*
 * Keeps a message row's child views, found once at inflation and stored as the row's tag, so later
 * binds skip the lookups.
 */
package com.melnovex.messages.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder
{
	final CategoryListAdapter adapter;
	
	ImageView newBadge;
	
	TextView titleView;
	TextView descView;
	TextView dateView;
	TextView categoryView;
	
	CategoryViewHolder(CategoryListAdapter adapter) 
	{
		this.adapter = adapter;
	}
}
