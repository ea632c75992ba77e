package com.melnovex.messages;

import com.android.volley.Response;

/**
 * Handles the notification-count reply, whose body is a plain integer string.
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
		
		// A zero or negative count posts nothing, and so does a body that is not a number.
		try
		{
			if(Integer.parseInt(response) > 0)
			{
				receiver.showNotification(receiver.context, Integer.parseInt(response));
			}
		}
		catch(NumberFormatException e)
		{
			// Not a count: nothing is posted.
		}
	}
}
