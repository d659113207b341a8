/*
 * Small working replacement for SimpleCropView's CropImageView (the library is not served), with
 * only the members the app uses. It shows the image with a crop frame: for each mode the largest
 * frame of that mode's ratio, centred, which a drag near a corner resizes from there (to any shape
 * in FREE, keeping the mode's ratio otherwise) and any other drag moves. It rotates by 90 degrees,
 * crops the frame out of the source image, and scales the result down to the output size
 * (outputWidth x outputHeight) when one is set. Loads and crops run on the executor.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {
    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE }

    /** Output width and height; 0 keeps the frame's own size. */
    public int outputWidth;
    public int outputHeight;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public CropMode cropMode = CropMode.SQUARE;
    public int customRatioX = 1;
    public int customRatioY = 1;
    public float initialFrameScale = 1F;
    public int angle;
    public Bitmap source;
    /** The crop frame in pixels of the rotated source image. */
    public final RectF frame = new RectF();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;
    /** The mode's ratio, which a corner drag keeps outside FREE. */
    public float ratioX = 1F;
    public float ratioY = 1F;
    /** The corner a drag resizes from: 0 top left, 1 top right, 2 bottom left, 3 bottom right; -1 moves. */
    public int corner = -1;
    public static final float MIN_SIZE = 32F;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4F);
        framePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    /** A custom ratio of x to y. */
    public void setCustomRatio(int x, int y) {
        customRatioX = x;
        customRatioY = y;
        setCropMode(CropMode.CUSTOM);
    }

    /** Rotates by 90 degrees: 1 to the right, 4 to the left. */
    public void rotateImage(int direction) {
        angle = (angle + (direction == 4 ? 270 : 90)) % 360;
        if (source != null) {
            setImageBitmap(rotate(source, angle));
        }
        resetFrame();
    }

    public void setInitialFrameScale(float scale) {
        initialFrameScale = scale;
    }

    /** Called on the main thread once the load task has decoded the image. */
    public void setSource(Bitmap bitmap) {
        source = bitmap;
        angle = 0;
        setImageBitmap(bitmap);
        resetFrame();
    }

    public int imageWidth() {
        return angle % 180 == 0 ? source.getWidth() : source.getHeight();
    }

    public int imageHeight() {
        return angle % 180 == 0 ? source.getHeight() : source.getWidth();
    }

    public void resetFrame() {
        if (source == null) {
            return;
        }
        float width = imageWidth();
        float height = imageHeight();
        switch (cropMode) {
            case RATIO_4_3: ratioX = 4; ratioY = 3; break;
            case RATIO_3_4: ratioX = 3; ratioY = 4; break;
            case RATIO_16_9: ratioX = 16; ratioY = 9; break;
            case RATIO_9_16: ratioX = 9; ratioY = 16; break;
            case SQUARE: case CIRCLE: case CIRCLE_SQUARE: ratioX = 1; ratioY = 1; break;
            case CUSTOM: ratioX = customRatioX; ratioY = customRatioY; break;
            default: ratioX = width; ratioY = height;
        }
        float fit = Math.min(width / ratioX, height / ratioY);
        if (initialFrameScale > 0F && initialFrameScale < 1F) {
            fit *= initialFrameScale;
        }
        float frameWidth = Math.round(ratioX * fit);
        float frameHeight = Math.round(ratioY * fit);
        float left = Math.round((width - frameWidth) / 2);
        float top = Math.round((height - frameHeight) / 2);
        frame.set(left, top, left + frameWidth, top + frameHeight);
        invalidate();
    }

    /** Decodes the image file a file URI names. */
    public static Bitmap decode(Uri uri) throws FileNotFoundException {
        // Reads only the path of a file URI with BitmapFactory, at full size and with no EXIF
        // rotation; SimpleCropView opens the URI through the ContentResolver and samples large
        // images down, so content URIs that load there fail here.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        if (bitmap == null) {
            throw new FileNotFoundException("Cannot decode " + uri);
        }
        return bitmap;
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Crops the frame out of the full-size source; runs on the crop task's thread. */
    public Bitmap crop(Bitmap full) {
        Bitmap rotated = rotate(full, angle);
        Bitmap cropped = Bitmap.createBitmap(rotated, Math.round(frame.left), Math.round(frame.top),
                Math.round(frame.width()), Math.round(frame.height()));
        if (cropMode == CropMode.CIRCLE) {
            Bitmap circle = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(circle).drawOval(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), paint);
            cropped = circle;
        }
        if (outputWidth > 0 && outputHeight > 0 && (cropped.getWidth() > outputWidth || cropped.getHeight() > outputHeight)) {
            float scale = Math.min((float) outputWidth / cropped.getWidth(), (float) outputHeight / cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        return cropped;
    }

    /** Scale from image pixels to view pixels, as FIT_CENTER shows the image. */
    public float displayScale() {
        return Math.min((float) getWidth() / imageWidth(), (float) getHeight() / imageHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null || getWidth() == 0) {
            return;
        }
        float scale = displayScale();
        float dx = (getWidth() - imageWidth() * scale) / 2;
        float dy = (getHeight() - imageHeight() * scale) / 2;
        RectF shown = new RectF(dx + frame.left * scale, dy + frame.top * scale, dx + frame.right * scale, dy + frame.bottom * scale);
        if (cropMode == CropMode.CIRCLE || cropMode == CropMode.CIRCLE_SQUARE) {
            canvas.drawOval(shown, framePaint);
        } else {
            canvas.drawRect(shown, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (source == null || getWidth() == 0) {
            return false;
        }
        float scale = displayScale();
        float x = (event.getX() - (getWidth() - imageWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - imageHeight() * scale) / 2) / scale;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            corner = -1;
            float reach = getResources().getDisplayMetrics().density * 24 / scale;
            for (int i = 0; i < 4; i++) {
                if (Math.abs(x - (i % 2 == 0 ? frame.left : frame.right)) <= reach
                        && Math.abs(y - (i < 2 ? frame.top : frame.bottom)) <= reach) {
                    corner = i;
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && corner >= 0) {
            resize(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = (event.getX() - lastX) / scale;
            float dy = (event.getY() - lastY) / scale;
            dx = Math.max(-frame.left, Math.min(imageWidth() - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(imageHeight() - frame.bottom, dy));
            frame.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** Resizes the frame so that its dragged corner follows (x, y); the opposite corner stays. */
    public void resize(float x, float y) {
        boolean right = corner % 2 == 1;
        boolean bottom = corner >= 2;
        float fixedX = right ? frame.left : frame.right;
        float fixedY = bottom ? frame.top : frame.bottom;
        float maxWidth = right ? imageWidth() - fixedX : fixedX;
        float maxHeight = bottom ? imageHeight() - fixedY : fixedY;
        float width = Math.min(maxWidth, Math.max(MIN_SIZE, right ? x - fixedX : fixedX - x));
        float height = Math.min(maxHeight, Math.max(MIN_SIZE, bottom ? y - fixedY : fixedY - y));
        if (cropMode != CropMode.FREE) {
            float fit = Math.max(Math.min(width / ratioX, height / ratioY), MIN_SIZE / Math.min(ratioX, ratioY));
            fit = Math.min(fit, Math.min(maxWidth / ratioX, maxHeight / ratioY));
            width = ratioX * fit;
            height = ratioY * fit;
        }
        float left = right ? fixedX : fixedX - width;
        float top = bottom ? fixedY : fixedY - height;
        frame.set(left, top, left + width, top + height);
        invalidate();
    }
}
