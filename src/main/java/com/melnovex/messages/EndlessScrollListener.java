/*
 * Scroll listener that asks for more items once the last one is visible. It fires at most once for
 * each list size, and fires again only after the list's total count has changed.
 */
package com.melnovex.messages;

import android.widget.AbsListView;

public class EndlessScrollListener implements AbsListView.OnScrollListener {

	private OnLoadMoreListener listener;
	private int lastItemCount;

	public EndlessScrollListener(OnLoadMoreListener onLoadMoreListener) {
		super();
		this.listener = onLoadMoreListener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount,
			int totalCount) {
		// For example, with 20 items, firstVisible 15 and visibleCount 5, the sum 20 reaches the
		// total and the listener fires once; later scrolls return here until the total changes.
		if (totalCount == 0 || lastItemCount == totalCount) {
			return;
		}
		boolean loadMore = firstVisible + visibleCount >= totalCount;
		if (!loadMore) {
			return;
		}
		lastItemCount = totalCount;
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {}

}
