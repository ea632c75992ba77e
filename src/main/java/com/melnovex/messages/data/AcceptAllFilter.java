/*
 * Request filter that matches every request, so cancelAll with it empties the whole queue. The
 * client reference is stored, but apply does not read it.
 */
package com.melnovex.messages.data;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AcceptAllFilter implements RequestQueue.RequestFilter
{
	final ApiClient client;
	
	AcceptAllFilter(ApiClient client)
	{
		this.client = client;
	}
	
	@Override
	public boolean apply(Request request)
	{
		return true;
	}
}
