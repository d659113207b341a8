/*
 * Runs one of two deferred UI actions, chosen by which constructor built it. Type 0 shows a short
 * "Failed to Crop" toast on the CropVideo activity, and type 1 removes every child view from a
 * LinearLayout.
 */
package app.listeners;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.valmelor.ui.CropVideo;

import java.util.Objects;

public final class DeferredAction implements Runnable {
   public final int type;
   public final Object target;

   public final void run() {
      // The constructors only set 0 or 1, so the default branch handles the layout case.
      switch(this.type) {
      case 0:
         CropVideo cropVideo = (CropVideo)this.target;
         Objects.requireNonNull(cropVideo);
         Toast.makeText(cropVideo, "Failed to Crop", Toast.LENGTH_SHORT).show();
         break;
      default:
         ((LinearLayout)this.target).removeAllViews();
      }

   }

   public DeferredAction(CropVideo cropVideo) {
      this.type = 0;
      this.target = cropVideo;
   }

    public DeferredAction(LinearLayout layout) {
        this.type = 1;
        this.target = layout;
    }
}
