/*
 * Dialog click listener whose onClick does nothing; it holds the Start activity but never uses it.
 */
package com.drarilio.pokernpoker;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener
{
	final Start activity;
		
	NoopClickListener(Start start)
	{
		this.activity = start;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
