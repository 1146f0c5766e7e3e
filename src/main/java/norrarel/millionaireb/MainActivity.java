package norrarel.millionaireb;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import norrarel.millionaireb.layout.Question;
import norrarel.millionaireb.listener.TaskListener;
import norrarel.millionaireb.util.GameConstants;
import norrarel.millionaireb.util.LoadingTask;
import norrarel.millionaireb.util.QuestionRepository;

import com.google.android.gms.ads.h;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.CountDownLatch;

public class MainActivity extends Activity {

    // This class handles the app's initial loading phase:
    // It shows the loading screen, preloads question data from Firebase into
    // local DB, and then launches the main menu.

    private ProgressBar progressBar;
    private Handler handler;
    private Runnable timeoutRunnable;
    private LoadingTask preloadTask;
    private QuestionRepository questionStore;
    private FirebaseDatabase firebaseDatabase;
    private final CountDownLatch questionsStored = new CountDownLatch(1);

    private void startPreload() {
        // If loading takes longer than 60 seconds, force-finish and go to menu
        handler = new Handler();
        // The timeout is posted before the task starts, so even a task that never calls onFinished
        // still leaves this screen after 60 seconds.
        handler.postDelayed(timeoutRunnable, 60000);

        // LoadingTask runs two steps: (1) sleep 3s, (2) sleep 2s and download questions
        preloadTask = new LoadingTask();
        preloadTask.setListener(new TaskListener() {
            @Override
            public void onFinished() {
                // Loading done — go to main menu
                handler.removeCallbacks(timeoutRunnable);
                startActivity(new Intent(MainActivity.this, MainMenuActivity.class));
                finish();
            }

            @Override
            public void onProgress(int progress, String message) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onStart() {
            }
        });

        // Read the max question ID and per-level view counts from local DB
        questionStore.open();
        // The DB is read here on the calling thread, before the task runs, so both steps see the
        // same maxId and view counts.
        final int maxId = questionStore.getMaxId();
        final ContentValues viewCounts = questionStore.getViewCountsByLevel();
        questionStore.close();

        // Step 1: a 3 s delay, Step 2: fetch questions
        Runnable delayStep = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (Exception ignored) {
                }
            }
        };

        Runnable fetchStep = new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    // The download only registers a listener and returns, so the step waits for its
                    // answer to be stored before the task can finish.
                    loadQuestions(maxId, viewCounts);
                    questionsStored.await();
                } catch (Exception ignored) {
                }
            }
        };

        preloadTask.setSteps(delayStep, fetchStep);
        preloadTask.execute();
    }

    /**
     * The range asks for maxId + 1 through maxId + 21 as string keys, for example 101 to 121 when
     * maxId is 100, so each run fetches only rows not yet stored.
     */
    private void loadQuestions(int maxId, final ContentValues viewCounts) {
        // Query Firebase for the questions from maxId + 1 to maxId + 21
        firebaseDatabase.b()
                .a("questions")
                .c()
                .b(String.valueOf(maxId + 1))
                .c(String.valueOf(maxId + 21))
                .a(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // For each returned child, build a Question object and insert
                        questionStore.open();
                        // A child missing any of these fields, or with a non-numeric id or lv,
                        // throws inside the loop and close() is skipped.
                        for (DataSnapshot entry : snapshot.d()) {
                            questionStore.insertQuestion(
                                    new Question(
                                            Integer.parseInt(entry.a("id").a().toString()),
                                            entry.a("qt").a().toString(),
                                            entry.a("aa").a().toString(),
                                            entry.a("ab").a().toString(),
                                            entry.a("ac").a().toString(),
                                            entry.a("ad").a().toString(),
                                            entry.a("ca").a().toString(),
                                            Integer.parseInt(entry.a("lv").a().toString())
                                    ),
                                    viewCounts.getAsInteger(
                                            entry.a("lv").a().toString()
                                    )
                            );
                        }
                        questionStore.close();
                        questionsStored.countDown();
                    }

                    @Override
                    public void onCancelled(DatabaseError dbError) {
                        questionsStored.countDown();
                    }
                });
    }

    private void initProgressBar() {
        // Set up the progress bar (0-100%)
        progressBar = findViewById(R.id.pbLoading);
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC); // route volume keys to music stream
        setContentView(R.layout.activity_loading);
        h.a(this);
        questionStore = new QuestionRepository(this, GameConstants.databaseName);
        // Opening and closing once on create makes the database exist before startPreload reads
        // from it.
        questionStore.open();
        questionStore.close();
        initProgressBar();

        // Timeout: if Firebase takes too long, cancel and go to menu anyway
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Only a task still running is cancelled; a finished task is left alone and
                    // the menu is opened either way.
                    if (preloadTask != null && preloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        preloadTask.cancel(true);
                    }
                } catch (Exception unused) {
                }
                startActivity(new Intent(MainActivity.this, MainMenuActivity.class));
                finish();
            }
        };
        // The database handle must be set before startPreload, because the fetch step uses it.
        firebaseDatabase = FirebaseDatabase.a();
        startPreload();
    }

    @Override
    protected void onDestroy() {
        // Leaving the loading screen early drops the timeout and the task, so no menu opens later,
        // and frees a fetch step still waiting for the download
        handler.removeCallbacks(timeoutRunnable);
        questionsStored.countDown();
        preloadTask.cancel(true);
        super.onDestroy();
    }
}
