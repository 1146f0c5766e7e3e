/*
 * Plays raw sound resources through a single MediaPlayer, looping, once, or once followed by a
 * callback. Each play method first stops and releases any current player, so only one sound runs
 * at a time. setContext must be called before playing.
 */
package norrarel.millionaireb.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

public class SoundPlayer {
    
    /**
     * Context used to create players; setContext returns this so calls can be chained.
     */
    private Context context;
	private MediaPlayer player;
	
	/**
     * Set context
     * @param ctx
     */
    public SoundPlayer setContext(Context ctx) {
        context = ctx;
        return this;
    }
	
	/**
     * Stop player
     */
    public void stop() {
        // Stops playback and frees the player; the field is cleared so a later play starts fresh.
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            } catch (IllegalStateException e) {
                
            }
        }
    }
	
	/**
	 * Play sound
	 * @param resource
	 */
	public void playLooping(final int resource) {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.reset();
				player.release();
				player = null;
			} catch (IllegalStateException e) {
				
			}
		}

		// A new player is built for each call; looping keeps it running until stop or the next
		// play.
		player = MediaPlayer.create(context, resource);
		player.setLooping(true);
		player.start();
	}
	
	/**
     * Play sound
     * @param resource
     */
    public void playThen(final int resource, final Runnable onDone) {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            } catch (IllegalStateException e) {
                
            }
        }

        player = MediaPlayer.create(context, resource);
        player.start();
        // When playback ends the player releases itself and onDone is queued instead of run inside
        // the callback.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                if (onDone != null) {
                    // This Handler is tied to the looper of the thread that runs the completion
                    // callback.
                    new Handler().post(onDone);
                }
            }
        });
    }
	
	/**
     * Play sound
     * @param resource
     */
    public void playOnce(final int resource) {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.release();
                player = null;
            } catch (IllegalStateException e) {
                
            }
        }

        // No completion handling; the player stays held until stop or the next play call.
        player = MediaPlayer.create(context, resource);
        player.start();
    }
	
}
