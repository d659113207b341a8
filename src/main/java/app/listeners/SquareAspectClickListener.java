/*
 * Locks the crop view to a fixed 10:10 ratio, which equals 1:1 and keeps the crop box square, then
 * toggles the aspect menu.
 */
package app.listeners;

import android.view.View;

import com.valmelor.ui.CropVideo;

public class SquareAspectClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public SquareAspectClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View view) {
        this.cropVideo.cropVideoView.setFixedAspectRatio(true);
        this.cropVideo.cropVideoView.setAspectRatio(10, 10);
        CropVideo.toggleAspectMenu(this.cropVideo);
    }
}
