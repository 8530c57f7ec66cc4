/*
 * Handler that calls the Start activity's refresh once for each message it receives, ignoring the
 * message contents.
 */
package com.drarilio.pokernpoker;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
	final Start activity;
	
	RefreshHandler(Start start)
	{
		this.activity = start;
	}

	@Override
	public void handleMessage(Message msg)
	{
		this.activity.refresh();
	}
}
