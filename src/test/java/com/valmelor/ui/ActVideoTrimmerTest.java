/*
 * Drives the trim screen end to end under Robolectric. Setup renders a real clip with an external
 * ffmpeg binary, seeds the current pack, and opens ActVideoTrimmer with the exact intent PackView
 * launches for a picked video. One test trims through the done menu and measures the output with
 * ffprobe. The other calls TrimRangeListener directly to check how it pins the position and labels
 * the range ends.
 */
package com.valmelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.animated.sticker.maker.jetbinary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.listeners.TrimRangeListener;
import database.StickerDbHelper;

@RunWith(RobolectricTestRunner.class)
public class ActVideoTrimmerTest {
    Application app;
    ActVideoTrimmer trimmer;
    File video;

    /**
     * Merges stderr into stdout so a failing tool's messages become the assertion message, and
     * requires a zero exit code. Needs ffmpeg and ffprobe on the path of the machine running the
     * tests.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    @Before
    public void openAsPackViewDoes() throws Exception {
        app = RuntimeEnvironment.getApplication();
        video = new File(app.getCacheDir(), "clip.mp4");
        // A synthetic clip exactly 4 seconds long, so the trimmer's range maximum should come out
        // near 4000 ms.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=15",
                "-pix_fmt", "yuv420p", video.getPath());
        ContentValues pack = new ContentValues();
        pack.put("packname", "Cats");
        new StickerDbHelper(app).getWritableDatabase().insert("stikerpack", null, pack);
        // The STK id and pack must match the inserted row, since PackView reads the current pack
        // from these preferences.
        app.getSharedPreferences("STK", 0).edit().putString("id", "1").putString("pack", "Cats").commit();
        PackView packView = Robolectric.buildActivity(PackView.class, new Intent(app, PackView.class).putExtra("type", "a")).setup().get();
        // Feeds PackView a picked-video result directly, then takes the intent it launched for the
        // trimmer.
        packView.onActivityResult(77, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        Intent launch = shadowOf(packView).getNextStartedActivityForResult().intent;
        trimmer = Robolectric.buildActivity(ActVideoTrimmer.class, launch).setup().get();
    }

    @Test
    public void doneTrimsTheRangeAndOpensCropVideo() throws Exception {
        // Polls up to 50 times at 100 ms until the player reports a duration. Sleeping gives
        // background threads time, and idling runs what they posted to the main looper.
        for (int i = 0; i < 50 && trimmer.rangeSeekbar.max == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Allows 100 ms of tolerance for how the player reports duration.
        assertEquals(4000, trimmer.rangeSeekbar.max, 100);
        // setValues also notifies the TouchListener, which is how the start label turns into
        // "00:01" for 1000 ms.
        trimmer.rangeSeekbar.setValues(1000, 3000);
        assertEquals("00:01", trimmer.txtStartDuration.getText().toString());
        shadowOf(trimmer).clickMenuItem(R.id.action_done);
        // Allows up to 30 seconds for the trim to finish and close the screen.
        for (int i = 0; i < 300 && !trimmer.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(trimmer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        Intent crop = shadowOf(trimmer).getNextStartedActivity();
        assertEquals(CropVideo.class.getName(), crop.getComponent().getClassName());
        String trimmed = crop.getStringExtra("path");
        // The path handed to CropVideo and the returned result's data must name the same trimmed
        // file.
        assertEquals(trimmed, shadowOf(trimmer).getResultIntent().getData().getPath());
        String length = run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", trimmed);
        // The kept range was 3000 - 1000 = 2000 ms, so the file should last about 2.0 s, within
        // 0.2 s.
        assertEquals(2.0, Double.parseDouble(length), 0.2);
    }

    @Test
    public void rangeRulesPinThePositionAndLabelTheEnds() {
        TrimRangeListener listener = new TrimRangeListener(trimmer, 1);
        trimmer.seekbar.setRange(0, 4000);
        // Range labels use TimeFormatter: 1000 ms reads "00:01" and 3000 ms reads "00:03".
        listener.onRangeChanged(1000L, 3000L);
        assertEquals("00:01", trimmer.txtStartDuration.getText().toString());
        assertEquals("00:03", trimmer.txtEndDuration.getText().toString());
        // A position past the range end, 3500, is pinned to the end, 3000.
        listener.onStartChanged(3500L);
        assertEquals(3000, trimmer.seekbar.value);
        // With playback on, a position before the start, 500, is pinned to the start, 1000.
        trimmer.videoPlayer.setPlayWhenReady(true);
        listener.onStartChanged(500L);
        assertEquals(1000, trimmer.seekbar.value);
        // A position inside the range seeks the player itself.
        listener.onStartChanged(2000L);
        assertEquals(2000, trimmer.videoPlayer.getCurrentPosition());
        // With this trimType, a zero-length range disables done and a 2000 ms range enables it
        // again.
        trimmer.trimType = 3;
        listener.onRangeChanged(2000L, 2000L);
        assertFalse(trimmer.doneEnabled);
        listener.onRangeChanged(1000L, 3000L);
        assertTrue(trimmer.doneEnabled);
    }
}
