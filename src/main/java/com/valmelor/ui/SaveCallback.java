package com.valmelor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import l6.CropCallback;

/**
 * Carries the target file for one save. The cropped image is written there in the screen's output
 * format and handed back to PackView; a failure to write goes to the screen's errorCallback.
 */
public class SaveCallback implements CropCallback {

    public final CropToolClickListener toolClickListener;
    public final File outputFile;


    public SaveCallback(CropToolClickListener toolClickListener, File outputFile) {
        this.toolClickListener = toolClickListener;
        this.outputFile = outputFile;
    }

    @Override
    public void onSuccess(Bitmap cropped) {
        CropView cropView = toolClickListener.cropView;
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            cropped.compress(cropView.outputFormat, 100, out);
        } catch (IOException e) {
            cropView.errorCallback.onError(e);
            return;
        }
        Intent data = new Intent();
        data.putExtra("stikerpath", cropView.outputPath);
        data.putExtra("fname", CropView.fileName);
        cropView.setResult(Activity.RESULT_OK, data);
        cropView.finish();
    }

    @Override
    public void onError(Throwable throwable) {
        // Crop errors are ignored.
    }


}
