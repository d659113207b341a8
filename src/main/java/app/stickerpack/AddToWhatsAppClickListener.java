/*
 * Handles a row's add button: it reads the pack's stored sticker count and either shows a toast
 * explaining why the pack can't be added or sends an intent asking an external app to enable the
 * pack, carrying the pack id it has just written to PackListAdapter's static packId.
 */
package app.stickerpack;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class AddToWhatsAppClickListener implements View.OnClickListener{
    public final PackListAdapter adapter;
    public final int position;

    public AddToWhatsAppClickListener(PackListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The count lives in the private packType preferences under the pack name plus pCount, so
        // a pack named Cats uses the key CatspCount; a missing key reads as 0, which takes the
        // create-stickers branch.
        int count = adapter.context.getSharedPreferences("packType", Context.MODE_PRIVATE).getInt(adapter.packs.get(position).name + "pCount", 0);
        // The id is this row's pack id, kept in the static packId.
        PackListAdapter.packId = String.valueOf(adapter.packs.get(position).id);
        // Outcomes by count: 0 asks to create stickers, 1 to 2 ask for at least 3, 3 to 30 send
        // the intent, and more than 30 are refused.
        if (count == 0) {
            Toast.makeText(adapter.context, "Please Create Sticker First", Toast.LENGTH_SHORT).show();
        } else if (count < 3) {
            Toast.makeText(adapter.context, "Please Create Minimum 3 Stickers", Toast.LENGTH_SHORT).show();
        } else {
            if (count <= 30) {
                String packName=adapter.packs.get(position).name;
                // The cast requires the adapter's context to be an Activity; request code 200 tags
                // the result returned to that activity, and ActivityNotFoundException means no
                // installed app handles the action.
                try{
                    Intent intent = new Intent();
                    intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                    intent.putExtra("sticker_pack_id", PackListAdapter.packId);
                    intent.putExtra("sticker_pack_authority", "com.animated.sticker.maker.jetbinary.StickerContentProvider");
                    intent.putExtra("sticker_pack_name", packName);
                    ((Activity) adapter.context).startActivityForResult(intent, 200);
                }catch (ActivityNotFoundException e){
                    Toast.makeText(adapter.context, "Error", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(adapter.context, "You can Add Max 30 Sticker in one Pack", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
