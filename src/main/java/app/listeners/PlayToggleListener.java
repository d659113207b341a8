/*
 * Toggles playback on each click and flips the trimmer's autoPlay string between "true" and
 * "false"; ProgressPoller reads that string.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.ActVideoTrimmer;

public class PlayToggleListener implements View.OnClickListener {
    public final ActVideoTrimmer trimmer;

    @Override
    public void onClick(View view) {
        this.trimmer.togglePlayback();
        // Any other value is left unchanged, and a null autoPlay throws here.
        if (this.trimmer.autoPlay.equals("true")) {
            this.trimmer.autoPlay = "false";
        } else if (this.trimmer.autoPlay.equals("false")) {
            this.trimmer.autoPlay = "true";
        }
    }

    public PlayToggleListener(ActVideoTrimmer trimmerActivity) {
        this.trimmer = trimmerActivity;
    }
}
