package norrarel.millionaireb.util;

import android.os.AsyncTask;

import norrarel.millionaireb.listener.TaskListener;

/**
 * Runs the given steps in the background and reports progress to the listener on the UI thread.
 */
public class LoadingTask extends AsyncTask<String, String, String> {
    
    // Listener object
    private TaskListener listener;
    
    // Runnable steps to execute
    private Runnable[] steps;
    
    /**
     * Set task listener object
     * @param l
     */
    public void setListener(TaskListener l) {
        this.listener = l;
    }
    
    /**
     * Notify event
     */
    protected void notifyDone(String result) {
        if (listener != null) {
            listener.onFinished();
        }
        super.onPostExecute(result);
    }
    
    /**
     * Set runnable steps
     * @param steps
     */
    public void setSteps(Runnable... steps) {
        this.steps = steps;
    }
    
    /**
     * Notify event
     * @param values
     */
    protected void notifyProgress(String... values) {
        if (listener != null) {
            // values[0] must parse as an int and values[1] must exist, or this throws.
            listener.onProgress(Integer.parseInt(values[0]), values[1]);
        }
        super.onProgressUpdate(values);
    }
    
    /**
     * Run runnable steps
     * @param params
     * @return
     */
    protected String runSteps(String... params) {
        // Integer division; with no steps set, steps is null and this throws. An empty array
        // divides by zero.
        int perIncrement = 100 / steps.length;
        
        // Some animation preparation
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(100);
                publishProgress(String.valueOf(i), "Loading, Mohon tunggu...");
            } catch (Exception e) {
                
            }
        }
        
        // Execute prior functions
        int progress = 30;
        for (Runnable task: steps) {
            task.run();
            // Each step adds its share to the total; the bar stops at its maximum.
            progress += perIncrement;
            publishProgress(String.valueOf(progress), "Loading, Mohon tunggu...");
            try {
                // Each step adds a fixed 2 s pause after it runs.
                Thread.sleep(2000);
            } catch (Exception e) {
                
            }
        }
        
        return null;
    }
    
    /**
     * Run all above method on background
     */
    @Override
    protected String doInBackground(String... params) {
        return runSteps(params);
    }
    
    @Override
    protected void onPostExecute(String result) {
        notifyDone(result);
    }
    
    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
        super.onPreExecute();
    }
    
    @Override
    protected void onProgressUpdate(String... values) {
        notifyProgress(values);
    }
    
}
