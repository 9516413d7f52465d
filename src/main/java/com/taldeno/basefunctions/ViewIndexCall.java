package com.taldeno.basefunctions;

/**
 * Helper class for the button view.
 * Calls the long press release handling of the button view 
 * with the index of the pressed key.
 */
final class ViewIndexCall implements Runnable 
{
	final ButtonView view;
	final int        index;
	 
	/**
	 * Keeps the view and key index for a delayed long-press release call.
	 */
	ViewIndexCall( ButtonView t, int i )
	{
		view  = t;
		index = i;
	}

	    
	@Override
	public final void run()
	{
		view.handleLongPress( index );
	}
}
