/*
 * Names the API groups and lets them pass through an Android Parcel: writeToParcel stores the
 * ordinal as an int and CREATOR indexes values() with it, so both sides need the same constant
 * order.
 */
package com.syvovio.tvos.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum ENUMTVApiGrp implements Parcelable {
	PLAYER, ATV, PICTURE, SOUND,THREED, SYSTEM, MISC, HOTEL, Ttx;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.ordinal());
	}

	public static final Parcelable.Creator<ENUMTVApiGrp> CREATOR = new Parcelable.Creator<ENUMTVApiGrp>() {

		@Override
		public ENUMTVApiGrp createFromParcel(Parcel source) {
			return ENUMTVApiGrp.values()[source.readInt()];
		}

		@Override
		public ENUMTVApiGrp[] newArray(int size) {
			return new ENUMTVApiGrp[size];
		}
	};
}
