/*
 * Pairs an id with a display name and makes it Parcelable by writing both strings and reading them
 * back in the same order.
 */
package com.galbedex.homemarking.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One reason a user may give for cancelling an order; Parcelable, as the list travels in an
 * Intent extra.
 */
public class CancelReasonBean implements Parcelable {

    private String id;
    private String cancel_name;

    public CancelReasonBean() {
    }

    /**
     * Reads id, then cancel_name; this order must match writeToParcel, or the two values come back
     * swapped.
     */
    protected CancelReasonBean(Parcel in) {
        id = in.readString();
        cancel_name = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single objects and arrays of this type from a Parcel.
     */
    public static final Creator<CancelReasonBean> CREATOR = new Creator<CancelReasonBean>() {
        @Override
        public CancelReasonBean createFromParcel(Parcel in) {
            return new CancelReasonBean(in);
        }

        @Override
        public CancelReasonBean[] newArray(int size) {
            return new CancelReasonBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCancel_name() {
        return cancel_name;
    }

    public void setCancel_name(String cancel_name) {
        this.cancel_name = cancel_name;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cancel_name);
    }
}
