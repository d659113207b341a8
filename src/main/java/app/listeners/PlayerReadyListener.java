/*
 * On each media item transition, puts a new Handler on the trimmer, schedules a ProgressPoller on
 * it 100 ms later, and sets the player to loop the current item.
 */
package app.listeners;

import android.os.Handler;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.valmelor.ui.ActVideoTrimmer;

import java.util.Objects;

public class PlayerReadyListener implements Player.EventListener {
    public final ActVideoTrimmer trimmer;

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        ActVideoTrimmer trimmerInstance = this.trimmer;
        Objects.requireNonNull(trimmerInstance);
        // The no-argument Handler binds to the looper of the thread delivering this callback.
        trimmerInstance.handler = new Handler();
        trimmerInstance.handler.postDelayed(new ProgressPoller(trimmerInstance), 100L);
        this.trimmer.videoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    public PlayerReadyListener(ActVideoTrimmer trimmerActivity) {
        this.trimmer = trimmerActivity;
    }
}
