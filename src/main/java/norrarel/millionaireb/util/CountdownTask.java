package norrarel.millionaireb.util;

import android.os.AsyncTask;

import norrarel.millionaireb.listener.TimerListener;

/**
 * Counts whole seconds in the background and reports each tick and the end on the UI thread.
 */
public class CountdownTask extends AsyncTask<Void, Void, Void> {
	
	// Seconds
	private int remaining = 60;
	
	// State
	private boolean paused = false;
	
	// Listener
	private TimerListener listener;
	
	/**
	 * Set time left
	 * @param time
	 */
	public void setSeconds(int time) {
		remaining = time;
	}
	
	/**
	 * Set listener
	 * @param l
	 */
	public void setListener(TimerListener l) {
		listener = l;
	}
	
	/**
	 * Called when done with countdown period
	 * @param result
	 */
	protected void notifyFinished(Void result) {
		// onTimeUp also fires after cancel and on an interrupt, because countDown returns normally
		// in both cases.
		super.onPostExecute(result);
		if (listener != null) listener.onTimeUp();
	}
	
	/**
	 * Pause timer
	 * @param state
	 */
	public void setPaused(boolean state) {
		paused = state;
	}
	
	/**
	 * Update elapsed time
	 * @param values
	 */
	protected void notifyTick(Void... values) {
		super.onProgressUpdate(values);
		if (listener != null) listener.onTick(remaining);
	}
	
	/**
	 * Use sleep thread to count down time
	 * @param params
	 * @return Void
	 */
	protected Void countDown(Void... params) {
		try {
			while (remaining > 0) {
				// paused is read without synchronization, so a change may show up a tick late.
				Thread.sleep(1000);
				// While paused, ticks keep firing every second but remaining stays the same.
				if (!paused) {
					remaining -= 1;
				}
				publishProgress();
			}
		} catch (Exception e) {
			
		}
		return null;
	}
	
	/**
	 * Do job non-UI thread
	 */
	@Override
	protected Void doInBackground(Void... params) {
		return countDown(params);
	}

	/**
	 * UI thread notification
	 */
	@Override
	protected void onPostExecute(Void result) {
		notifyFinished(result);
	}
	
	/**
	 * Forward remaining time to the listener
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
		notifyTick(values);
	}

}
