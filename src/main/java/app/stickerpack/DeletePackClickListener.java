/*
 * Handles a row's delete icon by opening a confirmation dialog owned by MainActivity; the deletion
 * itself is left to the listener attached to the dialog's button, which receives the pack's
 * database id and name.
 */
package app.stickerpack;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.animated.sticker.maker.jetbinary.R;
import com.valmelor.ui.MainActivity;

import callback.ActivityHolder;

public class DeletePackClickListener implements View.OnClickListener{
    public final PackListAdapter adapter;
    public final int position;

    public DeletePackClickListener(PackListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ActivityHolder activityHolder = adapter.activityHolder;
        // packId holds the pack's database id, not the adapter position, and the confirm listener
        // receives it.
        int packId=adapter.packs.get(position).id;
        // activityHolder must be a MainActivity.PackCallback; this cast sits outside the try, so a
        // failure here escapes onClick instead of becoming a toast.
        MainActivity mainActivity=((MainActivity.PackCallback) activityHolder).activity;
        try {
            String packName = adapter.packs.get(position).name;
            // The new dialog replaces whatever the activity's dialog field held before.
            mainActivity.dialog = new Dialog(mainActivity);
            mainActivity.dialog.setCancelable(true);
            mainActivity.dialog.setContentView(R.layout.alert_delete);
            TextView btn = mainActivity.dialog.findViewById(R.id.txt_cancel);
            // The dialog spans the full screen width and its height wraps the content.
            mainActivity.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The deleting listener is attached to the view found as txt_cancel, so tapping that
            // view is what triggers the delete.
            btn.setOnClickListener(new app.listeners.DeletePackClickListener(mainActivity, packId, packName));
            mainActivity.dialog.show();
        } catch (Exception e) {
            Toast.makeText(mainActivity.getApplicationContext(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
