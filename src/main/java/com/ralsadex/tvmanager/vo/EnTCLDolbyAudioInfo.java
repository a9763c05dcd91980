/*
 * Lists Dolby decoding states and makes them Parcelable by writing each constant as its ordinal
 * int and reading it back as an index into values().
 */
package com.ralsadex.tvmanager.vo;

import android.os.Parcel;
import android.os.Parcelable;

public enum EnTCLDolbyAudioInfo implements Parcelable {
    /**
     * No Dolby decoded
     */
    EN_TCL_NONE,
    /**
     * Dolby Digitl AC3
     */
    EN_TCL_AC3,
    /**
     * Dolby Digitl EAC3
     */
    EN_TCL_EAC3,
    EN_TCL_MAX;

    public static final Parcelable.Creator<EnTCLDolbyAudioInfo> CREATOR = new Parcelable.Creator<EnTCLDolbyAudioInfo>() {
        public EnTCLDolbyAudioInfo createFromParcel(Parcel in) {
            // Indexes values() with the int that writeToParcel wrote, so both sides must share the
            // same constant order; an out-of-range int throws ArrayIndexOutOfBoundsException.
            return EnTCLDolbyAudioInfo.values()[in.readInt()];
        }

        public EnTCLDolbyAudioInfo[] newArray(int size) {
            return new EnTCLDolbyAudioInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(ordinal());
    }
}
