/*
 * Handler that calls the Start activity's handleUpdate once for each message it receives, ignoring
 * the message contents.
 */
package com.drarilio.pokernpoker;

import android.os.Handler;
import android.os.Message;

class StartUpdateHandler extends Handler
{
	final Start activity;
	
	StartUpdateHandler(Start start)
	{
		this.activity = start;
	}

	@Override
	public void handleMessage(Message msg)
	{
		this.activity.handleUpdate();
	}
}
