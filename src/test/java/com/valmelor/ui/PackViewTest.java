/*
 * Robolectric tests for PackView, the screen that shows one sticker pack, adds stickers to it and
 * sends it out. Each test starts with a fresh database holding two packs, with the "STK"
 * preferences naming pack 1 ("Cats") as the open one. The activity is then started with a "type"
 * extra. Steps click buttons through the real views and take the activities started for a result
 * from the shadow activity. They feed results back, then check the database, the "packType"
 * preferences, Hawk storage, toasts and view visibility.
 */
package com.valmelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.animated.sticker.maker.jetbinary.R;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import database.StickerDbHelper;
import database.StickerFile;
import z6.TrimOptions;

@RunWith(RobolectricTestRunner.class)
public class PackViewTest {
    Application app;
    StickerDbHelper db;

    @Before
    public void packs() {
        app = RuntimeEnvironment.getApplication();
        // The packs are inserted in this order so the fresh database gives them row ids 1 and 2.
        // open(1, "Cats") and every addSticker(2, ...) call rely on those ids.
        db = new StickerDbHelper(app);
        addPack("Cats", "Ann * Sticker Maker");
        addPack("Dogs", "Bob * Sticker Maker");
        open(1, "Cats");
        // These static counters are cleared before each test, so the ad checks at the end of
        // sendFollowsTheStickerCount count only that test's interstitials.
        IronSource.shownPlacement = null;
        IronSource.interstitialsShown = 0;
    }

    /**
     * Column and table names are spelled as the schema spells them; the database assigns the row
     * id.
     */
    void addPack(String name, String auth) {
        ContentValues v = new ContentValues();
        v.put("packname", name);
        v.put("packauth", auth);
        db.getWritableDatabase().insert("stikerpack", null, v);
    }

    /**
     * pid links the sticker to a pack row id. The "/stickers/" path is only stored and never
     * created on disk.
     */
    void addSticker(int packId, String fileName) {
        ContentValues v = new ContentValues();
        v.put("pid", packId);
        v.put("stikerfile", "/stickers/" + fileName);
        v.put("filename", fileName);
        db.getWritableDatabase().insert("stikers", null, v);
    }

    /** What the list's row listeners write before they open a pack. */
    void open(int id, String pack) {
        // clear() drops any earlier keys so only id and pack remain. The id is kept as a string.
        // commit() writes synchronously, so the activity sees the values when it is created right
        // after.
        app.getSharedPreferences("STK", Context.MODE_PRIVATE).edit().clear()
                .putString("id", String.valueOf(id)).putString("pack", pack).commit();
    }

    /**
     * PackView keeps a type and a count for each pack here, under the pack name plus a suffix;
     * "Cats" gives "CatspType" and "CatspCount".
     */
    SharedPreferences types() {
        return app.getSharedPreferences("packType", Context.MODE_PRIVATE);
    }

    /**
     * setup() runs the activity through create, start and resume. Activities launched during
     * startup are then dropped, so later checks see only what a test's own steps start.
     */
    ActivityController<PackView> start(Intent intent) {
        ActivityController<PackView> controller = Robolectric.buildActivity(PackView.class, intent).setup();
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    /**
     * "a" opens a pack normally; "b", together with the sticker extras, delivers a finished video
     * sticker on creation.
     */
    ActivityController<PackView> start(String type) {
        return start(new Intent(app, PackView.class).putExtra("type", type));
    }

    /**
     * These extras are what a sticker-making screen returns. "fname" has no extension, and
     * PackView stores the file name as fname plus ".webp": "first" becomes "first.webp".
     */
    Intent stickerResult(String path, String name) {
        return new Intent().putExtra("stikerpath", path).putExtra("fname", name);
    }

    @Test
    public void createCopiesTrayShowsPackNameAndAsksForStorage() {
        PackView view = start("a").get();
        assertTrue(new File(app.getFilesDir(), "stickers_asset/1/tray.png").isFile());
        assertEquals("Cats", view.getSupportActionBar().getTitle().toString());
        // 4 is ActionBar.DISPLAY_HOME_AS_UP, so the up arrow is shown.
        assertTrue((view.getSupportActionBar().getDisplayOptions() & 4) != 0);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(view).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals(View.VISIBLE, view.findViewById(R.id.empty).getVisibility());
        // Pack 1 has no stickers yet, so the empty view shows and no adapter is built.
        assertNull(view.stickerAdapter);
    }

    @Test
    public void imageStickerIsStoredMarksThePackAndShowsNewestFirst() {
        // This sticker belongs to pack 2 and must not be listed for pack 1.
        addSticker(2, "other.webp");
        PackView view = start("a").get();
        view.findViewById(R.id.img).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(CropView.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(76, crop.requestCode);
        shadowOf(view).receiveResult(crop.intent, Activity.RESULT_OK, stickerResult("/s/first.webp", "first"));
        // Drains anything launched after the first result, so the next read returns the crop
        // screen from the second click.
        crop = shadowOf(view).getNextStartedActivityForResult();
        view.findViewById(R.id.img).performClick();
        crop = shadowOf(view).getNextStartedActivityForResult();
        shadowOf(view).receiveResult(crop.intent, Activity.RESULT_OK, stickerResult("/s/second.webp", "second"));

        assertEquals("Image", types().getString("CatspType", ""));
        List<StickerFile> stored = db.getStickers(1);
        assertEquals("first.webp", stored.get(0).fileName);
        assertEquals("/s/first.webp", stored.get(0).path);
        // The database returns rows in insertion order, while the adapter lists them reversed,
        // newest first.
        assertEquals("second.webp", view.stickerAdapter.stickers.get(0).fileName);
        assertEquals(2, ((RecyclerView) view.findViewById(R.id.recy)).getAdapter().getItemCount());
        // A cancelled result with null data must add no row.
        shadowOf(view).receiveResult(new Intent(app, CropView.class), Activity.RESULT_CANCELED, null);
        assertEquals(2, db.getStickers(1).size());

        // On a fresh start the stored "Image" type hides the video button, and the pack's count
        // reads 2.
        ActivityController<PackView> again = start("a");
        assertEquals(View.GONE, again.get().videoButton.getVisibility());
        assertEquals(View.VISIBLE, again.get().imageButton.getVisibility());
        assertEquals(2, types().getInt("CatspCount", -1));
    }

    @Test
    public void videoStickerArrivesWithTypeB() {
        // setClass is needed because stickerResult builds an Intent with no component. The sticker
        // is stored during create, so no click is involved.
        PackView view = start(stickerResult("/s/anim.webp", "anim").putExtra("type", "b").setClass(app, PackView.class)).get();
        assertEquals("Video", types().getString("CatspType", ""));
        assertEquals("anim.webp", db.getStickers(1).get(0).fileName);
        assertEquals(1, view.stickerAdapter.getItemCount());
        assertEquals(View.GONE, view.imageButton.getVisibility());
        assertEquals(View.VISIBLE, view.videoButton.getVisibility());
    }

    @Test
    public void videoButtonAsksForPermissionsThenPicksAndLaunchesTheTrimmer() {
        PackView view = start("a").get();
        view.findViewById(R.id.vdo).performClick();
        // With no permissions granted, the click only requests them (code 220) and starts nothing.
        assertEquals(220, shadowOf(view).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(view).getNextStartedActivityForResult());

        // Granting on the application makes the next permission check pass, so the same click
        // opens the chooser.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        view.findViewById(R.id.vdo).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("Select Video", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(77, chooser.requestCode);

        // An empty Intent has null data, which gives the toast instead of starting the trimmer.
        shadowOf(view).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertEquals("video uri is null", ShadowToast.getTextOfLatestToast());
        shadowOf(view).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///v.mp4")));
        Intent trimmer = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals(ActVideoTrimmer.class.getName(), trimmer.getComponent().getClassName());
        assertEquals("file:///v.mp4", trimmer.getStringExtra("trim_video_uri"));
        // The trim options travel as a JSON string, so they are decoded with Gson to read
        // trimType.
        assertEquals(1, new Gson().fromJson(trimmer.getStringExtra("trim_video_option"), TrimOptions.class).trimType);
    }

    @Test
    public void loadedPacksAreWrittenThroughHawk() {
        addSticker(1, "a.webp");
        addSticker(2, "b.webp");
        // Adds c.webp to pack 1 and marks it Video, giving Cats two stickers and an animated flag.
        // Dogs has no stored type, so it is not animated.
        start(stickerResult("/s/c.webp", "c").putExtra("type", "b").setClass(app, PackView.class));
        List<p6.StickerPack> packs = Hawk.get("sticker_packs");
        assertEquals(2, packs.size());
        assertEquals("Ann * Sticker Maker", packs.get(0).publisher);
        assertTrue(packs.get(0).animatedStickerPack);
        assertFalse(packs.get(1).animatedStickerPack);
        assertEquals(2, packs.get(0).stickers.size());
        // Each pack's sticker list is stored under its id as a string, here "2".
        List<p6.Sticker> dogs = Hawk.get("2");
        assertEquals("b.webp", dogs.get(0).imageFileName);
    }

    /**
     * First adds one sticker named after the target, then pads with "s.webp" until pack 1 has at
     * least that many. Going from 2 to 3 adds only "s3.webp"; going to 31 adds "s31.webp" and 27
     * more. loadStickers then reloads the list before the send button is clicked.
     */
    void send(PackView view, int stickers) {
        addSticker(1, "s" + stickers + ".webp");
        while (db.getStickers(1).size() < stickers) {
            addSticker(1, "s.webp");
        }
        view.loadStickers();
        view.findViewById(R.id.addpack).performClick();
    }

    @Test
    public void sendFollowsTheStickerCount() {
        PackView view = start("a").get();
        view.findViewById(R.id.addpack).performClick();
        assertEquals("Please Create Sticker First", ShadowToast.getTextOfLatestToast());
        send(view, 2);
        assertEquals("Please Create Minimum 3 Stickers", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivityForResult());
        // Three stickers pass, so the enable intent goes out with the pack's id and name, and the
        // count is saved. The limits checked here are 3 to 30 inclusive.
        send(view, 3);
        ShadowActivity.IntentForResult sent = shadowOf(view).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals(200, sent.requestCode);
        assertEquals("1", sent.intent.getStringExtra("sticker_pack_id"));
        assertEquals("Cats", sent.intent.getStringExtra("sticker_pack_name"));
        assertEquals(3, types().getInt("CatspCount", 0));
        send(view, 31);
        assertEquals("You can Add Max 30 Sticker in one Pack", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(view).getNextStartedActivityForResult());

        shadowOf(view).receiveResult(sent.intent, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "bad"));
        // The interstitial is shown from a task posted to the main looper, so the looper is idled
        // before counting. A cancelled result carrying a validation error shows none.
        ShadowLooper.idleMainLooper();
        assertEquals(0, IronSource.interstitialsShown);
        shadowOf(view).receiveResult(sent.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, IronSource.interstitialsShown);
    }

    @Test
    public void backAndHomeOpenTheMainScreenAndUpClosesIt() {
        PackView view = start("a").get();
        // Back and the home item both start MainActivity; back also finishes this screen.
        view.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
        PackView other = start("a").get();
        MenuItem home = new RoboMenuItem(android.R.id.home);
        other.onOptionsItemSelected(home);
        assertNotNull(shadowOf(other).getNextStartedActivity());
        PackView third = start("a").get();
        assertTrue(third.onSupportNavigateUp());
        assertTrue(third.isFinishing());
        // A freshly started screen is not finishing, so the finishing seen above comes from the
        // calls, not from setup.
        assertFalse(start("a").get().isFinishing());
    }
}
