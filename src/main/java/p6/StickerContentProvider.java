/*
 * onCreate registers four path shapes with the UriMatcher and sets up Hawk, and query,
 * openAssetFile and getType then branch on the matched code. The pack list is read from Hawk under
 * "sticker_packs", and a pack's stickers under a key equal to the last path segment of the
 * stickers URI. Metadata rows come from packCursor, sticker rows from a two-column MatrixCursor,
 * and files from the app's files directory, opened read-only. Every write method throws.
 */
package p6;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs that PackView.loadStickers stores through Hawk to WhatsApp: the packs' metadata,
 * each pack's stickers, and the files under files/stickers_asset/<id>/.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * URIs naming any other authority match nothing and reach the default branches.
     */
    public static final String AUTHORITY = "com.animated.sticker.maker.jetbinary.StickerContentProvider";
    /**
     * The codes the matcher returns; UriMatcher.NO_MATCH is -1, so none of them collides with it.
     */
    public static final int METADATA = 1;
    public static final int METADATA_SINGLE = 2;
    public static final int STICKERS = 3;
    public static final int STICKERS_ASSET = 4;
    public final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        matcher.addURI(AUTHORITY, "metadata", METADATA);
        // "*" matches exactly one path segment of any text.
        matcher.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE);
        matcher.addURI(AUTHORITY, "stickers/*", STICKERS);
        // The two segments are the pack id and the file name, read back in openAssetFile.
        matcher.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
        // The provider can start before any screen, so it sets up Hawk itself.
        Hawk.init(getContext()).build();
        return true;
    }

    public List<StickerPack> getPacks() {
        // When nothing is stored, an empty list is returned, so metadata queries give an empty
        // cursor.
        return Hawk.get("sticker_packs", new ArrayList<StickerPack>());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case METADATA:
                return packCursor(getPacks());
            case METADATA_SINGLE: {
                List<StickerPack> one = new ArrayList<>();
                for (StickerPack pack : getPacks()) {
                    // Keeps packs whose identifier equals the last segment; no match gives an
                    // empty cursor, and duplicates all come back.
                    if (pack.identifier.equals(uri.getLastPathSegment())) {
                        one.add(pack);
                    }
                }
                return packCursor(one);
            }
            case STICKERS: {
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                // The segment itself is the Hawk key, so a URI ending in stickers/3 reads key "3";
                // an absent key gives no rows.
                List<Sticker> stickers = Hawk.get(uri.getLastPathSegment(), new ArrayList<Sticker>());
                for (Sticker sticker : stickers) {
                    // emojis are joined with commas, so two emojis a and b become "a,b".
                    cursor.addRow(new Object[]{sticker.imageFileName, String.join(",", sticker.emojis)});
                }
                return cursor;
            }
            default:
                // stickers_asset URIs also land here, since their files are served by
                // openAssetFile.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    public static Cursor packCursor(List<StickerPack> packs) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
                "animated_sticker_pack"});
        // Values are positional and must follow the column list's order; the iOS link is always
        // empty, whatsapp_will_not_cache_stickers is always 0, and the animated flag is written as
        // 1 or 0.
        for (StickerPack pack : packs) {
            cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile, pack.playStoreLink,
                    "", pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite,
                    pack.licenseAgreementWebsite, pack.imageDataVersion, 0, pack.animatedStickerPack ? 1 : 0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Anything but a stickers_asset URI is reported as a missing file.
        if (matcher.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException(uri.toString());
        }
        List<String> segments = uri.getPathSegments();
        // Segment 0 is "stickers_asset", 1 the pack id and 2 the file name, so
        // stickers_asset/3/tray.png opens files/stickers_asset/3/tray.png.
        File file = new File(getContext().getFilesDir() + "/stickers_asset/" + segments.get(1), segments.get(2));
        // The requested mode is ignored and the file always opens read-only; start 0 with
        // UNKNOWN_LENGTH covers the whole file, and a missing file makes ParcelFileDescriptor.open
        // throw FileNotFoundException.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
                AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKERS_ASSET:
                // The check is case-sensitive: only a name ending in ".png" is image/png, and
                // every other name is reported as image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }
}
