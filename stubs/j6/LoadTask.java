/*
 * Part of the SimpleCropView replacement: the load task. It decodes the image file the URI names
 * and shows it in the crop view on the main thread; a failure goes to the load callback.
 */
package j6;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.FileNotFoundException;

import l6.LoadCallback;

public class LoadTask implements Runnable {
    public final CropImageView view;
    public final Uri uri;
    public final LoadCallback callback;

    /**
     * initialFrame and useThumbnail are ignored, so the frame always starts from resetFrame and no
     * thumbnail shows first, unlike SimpleCropView.
     */
    public LoadTask(CropImageView view, Uri uri, RectF initialFrame, boolean useThumbnail, LoadCallback callback) {
        this.view = view;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            Bitmap bitmap = CropImageView.decode(uri);
            main.post(() -> view.setSource(bitmap));
        } catch (FileNotFoundException e) {
            main.post(() -> callback.onError(e));
        }
    }
}
