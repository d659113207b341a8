/*
 * Routes clicks from the crop screen's buttons to the CropImageView owned by the CropView activity
 * given at construction. Most buttons change the crop frame shape or rotate the image. The done
 * button starts a background crop whose bitmap goes to a SaveCallback bound to the output file.
 * The listener keeps no state of its own, so done reads inputPath and outputPath that CropView
 * fills in when the picked image is loaded.
 */
package com.valmelor.ui;

import android.net.Uri;
import android.view.View;

import com.animated.sticker.maker.jetbinary.R;
import com.isseiaoki.simplecropview.CropImageView;

import j6.CropTask;

import java.io.File;

public class CropToolClickListener implements View.OnClickListener {

    /**
     * The activity whose cropImageView, paths and callbacks every case reads; it is set once by
     * the constructor.
     */
    public final CropView cropView;

    @Override
    public void onClick(View view) {

        // Each handled case assigns this before using it; the default case leaves it null and does
        // nothing.
        CropImageView cropImageView = null;

        switch (view.getId()) {
            case R.id.button16_9:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                break;
            case R.id.button1_1:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                break;
            case R.id.button3_4:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                break;
            case R.id.buttonCircle:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
                break;
            case R.id.buttonCustom:
                cropImageView = this.cropView.cropImageView;
                // Fixes the frame to a 7 by 5 ratio rather than choosing a preset CropMode.
                cropImageView.setCustomRatio(7, 5);
                break;
            case R.id.buttonDone:

                Uri inputUri = Uri.parse(cropView.inputPath);
                Uri outputUri = Uri.parse(cropView.outputPath);

                // For a plain file path, Uri.parse followed by toString gives back the same text,
                // so the File gets the raw path; Uri.fromFile then turns it into a file URI for
                // the task.
                File inFile = new File(String.valueOf(inputUri));
                File outputFile = new File(String.valueOf(outputUri));

                cropImageView = this.cropView.cropImageView;
                Uri sourceUri = Uri.fromFile(inFile);
                // The callback receives the output File here, while the result intent later
                // reports cropView.outputPath; both come from the same outputPath string.
                SaveCallback saveCallback = new SaveCallback(this, outputFile);

                // Clears the 512 by 512 output size that CropView.onCreate set, before the crop is
                // queued.
                cropImageView.outputWidth = 0;
                cropImageView.outputHeight = 0;
                // Crop operation is executed in the background.
                cropImageView.executor.submit(new CropTask(cropImageView,
                        sourceUri, saveCallback));

                break;
            case R.id.buttonFitImage:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                break;
            case R.id.buttonFree:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
                break;
            case R.id.buttonRotateLeft:
                cropImageView = this.cropView.cropImageView;
                cropImageView.rotateImage(4);
                break;
            case R.id.buttonRotateRight:
                cropImageView = this.cropView.cropImageView;
                cropImageView.rotateImage(1);
                break;
            case R.id.buttonShowCircleButCropAsSquare:
                cropImageView = this.cropView.cropImageView;
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE_SQUARE);
                break;
            // Any view id not listed here is ignored.
            default:
                break;
        }
    }


    public CropToolClickListener(CropView cropView) {
        this.cropView = cropView;
    }
}
