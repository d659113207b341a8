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
import picasso.Dispatcher;
import picasso.Downloader;
import picasso.LruCache;
import picasso.OkHttpDownloader;
import picasso.Picasso;
import picasso.PicassoExecutorService;
import picasso.RequestCreator;
import picasso.Stats;
import picasso.UrlConnectionDownloader;
import picasso.Utils;

/**
 * Grid of one pack's stickers, each loaded from a local file path through the shared Picasso
 * instance.
 */
public class StickerImageAdapter extends RecyclerView.Adapter<StickerImageAdapter.StickerViewHolder> {
    public LayoutInflater inflater;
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
        String path = stickers.get(position).path;
        File f = new File(path);
        Context mContext;
        mContext = context;
        // Lazily create the shared image loader instance
        if (Picasso.singleton == null) {
            // Double-checked creation. The outer null test skips the lock once an instance exists.
            // The inner test stops two threads that both saw null from building two instances.
            synchronized (Picasso.class) {
                if (Picasso.singleton == null) {
                    if (mContext == null) {
                        throw new IllegalArgumentException("Context must not be null.");
                    }
                    // The singleton keeps the application context, not the adapter's, so it holds
                    // no reference to a short-lived context.
                    Context applicationContext = mContext.getApplicationContext();
                    StringBuilder keyBuilder = Utils.MAIN_THREAD_KEY_BUILDER;
                    Downloader downloader;
                    try {
                        // Checks whether OkHttp is on the classpath. If it is, a disk-cached
                        // OkHttpDownloader is used. If not, the ClassNotFoundException falls back
                        // to UrlConnectionDownloader.
                        Class.forName("com.squareup.okhttp.OkHttpClient");
                        File cacheDir = Utils.createDefaultCacheDir(applicationContext);
                        downloader = new OkHttpDownloader(cacheDir, Utils.calculateDiskCacheSize(cacheDir));
                    } catch (ClassNotFoundException e) {
                        downloader = new UrlConnectionDownloader(applicationContext);
                    }
                    LruCache cache = new LruCache(applicationContext);
                    PicassoExecutorService service = new PicassoExecutorService();
                    Picasso.RequestTransformer transformer = Picasso.RequestTransformer.IDENTITY;
                    Stats stats = new Stats(cache);
                    Dispatcher dispatcher = new Dispatcher(applicationContext, service, Picasso.HANDLER, downloader, cache, stats);
                    Picasso.singleton = new Picasso(applicationContext, dispatcher, cache, null, transformer, null, stats, null, false, false);
                }
            }
        }
        Picasso picasso = Picasso.singleton;
        Uri uri = Uri.fromFile(f);
        // The request is built from the URI alone (resource id 0) and has no completion callback.
        new RequestCreator(picasso, uri, 0).into(viewHolder.image, null);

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
