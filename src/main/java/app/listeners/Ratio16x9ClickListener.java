/*
 * Locks the crop view to a fixed 16:9 ratio, so a width of 1600 gives a height of 900, then
 * toggles the aspect menu.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.CropVideo;

public class Ratio16x9ClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public Ratio16x9ClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View view) {
        this.cropVideo.cropVideoView.setFixedAspectRatio(true);
        this.cropVideo.cropVideoView.setAspectRatio(16, 9);
        CropVideo.toggleAspectMenu(this.cropVideo);
    }
}
