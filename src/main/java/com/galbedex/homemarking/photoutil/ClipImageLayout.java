/*
 * Builds the crop screen by stacking a zoomable image view under the border overlay, both filling
 * this layout. The padding is converted from dp to pixels and handed to both children, so the area
 * the overlay marks matches the area the image view crops. getClippedBitmap returns the image
 * view's crop result.
 */
package com.galbedex.homemarking.photoutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.galbedex.homemarking.R;

/**
 * 用来自定义布局
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView  zoomImageView; //缩放图片的控件
    private ClipImageBorderView borderView; //边框控件

    /**
     * 这是图片显示的内边距，单位dp
     */
    private int horizontalPadding = 40;

    /**
     * Only the XML constructor exists, so this layout is created from a layout file.
     */
    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        zoomImageView = new ClipZoomImageView(context);
        borderView = new ClipImageBorderView(context);

        // One LayoutParams instance is shared by both children, since both fill the parent.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Shows the launcher icon until setImg supplies the real image.
        zoomImageView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        this.addView(zoomImageView, lp);
        // Added after the image view, so the overlay draws on top of it.
        this.addView(borderView, lp);

        // Converts the 40 dp default to pixels, for example 120 px at density 3.
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);

    }

    /**
     * 设置要裁剪的图片
     * @param drawable
     */
    public void setImg(Drawable drawable){
        zoomImageView.setImageDrawable(drawable);
    }

    /**
     * Only updates this field; the children keep the padding they were given in the constructor.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * 裁剪
     */
    public Bitmap getClippedBitmap()
    {
      return zoomImageView.clip();
    }



}
