/*
 * ExoPlayer plays the URI into the layout's TextureView, while a 500 ms loop on seekbarHandler
 * moves the position bar and pauses playback at the range's end. lastMinValue and lastMaxValue, in
 * milliseconds, are the state that loop, togglePlayback and trimVideo share. Both bars report to
 * one TrimRangeListener built with trimType, and the first ready state with a known length sizes
 * both bars. On done, FFmpeg re-encodes the range on a worker thread, and the outcome is handled
 * back on the UI thread.
 */
package com.valmelor.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.animated.sticker.maker.jetbinary.R;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;

import app.listeners.ActionClickListener;
import app.listeners.PlayToggleListener;
import app.listeners.PlayerReadyListener;
import app.listeners.TrimRangeListener;
import seekbar.PositionSeekBar;
import seekbar.RangeSeekBar;
import z6.TrimOptions;

/**
 * The trim screen PackView launches with "trim_video_uri" and "trim_video_option" (TrimOptions as
 * JSON). It plays the video, lets the user pick a range, and on done trims that range into a new
 * .mp4, opens CropVideo with it and returns its path to PackView.
 */
public class ActVideoTrimmer extends AppCompatActivity {
    public SimpleExoPlayer videoPlayer;
    public Handler handler;
    public String autoPlay = "true";
    /**
     * The chosen range in milliseconds; both start at 0 until something sets them.
     */
    public long lastMinValue;
    public long lastMaxValue;
    public int trimType;
    public boolean doneEnabled = true;
    public MenuItem menuDone;
    public PositionSeekBar seekbar;
    public RangeSeekBar rangeSeekbar;
    public TextView txtStartDuration, txtEndDuration;
    public ImageView imagePlayPause;
    public String videoUri;
    /**
     * Created on the thread that builds the activity, so the updater runs on the UI thread, where
     * it may touch views and the player.
     */
    public final Handler seekbarHandler = new Handler();

    /** Moves the position bar with playback and stops playback at the range's end. */
    public final Runnable seekbarUpdater = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending copy first keeps at most one run queued, however often the
            // runnable is posted.
            seekbarHandler.removeCallbacks(this);
            // Returning without posting again ends the loop.
            if (videoPlayer == null) {
                return;
            }
            long position = videoPlayer.getCurrentPosition();
            // Acts only while playing, so a paused player sitting past the end is left alone; on
            // reaching the end it pauses, shows the play button and jumps back to the range start.
            if (position >= lastMaxValue && videoPlayer.getPlayWhenReady()) {
                videoPlayer.setPlayWhenReady(false);
                imagePlayPause.setVisibility(View.VISIBLE);
                seekTo(lastMinValue);
                position = lastMinValue;
            }
            seekbar.setVisibility(View.VISIBLE);
            seekbar.setValue(position);
            // Because the check runs every 500 ms, playback can run up to about half a second past
            // lastMaxValue before it stops.
            seekbarHandler.postDelayed(this, 500L);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        videoUri = getIntent().getStringExtra("trim_video_uri");
        // trim_video_option holds TrimOptions as JSON; only its trimType is read here.
        TrimOptions trimOptions = new Gson().fromJson(getIntent().getStringExtra("trim_video_option"), TrimOptions.class);
        trimType = trimOptions.trimType;
        seekbar = findViewById(R.id.seekbar);
        rangeSeekbar = findViewById(R.id.range_seekbar);
        txtStartDuration = findViewById(R.id.txt_start_duration);
        txtEndDuration = findViewById(R.id.txt_end_duration);
        imagePlayPause = findViewById(R.id.image_play_pause);
        TextureView playerView = findViewById(R.id.player_view);

        // One listener object serves the position bar and both callbacks of the range bar.
        TrimRangeListener rangeListener = new TrimRangeListener(this, trimType);
        seekbar.listener = rangeListener;
        rangeSeekbar.progressListener = rangeListener;
        rangeSeekbar.touchListener = rangeListener;
        imagePlayPause.setOnClickListener(new PlayToggleListener(this));
        playerView.setOnClickListener(new ActionClickListener(this));

        videoPlayer = new SimpleExoPlayer.Builder(this).build();
        videoPlayer.setVideoTextureView(playerView);
        videoPlayer.addListener(new PlayerReadyListener(this));
        // Once the video's length is known, the range covers the whole video.
        videoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // A rangeSeekbar.max of 0 marks the first ready state, so later ready states after
                // seeks do not reset the user's range; getDuration() > 0 skips a length not known
                // yet.
                if (state == Player.STATE_READY && rangeSeekbar.max == 0 && videoPlayer.getDuration() > 0) {
                    seekbar.setRange(0, videoPlayer.getDuration());
                    rangeSeekbar.setMax(videoPlayer.getDuration());
                }
            }
        });
        videoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(videoUri)));
        // prepare only loads; nothing plays until playWhenReady is set.
        videoPlayer.prepare();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        menuDone = menu.findItem(R.id.action_done);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            trimVideo();
            return true;
        }
        // Leaving by the home button sets no result, so the caller receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void togglePlayback() {
        if (videoPlayer.isPlaying()) {
            videoPlayer.setPlayWhenReady(false);
            imagePlayPause.setVisibility(View.VISIBLE);
        } else {
            long position = videoPlayer.getCurrentPosition();
            // Starting outside [lastMinValue, lastMaxValue) rewinds to the range start first;
            // otherwise the updater would stop playback at once.
            if (position >= lastMaxValue || position < lastMinValue) {
                seekTo(lastMinValue);
            }
            videoPlayer.setPlayWhenReady(true);
            imagePlayPause.setVisibility(View.GONE);
        }
    }

    public void seekTo(long position) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
        }
    }

    /** The file the picked URI names: a content URI is resolved through its "_data" column. */
    public String videoPath() {
        Uri uri = Uri.parse(videoUri);
        if ("content".equals(uri.getScheme())) {
            // try-with-resources skips closing when the query returns null, and a null or empty
            // cursor falls through to the URI's own path, which is also what a file URI gives.
            try (Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            }
        }
        return uri.getPath();
    }

    /** Trims [lastMinValue, lastMaxValue] off the UI thread, then hands the new file on. */
    public void trimVideo() {
        videoPlayer.setPlayWhenReady(false);
        // Each trim gets a new name from the current time, in the app's external "stikerapp"
        // folder.
        File outputFile = new File(getExternalFilesDir("stikerapp"), "trim_" + System.currentTimeMillis() + ".mp4");
        // "-ss" before "-i" seeks the input and "-t" gives the length; video and audio are
        // re-encoded, and "-y" overwrites. A range of 1500 to 4250 ms gives -ss 1.500 and -t
        // 2.750.
        String[] command = {"-ss", seconds(lastMinValue), "-i", videoPath(), "-t", seconds(lastMaxValue - lastMinValue),
                "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", "-y", outputFile.getPath()};
        // FFmpeg.execute blocks until the command ends, so it runs on a worker thread, and the
        // Toast and new screens go back to the UI thread.
        new Thread(() -> {
            int code = FFmpeg.execute(command);
            runOnUiThread(() -> {
                // A nonzero return code is a failure; the screen stays open.
                if (code != 0) {
                    Toast.makeText(this, "Failed to trim", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed file goes both to CropVideo under "path" and back to the caller as
                // the result URI; setResult must come before finish for the caller to receive it.
                Intent crop = new Intent(this, CropVideo.class);
                crop.putExtra("path", outputFile.getPath());
                startActivity(crop);
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(outputFile)));
                finish();
            });
        }).start();
    }

    public static String seconds(long millis) {
        // Locale.US keeps the decimal point a dot on every device locale; 1500 ms becomes "1.500".
        return String.format(Locale.US, "%.3f", millis / 1000.0);
    }

    @Override
    public void onDestroy() {
        // The updater is removed before the player is released, so no queued run reads a released
        // player.
        seekbarHandler.removeCallbacks(seekbarUpdater);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        videoPlayer.release();
        super.onDestroy();
    }
}
