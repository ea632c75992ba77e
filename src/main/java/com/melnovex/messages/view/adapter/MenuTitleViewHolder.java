/*
 * Keeps a section-title row's text view, stored as that row's tag.
 */
package com.melnovex.messages.view.adapter;

import android.widget.TextView;

class MenuTitleViewHolder 
{
	final MenuAdapter adapter;
	
	TextView titleView;
	
	MenuTitleViewHolder(MenuAdapter adapter) 
	{
		this.adapter = adapter;
	}
}
