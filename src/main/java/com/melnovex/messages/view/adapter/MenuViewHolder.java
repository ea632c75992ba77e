/*
 * Keeps an icon or counter menu row's child views, stored as the row's tag for reuse.
 */
package com.melnovex.messages.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuViewHolder 
{
	final MenuAdapter adapter;
	
	ImageView iconView;
	
	TextView titleView;
	TextView countView;
	
	MenuViewHolder(MenuAdapter adapter) 
	{
		this.adapter = adapter;
	}
}
