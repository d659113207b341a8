/*
 * Binds sticker packs to rows showing title, author and a four-column preview grid. Each bind
 * opens a StickerDbHelper, loads this pack's stickers by database id into a new
 * StickerImageAdapter and closes the helper, then attaches four listeners that hold this adapter
 * and the row position and read packs and context back from it when clicked.
 */
package app.stickerpack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.animated.sticker.maker.jetbinary.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.ActivityHolder;
import database.StickerDbHelper;
import database.StickerFile;
import database.StickerPack;

public class PackListAdapter extends RecyclerView.Adapter<PackListAdapter.PackViewHolder>{
    public LayoutInflater inflater;
    public List<StickerPack> packs;
    public Context context;
    /**
     * Static, so one value is shared by every adapter instance; AddToWhatsAppClickListener
     * overwrites it on each click and sends it as the pack id extra.
     */
    public static String packId;
    public List<String> emojis;
    public StickerDbHelper db;
    public StickerImageAdapter stickerAdapter;
    /**
     * DeletePackClickListener reads this and casts it to MainActivity.PackCallback, so whoever
     * sets it must supply that type.
     */
    public ActivityHolder activityHolder;
    public List<StickerFile> stickers;
    public ArrayList<String> imagePaths;


    public PackListAdapter(List<StickerPack> packs, Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.packs = packs;
        this.context = context;
    }
    @Override
    public PackListAdapter.PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.note_list_item, parent, false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PackViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleText.setText(packs.get(position).name);
        // Drops the suffix made of " * " and the custom_name string from the stored author, so an
        // author of Ann followed by that suffix displays as Ann.
        String author = packs.get(position).auth.replace(" * " + context.getString(R.string.custom_name), "");
        holder.itemText.setText(author);
        // pos is the pack's database id, not the row index, and is the key used to load stickers.
        int pos=packs.get(position).id;
        final RecyclerView card=holder.stickerList;
        // The helper and lists are recreated on every bind, so the fields db, imagePaths, emojis,
        // stickers and stickerAdapter reflect only the most recently bound row.
        db = new StickerDbHelper(context);
        imagePaths = new ArrayList<>();
        emojis = new ArrayList();
        List<StickerPack> packList=new ArrayList();
        emojis.add("\ud83d\ude01");
        if (db.countPacks() > 0) {
            packList = db.getPacks();
            for (int i = 0; i < packList.size(); i++) {
                Log.i("R----",packList.get(i).id+","+packList.get(i).name);
            }
            SQLiteDatabase sqldb = db.getReadableDatabase();
            // The row count only decides whether any stickers exist in the whole table; when it is
            // 0 the preview grid is hidden.
            Cursor cursor = sqldb.rawQuery("SELECT  * FROM stikers", null);
            int rowcount = cursor.getCount();
            cursor.close();
            if (rowcount > 0) {
                stickers = db.getStickers(pos);
                if (stickers.size() > 0) {
                    // Existence of the first sticker's file alone decides which path form is
                    // stored for every sticker.
                    File f = new File(null + "/" + stickers.get(0).fileName);
                    for (StickerFile st : stickers) {
                        if (!f.exists()) {
                            imagePaths.add(st.fileName);
                        } else {
                            imagePaths.add(null + "/" + st.fileName);
                        }
                    }
                }

                // The list is reversed in place and the same list object is given to the grid
                // adapter, so the grid shows stickers in the reverse of the order getStickers
                // returns.
                Collections.reverse(stickers);
                stickerAdapter = new StickerImageAdapter(stickers, context);
                card.setLayoutManager(new GridLayoutManager(context, 4));
                card.setAdapter(stickerAdapter);
                card.setVisibility(View.VISIBLE);
            } else {
                card.setVisibility(View.GONE);
            }

        }
        // The helper is closed on every bind, including when countPacks is 0 and no query ran.
        db.close();
        // Each listener keeps the position as bound here and indexes packs with it when clicked.
        holder.deleteButton.setOnClickListener(new DeletePackClickListener(this, position));
        holder.itemView.setOnClickListener(new OpenPackClickListener(this,position));
        holder.imageButton.setOnClickListener(new EditPackClickListener(this,position));
        holder.addListButton.setOnClickListener(new AddToWhatsAppClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    public class PackViewHolder extends RecyclerView.ViewHolder {
        public TextView addListButton;
        public TextView titleText;
        public TextView itemText;
        public ImageView deleteButton;
        public ImageView imageButton;
        public RecyclerView stickerList;

        public PackViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.item_text);
            titleText = itemView.findViewById(R.id.tv_title);
            deleteButton = itemView.findViewById(R.id.delete);
            imageButton = itemView.findViewById(R.id.img);
            addListButton = itemView.findViewById(R.id.tvAddList);
            stickerList = itemView.findViewById(R.id.rv_list);
        }
    }
}
