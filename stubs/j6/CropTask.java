/*
 * Part of the SimpleCropView replacement: the crop task. It decodes the source image again at full
 * size, crops the crop view's frame out of it and hands the result to the crop callback on the
 * main thread.
 */
package j6;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.isseiaoki.simplecropview.CropImageView;

import l6.CropCallback;

public class CropTask implements Runnable {
    public final CropImageView view;
    public final Uri uri;
    public final CropCallback callback;

    public CropTask(CropImageView view, Uri uri, CropCallback callback) {
        this.view = view;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Bitmap cropped = view.crop(CropImageView.decode(uri));
            main.post(() -> callback.onSuccess(cropped));
        } catch (Exception e) {
            main.post(() -> callback.onError(e));
        }
    }
}
