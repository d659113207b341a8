/* Part of the SimpleCropView replacement: the crop callback, handed the cropped image or the error. */
package l6;

import android.graphics.Bitmap;

public interface CropCallback {
    void onSuccess(Bitmap cropped);

    void onError(Throwable throwable);
}
