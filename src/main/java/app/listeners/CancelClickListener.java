/*
 * Cancels the FFmpeg command in progress, then dismisses CropVideo's convertDialog, which is read
 * from the screen at click time.
 */
package app.listeners;

import android.view.View;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.valmelor.ui.CropVideo;

/**
 * The convert dialog's cancel: stops the running FFmpeg command and closes the dialog.
 */
public class CancelClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public CancelClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View view) {
        FFmpeg.cancel();
        this.cropVideo.convertDialog.dismiss();
    }
}
