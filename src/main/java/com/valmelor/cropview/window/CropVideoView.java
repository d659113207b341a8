package com.valmelor.cropview.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows the player's video with a crop frame over it. With a fixed ratio the frame is the largest
 * of that ratio that fits the video, centred; otherwise it is the whole video. A drag moves it.
 * getCropRect gives it in video pixels as x, y, width, height in left, top, right, bottom.
 */
public class CropVideoView extends FrameLayout {
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;
    public boolean fixedAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    /** How far a drag has moved the frame from the centre, in video pixels. */
    public int offsetX;
    public int offsetY;
    public float lastX;
    public float lastY;
    public final TextureView textureView;
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4F);
        framePaint.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public void setPlayer(SimpleExoPlayer player) {
        player.setVideoTextureView(textureView);
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        offsetX = 0;
        offsetY = 0;
        invalidate();
    }

    /** The video's size as it is shown, that is after its rotation. */
    public int shownWidth() {
        return videoRotation % 180 == 0 ? videoWidth : videoHeight;
    }

    public int shownHeight() {
        return videoRotation % 180 == 0 ? videoHeight : videoWidth;
    }

    public Rect getCropRect() {
        int width = shownWidth();
        int height = shownHeight();
        if (fixedAspectRatio) {
            float fit = Math.min((float) width / aspectRatioX, (float) height / aspectRatioY);
            width = Math.round(aspectRatioX * fit);
            height = Math.round(aspectRatioY * fit);
        }
        int x = Math.max(0, Math.min(shownWidth() - width, (shownWidth() - width) / 2 + offsetX));
        int y = Math.max(0, Math.min(shownHeight() - height, (shownHeight() - height) / 2 + offsetY));
        return new Rect(x, y, width, height);
    }

    public float displayScale() {
        return Math.min((float) getWidth() / shownWidth(), (float) getHeight() / shownHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shownWidth() == 0 || shownHeight() == 0) {
            return;
        }
        Rect crop = getCropRect();
        float scale = displayScale();
        float dx = (getWidth() - shownWidth() * scale) / 2;
        float dy = (getHeight() - shownHeight() * scale) / 2;
        canvas.drawRect(dx + crop.left * scale, dy + crop.top * scale, dx + (crop.left + crop.right) * scale,
                dy + (crop.top + crop.bottom) * scale, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shownWidth() == 0 || shownHeight() == 0 || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float scale = displayScale();
            offsetX += Math.round((event.getX() - lastX) / scale);
            offsetY += Math.round((event.getY() - lastY) / scale);
            // Keep the offset at the edge instead of letting it run on past it.
            Rect after = getCropRect();
            offsetX = after.left - (shownWidth() - after.right) / 2;
            offsetY = after.top - (shownHeight() - after.bottom) / 2;
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
