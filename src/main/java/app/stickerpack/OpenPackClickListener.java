/*
 * Handles a tap on a whole pack row exactly as the edit icon does: it replaces the contents of the
 * private STK preferences with the pack's id, name and author, then starts PackView with type a.
 */
package app.stickerpack;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.valmelor.ui.PackView;

public class OpenPackClickListener implements View.OnClickListener {
    public final PackListAdapter adapter;
    public final int position;

    public OpenPackClickListener(PackListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences prefs = v.getContext().getSharedPreferences("STK", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // Clearing first drops every key in STK, so only the three values written next remain.
        edit.clear();
        edit.putString("id", String.valueOf(adapter.packs.get(position).id));
        edit.putString("pack", adapter.packs.get(position).name);
        edit.putString("auth", adapter.packs.get(position).auth);
        edit.commit();
        Intent intent = new Intent(v.getContext(), PackView.class);
        intent.putExtra("type", "a");
        v.getContext().startActivity(intent);
    }
}
