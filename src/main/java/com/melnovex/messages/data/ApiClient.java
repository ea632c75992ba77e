/*
 * Process-wide client for the server's query API. getInstance creates the single instance on first
 * use, and init must run before any request so that the static queue is set. Most calls build a
 * URL with a json action parameter and send it as an ApiRequest, whose success listener receives a
 * JSONObject. getNotifications instead sends a plain StringRequest, so its listener receives a
 * String.
 */
package com.melnovex.messages.data;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.melnovex.messages.Logger;

/**
 * Singleton class for making remote requests.
 */

public class ApiClient 
{
	
	private static ApiClient instance;
	/**
	 * Static and shared by every caller; it stays null until init has run.
	 */
	private static RequestQueue requestQueue;
	
	public static ApiClient getInstance()
	{
		if(instance == null)
		{
			// Created lazily with no locking, so the single instance depends on calls coming from
			// one thread.
			instance = new ApiClient();
		}
		
		return instance;
	}
	
	private void sendRequest(String url, Response.Listener successListener, Response.ErrorListener errorListener) 
	{
		Logger.debug(url);
		// The params list is null, so these requests carry only their URL query.
		ApiRequest apiRequest = new ApiRequest(url, null, successListener, errorListener);
		requestQueue.add(apiRequest);

	}

	public void cancelAllRequests() 
	{
		// Cancels everything in the shared queue, including requests this client did not send.
		requestQueue.cancelAll(new AcceptAllFilter(this));
	}

	public ApiClient init(Context context)
	{
		// Each call builds a fresh queue in RequestQueueHolder and replaces the one held here.
		RequestQueueHolder.init(context);
		requestQueue=RequestQueueHolder.getRequestQueue();
		return this;
	}
	

	public void getCategoryPosts(int catId,int page,Response.Listener successListener, Response.ErrorListener errorListener) 
	{
		Uri.Builder builder = new Uri.Builder();
		builder.encodedPath("http://app.example/");
		builder.appendQueryParameter("json", "get_category_posts");
		builder.appendQueryParameter("id", String.valueOf(catId));
		builder.appendQueryParameter("page", String.valueOf(page));
		sendRequest(builder.build().toString(), successListener, errorListener);
	}
	
	public void getRecentPosts(int page,Response.Listener successListener, Response.ErrorListener errorListener)
	{
		Uri.Builder builder = new Uri.Builder();
		builder.encodedPath("http://app.example/");
		builder.appendQueryParameter("json", "get_recent_post");
		builder.appendQueryParameter("page", String.valueOf(page));
		sendRequest(builder.build().toString(), successListener, errorListener);
	}
	
	public void getNotifications(long newest_time,Response.Listener successListener, Response.ErrorListener errorListener) 
	{
		// The time is joined to the URL as it is; unlike the builder methods, nothing here is
		// encoded.
		String url = "http://app.example/?json=get_notifycation&newest="+newest_time;
		Logger.debug(url);
		// The reply body is passed on as a String, which PushSuccessListener parses as a count.
		StringRequest jsonRequest = new StringRequest(url, successListener, errorListener);
		requestQueue.add(jsonRequest);
	}
	
	
	public void getInfo(Response.Listener successListener,Response.ErrorListener errorListener)
	{
		Uri.Builder builder = new Uri.Builder();
		builder.encodedPath("http://app.example/");
		builder.appendQueryParameter("json", "get_info");
		sendRequest(builder.build().toString(), successListener, errorListener);
	}
	
	
	public void searchPosts(String search,int page,Response.Listener successListener,Response.ErrorListener errorListener)
	{
		Uri.Builder builder = new Uri.Builder();
		builder.encodedPath("http://app.example/");
		builder.appendQueryParameter("json", "get_search_results");
		// appendQueryParameter encodes the search text, so spaces and symbols are safe in the URL.
		builder.appendQueryParameter("search", search);
		builder.appendQueryParameter("page", String.valueOf(page));
		sendRequest(builder.build().toString(), successListener, errorListener);
		
	}
	
	public void getCategoryIndex(Response.Listener successListener,Response.ErrorListener errorListener)
	{
		Uri.Builder builder = new Uri.Builder();
		builder.encodedPath("http://app.example/");
		builder.appendQueryParameter("json", "get_category_index");
		sendRequest(builder.build().toString(), successListener, errorListener);
	}
	
	

}
