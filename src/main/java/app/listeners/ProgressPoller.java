/*
 * Resumes playback when the trimmer's autoPlay is "true" and the player is not playing. It reposts
 * itself through whatever trimmer.handler holds on each run, so it follows any replacement
 * Handler.
 */
package app.listeners;

import com.valmelor.ui.ActVideoTrimmer;

public class ProgressPoller implements Runnable {
    public final ActVideoTrimmer trimmer;

    @Override
    public void run() {
        if (this.trimmer.autoPlay.equals("true") &&
                !this.trimmer.videoPlayer.isPlaying()) {
            this.trimmer.togglePlayback();
        }

        // Re-schedules itself every 100 ms
        this.trimmer.handler.postDelayed(this, 100L);
    }

    public ProgressPoller(ActVideoTrimmer trimmerActivity) {
        this.trimmer = trimmerActivity;
    }
}
