/*
 * Exercises CropVideo against real ffmpeg output. Setup renders a 1-second 320x240 clip and seeds
 * the current pack. The tests check the crop frames of each aspect menu entry, and a corner drag
 * followed by a cancelled run and a second done that yields an animated WebP. They also cover the
 * handoff to PackView and the failure paths for a missing or empty input.
 */
package com.valmelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;

import com.animated.sticker.maker.jetbinary.R;
import com.valmelor.cropview.window.CropVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import database.StickerDbHelper;

@RunWith(RobolectricTestRunner.class)
public class CropVideoTest {
    Application app;
    File video;

    @Before
    public void makeVideo() throws Exception {
        app = RuntimeEnvironment.getApplication();
        video = new File(app.getCacheDir(), "trimmed.mp4");
        // inheritIO sends ffmpeg's own messages to the test output when generation fails.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=1:size=320x240:rate=10", "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        ContentValues pack = new ContentValues();
        pack.put("packname", "Cats");
        new StickerDbHelper(app).getWritableDatabase().insert("stikerpack", null, pack);
        // The STK id and pack name the single inserted row, whose id is 1 in the fresh database,
        // so the sticker screens file output under that pack.
        app.getSharedPreferences("STK", 0).edit().putString("id", "1").putString("pack", "Cats").commit();
    }

    /** Opens CropVideo as the trimmer does, with the metadata Robolectric's retriever lacks. */
    CropVideo open(File file) {
        // The metadata is keyed by path, so it has to be registered before the activity reads it
        // during setup.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        return start(file.getPath()).get();
    }

    ActivityController<CropVideo> start(String path) {
        // setup() runs create, start and resume, so the activity is fully shown when returned.
        return Robolectric.buildActivity(CropVideo.class, new Intent(app, CropVideo.class).putExtra("path", path)).setup();
    }

    void waitFor(CropVideo cropVideo) throws Exception {
        // Polls for up to about 30 seconds while the dialog shows. FfmpegTask dismisses it through
        // runOnUiThread, so without idling the main looper the dismiss would never run and the
        // loop would always time out.
        for (int i = 0; i < 300 && cropVideo.convertDialog.isShowing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void aspectMenuSetsFramesOfItsRatios() {
        CropVideo cropVideo = open(video);
        // The rectangle's four fields read as x, y, width and height in video pixels. The default
        // frame is a 240x240 square centred at x = (320 - 240) / 2 = 40.
        assertEquals(new Rect(40, 0, 240, 240), cropVideo.cropVideoView.getCropRect());
        cropVideo.ivAspectRatio.performClick();
        assertTrue(cropVideo.aspectMenuOpen);
        cropVideo.findViewById(R.id.tvAspect16by9).performClick();
        assertFalse(cropVideo.aspectMenuOpen);
        // For 16:9, the width is 320 and the height is 320 * 9 / 16 = 180, centred at y = (240 -
        // 180) / 2 = 30.
        assertEquals(new Rect(0, 30, 320, 180), cropVideo.cropVideoView.getCropRect());
        cropVideo.findViewById(R.id.tvAspectSquare).performClick();
        assertEquals(new Rect(40, 0, 240, 240), cropVideo.cropVideoView.getCropRect());
        cropVideo.findViewById(R.id.tvAspectPortrait).performClick();
        // The portrait frame is 120x240, centred at x = (320 - 120) / 2 = 100. The custom frame
        // then takes the whole 320x240 picture.
        assertEquals(new Rect(100, 0, 120, 240), cropVideo.cropVideoView.getCropRect());
        cropVideo.findViewById(R.id.tvAspectCustom).performClick();
        assertEquals(new Rect(0, 0, 320, 240), cropVideo.cropVideoView.getCropRect());
    }

    @Test
    public void cornerDragThenDoneAfterCancelMakesAnAnimatedWebpThatPackViewStores() throws Exception {
        CropVideo cropVideo = open(video);
        cropVideo.findViewById(R.id.tvAspectCustom).performClick();
        CropVideoView view = cropVideo.cropVideoView;
        // The view is laid out at twice the video's size, so view coordinates halve into video
        // pixels.
        view.layout(0, 0, 640, 480);
        // The touch lands on the bottom-right corner and moves it to (400, 200), which is (200,
        // 100) in video pixels. That leaves a 200x100 frame at the origin.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 630, 470, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 400, 200, 0));
        assertEquals(new Rect(0, 0, 200, 100), view.getCropRect());
        cropVideo.ivDone.performClick();
        // Waits up to 5 seconds for the crop output to appear, so the cancel below lands while the
        // conversion is under way.
        for (int i = 0; i < 500 && !new File(cropVideo.outputVideoPath).exists(); i++) {
            Thread.sleep(10);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        // Waits up to 5 seconds until no live child process remains, so the cancelled run is gone
        // before done is pressed again.
        for (int i = 0; i < 500 && ProcessHandle.current().children().anyMatch(ProcessHandle::isAlive); i++) {
            Thread.sleep(10);
        }
        cropVideo.ivDone.performClick();
        // The progress dialog is showing as soon as done is pressed, before any work finishes.
        assertTrue(cropVideo.convertDialog.isShowing());
        waitFor(cropVideo);
        // The cropped video has exactly the frame's width and height.
        assertEquals("200x100", ActVideoTrimmerTest.run("ffprobe", "-v", "error", "-show_entries", "stream=width,height",
                "-of", "csv=p=0:s=x", cropVideo.outputVideoPath));
        byte[] webp = Files.readAllBytes(new File(cropVideo.outputImagePath).toPath());
        // A WebP file starts with "RIFF" at bytes 0 to 3 and "WEBP" at bytes 8 to 11. An "ANIM"
        // chunk marks it as animated.
        String header = new String(webp, 0, 16, "ISO-8859-1");
        assertTrue(header.startsWith("RIFF") && header.substring(8).startsWith("WEBP"));
        assertTrue(new String(webp, "ISO-8859-1").contains("ANIM"));

        // The next started activity is PackView, and building it with that intent stores the
        // sticker.
        Intent opened = shadowOf(cropVideo).getNextStartedActivity();
        assertEquals("b", opened.getStringExtra("type"));
        assertEquals(cropVideo.outputImagePath, opened.getStringExtra("stikerpath"));
        PackView packView = Robolectric.buildActivity(PackView.class, opened).setup().get();
        // The stored name is the static CropVideo.fileName plus ".webp", and the stored path is
        // the WebP itself.
        assertEquals(CropVideo.fileName + ".webp", packView.stickerAdapter.stickers.get(0).fileName);
        assertEquals(cropVideo.outputImagePath, packView.stickerAdapter.stickers.get(0).path);
    }

    @Test
    public void missingInputFailsToCropCancelClosesTheDialogAndNoSizeOrPathCrashes() throws Exception {
        String missing = new File(app.getCacheDir(), "missing.mp4").getPath();
        // Makes the retriever throw for the missing file, as a real one would for a path with no
        // media.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(missing), new IllegalArgumentException());
        CropVideo cropVideo = start(missing).get();
        // The missing input is reported as soon as the screen opens.
        assertEquals("File doesn't exists", ShadowToast.getTextOfLatestToast());
        // Done still starts a run. The crop fails on the missing input, so the dialog closes, the
        // failure toast shows and no WebP is written.
        cropVideo.ivDone.performClick();
        waitFor(cropVideo);
        assertFalse(cropVideo.convertDialog.isShowing());
        assertEquals("Failed to Crop", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(cropVideo.outputImagePath).exists());

        // Cancel closes the dialog at once, without waiting for the work to end.
        cropVideo.ivDone.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_cancel).performClick();
        assertFalse(cropVideo.convertDialog.isShowing());

        // No metadata is registered for the real clip in this test, so its crop frame comes back
        // as an empty rectangle.
        assertEquals(new Rect(), start(video.getPath()).get().cropVideoView.getCropRect());
        // An empty path must survive the whole lifecycle without throwing.
        start("").pause().stop().destroy();
    }
}
