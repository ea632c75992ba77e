package com.melnovex.messages;

import com.android.volley.Response;

/**
 * Handles the notification-count reply. The body must be a plain integer string.
 */
class PushSuccessListener implements Response.Listener
{
	final HiWAReceiver receiver;
	
	PushSuccessListener(HiWAReceiver receiver)
	{
		this.receiver = receiver;
	}
	
	@Override
	public void onResponse(Object response)
	{
		handlePushResponse((String)response);
	}
	
	public void handlePushResponse(String response)
	{
		Logger.info("send push request success");
		Logger.debug(response.toString());
		
		// A non-numeric body throws NumberFormatException here. A zero or negative count posts
		// nothing.
		if(Integer.parseInt(response) > 0)
		{
			receiver.showNotification(receiver.context, Integer.parseInt(response));
		}
	}
}
