/*
 * Plays the video whose URI string arrives in the "fi" extra, inside a VideoView built in code and
 * added to the layout's CropVideoView.
 */
package com.valmelor.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.animated.sticker.maker.jetbinary.R;
import com.valmelor.cropview.window.CropVideoView;

public class VideoPlayerView extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_view);
        CropVideoView cropVideoView = findViewById(R.id.cropVideoView);
        // The "fi" extra must be present, since Uri.parse rejects null.
        Uri uri = Uri.parse(getIntent().getStringExtra("fi"));
        VideoView videoView = new VideoView(this);
        videoView.setVideoURI(uri);
        cropVideoView.addView(videoView);
        videoView.start();
    }
}
