/*
 * Chains two blocking FFmpeg runs on a worker thread and hands every UI step back to CropVideo
 * through runOnUiThread, because the progress dialog and the next activity must be touched on the
 * UI thread.
 */
package player;

import android.content.Intent;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.valmelor.ui.CropVideo;
import com.valmelor.ui.PackView;

import app.listeners.DeferredAction;

/**
 * Runs off the UI thread: the crop command it is given, then the turn of the cropped video into an
 * animated 512x512 .webp at the screen's outputImagePath, which PackView then stores as a sticker
 * (type "b"). A failure shows "Failed to Crop"; a cancel ends quietly.
 */
public class FfmpegTask implements Runnable {
    public final CropVideo cropVideo;
    public final String[] command;

    public FfmpegTask(CropVideo cropVideo, String[] command) {
        this.cropVideo = cropVideo;
        this.command = command;
    }

    @Override
    public void run() {
        // FFmpeg.execute blocks until the run ends and returns its exit code, where 0 means
        // success.
        int code = FFmpeg.execute(command);
        // The conversion starts only after a crop that succeeded, so a failed or cancelled crop's
        // code goes straight to the checks below.
        if (code == 0) {
            // The filter scales to fit inside 512x512 while keeping the aspect ratio, then centres
            // the frame on a transparent pad. A 200x100 crop becomes 512x256 with 128 rows of
            // padding above and below. "-loop 0" repeats the animation, "-an" drops audio, and
            // "-y" overwrites an earlier output.
            code = FFmpeg.execute(new String[]{"-i", cropVideo.outputVideoPath, "-vf",
                    "fps=15,scale=512:512:force_original_aspect_ratio=decrease,format=rgba,pad=512:512:(ow-iw)/2:(oh-ih)/2:color=black@0",
                    "-vcodec", "libwebp", "-lossless", "0", "-q:v", "50", "-loop", "0", "-an", "-y", cropVideo.outputImagePath});
        }
        // This is checked before the general failure branch because a cancel code is also nonzero
        // and must not show the failure message.
        if (code == FFmpeg.RETURN_CODE_CANCEL) {
            return;
        }
        if (code != 0) {
            cropVideo.runOnUiThread(new DeferredAction(cropVideo));
            cropVideo.runOnUiThread(() -> cropVideo.convertDialog.dismiss());
            return;
        }
        cropVideo.runOnUiThread(() -> {
            cropVideo.convertDialog.dismiss();
            Intent intent = new Intent(cropVideo, PackView.class);
            intent.putExtra("type", "b");
            intent.putExtra("stikerpath", cropVideo.outputImagePath);
            intent.putExtra("fname", CropVideo.fileName);
            cropVideo.startActivity(intent);
        });
    }
}
