/*
 * Draws the overlay of the crop screen: a translucent dark mask outside a centered square and a
 * border around that square. The square's side is the view width minus twice the horizontal
 * padding, and it is centered vertically. For example, width 1080, padding 120 and height 1500
 * give side 840 and a vertical padding of 330.
 */
package com.galbedex.homemarking.photoutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 自定义的控件，为了实现剪切的边框以及蒙层效果
 */
public class ClipImageBorderView extends View
{

    private int horizontalPadding;
    private int verticalPadding;
    private int clipSize; //裁剪的尺寸

    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int borderWidth = 1;

    private Paint paint;

    public ClipImageBorderView(Context context)
    {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Converts the 1 dp default to pixels once; at density 3 this yields 3 px.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderWidth, getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        clipSize = getWidth() - horizontalPadding * 2;
        // Recomputed on every draw from the current size; a view shorter than the square makes
        // this negative.
        verticalPadding = (getHeight() - clipSize)/2;

        // 绘制左边1
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        // The left and right strips span the full height, while the top and bottom strips span
        // only the space between them, so no translucent area is painted twice and darkened.
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // 绘制右边2
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
                getHeight(), paint);
        // 绘制上边3
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
                verticalPadding, paint);
        // 绘制下边4
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
                getWidth() - horizontalPadding, getHeight(), paint);


        // The border is drawn after the mask so its stroke lies on top of the mask edges.
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, verticalPadding,
                getWidth() - horizontalPadding, getHeight() - verticalPadding, paint);
    }


    /**
     * Takes pixels, not dp; the new value is used from the next draw and no redraw is requested
     * here.
     */
    public void setHorizontalPadding(int horizontalPadding)
    {
        this.horizontalPadding = horizontalPadding;
    }



}
