/*
 * Turns an int range into wheel texts on demand: the count is max - min + 1 and item i is min + i,
 * formatted when a format is given.
 */
package com.minonex.view.wheel;

/**
 * The numbers min..max as wheel items, optionally formatted (e.g. "%02d").
 */
public class MeNumericWheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public MeNumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public MeNumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * 1990..2100 gives 111 items. A max below the min gives zero or less, and setAdapter then
     * builds an empty list.
     */
    int getItemsCount() {
        return maxValue - minValue + 1;
    }

    String getItem(int index) {
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
