/*
 * Lets the user frame a square crop of a picture by pinching and dragging, with all movement kept
 * in one Matrix. Layout calls fitToSquare to set the starting scale. Scale gestures and drags then
 * post changes onto that matrix, and each change ends in keepSquareCovered, which pushes the
 * picture back over the square. A new picture or padding clears matrixReady and asks for layout,
 * so the fit is redone before gestures act again. clip() draws the whole view into a bitmap and
 * cuts the square out of it.
 */
package com.galbedex.homemarking.photoutil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture under the crop frame: pinch to zoom, drag to move. The picture always covers the
 * square that lies horizontalPadding in from the left and right edges, centred vertically, and
 * clip() returns what that square shows.
 */
@SuppressLint("AppCompatCustomView")
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Upper bound on zoom as a multiple of minScale: with minScale 0.5 the scale can reach 2.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    /**
     * Scratch array for reading the matrix, reused so that no scale event allocates one.
     */
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    /**
     * Pixels from each side edge to the square; with width 1080 and padding 40 the square is 1000
     * wide.
     */
    private int horizontalPadding;
    /**
     * The smallest scale at which the picture still covers the square; set when laid out.
     */
    private float minScale = 1f;
    /**
     * False until fitToSquare has run for the current picture and padding; while it is false,
     * gestures leave the matrix alone.
     */
    private boolean matrixReady;
    /**
     * Finger count at the last event; a change resets the drag origin.
     */
    private int lastPointerCount;
    private float lastX, lastY;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * Clears the fit, so the next layout scales the picture to the new square.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        matrixReady = false;
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture needs a new minScale, so the fit is redone at the next layout.
        matrixReady = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits on any size change too, which discards the user's zoom and position.
        if (changed || !matrixReady) {
            fitToSquare();
        }
    }

    private int clipSize() {
        // Side of the square; zero or negative when the padding is at least half the width, a case
        // fitToSquare skips.
        return getWidth() - 2 * horizontalPadding;
    }

    private int verticalPadding() {
        // Gap above the square; with height 1600 and square 1000 it is 300. Integer division drops
        // a half pixel when the difference is odd.
        return (getHeight() - clipSize()) / 2;
    }

    /**
     * Scales the picture to cover the square and centres it in the view.
     */
    private void fitToSquare() {
        Drawable drawable = getDrawable();
        // Returns before dividing by the picture size when there is nothing to fit; matrixReady
        // stays false, so gestures stay off.
        if (drawable == null || clipSize() <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // The larger of the two ratios makes the shorter side fill the square: a 2000x1000 picture
        // and a 1000 square give max(0.5, 1) = 1, so the picture shows at 2000x1000 and its height
        // matches the square.
        minScale = Math.max(clipSize() / (float) drawableWidth, clipSize() / (float) drawableHeight);
        imageMatrix.setScale(minScale, minScale);
        // Centres the scaled picture in the whole view; the square is centred too, so the picture
        // covers it.
        imageMatrix.postTranslate((getWidth() - drawableWidth * minScale) / 2f, (getHeight() - drawableHeight * minScale) / 2f);
        setImageMatrix(imageMatrix);
        matrixReady = true;
    }

    /**
     * Moves the picture back so that no edge of it lies inside the square.
     */
    private void keepSquareCovered() {
        Drawable drawable = getDrawable();
        // Maps the picture's bounds through the matrix to find where it lies on screen now.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        float squareLeft = horizontalPadding, squareRight = getWidth() - horizontalPadding;
        float squareTop = verticalPadding(), squareBottom = squareTop + clipSize();
        float dx = 0, dy = 0;
        // Each axis is corrected on one side only. The scale never drops below minScale, so the
        // picture is at least as large as the square and fixing one edge cannot uncover the other.
        // With the left edge at 60 and the square starting at 40, dx is -20.
        if (rect.left > squareLeft) {
            dx = squareLeft - rect.left;
        } else if (rect.right < squareRight) {
            dx = squareRight - rect.right;
        }
        if (rect.top > squareTop) {
            dy = squareTop - rect.top;
        } else if (rect.bottom < squareBottom) {
            dy = squareBottom - rect.bottom;
        }
        // Applied even when dx and dy are zero, because this is also the step that passes
        // onScale's change on to the view.
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!matrixReady) {
            return true;
        }
        // Only MSCALE_X is read, as every scale applied here is equal on both axes.
        imageMatrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        float factor = detector.getScaleFactor();
        // Clamps the step so that the result stays between minScale and minScale * MAX_ZOOM: at
        // scale 1 with minScale 0.5, a factor of 3 is cut to 2 and a factor of 0.3 is raised to
        // 0.5.
        factor = Math.max(minScale / scale, Math.min(factor, minScale * MAX_ZOOM / scale));
        // Scaling about the fingers' focus keeps the point under them still; keepSquareCovered
        // then closes any gap this opens.
        imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepSquareCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to send onScale events for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the drag below also runs during a pinch, moving the
        // picture with the fingers' centre.
        scaleDetector.onTouchEvent(event);
        // The drag follows the centre of all fingers, so adding or lifting one does not jump.
        int pointerCount = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Any MotionEvent has at least one pointer, so the division is defined; with fingers at x
        // 100 and 300 the centre is 200.
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != lastPointerCount) {
            lastPointerCount = pointerCount;
            lastX = x;
            lastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // While the fit is missing, lastX and lastY still track the fingers, so a later
                // drag starts from the current point.
                if (matrixReady) {
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    keepSquareCovered();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the next touch set a fresh origin even if it uses the same finger
                // count.
                lastPointerCount = 0;
                break;
        }
        // Consumes every event, so the move and up events that follow a down keep arriving.
        return true;
    }

    /**
     * The part of the picture inside the square, at the size it is shown.
     */
    public Bitmap clip() {
        // Renders the whole view at its current size, so the result is in screen pixels, not at
        // the picture's own resolution; createBitmap throws for a view with zero width or height.
        Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(whole));
        // Cuts the square out of the full render; with width 1080, height 1600 and padding 40,
        // that is x 40, y 300, side 1000.
        return Bitmap.createBitmap(whole, horizontalPadding, verticalPadding(), clipSize(), clipSize());
    }
}
