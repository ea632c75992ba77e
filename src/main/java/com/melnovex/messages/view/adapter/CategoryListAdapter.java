/*
 * Feeds a list view one row per MessageData, binding its title, text, relative date, a new-entry
 * badge and a line of categories. A row is inflated only when no recycled view is given; its child
 * views are then found once and kept in a CategoryViewHolder stored as the view's tag, and
 * recycled rows reuse that holder. The badge compares each message's parsed date with the newest
 * time kept in AppPreferences, which this adapter reads but never changes.
 */
package com.melnovex.messages.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovex.messages.AppPreferences;
import com.melnovex.messages.AppUtils;
import com.melnovex.messages.R;
import com.melnovex.messages.model.MessageData;

import java.util.ArrayList;
import java.util.Calendar;

public class CategoryListAdapter extends BaseAdapter
{

	private Context context;
	/**
	 * Held by reference, not copied; every element is cast to MessageData, so any other element
	 * fails with a ClassCastException when its row is asked for.
	 */
	private ArrayList categories;
	private AppPreferences readState;

	public CategoryListAdapter(Context context, ArrayList data)
	{
		this.context = context;
		this.categories = data;
		readState = new AppPreferences(context);
	}

	public MessageData getItemAt(int position)
	{
		return (MessageData) categories.get(position);
	}

	@Override
	public int getCount()
	{
		return categories.size();
	}

	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it does not follow an item that moves in the list.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CategoryViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.item_list_category_view,
					null);

			holder = new CategoryViewHolder(this);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_list_txtTitle);
			holder.descView = (TextView) convertView
					.findViewById(R.id.item_list_txtDesc);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.item_list_txtDate);
			holder.categoryView = (TextView) convertView
					.findViewById(R.id.item_list_txtCat);
			holder.newBadge = (ImageView) convertView
					.findViewById(R.id.item_list_imgNew);

			convertView.setTag(holder);
		}
		else
		{
			holder = (CategoryViewHolder) convertView.getTag();
		}

		MessageData data = (MessageData) categories.get(position);
		holder.titleView.setText(Html.fromHtml(data.getName()));
		holder.descView.setText(Html.fromHtml(AppUtils.stripTags(data.getContent())));
		// The parsed timestamp is multiplied by 1000 because DateUtils takes milliseconds, so it
		// is read as seconds; a resolution of 0 lets differences under a minute be reported in
		// seconds.
		CharSequence dateTime = DateUtils.getRelativeTimeSpanString(
				(AppUtils.parseTimestamp(data.getDate())) * 1000L,
				Calendar.getInstance().getTimeInMillis(), 0);
		holder.dateView.setText(dateTime);

		// Checks whether it is a new entry
		if (AppUtils.parseTimestamp(data.getDate()) > readState
				.getNewestTime())
		{
			// The unscaled timestamp is compared here, so getNewestTime must return the same units
			// as parseTimestamp; a date equal to the newest time counts as already seen.
			holder.newBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			// Both branches set visibility because a recycled row may still show the badge from
			// its last message.
			holder.newBadge.setVisibility(View.GONE);
		}

		if (data.isSelected())
		{
			// A selected message shows no category line at all.
			holder.categoryView.setVisibility(View.GONE);
		}
		else
		{
			holder.categoryView.setVisibility(View.VISIBLE);

			StringBuilder cats = new StringBuilder("Category: ");
			if (data.getItems() != null)
			{
				int count = data.getItems().size();

				// Joins the items, each cast to String, with ", " and no trailing separator: for
				// News and Sport this builds Category: News, Sport.
				for (int i = 0; i < count; i++)
				{

					if (i < count - 1)
					{
						cats.append((String) data.getItems().get(i)).append(", ");
					}
					else
					{
						cats.append((String) data.getItems().get(i));
					}
				}

				SpannableString cat = new SpannableString(cats);
				// The colon sits at index 8, so this span colours Category (0 to 8) and the next
				// colours everything after the colon (9 to the end), leaving the colon itself in
				// the view's default colour.
				cat.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_desc)),
						0, cats.indexOf(":"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				cat.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textcolor_cat)),
						cats.indexOf(":") + 1, cats.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				holder.categoryView.setText(cat);
			}
		}

		return convertView;
	}

}
