package com.taldeno.basefunctions;

/**
 * Helper class implementing runnable interface for use in handler.
 * The runnable calls the pulse step of the button view with an index and a time.
 */
final class TimedViewCall implements Runnable
{
	final ButtonView view;
    final int        index;
    final long       time;
            
    /**
     * delta is passed unchanged to stepPulse together with the index.
     */
    TimedViewCall( ButtonView t, int i, long delta )
    {
    	view  = t;
    	index = i;
    	time  = delta;
    }

    
    @Override
    public final void run()
    {
        // Runs on the thread of the handler that posted it.
        view.stepPulse( index, time );
    }
}
