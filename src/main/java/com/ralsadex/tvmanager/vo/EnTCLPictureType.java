/*
 * Lists picture modes and makes them Parcelable by writing each constant's ordinal and reading it
 * back as an index into values().
 */
package com.ralsadex.tvmanager.vo;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnTCLPictureType implements Parcelable {
    EN_TCL_AUTO,
    /**
     * Video
     */
    EN_TCL_VIDEO,
    /**
     * PC Mode
     */
    EN_TCL_PC,
    EN_TCL_AUTO_VIDEO,
    EN_TCL_AUTO_PC,
    EN_TCL_MAX;

    public static final Parcelable.Creator<EnTCLPictureType> CREATOR = new Parcelable.Creator<EnTCLPictureType>() {
        public EnTCLPictureType createFromParcel(Parcel in) {
            // Decoding relies on ordinal position alone, so adding or reordering constants changes
            // which mode a written int maps back to.
            return EnTCLPictureType.values()[in.readInt()];
        }

        public EnTCLPictureType[] newArray(int size) {
            return new EnTCLPictureType[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
    }

}
