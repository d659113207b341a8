package com.valmelor.ui;

import java.io.File;

import l6.b_2;

/**
 * Carries the target file for one save. Errors produce no feedback.
 */
public class SaveCallback implements b_2 {

    public final CropToolClickListener toolClickListener;
    public final File outputFile;


    public SaveCallback(CropToolClickListener toolClickListener, File outputFile) {
        this.toolClickListener = toolClickListener;
        this.outputFile = outputFile;
    }

    @Override
    public void a(Throwable throwable) {
        // Crop errors are ignored.
    }


}
