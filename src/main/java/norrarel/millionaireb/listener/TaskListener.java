package norrarel.millionaireb.listener;

/**
 * Listener for LoadingTask; every callback runs on the UI thread.
 */
public interface TaskListener {
    
    // Called on start
    public void onStart();
    
    // Called to report progress
    public void onProgress(int progress, String message);
    
    // Called when finished
    public void onFinished();
    
}
