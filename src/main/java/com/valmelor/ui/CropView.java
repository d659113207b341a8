/*
 * Lets the user pick an image from the media store's internal images, loads it into a
 * CropImageView, and returns the path of a cropped .webp file. onCreate reads the pack id and name
 * from the "STK" preferences, asks for storage permissions if any is missing, sets up a square 512
 * by 512 crop, routes all crop buttons to one CropToolClickListener, and launches the picker.
 * onActivityResult resolves the picked item's file path, builds a timestamped output path under
 * stickers_asset/<packId>, and submits a background load. Cancelling the picker finishes the
 * screen. Pressing done then crops the image, and SaveCallback writes the file and returns it.
 */
package com.valmelor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.animated.sticker.maker.jetbinary.R;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.util.Calendar;

import app.listeners.DateFormatter;
import l6.LoadCallback;
import l6.ErrorCallback;
import linear.solver.FilePathBuilder;
import names.PrefixedNameFactory;
import text.TextBuilder;

public class CropView extends AppCompatActivity {
    /**
     * Shared with CropToolClickListener, which changes its mode and submits the crop task on it.
     */
    public CropImageView cropImageView;
    /**
     * Both entries are checked in onCreate, and both are requested together if either is missing.
     */
    public String[] permissionList = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Set from the picker result; done reads it to build the crop source.
     */
    public String inputPath;
    public String outputPath;
    /**
     * Set to WEBP by the instance initializer below; SaveCallback compresses the crop in this
     * format.
     */
    public Bitmap.CompressFormat outputFormat;
    /**
     * Static so SaveCallback can read it as CropView.fileName when building the result intent.
     */
    public static String fileName;
    public static String packId;
    public String packName;
    public static String stickerAssetDir;

    {
        outputFormat = Bitmap.CompressFormat.WEBP;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, including a cancelled picker, falls to finish below; requestCode
        // is not checked.
        if (resultCode == RESULT_OK) {

            Uri imageData = data.getData();

            // Asks the provider for the "_data" column, which for media store rows holds the
            // file's path on disk.
            String[] sFileName = new String[]{"_data"};

            Cursor c = getContentResolver().query(imageData, sFileName, null, null, null);

            // Only the first row of the cursor is read.
            c.moveToFirst();

            int columnIndex = c.getColumnIndex(sFileName[0]);
            inputPath = (c.getString(columnIndex));

            c.close();

            // Same folder layout that CropVideo uses, built from the static packId and
            // stickerAssetDir set in onCreate.
            String fileDir = stickerAssetDir + "/" + packId;
            File folder = new File(fileDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            Calendar now = Calendar.getInstance();
            StringBuilder sb = new StringBuilder();
            DateFormatter.appendDateTime(now, Calendar.YEAR, sb, "_", Calendar.MONTH);
            sb.append("_");
            sb.append(now.get(Calendar.DAY_OF_MONTH));
            sb.append("_");
            DateFormatter.appendDateTime(now, Calendar.HOUR_OF_DAY, sb, "_", Calendar.MINUTE);

            // Same timestamp scheme as CropVideo: calendar fields joined by "_" and prefixed with
            // "Stk_".
            fileName = PrefixedNameFactory.create("Stk_", sb.append("_").append(now.get(Calendar.SECOND)).toString());

            outputPath = String.valueOf(new File(FilePathBuilder.build(TextBuilder.of(fileDir).append(File.separator), fileName, ".webp")));

            // Parsing and then taking the text gives back the plain path, which Uri.fromFile turns
            // into a file URI.
            Uri inputUri = Uri.parse(inputPath);
            File inputFile = new File(String.valueOf(inputUri));
            Uri sourceUri = Uri.fromFile(inputFile);

            cropImageView.setInitialFrameScale(0.0F);

            // The image loads on the view's executor; a load failure reaches loadCallback, which
            // shows "Failed".
            cropImageView.executor.submit(new j6.LoadTask(cropImageView, sourceUri, null, false, loadCallback));

        } else {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_crop_view);

        SharedPreferences prefs = this.getSharedPreferences("STK", MODE_PRIVATE);
        packId = prefs.getString("id", "");
        packName = prefs.getString("pack", "");
        stickerAssetDir = getFilesDir() + "/stickers_asset";

        // The loop stops at the first missing permission, and a single request then covers the
        // whole list.
        boolean permissionGranted = true;

        for (String str : this.permissionList) {
            if (ContextCompat.checkSelfPermission(this, str) != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
                break;
            }
        }

        if (!permissionGranted) {
            String[] strArr = this.permissionList;
            requestPermissions(strArr, 100);
        }





        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Crop");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Initialize components of the app

        this.cropImageView = findViewById(R.id.cropImageView);
        // Default frame is square with a 512 by 512 output size; done resets the size to 0 before
        // cropping.
        this.cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        this.cropImageView.outputWidth = 512;
        this.cropImageView.outputHeight = 512;
        // clickListener is a field initializer, so it already exists when onCreate runs, and every
        // button shares that one instance.
        findViewById(R.id.buttonDone).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonFitImage).setOnClickListener(this.clickListener);
        findViewById(R.id.button1_1).setOnClickListener(this.clickListener);
        findViewById(R.id.button3_4).setOnClickListener(this.clickListener);
        findViewById(R.id.button4_3).setOnClickListener(this.clickListener);
        findViewById(R.id.button9_16).setOnClickListener(this.clickListener);
        findViewById(R.id.button16_9).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonFree).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonRotateLeft).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonRotateRight).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonCustom).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonCircle).setOnClickListener(this.clickListener);
        findViewById(R.id.buttonShowCircleButCropAsSquare).setOnClickListener(this.clickListener);

        // Dispatch intent to select the image
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCodeval, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCodeval, permission, grantResult);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes without setting a result.
        finish();
        return true;
    }

    public final View.OnClickListener clickListener = new CropToolClickListener(this);

    public final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onError(Throwable throwable) {
            Toast.makeText(CropView.this.getApplicationContext(), "Failed",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * SaveCallback reports write failures here; the toast text is "failed" with the message
     * appended directly, for example "failed" + "No space" gives "failedNo space".
     */
    public final ErrorCallback errorCallback = new ErrorCallback() {
        @Override
        public void onError(Throwable throwable) {
            Toast.makeText(CropView.this.getApplicationContext(), TextBuilder.of("failed").append(throwable
                    .getLocalizedMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    };

}
