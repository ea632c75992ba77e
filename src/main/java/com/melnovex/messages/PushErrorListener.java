/*
 * Error handler for the notification-count request. It keeps the receiver it was built for, and on
 * error it only logs the failure and its message; no notification is posted.
 */
package com.melnovex.messages;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PushErrorListener implements Response.ErrorListener
{
	final HiWAReceiver receiver;
	
	PushErrorListener(HiWAReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		Logger.info("send push request error");
		Logger.debug("Error: " + error.getMessage());
	}
}
