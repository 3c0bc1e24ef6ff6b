package com.galbedex.homemarking.views;

import android.content.Context;
import android.util.AttributeSet;

import com.minonex.view.wheel.MeWheelView;

import java.util.ArrayList;

/**
 * A scroll-wheel picker of strings (the minonex wheel with a list of texts).
 */
public class WheelView extends MeWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list is kept, so texts added to it later show too.
     */
    public void setData(ArrayList<String> data) {
        setItems(data);
    }

    public void setDefault(int index) {
        setCurrentItem(index);
    }

    public int getSelected() {
        return getCurrentItem();
    }

    public String getSelectedText() {
        return getItemText(getCurrentItem());
    }
}
