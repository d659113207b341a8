/*
 * Starts a video crop when clicked. It shows the convert dialog, builds an ffmpeg-style argument
 * list from the crop view's rectangle and the input and output paths, and passes that list to an
 * FfmpegTask run on a new thread, so onClick returns at once.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.View;

import com.google.android.exoplayer2.util.Util;
import com.valmelor.ui.CropVideo;
import player.FfmpegTask;

public class CropApplyClickListener implements View.OnClickListener {
    public final CropVideo cropVideo;

    public CropApplyClickListener(CropVideo video) {
        this.cropVideo = video;
    }

    @Override
    public void onClick(View view) {
        CropVideo videoCropper = this.cropVideo;
        videoCropper.showConvertDialog();
        Rect cropRect = videoCropper.cropVideoView.getCropRect();
        long leftValue = videoCropper.seekBar.getLeftProgress();
        long duration = videoCropper.seekBar.getRightProgress() - videoCropper.seekBar.getLeftProgress();
        Util.getStringForTime(videoCropper.formatBuilder, videoCropper.formatter, leftValue);
        Util.getStringForTime(videoCropper.formatBuilder, videoCropper.formatter, duration);
        // The values go in the order right, bottom, left, top, into the crop=w:h:x:y form; exact=0
        // lets ffmpeg round the size for subsampled formats.
        String filter =
                String.format(
                        "crop=%d:%d:%d:%d:exact=0",
                        cropRect.right, cropRect.bottom, cropRect.left, cropRect.top
                );

        // -y makes ffmpeg overwrite any existing file at outputVideoPath without prompting.
        String[] cmd = new String[]{"-i",
                videoCropper.inputUri, "-filter:v",
                filter, "-y", videoCropper.outputVideoPath};

        // If creating or starting the thread throws, the exception is printed and the dialog shown
        // above is not dismissed here.
        try {
            Thread thread = new Thread(new FfmpegTask(videoCropper, cmd));
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
