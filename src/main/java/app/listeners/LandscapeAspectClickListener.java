/*
 * Locks the crop view to a fixed 16:8 ratio, which has the same shape as 2:1, then calls
 * toggleAspectMenu to toggle the aspect menu.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.CropVideo;

public class LandscapeAspectClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public LandscapeAspectClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View view) {
        this.cropVideo.cropVideoView.setFixedAspectRatio(true);
        this.cropVideo.cropVideoView.setAspectRatio(16, 8);
        CropVideo.toggleAspectMenu(this.cropVideo);
    }
}
