/*
 * Opens stickers.db at schema version 1 and creates both tables on first use; onUpgrade does
 * nothing. Packs get increasing ids from AUTOINCREMENT, and a sticker row points at its pack only
 * through pid, with no constraint tying them. The readers run raw queries, copy each row into a
 * StickerPack or StickerFile, and close the cursor before returning the list.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The packs (stikerpack) and their stickers (stikers), tied by the pack id in pid.
 */
public class StickerDbHelper extends SQLiteOpenHelper {

    public StickerDbHelper(Context context) {
        super(context, "stickers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // stikers has no key of its own; getStickers orders by its implicit rowid.
        db.execSQL("CREATE TABLE stikerpack (packid INTEGER PRIMARY KEY AUTOINCREMENT, packname TEXT, packauth TEXT)");
        db.execSQL("CREATE TABLE stikers (pid INTEGER, stikerfile TEXT, filename TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int countPacks() {
        // Reads every packid and returns how many rows came back.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT packid FROM stikerpack", null)) {
            return cursor.getCount();
        }
    }

    public List<StickerPack> getPacks() {
        List<StickerPack> packs = new ArrayList<>();
        // Ordering by packid lists packs in creation order, since AUTOINCREMENT ids only grow.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT packid, packname, packauth FROM stikerpack ORDER BY packid", null)) {
            while (cursor.moveToNext()) {
                packs.add(new StickerPack(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return packs;
    }

    /**
     * The pack's stickers in the order they were added.
     */
    public List<StickerFile> getStickers(int pid) {
        List<StickerFile> stickers = new ArrayList<>();
        // pid is passed as text, and the column's INTEGER affinity turns it back into a number for
        // the comparison; an unknown pid gives an empty list.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT filename, stikerfile FROM stikers WHERE pid = ? ORDER BY rowid",
                new String[]{String.valueOf(pid)})) {
            while (cursor.moveToNext()) {
                // Column order is filename then stikerfile, matching the constructor's fileName
                // then path.
                stickers.add(new StickerFile(cursor.getString(0), cursor.getString(1)));
            }
        }
        return stickers;
    }
}
