package com.minonex.view.wheel;

/**
 * Told each time the current item of a MeWheelView changes, also while it is still turning.
 */
public interface MeOnWheelChangedListener {
    void onChanged(MeWheelView wheel, int oldValue, int newValue);
}
