/*
 * Search results screen that pages through results for the keyword stored in its arguments.
 * onActivityCreated wires up the list, shows the progress bar and sends the first search.
 * EndlessScrollListener later calls onLoadMore for further pages. Both calls pass
 * HiWhatsApp.messageCount as the page and share one pair of listeners, which fill
 * HiWhatsApp.messageList and update this fragment's views. Create it through newInstance, since
 * every request reads the keyword from getArguments.
 */
package com.melnovex.messages.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.melnovex.messages.EndlessScrollListener;
import com.melnovex.messages.HiWhatsApp;
import com.melnovex.messages.OnLoadMoreListener;
import com.melnovex.messages.R;

public class SearchFragment extends BaseListFragment implements AdapterView.OnItemClickListener, OnLoadMoreListener {
    /**
     * Both listeners are created once per fragment and reused for every page, so responses always
     * update this instance's views.
     */
    private Response.ErrorListener searchErrorListener = new SearchErrorListener(this);
    private Response.Listener searchListener = new SearchResponseListener(this);

    public static SearchFragment newInstance(String str) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", str);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnScrollListener(new EndlessScrollListener(this));
        this.progressBar.setVisibility(View.VISIBLE);
        this.listView.setVisibility(View.GONE);
        // The page number comes from shared static state rather than a field, so paging continues
        // from whatever messageCount holds when the fragment starts.
        this.apiClient.searchPosts(getArguments().getString("keyword"), HiWhatsApp.messageCount, this.searchListener, this.searchErrorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Intent intent = new Intent(getActivity(), PostPagerActivity.class);
        // Only the tapped row index, the search label and the keyword go into the intent, not the
        // post itself.
        intent.putExtra("position", i);
        intent.putExtra("category", getString(R.string.menu_search));
        intent.putExtra("keyword", getArguments().getString("keyword"));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before the shared list is emptied and released, so no
        // late response adds to it.
        this.apiClient.cancelAllRequests();
        HiWhatsApp.messageList.clear();
        HiWhatsApp.messageList = null;
    }

    @Override
    public void onLoadMore() {
        // The footer swaps its retry text for the spinner. The response or error listener hides
        // the spinner again.
        this.footerText.setVisibility(View.GONE);
        this.footerLoading.setVisibility(View.VISIBLE);
        this.apiClient.searchPosts(getArguments().getString("keyword"), HiWhatsApp.messageCount, this.searchListener, this.searchErrorListener);
    }
}
