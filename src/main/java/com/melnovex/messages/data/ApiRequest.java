/*
 * Volley GET request that decodes the response body as a single JSON object and hands it to the
 * success listener. The body is read with the charset named in the response headers. A body that
 * cannot be decoded, or is not a JSON object, becomes a ParseError that goes to the error
 * listener.
 */
package com.melnovex.messages.data;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends Request 
{
	private List params;
	private Response.Listener listener;
	
	public ApiRequest(String url, List params, Response.Listener listener, Response.ErrorListener errorListener) 
	{
		super(Request.Method.GET, url, errorListener);
		
		this.listener = listener;
		this.params = params;
		
		final int socketTimeout = 10000;
		// A 10 s timeout with one retry and multiplier 1: Volley adds timeout × multiplier, so the
		// retry waits 20 s.
		setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.f));
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) 
	{
		try 
		{
			// parseCharset picks the charset from Content-Type, or Volley's default when none is
			// given.
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			
			// The cache headers let Volley's cache store and reuse this response.
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} 
		catch (UnsupportedEncodingException e) 
		{
			return Response.error(new ParseError(e));
		} 
		catch (JSONException je) 
		{
			return Response.error(new ParseError(je));
		}
	}
	

	@Override
	protected void deliverResponse(Object response) 
	{
		// The cast holds because parseNetworkResponse only ever succeeds with a JSONObject.
		deliverJson((JSONObject) response);
	}

	protected void deliverJson(JSONObject jsonObject) 
	{
		if (listener != null)
		{
			listener.onResponse(jsonObject);
		}
	}

	@Override
	public Map getHeaders() 
	{
		// No extra headers are sent.
		return new HashMap();
	}

	@Override
	public Map getParams()
	{
		Map map = new HashMap();

		BasicNameValuePair pair;

		// Each element must be a BasicNameValuePair; each name maps to its value, and a repeated
		// name keeps the last value.
		for (Object o : params)
		{
			pair = (BasicNameValuePair) o;
			map.put(pair.getName(), pair.getValue());
		}

		return map;
	}
}
