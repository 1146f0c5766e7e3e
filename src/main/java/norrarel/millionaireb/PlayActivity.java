package norrarel.millionaireb;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import norrarel.millionaireb.game.GameController;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PlayActivity extends Activity implements View.OnClickListener {

    // The main game screen — all gameplay logic lives in GameController;
    // this activity handles Android lifecycle and ad wiring.

    private AdView adView;
    private FirebaseAnalytics analytics;
    private GameController game;
    private long startTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller is the only receiver of activity results here.
        game.onActivityResultHandled(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Delegates to game logic (e.g., show give-up prompt instead of exiting)
        game.handleBack();
    }

    @Override
    public void onClick(View view) {
        // Forward all button clicks to the game controller
        game.handleClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // GameController sets up the entire game UI and logic
        game = new GameController().initialize(this, this);

        // This flag keeps the screen on while a question is being played.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        adView = findViewById(R.id.adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void a_() {
                // Flag the game controller when the banner's listener fires
                game.setResumed(true);
                super.a_();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());

        // Start tracking how long the player spends in the game session
        startTime = System.currentTimeMillis() / 1000;
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        // Log a Firebase Analytics event with how many seconds the session lasted
        long duration = (System.currentTimeMillis() / 1000) - startTime;
        Bundle eventData = new Bundle();
        eventData.putInt("duration", (int) duration);
        // The event is logged before release(), while the controller is still intact.
        analytics.logEvent("play_duration", eventData);
        game.release(); // clean up timers, sounds, etc.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause the question countdown when the app goes to background
        game.pauseTimer(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clear the flag and resume the countdown
        game.setResumed(false);
        // The flag is cleared before the countdown is unpaused.
        game.resumeTimer();
        super.onResume();
    }
}
