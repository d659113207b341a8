/*
 * Posted to a Handler so that each run triggers one progress refresh, which may post the next run.
 */
package app.player;

public class ProgressRunnable implements Runnable {
	public final VideoTrimPlayer player;

	public ProgressRunnable(VideoTrimPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.updateProgress();
	}
}
