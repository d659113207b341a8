/*
 * Turns off the crop view's fixed aspect ratio so the crop box can change shape freely, then
 * toggles the aspect menu.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.CropVideo;

public class FreeAspectClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public FreeAspectClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View view) {
        this.cropVideo.cropVideoView.setFixedAspectRatio(false);
        CropVideo.toggleAspectMenu(this.cropVideo);
    }
}
