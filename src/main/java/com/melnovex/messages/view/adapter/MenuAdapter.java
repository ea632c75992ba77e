/*
 * Turns a list of CategoryItem entries into menu rows of three kinds: section titles, icon rows
 * and rows with a post counter. getItemViewType folds each item's type into 0, 1 or 2, and getView
 * inflates a new row or takes the holder from a recycled view's tag, then binds the item. Icon and
 * counter rows share one layout and MenuViewHolder and differ only in which child views are shown.
 * The two holder fields are overwritten in each getView call and hold only the holder of the row
 * being bound.
 */
package com.melnovex.messages.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovex.messages.R;
import com.melnovex.messages.model.CategoryItem;

import java.util.ArrayList;

/**
 * Each CategoryItem's getType picks its row: 1 is a section title, 2 a row with a counter,
 * anything else an icon row.
 */
public class MenuAdapter extends BaseAdapter
{

	private Context context;
	private ArrayList items;

	/**
	 * Scratch fields: the one a row's type needs is set earlier in the same getView call before
	 * binding reads it, so their values carry no meaning between calls.
	 */
	private MenuViewHolder menuHolder;
	private MenuTitleViewHolder titleHolder;

	public MenuAdapter(Context context, ArrayList items)
	{
		this.context = context;
		this.items = items;
	}

	public CategoryItem getItemAt(int position)
	{
		return (CategoryItem) items.get(position);
	}

	@Override
	public int getCount()
	{

		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Example: an item whose getType is 5 gets type 0 and so an icon row. Returned values must
		// stay from 0 to getViewTypeCount minus 1, as ListView uses them to index its recycled
		// views.
		CategoryItem item = (CategoryItem) items.get(position);

		switch (item.getType())
		{
		case 1:
			return 1;

		case 2:
			return 2;

		default:
			return 0;
		}
	}

	@Override
	public int getViewTypeCount()
	{
		// Three view types: item with icon, section title and item with counter
		return 3;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CategoryItem item = (CategoryItem) items.get(position);
		// The type is getItemViewType's, so a recycled view always has the holder class that the
		// casts below expect, and any other type is an icon row.
		int type = getItemViewType(position);

		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);

			switch (type)
			{
			case 0:
				convertView = inflater.inflate(R.layout.item_menu_view, null);

				menuHolder = new MenuViewHolder(this);

				menuHolder.iconView = (ImageView) convertView
						.findViewById(R.id.item_menu_imgIcon);
				menuHolder.titleView = (TextView) convertView
						.findViewById(R.id.item_menu_txtTitle);
				menuHolder.countView = (TextView) convertView
						.findViewById(R.id.item_menu_txtNum);

				convertView.setTag(menuHolder);

				break;
			case 1:
				convertView = inflater.inflate(R.layout.item_menu_title_view,
						null);

				titleHolder = new MenuTitleViewHolder(this);

				titleHolder.titleView = (TextView) convertView
						.findViewById(R.id.item_list_txtTitleCategory);

				convertView.setTag(titleHolder);

				break;
			case 2:
				// Same layout and holder as type 0; only the binding below tells the two apart.
				convertView = inflater.inflate(R.layout.item_menu_view, null);

				menuHolder = new MenuViewHolder(this);

				menuHolder.iconView = (ImageView) convertView
						.findViewById(R.id.item_menu_imgIcon);
				menuHolder.titleView = (TextView) convertView
						.findViewById(R.id.item_menu_txtTitle);
				menuHolder.countView = (TextView) convertView
						.findViewById(R.id.item_menu_txtNum);

				convertView.setTag(menuHolder);

				break;
			}
		}
		else
		{
			switch (type)
			{
			case 0:
				menuHolder = (MenuViewHolder) convertView.getTag();
				break;
			case 1:
				titleHolder = (MenuTitleViewHolder) convertView.getTag();
				break;
			case 2:
				menuHolder = (MenuViewHolder) convertView.getTag();
				break;
			}
		}

		switch (type)
		{

		case 0:
			// Icon and counter visibility are set on every bind rather than left to the layout's
			// defaults, since both row kinds come from the same layout.
			menuHolder.iconView.setVisibility(View.VISIBLE);
			menuHolder.iconView.setImageResource(item.getIconResId());
			menuHolder.titleView.setText(item.getUpperLabel());
			menuHolder.countView.setVisibility(View.GONE);
			break;

		case 1:
			titleHolder.titleView.setText(item.getUpperLabel());
			break;

		case 2:
			menuHolder.iconView.setVisibility(View.GONE);
			menuHolder.titleView.setText(item.getUpperLabel());
			// A count of 0 hides the counter; any other value, negative included, is shown as its
			// number, so 12 shows 12. Both branches set visibility because a recycled counter row
			// may still show the previous item's count.
			if (item.getPostCount() == 0)
			{
				menuHolder.countView.setVisibility(View.GONE);
			}
			else
			{
				menuHolder.countView.setVisibility(View.VISIBLE);
				menuHolder.countView.setText(String.valueOf(item.getPostCount()));
			}
			break;
		}

		return convertView;
	}

}
