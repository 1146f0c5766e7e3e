/*
 * Runs the main menu screen: it plays a sound when opened, starts the game screen after the start
 * sound when play is tapped, loads a banner ad, and closes only on a second back press. The
 * exitPending flag is shared between back presses and a delayed reset, and one SoundPlayer serves
 * both sounds until onDestroy stops it.
 */
package norrarel.millionaireb;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import norrarel.millionaireb.util.SoundPlayer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainMenuActivity extends Activity {

    /**
     * Set by the first back press and cleared 2.5 s later; a press while it is true finishes the
     * activity.
     */
    boolean exitPending = false;
    private SoundPlayer soundPlayer;
    private AdView adView;

    @Override
    public void onBackPressed() {
        // Double-back-to-exit pattern:
        // First press shows "press again to exit", second press closes the app
        if (exitPending) {
            finish();
            return;
        }
        Toast.makeText(this, getString(R.string.tekan_sekalilagi), Toast.LENGTH_LONG).show();
        exitPending = true;
        // The reset is posted on the main thread, so presses at 0 s and 2 s exit, while presses at
        // 0 s and 3 s only show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_main_menu);

        // Play the "winning" sound when the menu appears
        soundPlayer = new SoundPlayer().setContext(this);
        soundPlayer.playOnce(R.raw.winning);

        // When the play button is tapped, play the "start" sound and launch PlayActivity
        View btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button is re-enabled only inside the runnable given to playThen, the same
                // one that opens PlayActivity.
                v.setClickable(false); // prevent double-tap

                soundPlayer.playThen(R.raw.start, new Runnable() {
                    @Override
                    public void run() {
                        v.setClickable(true);
                        startActivity(new Intent(MainMenuActivity.this, PlayActivity.class));
                    }
                });
            }
        });

        adView = findViewById(R.id.adViewMainMenu);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // Stops the player used by both the menu sound and the start sound.
        soundPlayer.stop();
        super.onDestroy();
    }
}
