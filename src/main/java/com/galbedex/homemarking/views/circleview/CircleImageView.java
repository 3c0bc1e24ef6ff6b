/*
 * onDraw gets a bitmap for the current drawable and fills a circle of the content's shorter side
 * with it. It does so through a BitmapShader whose matrix scales the bitmap to cover the circle
 * and centres it. A BitmapDrawable's bitmap is used directly. Any other drawable is drawn into
 * renderedBitmap by toBitmap and reused until the drawable, its bounds or an invalidateDrawable
 * call changes. ImageView's own onDraw is never called, so scaleType and the image matrix have no
 * effect.
 */
package com.galbedex.homemarking.views.circleview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image as a circle: the image is scaled to cover the largest circle
 * inside the padding and centred on it.
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * A drawable that is not a BitmapDrawable is drawn into this bitmap once per drawable and
     * bounds, and again whenever it invalidates itself (e.g. a cross-fade).
     */
    private Bitmap renderedBitmap;
    /**
     * The drawable that renderedBitmap was drawn from. Null forces the next toBitmap to draw
     * again.
     */
    private Drawable renderedDrawable;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Clearing the key makes the next onDraw redraw the bitmap, so a drawable that changes
        // itself shows its new frame.
        renderedDrawable = null;
        super.invalidateDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle fits the shorter content side: 100x60 content after padding gives a diameter
        // of 60.
        int diameter = Math.min(contentWidth, contentHeight);
        Drawable drawable = getDrawable();
        // With no drawable or no room, nothing is drawn, not even a background circle.
        if (drawable == null || diameter <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;
        // max picks the larger factor so the image covers the whole circle. A 200x100 bitmap with
        // diameter 60 gives max(0.3, 0.6) = 0.6, so 120x60, and the excess width is cut off.
        float scale = Math.max(diameter / (float) bitmap.getWidth(), diameter / (float) bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap. With no padding and width 100, centerX is 50, and a 120-wide
        // image starts at 50 - 60 = -10.
        shaderMatrix.postTranslate(centerX - bitmap.getWidth() * scale / 2f, centerY - bitmap.getHeight() * scale / 2f);
        // Because the scaled bitmap covers the circle, the CLAMP edge pixels never show inside it.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(centerX, centerY, diameter / 2f, bitmapPaint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // ImageView has already given the drawable its bounds (its own size, or the view's).
        Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) {
            return null;
        }
        // The cached bitmap is reused only for the same drawable at the same bounds size.
        if (drawable == renderedDrawable && renderedBitmap != null
                && renderedBitmap.getWidth() == bounds.width() && renderedBitmap.getHeight() == bounds.height()) {
            return renderedBitmap;
        }
        renderedBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(renderedBitmap);
        // Shifts the drawing so a drawable whose bounds do not start at 0,0 still lands inside the
        // bitmap.
        bitmapCanvas.translate(-bounds.left, -bounds.top);
        drawable.draw(bitmapCanvas);
        renderedDrawable = drawable;
        return renderedBitmap;
    }
}
