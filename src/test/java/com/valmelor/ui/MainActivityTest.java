/*
 * Drives the pack list screen through Robolectric. It covers the create form's checks and storage,
 * the list rows and their nested sticker grids, and selecting a pack. It also covers deleting a
 * pack along with its stickers and preference keys, and the sticker-count rules before the
 * enable-pack intent is sent. The banner and interstitial ads are checked through the static
 * failNextLoad and shownPlacement fields that the IronSource class exposes here. Most tests create
 * packs through the form and then refresh or return to the screen before reading rows, because new
 * packs appear only after a refresh.
 */
package com.valmelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.animated.sticker.maker.jetbinary.R;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import database.StickerDbHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        // Resets the static ad flags so one test's setting cannot leak into the next.
        IronSource.failNextLoad = false;
        IronSource.shownPlacement = null;
        // Launches with the manifest's launcher intent, as the home screen would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.animated.sticker.maker.jetbinary");
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // Runs work posted during creation, such as loading the banner.
        ShadowLooper.idleMainLooper();
    }

    /** Fills the form and presses create, as a user does. */
    void create(String name, String author) {
        // Opens the form. The fields are not cleared between calls, so a later call overwrites
        // whatever text an earlier one left.
        activity.findViewById(R.id.addpack).performClick();
        ((EditText) activity.findViewById(R.id.edpack)).setText(name);
        ((EditText) activity.findViewById(R.id.edauthr)).setText(author);
        activity.findViewById(R.id.create).performClick();
    }

    void addSticker(int packId, String fileName) {
        // Writes sticker rows straight into the database, which the screen shows only after its
        // next refresh.
        ContentValues v = new ContentValues();
        v.put("pid", packId);
        v.put("stikerfile", "/sdcard/" + fileName);
        v.put("filename", fileName);
        activity.databaseHelper.getWritableDatabase().insert("stikers", null, v);
    }

    View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recy);
        // A RecyclerView creates no row views until it is measured and laid out. Nothing is
        // scrolled, so child index i is adapter position i.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    SharedPreferences prefs(String name) {
        return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void launcherShowsEmptyViewAndBanner() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recy).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lv).getVisibility());
        LinearLayout banner = activity.findViewById(R.id.banner_container2);
        // The banner layout's first child is a TextView reading "Ad".
        TextView ad = (TextView) ((IronSourceBannerLayout) banner.getChildAt(0)).getChildAt(0);
        assertEquals("Ad", ad.getText().toString());
    }

    @Test
    public void createChecksFieldsStoresPackAndOpensPackView() {
        // The name is checked before the author. A failed check keeps the form open with the typed
        // name in place.
        create("", "Ann");
        assertEquals("Type pack name", ShadowToast.getTextOfLatestToast());
        create("Cats", "");
        assertEquals("Type author name", ShadowToast.getTextOfLatestToast());
        assertEquals("Cats", ((EditText) activity.findViewById(R.id.edpack)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv).getVisibility());

        ((EditText) activity.findViewById(R.id.edauthr)).setText("Ann");
        activity.findViewById(R.id.create).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.lv).getVisibility());
        // The stored author gets the suffix " * Sticker Maker", and the same value goes to STK
        // under "auth".
        assertEquals("Ann * Sticker Maker", activity.databaseHelper.getPacks().get(0).auth);
        SharedPreferences stk = prefs("STK");
        assertEquals("1", stk.getString("id", ""));
        assertEquals("Cats", stk.getString("pack", ""));
        assertEquals("Ann * Sticker Maker", stk.getString("auth", ""));
        // PackView opens for a result with request code 1 and type "a".
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackView.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("a", started.intent.getStringExtra("type"));
        assertEquals(1, started.requestCode);
    }

    @Test
    public void newPackTakesTheInsertedRowIdAfterADelete() {
        create("One", "A");
        create("Two", "B");
        StickerDbHelper db = activity.databaseHelper;
        db.getWritableDatabase().delete("stikerpack", "packid = ?", new String[]{"1"});
        create("Three", "C");
        // After row 1 is deleted, the third pack gets id 3 rather than the row count plus one, and
        // STK id follows that inserted row id. Only packs 2 and 3 remain, so index 1 holds id 3.
        assertEquals("3", prefs("STK").getString("id", ""));
        assertEquals(3, db.getPacks().get(1).id);
    }

    @Test
    public void formClosesOnCancelOutsideTapAndBack() {
        View form = activity.findViewById(R.id.lv);
        activity.findViewById(R.id.addpack).performClick();
        // A tap on the card inside the form leaves it open, while cancel or a tap on the form's
        // own background closes it.
        activity.findViewById(R.id.card).performClick();
        assertEquals(View.VISIBLE, form.getVisibility());
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, form.getVisibility());
        activity.findViewById(R.id.addpack).performClick();
        form.performClick();
        assertEquals(View.GONE, form.getVisibility());
        activity.findViewById(R.id.addpack).performClick();
        // The first back press only closes the form, and the second finishes the screen.
        activity.onBackPressed();
        assertEquals(View.GONE, form.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listShowsPacksWithTheirStickersAndRefreshesOnReturn() {
        create("Cats", "Ann");
        create("Dogs", "Bob");
        addSticker(1, "a.webp");
        addSticker(1, "b.webp");
        addSticker(2, "c.webp");
        // A result for request code 1, the code PackView is opened with, makes the list reload
        // packs and stickers.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        View first = row(0);
        assertEquals("Cats", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Ann", ((TextView) first.findViewById(R.id.item_text)).getText().toString());
        RecyclerView grid = first.findViewById(R.id.rv_list);
        // Each row's sticker grid has four columns and holds only that pack's stickers: two for
        // Cats and one for Dogs.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Dogs", ((TextView) row(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((RecyclerView) row(1).findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void rowTapAndEditOpenThatPack() {
        create("Cats", "Ann");
        create("Dogs", "Bob");
        activity.refreshPacks();
        shadowOf(activity).clearNextStartedActivities();
        // A row tap and its img icon both write the pack's id, name and author into STK before
        // opening PackView with type "a".
        row(0).performClick();
        assertEquals("1", prefs("STK").getString("id", ""));
        assertEquals("Cats", prefs("STK").getString("pack", ""));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackView.class.getName(), opened.getComponent().getClassName());
        assertEquals("a", opened.getStringExtra("type"));
        row(1).findViewById(R.id.img).performClick();
        assertEquals("2", prefs("STK").getString("id", ""));
        assertEquals("Bob * Sticker Maker", prefs("STK").getString("auth", ""));
        assertEquals("a", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void deleteRemovesThePackItsStickersAndKeys() {
        create("Cats", "Ann");
        create("Dogs", "Bob");
        addSticker(1, "a.webp");
        addSticker(2, "b.webp");
        // packType keys are the pack name followed by "pType" or "pCount".
        prefs("packType").edit().putString("CatspType", "Image").putInt("CatspCount", 1)
                .putString("DogspType", "Image").putInt("DogspCount", 1).commit();
        activity.refreshPacks();
        row(0).findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing txt_cancel closes the dialog. The assertions below show that Cats, its sticker
        // and its packType keys are gone, while Dogs keeps its own.
        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.databaseHelper.countPacks());
        assertEquals(0, activity.databaseHelper.getStickers(1).size());
        assertEquals(1, activity.databaseHelper.getStickers(2).size());
        assertFalse(prefs("packType").contains("CatspType"));
        assertFalse(prefs("packType").contains("CatspCount"));
        assertTrue(prefs("packType").contains("DogspCount"));
        assertEquals("Dogs", ((TextView) row(0).findViewById(R.id.tv_title)).getText().toString());
    }

    void sendWithCount(int count) {
        // The count is read from the packType key of row 0, Cats.
        prefs("packType").edit().putInt("CatspCount", count).commit();
        row(0).findViewById(R.id.tvAddList).performClick();
    }

    @Test
    public void addToWhatsAppFollowsTheStickerCount() {
        create("Cats", "Ann");
        create("Dogs", "Bob");
        activity.refreshPacks();
        shadowOf(activity).clearNextStartedActivities();
        // A count of 0 asks for a first sticker, under 3 asks for at least three, and over 30
        // reports the limit. None of these starts an activity.
        sendWithCount(0);
        assertEquals("Please Create Sticker First", ShadowToast.getTextOfLatestToast());
        sendWithCount(2);
        assertEquals("Please Create Minimum 3 Stickers", ShadowToast.getTextOfLatestToast());
        sendWithCount(31);
        assertEquals("You can Add Max 30 Sticker in one Pack", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A count of 3 sends the enable-pack intent for result with request code 200. It carries
        // the pack id, the content provider authority and the pack name.
        sendWithCount(3);
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals(200, sent.requestCode);
        assertEquals("1", sent.intent.getStringExtra("sticker_pack_id"));
        assertEquals("com.animated.sticker.maker.jetbinary.StickerContentProvider",
                sent.intent.getStringExtra("sticker_pack_authority"));
        assertEquals("Cats", sent.intent.getStringExtra("sticker_pack_name"));

        // Makes starting an intent that no activity resolves throw, as on a device without the
        // receiving app, and the screen then shows "Error".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        sendWithCount(29);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedPackShowsAnInterstitialInsteadOfTheBanner() {
        IronSourceBannerLayout banner = (IronSourceBannerLayout)
                ((LinearLayout) activity.findViewById(R.id.banner_container2)).getChildAt(0);
        // A cancelled result for code 200 that carries a validation error shows no interstitial.
        activity.onActivityResult(200, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "x"));
        ShadowLooper.idleMainLooper();
        assertNull(IronSource.shownPlacement);
        // A successful add empties the banner layout and shows the "DefaultInterstitial"
        // placement.
        activity.onActivityResult(200, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, banner.getChildCount());
        assertEquals("DefaultInterstitial", IronSource.shownPlacement);
    }

    @Test
    public void bannerFailureClearsTheContainerAndStopDestroysIt() {
        LinearLayout container = activity.findViewById(R.id.banner_container2);
        IronSourceBannerLayout banner = (IronSourceBannerLayout) container.getChildAt(0);
        // Stopping the screen empties the banner layout.
        controller.pause().stop();
        assertEquals(0, banner.getChildCount());
        IronSource.failNextLoad = true;
        // On restart a new banner is added, and once the forced load failure is delivered on the
        // main looper, the container is emptied again.
        controller.restart().resume();
        assertEquals(1, container.getChildCount());
        ShadowLooper.idleMainLooper();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void persistableCreateTurnsNightModeOff() {
        // Night mode is turned on first, so the assertion shows that the persistable onCreate
        // overload turns it off.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class);
        // Calls the two-argument onCreate directly on an activity that was never created, and it
        // must still build the view hierarchy.
        other.get().onCreate(null, new PersistableBundle());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(other.get().findViewById(R.id.recy));
    }
}
