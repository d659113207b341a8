/*
 * Supplies a view outline by asking the chip's drawable for its shape, so shadows and clipping
 * follow the chip; with no drawable, the outline is made fully transparent.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public class ChipOutlineProvider extends ViewOutlineProvider {
	public final Chip chip;

	public ChipOutlineProvider(Chip chip) {
		this.chip = chip;
	}

	@TargetApi(21)
	@Override
	public void getOutline(View view, Outline outline) {
		ChipDrawable delegate = (ChipDrawable) chip.getChipDrawable();
		if (delegate != null) {
			delegate.getOutline(outline);
		} else {
			outline.setAlpha(0f);
		}
	}
}
