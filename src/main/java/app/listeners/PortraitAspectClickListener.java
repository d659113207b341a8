/*
 * Locks the crop view to a fixed 8:16 ratio, which has the same shape as 1:2 width to height, then
 * toggles the aspect menu.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.CropVideo;

public class PortraitAspectClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public PortraitAspectClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View view) {
        this.cropVideo.cropVideoView.setFixedAspectRatio(true);
        this.cropVideo.cropVideoView.setAspectRatio(8, 16);
        CropVideo.toggleAspectMenu(this.cropVideo);
    }
}
