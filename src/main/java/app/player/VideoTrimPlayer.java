package app.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import b4.k_2;
import b4.m_2;

import c4.v_2;

import com.google.android.exoplayer2.ui.b_2;
import com.valmelor.ui.CropVideo;
import com.valmelor.utils.VideoSliceSeekBarH;

import d4.g_2;

import u2.d0_2;
import u2.d_2;
import u2.f0_2;
import u2.h_2;
import u2.j_2;
import u2.k0_2;
import u2.l0_2;

import z2.e_2;

import z3.c_2;

public class VideoTrimPlayer implements f0_2.b_2, b_2.a_2, g_2 {

	public k0_2 exoPlayer;
	public Handler handler;
	public Runnable progressRunnable;
	public Listener listener;

	public interface Listener {
	}

	public VideoTrimPlayer(Context context) {
		c4.a_2 clock = c4.a_2.a;
		k_2 dataFactory=new k_2(null,new SparseArray(),2000, clock,false);
		c_2 trackSelector = new c_2(new z3.a_2.d_2(dataFactory));
		h_2 loadControl = new h_2();
		j_2 renderersFactory = new j_2(context);
		int timeBarMinUpdateInterval = v_2.a_5;
		// Uses the calling thread's looper and falls back to the main looper when that thread has
		// none.
		Looper playbackLooper = Looper.myLooper();
		if (playbackLooper == null) {
			playbackLooper = Looper.getMainLooper();
		}
		v2.a_2 analyticsCollector=new v2.a_2(clock);

		k_2 bandwidthMeter=k_2.i(context);
		exoPlayer = new k0_2(context, renderersFactory, trackSelector, loadControl, null, bandwidthMeter, analyticsCollector, clock, playbackLooper);
		exoPlayer.o(1);
		exoPlayer.N();
		exoPlayer.c.h.addIfAbsent(new d_2.a_2(this));
		// Bound to the constructing thread's looper, so the constructor must run on a thread that
		// has one.
		handler = new Handler();
	}

	public void prepareSource(Context context, String filePath) {
		String userAgent;
		int i = v_2.a_5;
		try {
			String packageName = context.getPackageName();
			userAgent=context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package info cannot be found, the user agent carries "?" as the version.
			userAgent="?";
		}

		userAgent="ExoPlayer/" + userAgent + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.11.1";
		m_2 dataSourceFactory = new m_2(context, userAgent);
		e_2 extractoFactory = new e_2();
		Uri uri = Uri.parse(filePath);
		o3.e_2 mediaSource = new o3.e_2(uri, dataSourceFactory, extractoFactory, null, null);
		exoPlayer.F(mediaSource);
		exoPlayer.f.add(this);
	}
	
	public void setPlayWhenReady(boolean state) {
		exoPlayer.a(state);
		// Pausing also stops the progress chain; it restarts on the next state callback.
		if (!state) {
			cancelProgressUpdates();
		}
	}

	/**
	 * Safe to call repeatedly; it does nothing before the first runnable is posted.
	 */
	public final void cancelProgressUpdates() {
		if (progressRunnable != null) {
			handler.removeCallbacks(progressRunnable);
		}
	}

	/**
	 * Assumes the listener is a CropVideo; any other Listener implementation fails the cast.
	 */
	public final void updateProgress() {
		if (listener != null) {
			long position = exoPlayer.z();
			long duration = exoPlayer.getDuration();
			// -9223372036854775807L marks an unknown duration
			if (duration != -9223372036854775807L) {
				duration = exoPlayer.getDuration();
			}

			exoPlayer.N();
			exoPlayer.c.i();

			((CropVideo)listener).seekBar.updatingProgress = true;
			((CropVideo)listener).seekBar.progressPosition = ((CropVideo)listener).seekBar.valueToPosition(position);
			((CropVideo)listener).seekBar.invalidate();
			if (!((CropVideo)listener).trimPlayer.exoPlayer.j() || position>=((CropVideo)listener).seekBar.getRightProgress()){
				((CropVideo)listener).trimPlayer.exoPlayer.j();
			}
			((CropVideo)listener).seekBar.setSliceBlocked(false);
			((CropVideo)listener).seekBar.updatingProgress = false;
			((CropVideo)listener).seekBar.invalidate();
		}
		long position = exoPlayer.z();
		int playbackState = exoPlayer.l();
		// States 1 and 4 end the chain here without rescheduling.
		if (playbackState == 1 || playbackState == 4) {
			return;
		}

		// While playing, schedule the next update near the next whole second
		long delayMs;
		boolean playing = exoPlayer.j();
		if (playing && playbackState == 3) {
			// Position 3850 gives 150, which is under 200, so 1150 ms, landing on 5000. Position
			// 3200 gives 800.
			delayMs = 1000 - position % 1000;
			if (delayMs < 200) {
				delayMs += 1000;
			}
		} else {
			delayMs = 1000;
		}

		// Clears the pending runnable first, so at most one update is ever queued.
		cancelProgressUpdates();
		progressRunnable = new ProgressRunnable(this);
		handler.postDelayed(progressRunnable, delayMs);
	}

	@Override
	public void m(boolean z) {

	}

	@Override
	public void G(boolean playWhenReady) {
	}

	@Override
	public void M(d0_2 playbackParameters) {
	}

	@Override
	public void j(boolean playWhenReady, int playbackState) {
		updateProgress();

	}

	@Override
	public void n(int playbackState) {
		updateProgress();

	}

	@Override
	public void r(int repeatMode) {
	}

	@Override
	public void v(o3.v_2 trackGroups, z3.g_2 trackSelections) {
	}

	@Override
	public void u(l0_2 timeline, Object manifest, int reason) {
		updateProgress();
	}

	@Override
	public void t(u2.k_2 error) {

	}

	@Override
	public void e(b_2 progressBar, long position) {
	}

	@Override
	public void g(b_2 progressBar, long position, boolean fromUser) {
		exoPlayer.g(exoPlayer.w(), position);
		updateProgress();
	}

	@Override
	public void d(final b_2 progressBar, long position) {

		exoPlayer.g(exoPlayer.w(), position);
		this.updateProgress();
	}

	@Override
	public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
		// Resets the trim range to the full duration, with the handles allowed to meet.
		if (this.listener != null) {
			long duration=this.exoPlayer.getDuration();
			long position= this.exoPlayer.z();
			CropVideo videoTrimmer = (CropVideo)this.listener;
			VideoSliceSeekBarH seekBar1 = videoTrimmer.seekBar;
			seekBar1.setSeekBarChangeListener(videoTrimmer);
			videoTrimmer.seekBar.setMaxValue(duration);
			videoTrimmer.seekBar.setLeftProgress(0L);
			videoTrimmer.seekBar.setRightProgress(duration);
			videoTrimmer.seekBar.setProgressMinDiff(0);
		}
	}

	@Override
	public void c() {
	}

	@Override
	public void b() {
	}
}
