package jp.co.fenrovex.ic.photolayout.ui.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.fenrovex.ic.photolayout.R;

/**
 * カメラプレビュー表示ビュー
 *
 * Shows the latest camera frame so that it covers the view (centre crop), zoomed by pinching
 * around the centre of the crop rect. The same transform is used when the frame is cropped
 * (CameraImageProcessor.getCroppedImage with getPreviewRect, the crop rect and getPreviewScale).
 */
public class CameraPreviewView extends View {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    @Nullable
    private Bitmap previewImage;
    /** ピンチによるズーム倍率 */
    private float previewScale = 1f;
    /** 切り抜き範囲 (view coordinates); empty means the whole view */
    private final RectF cropRect = new RectF();
    private boolean drawCropArea = false;

    private final Matrix drawMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint cropAreaPaint = new Paint();
    private final Path cropAreaPath = new Path();
    private final ScaleGestureDetector scaleGestureDetector;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cropAreaPaint.setColor(context.getColor(R.color.crop_view_background));
        cropAreaPaint.setStyle(Paint.Style.FILL);
        scaleGestureDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(@NonNull ScaleGestureDetector detector) {
                        float scale = previewScale * detector.getScaleFactor();
                        previewScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        invalidate();
                        return true;
                    }
                });
    }

    /**
     * プレビュー画像を設定する (a new camera frame)
     */
    public void setPreviewImage(@Nullable Bitmap bitmap) {
        previewImage = bitmap;
        invalidate();
    }

    /**
     * 切り抜き範囲を設定する. Zooming is centred on it.
     */
    public void setCropRect(@NonNull RectF rect) {
        cropRect.set(rect);
        invalidate();
    }

    /**
     * 切り抜き範囲外を暗く表示するか
     */
    public void allowDrawCropArea(boolean allow) {
        drawCropArea = allow;
        invalidate();
    }

    /** ズーム倍率 */
    public float getPreviewScale() {
        return previewScale;
    }

    /** プレビュー表示範囲 (the whole view) */
    @NonNull
    public RectF getPreviewRect() {
        return new RectF(0f, 0f, getWidth(), getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = previewImage;
        if (bitmap != null && !bitmap.isRecycled() && getWidth() > 0 && getHeight() > 0) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            float imageWidth = bitmap.getWidth();
            float imageHeight = bitmap.getHeight();
            // Centre crop: the axis that makes the image cover the view gives the scale.
            float scale;
            float dx;
            float dy;
            if (imageWidth * viewHeight > viewWidth * imageHeight) {
                scale = viewHeight / imageHeight;
                dx = (viewWidth - imageWidth * scale) / 2f;
                dy = 0f;
            } else {
                scale = viewWidth / imageWidth;
                dx = 0f;
                dy = (viewHeight - imageHeight * scale) / 2f;
            }
            RectF pivotRect = cropRect.isEmpty() ? getPreviewRect() : cropRect;
            drawMatrix.setScale(scale, scale);
            drawMatrix.postTranslate(dx, dy);
            drawMatrix.postScale(previewScale, previewScale, pivotRect.centerX(), pivotRect.centerY());
            canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
        }

        if (drawCropArea && !cropRect.isEmpty()) {
            cropAreaPath.reset();
            cropAreaPath.setFillType(Path.FillType.EVEN_ODD);
            cropAreaPath.addRect(0f, 0f, getWidth(), getHeight(), Path.Direction.CW);
            cropAreaPath.addRect(cropRect, Path.Direction.CW);
            canvas.drawPath(cropAreaPath, cropAreaPaint);
        }
    }
}
