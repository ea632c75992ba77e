/*
 * One-method callback that EndlessScrollListener invokes when the list reaches its end.
 */
package com.melnovex.messages;

public interface OnLoadMoreListener {
	public void onLoadMore();
}
