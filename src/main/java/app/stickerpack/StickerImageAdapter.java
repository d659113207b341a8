/*
 * Supplies the cells of a pack's preview grid, one per StickerFile, each an ImageView that Picasso
 * fills asynchronously from the sticker's path on local storage.
 */
package app.stickerpack;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.animated.sticker.maker.jetbinary.R;

import java.io.File;
import java.util.List;

import database.StickerFile;
import com.squareup.picasso.Picasso;

public class StickerImageAdapter extends RecyclerView.Adapter<StickerImageAdapter.StickerViewHolder> {
    public LayoutInflater inflater;
    /**
     * The list is held as given, so changes the caller makes to it, such as the reversal in
     * PackListAdapter, show up here.
     */
    public List<StickerFile> stickers;
    public Context context;

    public StickerImageAdapter(List<StickerFile> stickers, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.stickers = stickers;
        this.context = context;
    }


    @Override
    public StickerImageAdapter.StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.note_list_item1, parent, false);
        return new StickerImageAdapter.StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerImageAdapter.StickerViewHolder viewHolder, int position) {
        // path must be non-null, since new File throws NullPointerException on null; Uri.fromFile
        // turns it into a file URI for Picasso.
        String path = stickers.get(position).path;
        File f = new File(path);
        Uri uri = Uri.fromFile(f);
        // Calling into again on a recycled ImageView cancels Picasso's earlier request for that
        // view, so a reused cell shows the newly bound sticker.
        Picasso.with(context).load(uri).into(viewHolder.image);

    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
        }
    }
}
