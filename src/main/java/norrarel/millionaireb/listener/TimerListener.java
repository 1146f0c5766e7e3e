package norrarel.millionaireb.listener;

/**
 * Listener for CountdownTask; callbacks run on the UI thread.
 */
public interface TimerListener {
    
    // Called when finished
    public void onTimeUp();
    
    // Called at each seconds
    public void onTick(int currentSecond);
    
}
