/*
 * WebView client for the post body that returns true for every url, so tapping a link in the
 * content loads no page.
 */
package com.melnovex.messages.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PostDetailWebViewClient extends WebViewClient {
	final PostDetailFragment fragment;
	
	PostDetailWebViewClient(PostDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
       return true;
    }  
}
