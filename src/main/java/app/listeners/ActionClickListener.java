/*
 * Forwards every click on its view to the trimmer activity's togglePlayback, holding no state
 * besides that activity reference.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.ActVideoTrimmer;

public class ActionClickListener implements View.OnClickListener {
    public final ActVideoTrimmer trimmer;

    @Override
    public void onClick(View view) {
        this.trimmer.togglePlayback();
    }

    public ActionClickListener(ActVideoTrimmer trimmerActivity) {
        this.trimmer = trimmerActivity;
    }
}
