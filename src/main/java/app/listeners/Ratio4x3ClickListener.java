/*
 * Locks the crop view to a fixed 4:3 ratio, so a width of 1200 gives a height of 900, then toggles
 * the aspect menu.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.CropVideo;

public class Ratio4x3ClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public Ratio4x3ClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View view) {
        this.cropVideo.cropVideoView.setFixedAspectRatio(true);
        this.cropVideo.cropVideoView.setAspectRatio(4, 3);
        CropVideo.toggleAspectMenu(this.cropVideo);
    }
}
