/*
 * Gives the hover image view rounded corners by overriding both path builders: the clip path masks
 * the bitmap to a rounded rectangle, and the border path strokes the same corners, inset by half
 * the border width. The radius comes from the riv_cornerRadius attribute and defaults to 10.
 */
package com.galbedex.homemarking.views.circleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galbedex.homemarking.R;
import com.galbedex.homemarking.views.roudview.HoverImageView;

public class RoundImageView extends HoverImageView {

	private float cornerRadius = 10;

	/**
	 * The code-only constructor reads no attributes, so the radius stays at its default of 10.
	 */
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(attrs);
	}

	protected void setup(AttributeSet attrs){
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RoundImageView2);
		cornerRadius = array.getDimension(R.styleable.RoundImageView2_riv_cornerRadius, cornerRadius);
		array.recycle();
	}
	
	@Override
	public void createClipPath(Path clipPath) {
		clipPath.reset();
		int width = getWidth();
		int height = getHeight(); 
		// Clamp the radius to half the shorter side: at 40 by 100 a radius of 30 becomes 20, which
		// turns the shape into a capsule.
		cornerRadius = Math.min(cornerRadius, Math.min(width, height) * 0.5f);
		clipPath.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
	}
	
	@Override
	public void createBorderPath(Path borderPath) {
		borderPath.reset();
		float borderInset = getBorderWidth() * 0.5f;
		int width = getWidth();
		int height = getHeight(); 
		cornerRadius = Math.min(cornerRadius, Math.min(width, height) * 0.5f);
		borderPath.addRoundRect(new RectF(borderInset, borderInset, width - borderInset, height - borderInset), cornerRadius, cornerRadius, Path.Direction.CW);
		
	}
}
