/*
 * Wraps an ExoPlayer that loops one media item given as a URI string and keeps a CropVideo seek
 * bar in step with playback. The constructor builds the player and a Handler; prepareSource then
 * loads the media and registers video callbacks, and the first video size event sets the seek bar
 * range from the duration. Player events, scrubbing and Handler-posted ProgressRunnable ticks all
 * lead into updateProgress. That method moves the seek bar marker and posts the next tick, keeping
 * at most one tick pending through the progressRunnable field.
 */
package app.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.video.VideoListener;
import com.valmelor.ui.CropVideo;

public class VideoTrimPlayer implements Player.EventListener, TimeBar.OnScrubListener, VideoListener {

	public SimpleExoPlayer exoPlayer;
	public Handler handler;
	public Runnable progressRunnable;
	/**
	 * Must be a CropVideo at runtime, because every use casts it to that class; while it is null,
	 * updates skip the seek bar and the size callback does nothing.
	 */
	public Listener listener;

	public interface Listener {
	}

	public VideoTrimPlayer(Context context) {
		Clock clock = Clock.DEFAULT;
		DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
		DefaultLoadControl loadControl = new DefaultLoadControl();
		DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
		// The player uses the constructing thread's looper, or the main looper when that thread
		// has none.
		Looper playbackLooper = Looper.myLooper();
		if (playbackLooper == null) {
			playbackLooper = Looper.getMainLooper();
		}
		AnalyticsCollector analyticsCollector=new AnalyticsCollector(clock);

		DefaultBandwidthMeter bandwidthMeter=DefaultBandwidthMeter.getSingletonInstance(context);
		exoPlayer = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl)
				.setBandwidthMeter(bandwidthMeter).setAnalyticsCollector(analyticsCollector).setClock(clock).setLooper(playbackLooper).build();
		// REPEAT_MODE_ONE restarts the item when it ends, so the clip loops instead of stopping.
		exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
		exoPlayer.addListener(this);
		// Bound to the constructing thread; it carries the self-rescheduling progress ticks.
		handler = new Handler();
	}

	/**
	 * Call after construction; the VideoListener registered here is what later triggers
	 * onVideoSizeChanged and so the seek bar setup.
	 */
	public void prepareSource(Context context, String filePath) {
		String userAgent;
		try {
			String packageName = context.getPackageName();
			userAgent=context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Missing package info only turns the version part of the user agent into "?" instead
			// of failing preparation.
			userAgent="?";
		}

		userAgent="ExoPlayer/" + userAgent + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.11.1";
		DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
		DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
		Uri uri = Uri.parse(filePath);
		ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(uri));
		exoPlayer.prepare(mediaSource);
		exoPlayer.addVideoListener(this);
	}
	
	/**
	 * Pausing also drops the pending tick so the marker stops being refreshed; resuming relies on
	 * the resulting player state event calling updateProgress again.
	 */
	public void setPlayWhenReady(boolean state) {
		exoPlayer.setPlayWhenReady(state);
		if (!state) {
			cancelProgressUpdates();
		}
	}

	/**
	 * Removes only the runnable now held in the field; earlier ones were already removed, because
	 * each is cancelled before a new one replaces it.
	 */
	public final void cancelProgressUpdates() {
		if (progressRunnable != null) {
			handler.removeCallbacks(progressRunnable);
		}
	}

	/**
	 * Shared by every event and tick: it first mirrors the current position onto the seek bar,
	 * then, unless the player is idle or ended, posts a fresh ProgressRunnable so that this method
	 * runs again.
	 */
	public final void updateProgress() {
		// The position in milliseconds is converted with valueToPosition into the seek bar's
		// marker coordinate; updatingProgress stays true only while the marker is moved, then is
		// reset together with setSliceBlocked(false).
		if (listener != null) {
			long position = exoPlayer.getCurrentPosition();
			long duration = exoPlayer.getDuration();
			if (duration != C.TIME_UNSET) {
				duration = exoPlayer.getDuration();
			}

			exoPlayer.getBufferedPosition();

			((CropVideo)listener).seekBar.updatingProgress = true;
			((CropVideo)listener).seekBar.progressPosition = ((CropVideo)listener).seekBar.valueToPosition(position);
			((CropVideo)listener).seekBar.invalidate();
			if (!((CropVideo)listener).player.exoPlayer.getPlayWhenReady() || position>=((CropVideo)listener).seekBar.getRightProgress()){
				((CropVideo)listener).player.exoPlayer.getPlayWhenReady();
			}
			((CropVideo)listener).seekBar.setSliceBlocked(false);
			((CropVideo)listener).seekBar.updatingProgress = false;
			((CropVideo)listener).seekBar.invalidate();
		}
		long position = exoPlayer.getCurrentPosition();
		int playbackState = exoPlayer.getPlaybackState();
		// Idle or ended players end the loop here without cancelling, so a tick already pending is
		// left in place and will return here too.
		if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
			return;
		}

		// While playing, schedule the next update near the next whole second
		long delayMs;
		boolean playing = exoPlayer.getPlayWhenReady();
		if (playing && playbackState == Player.STATE_READY) {
			// Example: at 2350 ms the delay is 650 and the tick lands on 3000; at 2900 ms it would
			// be only 100, so 1100 is used and the tick lands on 4000.
			delayMs = 1000 - position % 1000;
			if (delayMs < 200) {
				delayMs += 1000;
			}
		} else {
			// Paused or buffering players are polled once a second.
			delayMs = 1000;
		}

		// Cancel before replacing the field; otherwise the old runnable would stay posted but
		// unreachable, and two tick chains would run side by side.
		cancelProgressUpdates();
		progressRunnable = new ProgressRunnable(this);
		handler.postDelayed(progressRunnable, delayMs);
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {

	}

	@Override
	public void onIsPlayingChanged(boolean isPlaying) {
	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		// Play, pause and state changes start or stop the tick loop through updateProgress.
		updateProgress();

	}

	@Override
	public void onPositionDiscontinuity(int reason) {
		updateProgress();

	}

	@Override
	public void onRepeatModeChanged(int repeatMode) {
	}

	@Override
	public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
	}

	@Override
	public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
		updateProgress();
	}

	@Override
	public void onPlayerError(ExoPlaybackException error) {

	}

	@Override
	public void onScrubStart(TimeBar progressBar, long position) {
	}

	@Override
	public void onScrubStop(TimeBar progressBar, long position, boolean fromUser) {
		// Seek within the current window, then refresh so the marker moves at once instead of at
		// the next tick.
		exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), position);
		updateProgress();
	}

	@Override
	public void onScrubMove(final TimeBar progressBar, long position) {

		// Seeking on every move makes the shown frame follow the drag.
		exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), position);
		this.updateProgress();
	}

	@Override
	public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		// Sets the seek bar to span 0 to the player's duration, with both handles at the ends and
		// no minimum gap between them.
		if (this.listener != null) {
			long duration=this.exoPlayer.getDuration();
			CropVideo cropVideo = (CropVideo)this.listener;
			cropVideo.seekBar.setSeekBarChangeListener(cropVideo);
			cropVideo.seekBar.setMaxValue(duration);
			cropVideo.seekBar.setLeftProgress(0L);
			cropVideo.seekBar.setRightProgress(duration);
			cropVideo.seekBar.setProgressMinDiff(0);
		}
	}

	@Override
	public void onRenderedFirstFrame() {
	}

	@Override
	public void onSeekProcessed() {
	}
}
