/*
 * Opens the pack screen for a pack: its id, name and author are written to the private STK
 * preferences, cleared first so no key from an earlier pack remains, and PackView is then started
 * with type a.
 */
package app.stickerpack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.valmelor.ui.PackView;

public class EditPackClickListener implements View.OnClickListener{
    public final PackListAdapter adapter;
    public final int position;

    public EditPackClickListener(PackListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences prefs = view.getContext().getSharedPreferences("STK", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.putString("id", String.valueOf(adapter.packs.get(position).id));
        edit.putString("pack", adapter.packs.get(position).name);
        edit.putString("auth", adapter.packs.get(position).auth);
        // commit writes synchronously, so the values are stored before the activity is started.
        edit.commit();
        Intent intent = new Intent(view.getContext(), PackView.class);
        intent.putExtra("type", "a");
        view.getContext().startActivity(intent);
    }
}
