/*
 * Draws an image view's bitmap through a clip path, then paints a pressed tint and a border stroke
 * on top. Layout builds the clip and border paths, onDraw uses them, and touch handling sets the
 * pressed flag that the overlay reads. Subclasses change the shape by overriding the two path
 * builders, which fill the path they are given in place. Colours and border width come from the
 * RoundImageView2 attributes.
 */
package com.galbedex.homemarking.views.roudview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galbedex.homemarking.R;

@SuppressLint("AppCompatCustomView")
public class HoverImageView extends ImageView {

	private Path clipPath;
	private Path borderPath;
	private boolean pressed;
	/**
	 * The border and the overlay share this one paint, so each draw method sets the style and
	 * colour before it draws.
	 */
	private Paint paint;
	
	private int borderColor = 0x44000000;
	private int pressedColor = 0x22000000;
	private float borderWidth = 1f;

	private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
	
	private static final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	
	private RectF drawBounds = new RectF();
	
	public HoverImageView(Context context) {
		super(context);
		setup(null);
	}

	public HoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(attrs);
	}

	public HoverImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(attrs);
	}

	private void setup(AttributeSet attrs) {
		if(attrs != null){
			TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView2);
			borderColor = array.getColor(R.styleable.RoundImageView2_riv_borderColor, borderColor);
			pressedColor = array.getColor(R.styleable.RoundImageView2_riv_pressedColor, pressedColor);
			borderWidth = array.getDimension(R.styleable.RoundImageView2_riv_borderWidth, borderWidth);
			array.recycle();
		}

		borderPath = new Path();
		clipPath = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(borderWidth);
		super.setScaleType(defaultScaleType);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	protected void drawBorder(Canvas canvas){
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawPath(borderPath, paint);
	}
	
	protected void drawPressedOverlay(Canvas canvas){
		// The tint is drawn only when the view is clickable and onTouchEvent has set the pressed
		// state. It fills the clip path, so it matches the image's shape.
		if(isClickable()){
			if(pressed){
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(pressedColor);
				canvas.drawPath(clipPath, paint);
			}
		}
	}
	
	public void createBorderPath(Path borderPath){
		borderPath.reset();
		// Insetting by half the stroke keeps the stroke inside the view: with a width of 100 and a
		// border of 4 the rect spans 2 to 98, and the stroke covers 0 to 100.
		float borderInset = borderWidth * 0.5f;
		float left = borderInset;
		float top = borderInset;
        float right = getWidth() - borderInset;
        float bottom = getHeight() - borderInset;
        borderPath.addRect(left, top, right, bottom, Path.Direction.CW); 
	}
	
	public void createClipPath(Path clipPath){
		clipPath.reset();
        float left = 0;
        float top = 0;
        float right = getWidth();
        float bottom = getHeight();
        clipPath.addRect(left, top, right, bottom, Path.Direction.CW);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// rebuild the paths when the size or position changed
		if (changed) {
			createClipPath(clipPath);
			createBorderPath(borderPath);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		
		// In the layout editor, or for any drawable that is not a bitmap, the image is drawn
		// plainly, with no mask, tint or border.
		if(isInEditMode() || !(drawable instanceof BitmapDrawable)){
			super.onDraw(canvas);
			return;
		}
		
		Paint drawablePaint = ((BitmapDrawable) drawable).getPaint();
		Rect drawableBounds = drawable.getBounds();
		
		drawBounds.set(drawableBounds);
		// Map the drawable bounds through the image matrix so the offscreen layer covers only the
		// area where the scaled image lands.
		getImageMatrix().mapRect(drawBounds); 
		int saved = canvas.saveLayer(drawBounds, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		
		drawablePaint.setAntiAlias(true); 
		canvas.drawARGB(0, 0, 0, 0);
		drawablePaint.setColor(0xffffffff);
		
        // The opaque white clip path is the mask; drawing the bitmap next with SRC_IN keeps its
        // pixels only where the mask was painted.
        canvas.drawPath(clipPath, drawablePaint);
        
        Xfermode oldXfermode = drawablePaint.getXfermode();
		drawablePaint.setXfermode(srcInXfermode);
		super.onDraw(canvas);
		// The old xfermode is put back because this paint belongs to the drawable and is used
		// again by its later draws.
		drawablePaint.setXfermode(oldXfermode);
		canvas.restoreToCount(saved);
		
		// The overlay and border are drawn after the layer is restored, so the clip path does not
		// mask them.
		drawPressedOverlay(canvas);
		drawBorder(canvas);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// The pressed state changes only when the superclass consumed the event. Move events leave
		// it as it is, and each change posts a redraw.
		if(handled){
			switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				postInvalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				postInvalidate();
				break;

			default:
				break;
			}
		}
		return handled;
	}
	
	public float getBorderWidth() {
		return borderWidth;
	}
    
}
