/*
 * Shows an image that blurs while it is held down and returns to normal on release. A press
 * schedules a small zoom after 100 ms and a background BlurThread after 200 ms. That thread calls
 * generateBlur in a loop: it caches the drawable's bitmap, makes one downscaled copy, and blurs
 * that copy again on each pass. onDraw paints the blurred copy once it is ready, and the normal
 * image otherwise, in both cases turned by the orientation setting. Release, cancel or detach stop
 * the thread, wait for it, recycle the copy and put the source bitmap back.
 */
package com.braroto.videolockscreen.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.crashlytics.android.Crashlytics;
import com.braroto.lockscreen.util.Logger;
import com.braroto.videolockscreen.util.BitmapUtils;

public class BlurImageView extends ImageView {
    static final String TAG = BlurImageView.class.getSimpleName();
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;

    private boolean blurred;
    /**
     * Set by startBlur and cleared by stopBlur. While it is non-null, further presses and
     * startBlur calls do not start a second thread.
     */
    private volatile BlurThread blurThread;

    private Paint paint = new Paint();
    private Rect srcRect = new Rect(), dstRect = new Rect();
    private float touchX, touchY;

    private int orientation = 0;
    private int blurSize = 512;
    private int blurRadius = 10;

    Handler handler = new Handler(Looper.getMainLooper());

    public BlurImageView(Context context) {
        this(context, null);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                // The delayed runnables are posted only when no run is active. A release within
                // 100 or 200 ms removes them from the handler queue, so a quick tap neither zooms
                // nor blurs.
                if (blurThread == null) {
                    handler.postDelayed(new ScaleUpRunnable(this), 100);
                    handler.postDelayed(new BlurStartRunnable(this), 200);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                clearAnimation();
                // Release undoes the press in order: the zoom resets at once, the thread is
                // stopped and the original image restored, and only then is the listener told.
                scaleDown();
                stopBlur();
                if (pressListener != null) {
                    pressListener.onBlurRelease(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    OnBlurPressListener pressListener;

    public void setOnBlurPressListener(OnBlurPressListener listener) {
        this.pressListener = listener;
    }

    /**
     * Runs on the main thread from ScaleUpRunnable; the 10% zoom animates over 300 ms, and
     * scaleDown undoes it with no animation.
     */
    final void scaleUp() {
        animate().scaleX(1.1f).scaleY(1.1f).setDuration(300);
    }

    private void scaleDown() {
        handler.removeCallbacksAndMessages(null);
        animate().scaleX(1).scaleY(1).setDuration(0);
    }

    public void startBlur() {
        if (blurThread == null) {
            blurThread = new BlurThread(this);
            blurThread.start();
        }
    }

    /**
     * cancelled is checked only between passes, so join blocks the caller until the current pass
     * ends. Only then does restoreOriginal recycle the copy the thread was blurring. An
     * interrupted join is just printed, and the stop goes on anyway.
     */
    public void stopBlur() {
        handler.removeCallbacksAndMessages(null);
        if (blurThread != null) {
            blurThread.cancelled = true;
            try {
                blurThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            blurThread = null;
        }
        restoreOriginal();
    }

    /**
     * Runs on BlurThread, or on the caller's thread through refreshBlur. The source is read from
     * the drawable only when none is cached, so after restoreOriginal clears it the next run reads
     * the current image. A missing drawable, or one that is neither a GlideBitmapDrawable nor a
     * BitmapDrawable, makes this throw.
     */
    final void generateBlur() {
        if (sourceBitmap == null) {
            if (getDrawable() instanceof GlideBitmapDrawable) {
                sourceBitmap = ((GlideBitmapDrawable) getDrawable()).getBitmap();
            } else {
                sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            }
        }
        if (blurredBitmap == null) {
            int sampleSize = BitmapUtils.calculateInSampleSize(sourceBitmap.getWidth(), sourceBitmap.getHeight(), blurSize, blurSize);
            blurredBitmap = BitmapUtils.scaleBitmap(sourceBitmap, sampleSize);
        }
        // Every pass gets the same blurredBitmap and its return value is not kept, so the effect
        // lands on that bitmap and builds up over a run. blurred turns true only after a full
        // pass.
        BitmapUtils.blurBitmap(getContext(), blurredBitmap, blurRadius);
        blurred = true;
    }

    /**
     * Orientation 1 maps to 90 degrees and 3 to 270. Any other value, 2 included, gives 0,
     * although onDraw still applies its scaling for every nonzero orientation.
     */
    private float getRotateAngle() {
        float angle;
        switch (orientation) {
            case 3:
                angle = 270;
                break;
            case 1:
                angle = 90;
                break;
            default:
                angle = 0;
                break;
        }
        return angle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            float w = canvas.getWidth();
            float h = canvas.getHeight();
            // For a nonzero orientation the canvas is turned about its centre and scaled by height
            // over width. On a 1080x1920 canvas the ratio is 0.5625, so the scale is about 1.78.
            // cx and cy use integer division, so an odd size rounds down.
            float ratio = w / h;
            float cx = canvas.getWidth() / 2;
            float cy = canvas.getHeight() / 2;
            if (orientation != 0) {
                canvas.save();
                canvas.rotate(getRotateAngle(), cx, cy);
                canvas.scale(1 / ratio, 1 / ratio, cx, cy);
            }
            // The copy fills the canvas width, keeps its aspect ratio and is centred vertically. A
            // 512x288 copy on a 1080x1920 canvas gives a height of 607 and a top of 656. srcRect's
            // left and top stay 0, so the whole bitmap is the source.
            if (blurred && blurredBitmap != null) {
                srcRect.right = blurredBitmap.getWidth();
                srcRect.bottom = blurredBitmap.getHeight();
                int height = (int) (((float) canvas.getWidth() / srcRect.width() * srcRect.height()));
                int top = (canvas.getHeight() - height) / 2;
                dstRect.set(0, top, canvas.getWidth(), top + height);
                canvas.drawBitmap(blurredBitmap, srcRect, dstRect, paint);
            } else {
                super.onDraw(canvas);
            }
            if (orientation != 0) {
                canvas.restore();
            }
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // A pending or running blur ends first, so nothing blurs the bitmaps cleared here.
            stopBlur();
            BitmapUtils.recycleBitmap(blurredBitmap);
            sourceBitmap = null;
            blurredBitmap = null;
            Glide.clear(this);
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
            Crashlytics.logException(e);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Takes ownership of the given bitmap: the current copy is recycled first, and later
     * restoreOriginal or detach recycle the new one. The bitmap must not be the current copy.
     * postInvalidate lets this be called off the main thread.
     */
    public void setCurrentBitmap(Bitmap bitmap) {
        if (blurredBitmap != null) {
            BitmapUtils.recycleBitmap(blurredBitmap);
            blurredBitmap = null;
        }
        blurredBitmap = bitmap;
        blurred = true;
        postInvalidate();
    }

    /**
     * Runs one extra pass on the calling thread, which must be the main thread for invalidate.
     * Failures, such as having no drawable, are logged and dropped.
     */
    public void refreshBlur() {
        try {
            generateBlur();
            invalidate();
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
    }

    /**
     * Puts the cached source back with setImageBitmap, which replaces a Glide drawable with a
     * plain bitmap drawable. It then recycles the copy and clears blurred, so onDraw falls back to
     * the normal image.
     */
    public void restoreOriginal() {
        try {
            if (sourceBitmap != null) {
                setImageBitmap(sourceBitmap);
                sourceBitmap = null;
            }
            BitmapUtils.recycleBitmap(blurredBitmap);
            blurredBitmap = null;
            blurred = false;
            invalidate();
        } catch (Exception e) {
            Logger.error(TAG, "error=%s", e.getMessage());
        }
    }
}
