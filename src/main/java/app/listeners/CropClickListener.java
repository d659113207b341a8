/*
 * Each click calls CropVideo's static toggleAspectMenu for the held activity, the same call every
 * aspect-ratio listener here ends with.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.CropVideo;

public class CropClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public CropClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View v) {
        CropVideo.toggleAspectMenu(cropVideo);
    }
}
