/*
 * Plays a one-shot sound from the raw resources, chosen by name, and frees the player when
 * playback ends.
 */
package support;

import android.content.Context;
import android.media.MediaPlayer;

import com.garvario.taco.R;

public abstract class SoundPlayer {

    // the sound is looked up by field name in the raw resources
    public static void playSound(Context context, String soundName) {
        MediaPlayer mediaPlayer = null;
        try {
            // The resource id is found by reflection on R.raw, so an unknown name throws
            // NoSuchFieldException and no sound is played.
            mediaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.class.getField(soundName).getInt(R.raw.class));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Reset and release on completion free the native player after each one-shot
                    // sound.
                    player.reset();
                    player.release();
                    return;
                }
            });
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                return;
            }
            return;
        }
    }
}
