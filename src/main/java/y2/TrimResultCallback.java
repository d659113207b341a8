/*
 * A stateless shared instance that writes at most a debug log line and changes no state.
 */
package y2;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Receives the trim screen's result in PackView: the trimmed video's path, which is only logged,
 * since the trim screen opens the crop screen itself.
 */
public final class TrimResultCallback implements ActivityResultCallback<ActivityResult> {
    public static final TrimResultCallback INSTANCE = new TrimResultCallback();

    @Override
    public void onActivityResult(ActivityResult result) {
        // Only a result code of -1 that carries a data intent is logged. Every other result is
        // ignored.
        if (result.getResultCode() == -1 && result.getData() != null) {
            Log.d("PackView", "Trimmed video: " + result.getData().getData());
        }
    }
}
