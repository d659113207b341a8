/*
 * Deletes a sticker pack when clicked. It dismisses the activity's dialog, deletes the pack's rows
 * from both tables by id, and removes its two preference entries keyed by name. It then calls
 * refreshPacks after all of those steps.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.valmelor.ui.MainActivity;

public final class DeletePackClickListener implements View.OnClickListener {
   public final MainActivity activity;
   public final int packId;
   public final String packName;

    public DeletePackClickListener(MainActivity activity, int packId, String fileName) {
        this.activity = activity;
        this.packId = packId;
        this.packName = fileName;
    }

    @Override
    public final void onClick(View view) {
        activity.dialog.dismiss();
        SQLiteDatabase db = activity.databaseHelper.getWritableDatabase();
        // The same id matches packid in stikerpack and pid in stikers; if no rows match, delete
        // returns 0 and nothing fails.
        db.delete("stikerpack", "packid = ?", new String[]{String.valueOf(packId)});
        db.delete("stikers", "pid = ?", new String[]{String.valueOf(packId)});
        db.close();
        // Keys are the pack name plus a suffix, so "Cats" gives "CatspType" and "CatspCount".
        SharedPreferences preferences = activity.getSharedPreferences("packType", Context.MODE_PRIVATE);
        preferences.edit().remove(packName + "pType").apply();
        preferences.edit().remove(packName + "pCount").apply();
        activity.refreshPacks();
    }
}
