/*
 * Pages through a list of posts, building a new PostDetailFragment for a position on demand with
 * that post passed in its arguments under POST_ITEM.
 */
package com.melnovex.messages.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melnovex.messages.view.PostDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class PostPagerAdapter extends FragmentStatePagerAdapter
{

	private ArrayList postItems;

	public PostPagerAdapter(FragmentManager fm, ArrayList items)
	{
		super(fm);
		postItems = items;
	}

	@Override
	public Fragment getItem(int position)
	{

		Bundle args = new Bundle();
		// The cast throws a ClassCastException for any element that is not Serializable.
		args.putSerializable("POST_ITEM", (Serializable) postItems.get(position));

		return PostDetailFragment.newInstance(args);
	}

	@Override
	public int getCount()
	{
		return postItems.size();
	}

}
