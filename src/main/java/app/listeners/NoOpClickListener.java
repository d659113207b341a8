/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.CropVideo;

public class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }

    public NoOpClickListener(CropVideo video) {
    }
}
