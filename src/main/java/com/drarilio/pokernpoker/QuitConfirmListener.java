/*
 * Handles a confirmed quit by setting the game phase to zero, finishing the Start activity and
 * setting SoundManager's screen to zero.
 */
package com.drarilio.pokernpoker;

import android.content.DialogInterface;

class QuitConfirmListener implements DialogInterface.OnClickListener
{
	final Start activity;
		
	QuitConfirmListener(Start start)
	{
		this.activity = start;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// reset the running state before closing the activity
		this.activity.panel.game.phase = 0;
		this.activity.finish();
		SoundManager.screen = 0;
	}
}
