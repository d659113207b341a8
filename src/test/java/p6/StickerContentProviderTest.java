/*
 * End-to-end test of the app's sticker content provider. It seeds two packs and three sticker
 * files for pack 1 under filesDir/stickers_asset/1, then sets the open pack and each pack's type
 * in preferences. It starts PackView so the packs are loaded and the tray icon is copied. Then, as
 * an outside client would, it reads through the content resolver the metadata of all packs, of one
 * pack and of a missing pack, the sticker list and the file streams.
 */
package p6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.valmelor.ui.PackView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import database.StickerDbHelper;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    /**
     * The authority must match the provider's declared authority; paths are appended to it.
     */
    static final String BASE = "content://com.animated.sticker.maker.jetbinary.StickerContentProvider/";

    @Test
    public void whatsAppReadsThePacksPackViewLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StickerDbHelper db = new StickerDbHelper(app);
        for (String[] pack : new String[][]{{"Cats", "Ann * Sticker Maker"}, {"Dogs", "Bob * Sticker Maker"}}) {
            ContentValues v = new ContentValues();
            v.put("packname", pack[0]);
            v.put("packauth", pack[1]);
            db.getWritableDatabase().insert("stikerpack", null, v);
        }
        File folder = new File(app.getFilesDir(), "stickers_asset/1");
        folder.mkdirs();
        // The content is arbitrary and is only compared byte for byte with what the provider
        // serves.
        byte[] sticker = {'R', 'I', 'F', 'F', 1, 2, 3};
        for (String name : new String[]{"a.webp", "b.webp", "c.webp"}) {
            ContentValues v = new ContentValues();
            v.put("pid", 1);
            v.put("stikerfile", new File(folder, name).getPath());
            v.put("filename", name);
            db.getWritableDatabase().insert("stikers", null, v);
            Files.write(new File(folder, name).toPath(), sticker);
        }
        // Names pack 1 as the open pack, so PackView's startup loads and copies for it.
        app.getSharedPreferences("STK", 0).edit().putString("id", "1").putString("pack", "Cats").commit();
        // These types decide the animated flag: Image gives 0 for Cats and Video gives 1 for Dogs.
        app.getSharedPreferences("packType", 0).edit().putString("CatspType", "Image").putString("DogspType", "Video").commit();
        Robolectric.buildActivity(PackView.class, new android.content.Intent(app, PackView.class).putExtra("type", "a")).setup();

        ContentResolver resolver = app.getContentResolver();
        try (Cursor all = resolver.query(Uri.parse(BASE + "metadata"), null, null, null, null)) {
            assertEquals(2, all.getCount());
            all.moveToFirst();
            assertEquals("1", all.getString(all.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Cats", all.getString(all.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("Ann * Sticker Maker", all.getString(all.getColumnIndexOrThrow("sticker_pack_publisher")));
            // The pack's icon is always reported by the file name "tray.png", which is also the
            // asset's name.
            assertEquals("tray.png", all.getString(all.getColumnIndexOrThrow("sticker_pack_icon")));
            assertEquals(0, all.getInt(all.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        try (Cursor one = resolver.query(Uri.parse(BASE + "metadata/2"), null, null, null, null)) {
            assertEquals(1, one.getCount());
            one.moveToFirst();
            assertEquals("Dogs", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals(1, one.getInt(one.getColumnIndexOrThrow("animated_sticker_pack")));
        }
        // An unknown id gives an empty cursor rather than null or an exception.
        try (Cursor none = resolver.query(Uri.parse(BASE + "metadata/9"), null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
        try (Cursor stickers = resolver.query(Uri.parse(BASE + "stickers/1"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            // Stickers come back in insertion order, so the last row is c.webp.
            stickers.moveToLast();
            assertEquals("c.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            // No emoji was seeded in the database, so this value is supplied when the sticker data
            // is built.
            assertEquals("\ud83d\ude01", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        // Asset URIs map to files under filesDir, so the bytes written above come back unchanged.
        try (InputStream in = resolver.openInputStream(Uri.parse(BASE + "stickers_asset/1/b.webp"))) {
            assertArrayEquals(sticker, in.readAllBytes());
        }
        // The served tray must equal the bundled asset, which proves PackView copied it during
        // setup.
        try (InputStream tray = resolver.openInputStream(Uri.parse(BASE + "stickers_asset/1/tray.png"));
             InputStream asset = app.getAssets().open("tray.png")) {
            assertArrayEquals(asset.readAllBytes(), tray.readAllBytes());
        }
    }
}
