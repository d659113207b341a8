/*
 * Shows one sticker pack as a three-column grid and lets the user add image or video stickers to
 * it; the pack is chosen by the "pack" and "id" strings in the "STK" preferences. Image stickers
 * come back from CropView under request 76. Videos picked under request 77 are passed to
 * ActVideoTrimmer, and finished video stickers arrive through the launching intent with type "b".
 * Each new sticker becomes a row in the "stikers" table and records the pack's type, "Image" or
 * "Video", in the "packType" preferences, which then hides the other add button. loadStickers
 * writes every pack's metadata to Hawk storage and refreshes this pack's grid, and the add-pack
 * button sends the pack on only when it holds 3 to 30 stickers.
 */
package com.valmelor.ui;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.animated.sticker.maker.jetbinary.R;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.orhanobut.hawk.Hawk;

import f3.i_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.stickerpack.StickerImageAdapter;

import app.listeners.PackInterstitialListener;

import z6.TrimOptions;

import database.StickerDbHelper;
import database.StickerFile;
import database.StickerPack;

public class PackView extends AppCompatActivity {
    /**
     * Folder files/stickers_asset/<pack id> of the open pack, set in onCreate before the asset
     * copy and used by loadStickers to build sticker paths.
     */
    public static String stickersFolder;
    /**
     * String form of the pack id, read from "STK" in onCreate and sent as the sticker_pack_id
     * extra.
     */
    public static String packId;
    /**
     * Scratch list that loadStickers fills for one pack at a time, stores in Hawk under that
     * pack's id, then clears before the next pack.
     */
    public List<p6.Sticker> stickerImages;
    /**
     * Holds one emoji string, and the same list is handed to every Sticker built in loadStickers.
     */
    public List<String> emojis;
    /**
     * Collects the stored path of each sticker of every pack as loadStickers walks them.
     */
    public List<String> stickerFileNames;
    public String storeUrl;
    public String packType;
    public LinearLayout addPackButton, imageButton, videoButton;
    public RecyclerView stickerRecycler;
    /**
     * Display paths for this pack's stickers, built by loadStickers in the order getStickers
     * returns, before the list is reversed.
     */
    public ArrayList<String> stickerPaths;
    public String packName;
    /**
     * Numeric form of the same id, used as the "pid" column for inserts and for getStickers
     * lookups.
     */
    public int packId2;
    public List<StickerFile> stickers;
    public StickerDbHelper dbHelper;
    public StickerImageAdapter stickerAdapter;
    public LinearLayout emptyView;
    /**
     * Set to 0 by the video button and to 1 when a request-77 result starts the trimmer, so a
     * repeated result does not launch a second trim until the button is tapped again.
     */
    public int pickingVideo;
    /**
     * Requested together with request code 1 in onCreate when write access is not yet granted.
     */
    public final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    public ActivityResultLauncher<Intent> videoTrimLauncher;

    /**
     * Registration must happen before the lifecycle reaches STARTED or it throws, so it is done in
     * the constructor.
     */
    public PackView() {
        // Registers the launcher that receives the trimmed video result
        this.videoTrimLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), y2.TrimResultCallback.INSTANCE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 200 is the pack-enable request sent by the add-pack button.
        if (requestCode == 200) {
            // A cancelled enable only logs the "validation_error" extra when one is present.
            if (resultCode == RESULT_CANCELED) {
                if (intent != null) {
                    String validationError = intent.getStringExtra("validation_error");
                    if (validationError != null) {
                        Log.e("MainActivity", "Validation failed:" + validationError);
                    }
                }
            } else {
                // A successful enable loads an interstitial ad, and PackInterstitialListener
                // receives its events.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(new PackInterstitialListener(this));
            }
        }
        // Request 76 is the CropView image result, handled in the else branch below; request 77 is
        // the video chooser result.
        if (requestCode != 76) {
            if (requestCode == 77 && intent != null) {
                if (intent.getData() != null) {
                    String videoUri = String.valueOf(intent.getData());
                    // Clears the data on the activity's own intent and sets it back, so only the
                    // local videoUri keeps the picked uri.
                    getIntent().setData(null);
                    setIntent(getIntent());
                    // Only the first result after a tap launches the trimmer; later ones are
                    // ignored until the video button resets the flag.
                    if (pickingVideo == 0) {
                        pickingVideo = 1;
                        TrimOptions trimOptions = new TrimOptions();
                        trimOptions.trimType = 1;
                        trimOptions.handler = new i_2(3);
                        ActivityResultLauncher<Intent> launcher = this.videoTrimLauncher;
                        // The checks below reject an empty uri and trim type 4, which would also
                        // need a minimum and maximum duration.
                        if (videoUri.isEmpty()) {
                            throw new IllegalArgumentException("VideoUri cannot be empty");
                        }
                        Objects.requireNonNull(trimOptions.trimType, "TrimType cannot be null");
                        if (trimOptions.trimType == 4) {
                            throw new IllegalArgumentException("Used trim type is TrimType.MIN_MAX_DURATION.Give the min and max duration");
                        }
                        Intent trimIntent = new Intent(this, ActVideoTrimmer.class);
                        Gson serializer = new Gson();
                        Bundle bundle = new Bundle();
                        bundle.putString("trim_video_uri", videoUri);
                        // The trim options travel to ActVideoTrimmer as a single JSON string.
                        bundle.putString("trim_video_option", serializer.toJson(trimOptions));
                        trimIntent.putExtras(bundle);
                        // The trimmer's result goes to the callback registered in the constructor,
                        // not to onActivityResult.
                        launcher.launch(trimIntent, null);
                    }
                } else {
                    // A chooser result without data gives only a toast and starts no trim.
                    Toast.makeText(this, "video uri is null", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (resultCode == RESULT_OK) {
            String stickerPath = intent.getStringExtra("stikerpath");
            // The stored file name is the "fname" extra plus ".webp", so "s12" becomes "s12.webp".
            String fileName = intent.getStringExtra("fname") + ".webp";
            StickerDbHelper stickerDbHelper = this.dbHelper;
            int id = this.packId2;
            SQLiteDatabase writableDatabase = stickerDbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("pid", Integer.valueOf(id));
            contentValues.put("stikerfile", stickerPath);
            contentValues.put("filename", fileName);
            writableDatabase.insert("stikers", null, contentValues);
            writableDatabase.close();
            // Marks the pack as an image pack under the key pack name + "pType", so pack "Cats"
            // uses "CatspType".
            getSharedPreferences("packType", MODE_PRIVATE).edit().putString(this.packName + "pType", "Image").apply();
            this.packType = "Image";
            // Reloads so the new sticker appears and the adapter count used by the add-pack button
            // is current.
            loadStickers();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dbHelper = new StickerDbHelper(this);
        // Hawk must be initialised before loadStickers reads or writes it.
        Hawk.init(this).build();
        setContentView(R.layout.activity_pack_view);
        IronSource.init(this, getResources().getString(R.string.IronSourceBanner), IronSource.AD_UNIT.INTERSTITIAL);
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, this.storagePermissions, 1);
        }
        SharedPreferences sharedPreferences = getSharedPreferences("STK", MODE_PRIVATE);
        this.packName = sharedPreferences.getString("pack", "");
        // The "id" preference must hold an integer string, or parseInt throws and the activity
        // fails to start.
        this.packId2 = Integer.parseInt(sharedPreferences.getString("id", ""));
        packId = sharedPreferences.getString("id", "");
        this.stickerPaths = new ArrayList<>();
        this.stickerImages = new ArrayList();
        this.emojis = new ArrayList();
        this.stickerFileNames = new ArrayList();
        this.emojis.add("\ud83d\ude01");
        // Creates the folder if it is missing, so the asset copy below has somewhere to write.
        stickersFolder = getFilesDir() + "/stickers_asset/" + packId;
        File file = new File(stickersFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            // Any old tray.png is deleted before assets are copied in, and a failure here is
            // ignored.
            File trayFile = new File(stickersFolder + File.separator + "tray.png");
            if (trayFile.exists()) {
                trayFile.delete();
            }
        } catch (Exception unused) {
        }
        // Copy every asset file into the pack folder
        AssetManager assets = getAssets();
        String[] assetNames = null;
        try {
            // Lists the root of the app's assets; if listing fails the error is only logged.
            assetNames = assets.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        // Copies each asset in 1024-byte chunks, replacing a same-named file; a failed asset is
        // logged and the loop moves on to the next one.
        for (String assetName : assetNames) {
            try {
                InputStream in = assets.open(assetName);
                File outFile = new File(stickersFolder + File.separator, assetName);
                OutputStream fileOutputStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                in.close();
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + assetName, e);
            }
        }
        this.imageButton = (LinearLayout) findViewById(R.id.img);
        this.videoButton = (LinearLayout) findViewById(R.id.vdo);
        this.addPackButton = (LinearLayout) findViewById(R.id.addpack);
        sharedPreferences.getString("auth", "");
        String type = getIntent().getStringExtra("type");
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(this.packName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The image button opens CropView for request 76.
        this.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PackView.this.getApplicationContext(), CropView.class);
                PackView.this.startActivityForResult(intent, 76);
            }
        });
        // The video button opens a video chooser only when every permission below is already
        // granted.
        this.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackView packView = PackView.this;
                packView.pickingVideo = 0;
                String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                boolean granted = true;
                // Stops at the first denied permission, so granted stays false.
                for (int i = 0; i < permissions.length; i++) {
                    boolean permissionGranted = ContextCompat.checkSelfPermission(packView, permissions[i]) == PackageManager.PERMISSION_GRANTED;
                    granted = permissionGranted;
                    if (!permissionGranted) {
                        break;
                    }
                }
                // After asking for permissions with code 220 no chooser opens, so the user has to
                // tap again once they are granted.
                if (!granted) {
                    ActivityCompat.requestPermissions(packView, permissions, 220);
                }
                if (granted) {
                    try {
                        Intent intent = new Intent();
                        intent.setType("video/*");
                        intent.setAction("android.intent.action.GET_CONTENT");
                        PackView.this.startActivityForResult(Intent.createChooser(intent, "Select Video"), 77);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Shows only the button that matches the stored pack type; with no stored type both keep
        // their layout visibility.
        String savedType = getSharedPreferences("packType", MODE_PRIVATE).getString(this.packName + "pType", "");
        this.packType = savedType;
        if (savedType.equals("Image")) {
            this.videoButton.setVisibility(View.GONE);
            this.imageButton.setVisibility(View.VISIBLE);
        } else if (this.packType.equals("Video")) {
            this.imageButton.setVisibility(View.GONE);
            this.videoButton.setVisibility(View.VISIBLE);
        }
        this.stickerRecycler = (RecyclerView) findViewById(R.id.recy);
        this.emptyView = (LinearLayout) findViewById(R.id.empty);
        this.stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Type "b" means the intent carries a finished video sticker; the "type" extra must be
        // present here, since equals is called on it.
        if (type.equals("b")) {
            String stickerPath = getIntent().getStringExtra("stikerpath");
            String fileName = getIntent().getStringExtra("fname") + ".webp";
            StickerDbHelper stickerDbHelper = this.dbHelper;
            int id = this.packId2;
            SQLiteDatabase writableDatabase = stickerDbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("pid", Integer.valueOf(id));
            contentValues.put("stikerfile", stickerPath);
            contentValues.put("filename", fileName);
            writableDatabase.insert("stikers", null, contentValues);
            writableDatabase.close();
            // Marks the pack as a video pack, which hides the image button the next time onResume
            // or onCreate runs.
            getSharedPreferences("packType", MODE_PRIVATE).edit().putString(this.packName + "pType", "Video").apply();
            this.packType = "Video";
        }
        // A pack with no stored type has no stickers yet, so the grid is not loaded.
        if (this.packType.equals("Image") || this.packType.equals("Video")) {
            loadStickers();
        }
        this.addPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor edit = PackView.this.getSharedPreferences("packType", MODE_PRIVATE).edit();
                StickerImageAdapter stickerImageAdapter = PackView.this.stickerAdapter;
                // Count rules: no adapter means nothing is sent. Fewer than 3 or more than 30 are
                // refused. 3 to 30 stores the count and sends the pack.
                if (stickerImageAdapter == null) {
                    Toast.makeText(PackView.this, "Please Create Sticker First", Toast.LENGTH_SHORT).show();
                } else if (stickerImageAdapter.getItemCount() < 3) {
                    // A count below 3 is still saved as pCount before the refusal toast.
                    edit.putInt(PackView.this.packName + "pCount", PackView.this.stickerAdapter.getItemCount());
                    edit.apply();
                    Toast.makeText(PackView.this, "Please Create Minimum 3 Stickers", Toast.LENGTH_SHORT).show();
                } else if (PackView.this.stickerAdapter.getItemCount() <= 30) {
                    edit.putInt(PackView.this.packName + "pCount", PackView.this.stickerAdapter.getItemCount());
                    edit.apply();
                    PackView packView = PackView.this;
                    String str = packView.packName;
                    try {
                        Intent intent = new Intent();
                        // Asks an external app to enable the pack through the app's sticker
                        // content provider; the reply comes back as request 200.
                        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
                        intent.putExtra("sticker_pack_id", PackView.packId);
                        intent.putExtra("sticker_pack_authority", "com.animated.sticker.maker.jetbinary.StickerContentProvider");
                        intent.putExtra("sticker_pack_name", str);
                        packView.startActivityForResult(intent, 200);
                    } catch (ActivityNotFoundException unused) {
                        Toast.makeText(packView, "Error", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PackView.this, "You can Add Max 30 Sticker in one Pack", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The video button checks permissions again on each tap, so nothing here needs to react to
        // the results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * Works in two stages: it rebuilds the metadata of every pack into Hawk, then fills this
     * pack's grid from the database.
     */
    public final void loadStickers() {
        if (this.dbHelper.countPacks() > 0) {
            List<StickerPack> packs = this.dbHelper.getPacks();
            ArrayList stickerPacks = new ArrayList();
            for (int i = 0; i < packs.size(); i++) {
                this.storeUrl = "https://play.google.com/store/apps/details?id=com.animated.sticker.maker.jetbinary";
                String identifier = String.valueOf(packs.get(i).id);
                Log.i("R----", identifier + "," + packs.get(i).name);
                // The image data version is today's date followed by the current milliseconds, so
                // it changes on every call.
                String imageDataVersion = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()) + Calendar.getInstance().getTimeInMillis();
                // Each pack's own stored type must be "", "Image" or "Video". Otherwise no pack is
                // added for this index and get(i) below has no element. Only "Video" sets the flag
                // to true.
                String packType = getSharedPreferences("packType", MODE_PRIVATE).getString(packs.get(i).name + "pType", "");
                if (packType.equals("")) {
                    // The "" and "Image" branches build the same pack, with the flag false.
                    p6.StickerPack stickerPack = new p6.StickerPack(identifier, packs.get(i).name, packs.get(i).auth, "tray.png", "publisher@mail.example", "", "", "", false, imageDataVersion);
                    stickerPacks.add(stickerPack);
                } else if (packType.equals("Image")) {
                    p6.StickerPack stickerPack = new p6.StickerPack(identifier, packs.get(i).name, packs.get(i).auth, "tray.png", "publisher@mail.example", "", "", "", false, imageDataVersion);
                    stickerPacks.add(stickerPack);
                } else if (packType.equals("Video")) {
                    p6.StickerPack stickerPack = new p6.StickerPack(identifier, packs.get(i).name, packs.get(i).auth, "tray.png", "publisher@mail.example", "", "", "", true, imageDataVersion);
                    stickerPacks.add(stickerPack);
                }
                // The stickers of every pack are added, not only those of the open pack.
                List<StickerFile> packStickers = this.dbHelper.getStickers(packs.get(i).id);
                for (int index = 0; index < packStickers.size(); index++) {
                    Log.i("YU---", String.valueOf(packStickers.size()) + "," + packStickers.get(index).fileName);
                    this.stickerImages.add(new p6.Sticker(packStickers.get(index).fileName, this.emojis));
                    this.stickerFileNames.add(packStickers.get(index).path);
                }
                List<p6.Sticker> list = this.stickerImages;
                // Stores the sticker list under the pack id so that it can be read back just
                // below.
                Hawk.put(identifier, list);
                Log.d("MainActivity", "onListLoaded: " + this.stickerImages.size());
                ((p6.StickerPack) stickerPacks.get(i)).playStoreLink = this.storeUrl;
                p6.StickerPack pack = (p6.StickerPack) stickerPacks.get(i);
                // Reads back the list just stored, and the empty default is used only when nothing
                // is stored under that id.
                List savedStickers = Hawk.get(identifier, new ArrayList());
                pack.stickers = savedStickers;
                // totalSize is reset and then summed over the stickers, so two stickers of 1000
                // and 2500 give 3500.
                pack.totalSize = 0L;
                Iterator it = savedStickers.iterator();
                while (it.hasNext()) {
                    pack.totalSize += ((p6.Sticker) it.next()).size;
                }
                // Clearing here stops the next pack from also getting this pack's stickers.
                this.stickerImages.clear();
            }
            // The whole list of packs is saved under "sticker_packs".
            Hawk.put("sticker_packs", stickerPacks);
        }
        // Counts rows for all packs. If other packs have stickers but this one has none, the empty
        // grid is hidden and the empty view is shown.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT  * FROM stikers", null);
        int count = cursor.getCount();
        cursor.close();
        if (count > 0) {
            this.stickers = new ArrayList();
            // Only this pack's rows go into the grid.
            List<StickerFile> packStickerFiles = this.dbHelper.getStickers(this.packId2);
            this.stickers = packStickerFiles;
            if (packStickerFiles.size() > 0) {
                // Only the first sticker's file is checked, and the result sets the prefix for all
                // of them: if "a.webp" exists, every entry becomes stickersFolder + "/" + its
                // name.
                File file = new File(stickersFolder + "/" + this.stickers.get(0).fileName);
                for (StickerFile stickerFile : this.stickers) {
                    if (!file.exists()) {
                        this.stickerPaths.add(stickerFile.fileName);
                    } else {
                        this.stickerPaths.add(stickersFolder + "/" + stickerFile.fileName);
                    }
                }
            }
            // The grid shows the rows in the reverse of the order getStickers returns them.
            Collections.reverse(this.stickers);
            StickerImageAdapter stickerImageAdapter = new StickerImageAdapter(this.stickers, this);
            this.stickerAdapter = stickerImageAdapter;
            this.stickerRecycler.setAdapter(stickerImageAdapter);
            // If the pack has no rows, the empty view replaces the grid.
            this.stickerRecycler.setVisibility(this.stickers.isEmpty() ? View.GONE : View.VISIBLE);
            this.emptyView.setVisibility(this.stickers.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        // Without any rows in the table no adapter is set, so the add-pack button shows "Please
        // Create Sticker First".
        this.emptyView.setVisibility(View.VISIBLE);
        this.stickerRecycler.setVisibility(View.GONE);
    }

    /**
     * Back opens MainActivity and finishes, instead of returning to whatever screen was before.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home button also goes to MainActivity, then the default handling runs.
        if (menuItem.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reads the pack name and type from preferences again so the buttons follow a type set while
     * the activity was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        String pack = getSharedPreferences("STK", MODE_PRIVATE).getString("pack", "");
        String savedType = getSharedPreferences("packType", MODE_PRIVATE).getString(pack + "pType", "");
        this.packType = savedType;
        if (savedType.equals("Image")) {
            this.videoButton.setVisibility(View.GONE);
            this.imageButton.setVisibility(View.VISIBLE);
        } else if (this.packType.equals("Video")) {
            this.imageButton.setVisibility(View.GONE);
            this.videoButton.setVisibility(View.VISIBLE);
        }
        SharedPreferences.Editor edit = getSharedPreferences("packType", MODE_PRIVATE).edit();
        StickerImageAdapter stickerImageAdapter = this.stickerAdapter;
        // Without an adapter the saved count is 0.
        if (stickerImageAdapter == null) {
            edit.putInt(pack + "pCount", 0);
            edit.apply();
            return;
        }
        // Each branch below saves the same count under pack name + "pCount".
        int stickerCount = stickerImageAdapter.getItemCount();
        if (stickerCount < 3) {
            edit.putInt(pack + "pCount", stickerCount);
            edit.apply();
        } else if (stickerCount >= 30) {
            edit.putInt(pack + "pCount", stickerCount);
            edit.apply();
        } else {
            edit.putInt(pack + "pCount", stickerCount);
            edit.apply();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Only finishes, without the MainActivity start that the home menu item and back do.
        finish();
        return true;
    }
}
