/*
 * Keeps only four numbers of drag state, the offset from centre and the corner-dragged size, and
 * rebuilds the crop rectangle from them in getCropRect whenever it is needed, clamped inside the
 * shown video. dispatchDraw paints that rectangle after the TextureView child has drawn.
 * onTouchEvent maps touches into video pixels with the same scale and margins before it chooses
 * between resize and move. videoWidth, videoHeight and videoRotation are fields the caller sets;
 * while either shown size is 0, nothing is drawn and touches are declined. Changing the ratio or
 * its switch discards the drag state.
 */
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
 * Shows the player's video with a crop frame over it. With a fixed ratio the frame starts as the
 * largest of that ratio that fits the video, centred; otherwise as the whole video. A drag that
 * starts near a corner resizes it from there (keeping a fixed ratio), any other drag moves it.
 * getCropRect gives it in video pixels as x, y, width, height in left, top, right, bottom.
 */
public class CropVideoView extends FrameLayout {
    /**
     * Set from outside; an odd multiple of 90 in videoRotation swaps width and height for
     * everything shown.
     */
    public int videoWidth;
    public int videoHeight;
    public int videoRotation;
    public boolean fixedAspectRatio;
    /**
     * Used only while fixedAspectRatio is on; both are divisors in getCropRect and resize, so they
     * need to be above zero.
     */
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    /** How far a drag has moved the frame from the centre, in video pixels. */
    public int offsetX;
    public int offsetY;
    /** The frame's size after a corner drag, in video pixels; 0 is the largest of the ratio. */
    public int frameWidth;
    public int frameHeight;
    /** The corner a drag resizes from: 0 top left, 1 top right, 2 bottom left, 3 bottom right; -1 moves. */
    public int corner = -1;
    /**
     * Smallest side, in video pixels, that a corner drag leaves the frame; it gives way when the
     * room to the video's edge is smaller.
     */
    public static final int MIN_SIZE = 32;
    /**
     * The previous event's raw view coordinates; a move adds the distance since then, divided by
     * the scale.
     */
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
        // Resetting drops a size and offset that were set under the old ratio.
        fixedAspectRatio = fixed;
        resetFrame();
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        resetFrame();
    }

    /** Back to the largest frame of the ratio, centred. */
    public void resetFrame() {
        offsetX = 0;
        offsetY = 0;
        frameWidth = 0;
        frameHeight = 0;
        invalidate();
    }

    /** The video's size as it is shown, that is after its rotation. */
    public int shownWidth() {
        // For example, a 1920 by 1080 video with rotation 90 is shown 1080 wide and 1920 high; 270
        // swaps the same way.
        return videoRotation % 180 == 0 ? videoWidth : videoHeight;
    }

    public int shownHeight() {
        return videoRotation % 180 == 0 ? videoHeight : videoWidth;
    }

    /**
     * The size starts as the whole shown video, shrinks to the largest frame of the ratio, and a
     * corner-dragged size replaces both; for 1920 by 1080 shown and ratio 1:1, fit is 1080, so the
     * frame is 1080 by 1080 at x = 420 + offsetX.
     */
    public Rect getCropRect() {
        int width = shownWidth();
        int height = shownHeight();
        if (fixedAspectRatio) {
            float fit = Math.min((float) width / aspectRatioX, (float) height / aspectRatioY);
            width = Math.round(aspectRatioX * fit);
            height = Math.round(aspectRatioY * fit);
        }
        if (frameWidth > 0) {
            width = frameWidth;
            height = frameHeight;
        }
        // The offset is added to the centred position and the result is pinned to [0, shown -
        // size], so an offset of 1000 with the frame above gives x = 840; a frame wider than the
        // video lands at 0.
        int x = Math.max(0, Math.min(shownWidth() - width, (shownWidth() - width) / 2 + offsetX));
        int y = Math.max(0, Math.min(shownHeight() - height, (shownHeight() - height) / 2 + offsetY));
        return new Rect(x, y, width, height);
    }

    /**
     * Factor from video pixels to view pixels when the whole video is fitted inside the view; a
     * 1080 by 1080 view showing 1920 by 1080 gives min(0.5625, 1) = 0.5625.
     */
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
        // dx and dy are the empty margins the centred fit leaves on each side; they and the scale
        // must match the ones onTouchEvent uses, or touches and the drawn frame drift apart.
        float dx = (getWidth() - shownWidth() * scale) / 2;
        float dy = (getHeight() - shownHeight() * scale) / 2;
        // The Rect holds width and height in right and bottom, so the far edges are left plus
        // width and top plus height.
        canvas.drawRect(dx + crop.left * scale, dy + crop.top * scale, dx + (crop.left + crop.right) * scale,
                dy + (crop.top + crop.bottom) * scale, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view width of 0 would make the scale 0, and every touch position is divided by it.
        if (shownWidth() == 0 || shownHeight() == 0 || getWidth() == 0) {
            return false;
        }
        float scale = displayScale();
        Rect crop = getCropRect();
        // Removing the margin and dividing by the scale gives the touch in video pixels, the units
        // getCropRect works in.
        float x = (event.getX() - (getWidth() - shownWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - shownHeight() * scale) / 2) / scale;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            corner = -1;
            // Corners catch touches within 24 dp on screen, converted to video pixels; even i is a
            // left corner and i below 2 a top one, and where a small frame puts several corners in
            // reach, the last one tested wins.
            float reach = getResources().getDisplayMetrics().density * 24 / scale;
            for (int i = 0; i < 4; i++) {
                if (Math.abs(x - (i % 2 == 0 ? crop.left : crop.left + crop.right)) <= reach
                        && Math.abs(y - (i < 2 ? crop.top : crop.top + crop.bottom)) <= reach) {
                    corner = i;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && corner >= 0) {
            // A drag that began on a corner resizes for its whole length, since corner is chosen
            // only on ACTION_DOWN.
            resize(crop, x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Screen distance since the last event, scaled into video pixels.
            offsetX += Math.round((event.getX() - lastX) / scale);
            offsetY += Math.round((event.getY() - lastY) / scale);
            // Keep the offset at the edge instead of letting it run on past it.
            Rect after = getCropRect();
            // Example: shown width 1920 with a 1080 frame pinned at left 840 gives offsetX = 840 -
            // 420 = 420, however far the finger went.
            offsetX = after.left - (shownWidth() - after.right) / 2;
            offsetY = after.top - (shownHeight() - after.bottom) / 2;
            invalidate();
        }
        // Updated on every event, ACTION_DOWN included, so the first move measures from where the
        // finger went down.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Resizes the frame so that its dragged corner follows (x, y); the opposite corner stays. */
    public void resize(Rect crop, float x, float y) {
        // An odd corner is on the right and corners 2 and 3 are at the bottom; fixedX and fixedY
        // are the opposite corner's edges, which stay put.
        boolean right = corner % 2 == 1;
        boolean bottom = corner >= 2;
        int fixedX = right ? crop.left : crop.left + crop.right;
        int fixedY = bottom ? crop.top : crop.top + crop.bottom;
        // maxWidth and maxHeight are the room from the fixed corner to the video edge the dragged
        // corner moves toward.
        float maxWidth = right ? shownWidth() - fixedX : fixedX;
        float maxHeight = bottom ? shownHeight() - fixedY : fixedY;
        // Clamped to at least MIN_SIZE and then to the room, so the room wins when both cannot
        // hold.
        float width = Math.min(maxWidth, Math.max(MIN_SIZE, right ? x - fixedX : fixedX - x));
        float height = Math.min(maxHeight, Math.max(MIN_SIZE, bottom ? y - fixedY : fixedY - y));
        if (fixedAspectRatio) {
            // Takes the largest frame of the ratio inside the dragged box, holds its shorter side
            // to at least MIN_SIZE and then caps it by the room; a 400 by 300 box at 16:9 gives
            // fit = min(25, 33.3) = 25, so 400 by 225.
            float fit = Math.max(Math.min(width / aspectRatioX, height / aspectRatioY),
                    (float) MIN_SIZE / Math.min(aspectRatioX, aspectRatioY));
            fit = Math.min(fit, Math.min(maxWidth / aspectRatioX, maxHeight / aspectRatioY));
            width = aspectRatioX * fit;
            height = aspectRatioY * fit;
        }
        frameWidth = Math.round(width);
        frameHeight = Math.round(height);
        // The offset makes getCropRect's centred position land the frame against the fixed corner:
        // with shown width 1920, a right drag from fixedX 100 with width 400 gives offsetX = 100 -
        // 760 = -660, and x = 760 - 660 = 100.
        offsetX = (right ? fixedX : fixedX - frameWidth) - (shownWidth() - frameWidth) / 2;
        offsetY = (bottom ? fixedY : fixedY - frameHeight) - (shownHeight() - frameHeight) / 2;
        invalidate();
    }
}
