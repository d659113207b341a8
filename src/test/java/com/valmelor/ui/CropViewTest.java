/*
 * Tests the still-image crop screen in Robolectric's native graphics mode, so bitmaps really
 * encode and decode. Setup writes a 200x100 red PNG, serves its path through a fake gallery
 * provider, and opens CropView from PackView's image button. Each test picks the image, presses
 * aspect, rotate or free buttons, presses done, and checks the saved WebP's size and place. One
 * test also follows the saved file into PackView.
 */
package com.valmelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;

import com.animated.sticker.maker.jetbinary.R;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import database.StickerDbHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {
    /** The gallery: its one image row names the picked file in the "_data" column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so each test can point the provider at a file before the pick is delivered.
         */
        static String data;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection, selection and order, and always answers with a single
            // "_data" row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{data});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    Application app;
    PackView packView;
    CropView cropView;
    ShadowActivity.IntentForResult opened;

    @Before
    public void openFromPackView() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers the provider under the authority "gallery", which the URI used in pick()
        // resolves to.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.data = file.getPath();
        ContentValues pack = new ContentValues();
        pack.put("packname", "Cats");
        new StickerDbHelper(app).getWritableDatabase().insert("stikerpack", null, pack);
        app.getSharedPreferences("STK", 0).edit().putString("id", "1").putString("pack", "Cats").commit();
        packView = Robolectric.buildActivity(PackView.class, new Intent(app, PackView.class).putExtra("type", "a")).setup().get();
        // Drops activities PackView started during setup, so the next one read is the one the
        // image button starts.
        shadowOf(packView).clearNextStartedActivities();
        packView.imageButton.performClick();
        opened = shadowOf(packView).getNextStartedActivityForResult();
        cropView = Robolectric.buildActivity(CropView.class, opened.intent).setup().get();
    }

    void settle() throws Exception {
        // Blocks on an empty task queued behind the view's load or crop work, then runs the
        // main-looper callbacks that work posted.
        cropView.cropImageView.executor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
    }

    void pick() throws Exception {
        Intent picker = shadowOf(cropView).getNextStartedActivityForResult().intent;
        // CropView asks for an image with ACTION_PICK by itself once it opens.
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(cropView).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));
        settle();
    }

    Bitmap cropWith(int... buttons) throws Exception {
        pick();
        for (int button : buttons) {
            cropView.findViewById(button).performClick();
        }
        return done();
    }

    Bitmap done() throws Exception {
        cropView.findViewById(R.id.buttonDone).performClick();
        settle();
        // Done must finish the screen after saving, and the saved file is decoded to check its
        // size.
        assertTrue(cropView.isFinishing());
        return BitmapFactory.decodeFile(cropView.outputPath);
    }

    @Test
    public void squareCropIsSavedAsWebpAndReachesPackView() throws Exception {
        Bitmap saved = cropWith(R.id.button1_1);
        // A 1:1 frame on a 200x100 image is bounded by the height, so the result is 100x100.
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        // The file goes under the files directory in stickers_asset/<STK id>, here 1, with a
        // ".webp" extension.
        assertTrue(cropView.outputPath.startsWith(app.getFilesDir() + "/stickers_asset/1/"));
        assertTrue(cropView.outputPath.endsWith(".webp"));
        Intent result = shadowOf(cropView).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropView).getResultCode());
        // Hands CropView's result to PackView as the system would, using the same request intent.
        shadowOf(packView).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals(cropView.outputPath, packView.stickerAdapter.stickers.get(0).path);
        assertEquals(CropView.fileName + ".webp", packView.stickerAdapter.stickers.get(0).fileName);
    }

    @Test
    public void wideCropKeepsItsRatio() throws Exception {
        Bitmap saved = cropWith(R.id.button16_9);
        // For 16:9 the height of 100 limits the frame, since the full width of 200 would need a
        // height of 112.5. The width is 100 * 16 / 9 = 177.8, which becomes 178.
        assertEquals(178, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    @Test
    public void cornerDragInFreeCropsTheFramedPart() throws Exception {
        pick();
        cropView.findViewById(R.id.buttonFree).performClick();
        CropImageView image = cropView.cropImageView;
        // The layout is twice the image's size, so view coordinates halve into image pixels.
        image.layout(0, 0, 400, 200);
        // The touch grabs the top-left corner and moves it to (100, 80), which is (50, 40) in
        // image pixels. The frame keeps its far corner at (200, 100).
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 4, 4, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 80, 0));
        assertEquals(new RectF(50, 40, 200, 100), image.frame);
        Bitmap saved = done();
        // The cut is (200 - 50) x (100 - 40) = 150x60.
        assertEquals(150, saved.getWidth());
        assertEquals(60, saved.getHeight());
    }

    @Test
    public void rotationSwapsTheFramesSides() throws Exception {
        Bitmap saved = cropWith(R.id.buttonFitImage, R.id.buttonRotateRight);
        // The fitted 200x100 frame turns with the image to 100x200.
        assertEquals(100, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    @Test
    public void cancelledPickClosesAndUnreadableImageFails() throws Exception {
        // The gallery now names a file that does not exist, so loading the picked image fails with
        // "Failed".
        Gallery.data = new File(app.getCacheDir(), "missing.png").getPath();
        pick();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // Starts a fresh pick so a cancelled result can be delivered to it, and a cancelled pick
        // finishes the screen.
        cropView.startActivityForResult(new Intent(Intent.ACTION_PICK), 100);
        Intent picker = shadowOf(cropView).getNextStartedActivityForResult().intent;
        shadowOf(cropView).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(cropView.isFinishing());
    }
}
