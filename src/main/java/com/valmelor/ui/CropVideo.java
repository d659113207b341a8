/*
 * Plays a picked video inside a cropping view and prepares the output paths for the result.
 * onCreate reads the pack name and id from the "STK" preferences. It builds a timestamped mp4 path
 * in the app's external "stikerapp" directory and a timestamped .webp path under
 * stickers_asset/<packId>. It then wires the aspect and done controls to listener classes that
 * receive this activity. When the path is non-empty, a VideoTrimPlayer is attached to the
 * CropVideoView with a fixed square frame, and the video's width, height and rotation are copied
 * into the view. The player is paused in onStop and released in onDestroy.
 */
package com.valmelor.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.animated.sticker.maker.jetbinary.R;
import com.valmelor.cropview.window.CropVideoView;
import com.valmelor.utils.ProgressView;
import com.valmelor.utils.VideoSliceSeekBarH;

import java.io.File;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

import app.listeners.CancelClickListener;
import app.listeners.CropApplyClickListener;
import app.listeners.CropClickListener;
import app.listeners.DateFormatter;
import app.listeners.FreeAspectClickListener;
import app.listeners.LandscapeAspectClickListener;
import app.listeners.NoOpClickListener;
import app.listeners.PortraitAspectClickListener;
import app.listeners.Ratio16x9ClickListener;
import app.listeners.Ratio4x3ClickListener;
import app.listeners.SquareAspectClickListener;
import app.player.VideoTrimPlayer;
import linear.solver.FilePathBuilder;
import linear.solver.PathJoiner;
import names.PrefixedNameFactory;
import text.TextBuilder;

public class CropVideo extends AppCompatActivity implements VideoTrimPlayer.Listener, VideoSliceSeekBarH.VideoSliceListener {

    /**
     * The intent's "path" extra passed through Uri.parse and back to text; it is used both as a
     * file path and as the player's source.
     */
    public String inputUri;
    public String outputVideoPath;
    public String outputImagePath;

    /**
     * Replaced by each showConvertDialog call.
     */
    public Dialog convertDialog;

    /**
     * Static, so every new instance's onCreate overwrites the values seen by any other reader of
     * fileName, packId and stickersAssetDir.
     */
    public static String fileName;
    public String packName;
    public static String packId;
    /**
     * Writes into formatBuilder (wired in onCreate), so formatted text builds up there until the
     * builder is cleared.
     */
    public Formatter formatter;
    public static String stickersAssetDir;
    public StringBuilder formatBuilder;
    public View aspectMenu;
    /**
     * Starts closed; only toggleAspectMenu flips it, and the flipped value picks the animation
     * direction.
     */
    public boolean aspectMenuOpen = false;
    public VideoTrimPlayer player;
    public TextView durationText, progressText;
    public VideoSliceSeekBarH seekBar;
    public TextView squareAspectText, customAspectText, portraitAspectText, landscapeAspectText, aspect4x3Text, aspect16x9Text;


    public AppCompatImageView ivPlay, ivAspectRatio, ivDone;
    public CropVideoView cropVideoView;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_video);
        // Keeps the display awake while this window is shown, for example during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Missing keys give "", so an empty packId makes the asset path the stickers_asset
        // directory itself followed by "/".
        final SharedPreferences prefs = getSharedPreferences("STK", MODE_PRIVATE);
        packName = prefs.getString("pack", "");
        packId = prefs.getString("id", "");
        stickersAssetDir = getFilesDir() + "/stickers_asset";


        String path = getIntent().getStringExtra("path");
        String directory = getExternalFilesDir("stikerapp").getPath();
        final Calendar videoTime = Calendar.getInstance();
        final StringBuilder videoName = new StringBuilder();
        // The timestamp is built from calendar fields joined by "_"; DateFormatter appends the
        // year/month and hour/minute pairs.
        DateFormatter.appendDateTime(videoTime, Calendar.YEAR, videoName, "_", Calendar.MONTH);
        videoName.append("_");
        videoName.append(videoTime.get(Calendar.DAY_OF_MONTH));
        videoName.append("_");
        DateFormatter.appendDateTime(videoTime, Calendar.HOUR_OF_DAY, videoName, "_", Calendar.MINUTE);
        // The name ends at seconds, so two screens opened within the same second get the same mp4
        // path.
        final String dateTime = videoName.append("_").append(videoTime.get(Calendar.SECOND)).toString();
        String separator = File.separator;
        // The result is directory + separator + "test_" + dateTime + ".mp4".
        this.outputVideoPath = String.valueOf(new File(TextBuilder.of(directory).append(separator).append("test_")
                .append(dateTime).append(".mp4").toString()));
        String assetPath = stickersAssetDir + "/" + packId;
        File dir = new File(assetPath);
        // Creates the pack folder and its parents before any .webp path inside it is used.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A second Calendar is read here, so the image stamp can differ from the video stamp if
        // the clock passes a second boundary between the two reads.
        final Calendar imageTime = Calendar.getInstance();
        final StringBuilder imageName = new StringBuilder();
        DateFormatter.appendDateTime(imageTime, Calendar.YEAR, imageName, "_", Calendar.MONTH);
        imageName.append("_");
        imageName.append(imageTime.get(Calendar.DAY_OF_MONTH));
        imageName.append("_");
        DateFormatter.appendDateTime(imageTime, Calendar.HOUR_OF_DAY, imageName, "_", Calendar.MINUTE);
        // PrefixedNameFactory combines the "Stk_" prefix with the stamp; the result is kept
        // statically in fileName.
        fileName = PrefixedNameFactory.create("Stk_", imageName.append("_").append(imageTime.get(Calendar.SECOND)).toString());
        // The result is assetPath + separator + fileName + ".webp".
        this.outputImagePath = String.valueOf(new File(FilePathBuilder.build(PathJoiner.join(assetPath, separator), fileName, ".webp")));
        this.inputUri = String.valueOf(Uri.parse(path));
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        cropVideoView = findViewById(R.id.cropVideoView);
        ivPlay = findViewById(R.id.ivPlay);
        // The play button and seek bar start hidden.
        ivPlay.setVisibility(View.GONE);
        ivAspectRatio = findViewById(R.id.ivAspectRatio);
        ivDone = findViewById(R.id.ivDone);
        progressText = findViewById(R.id.tvProgress);
        durationText = findViewById(R.id.tvDuration);
        seekBar = findViewById(R.id.tmbProgress);
        seekBar.setVisibility(View.GONE);
        aspectMenu = findViewById(R.id.aspectMenu);



        customAspectText = findViewById(R.id.tvAspectCustom);
        squareAspectText = findViewById(R.id.tvAspectSquare);
        portraitAspectText = findViewById(R.id.tvAspectPortrait);
        landscapeAspectText = findViewById(R.id.tvAspectLandscape);
        aspect4x3Text = findViewById(R.id.tvAspect4by3);
        aspect16x9Text = findViewById(R.id.tvAspect16by9);
        ProgressView pbCropProgress = findViewById(R.id.pbCropProgress);
        TextView tvCropProgress = findViewById(R.id.tvCropProgress);
        // Each listener receives this activity, so any of them can reach its public fields and
        // views.
        ivPlay.setOnClickListener(new NoOpClickListener(this));
        ivAspectRatio.setOnClickListener(new CropClickListener(this));
        customAspectText.setOnClickListener(new FreeAspectClickListener(this));
        squareAspectText.setOnClickListener(new SquareAspectClickListener(this));
        portraitAspectText.setOnClickListener(new PortraitAspectClickListener(this));
        landscapeAspectText.setOnClickListener(new LandscapeAspectClickListener(this));
        aspect4x3Text.setOnClickListener(new Ratio4x3ClickListener(this));
        aspect16x9Text.setOnClickListener(new Ratio16x9ClickListener(this));
        ivDone.setOnClickListener(new CropApplyClickListener(this));
        // Request code 100; onRequestPermissionsResult ignores the answer, so setup continues
        // whether or not access is granted.
        String[] strPer = {"android.permission.WRITE_EXTERNAL_STORAGE"};

        //Getting the permission to write on external storage
        if (ContextCompat.checkSelfPermission(this, strPer[0]) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, strPer, 100);

        }
        // An empty path skips both player setup and the metadata read, leaving player null; onStop
        // and onDestroy check for that.
        if (inputUri.length() > 0) {
            File mSourceFile = new File(inputUri);
            // A missing file only shows a toast; setup still goes on, and the player and retriever
            // calls below meet the missing file.
            if (!mSourceFile.exists()) {
                Toast.makeText(CropVideo.this, "File doesn't exists", Toast.LENGTH_SHORT).show();
            }
            try {
                this.player = new VideoTrimPlayer(this);
                // The view gets the underlying ExoPlayer before prepareSource loads the input.
                cropVideoView.setPlayer(player.exoPlayer);
                cropVideoView.setFixedAspectRatio(true);
                // 10:10 reduces to 1:1, and with the fixed ratio set above the initial crop frame
                // is square.
                cropVideoView.setAspectRatio(10, 10);
                this.player.prepareSource(this, inputUri);
                this.player.listener = this;
                this.player.setPlayWhenReady(true);
            } catch (Exception e) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(getApplicationContext(), "" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
            // A failed read is logged: setDataSource rejects a missing file, and Integer.valueOf
            // rejects the null that extractMetadata returns for a missing key. Sizes set before
            // the failure stay; the rest stay 0.
            MediaMetadataRetriever metaDataSrc = new MediaMetadataRetriever();
            try {
                metaDataSrc.setDataSource(new File(inputUri).getAbsolutePath());
                final String outWidth = metaDataSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                final String outHeight = metaDataSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                final String rotation = metaDataSrc.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                // Released before parsing, so a non-numeric or null value still leaves the
                // retriever freed.
                metaDataSrc.release();
                cropVideoView.videoWidth = Integer.valueOf(outWidth);
                cropVideoView.videoHeight = Integer.valueOf(outHeight);
                cropVideoView.videoRotation = Integer.valueOf(rotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Static and given the activity so listener classes can call it. The flag is flipped first,
     * and the new value chooses both the interpolator and the target.
     */
    public static void toggleAspectMenu(CropVideo cropVideo) {
        cropVideo.aspectMenuOpen = !cropVideo.aspectMenuOpen;
        // Opening decelerates into place; closing accelerates away.
        BaseInterpolator interpolator = cropVideo.aspectMenuOpen ? new DecelerateInterpolator() : new AccelerateInterpolator();
        // Slide the menu in when opening, push it 400dp down when closing
        float translation = cropVideo.aspectMenuOpen ? 0.0f : Resources.getSystem().getDisplayMetrics().density * 400.0f;
        cropVideo.aspectMenu.animate().translationY(translation).alpha(cropVideo.aspectMenuOpen ? 1.0f : 0.0f)
                .setInterpolator(interpolator).start();
    }


    @Override
    public void onDestroy() {
        // Order matters: the ExoPlayer is released and progress updates are cancelled before the
        // field is nulled, so no later call reaches a released player.
        VideoTrimPlayer videoTrimPlayer = this.player;
        if (videoTrimPlayer != null) {
            videoTrimPlayer.exoPlayer.release();
            videoTrimPlayer.cancelProgressUpdates();
            videoTrimPlayer.exoPlayer = null;
        }

        super.onDestroy();
    }

    /**
     * The lint check for the missing super call is suppressed; the empty body means permission
     * answers have no effect.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(
            final int requestCode,

            final String[] permissions, final int[] grantResults) {

    }

    @Override
    public void onStart() {
        // Playback is not resumed here, so a video paused by onStop stays paused after the user
        // returns.
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses rather than releases; the player lives until onDestroy.
        if (this.player != null) {
            this.player.setPlayWhenReady(false);
        }
    }


    /**
     * Each call builds a new dialog and replaces convertDialog. It is not cancelable, so back and
     * outside taps leave it open; closing is left to the cancel text's listener. Width fills the
     * screen and height wraps. Failures are only logged.
     */
    public final void showConvertDialog() {
        try {
            this.convertDialog = new Dialog(this);
            this.convertDialog.setCancelable(false);
            this.convertDialog.setContentView(R.layout.alert_convert);
            TextView cancelBtnText = this.convertDialog.findViewById(R.id.txt_cancel);
            this.convertDialog.setCancelable(false);
            this.convertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // The cancel listener receives this activity, which gives it access to convertDialog.
            cancelBtnText.setOnClickListener(new CancelClickListener(this));
            this.convertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
