/*
 * Parcelable value describing a channel change, holding the ID and name of the previous channel
 * and of the current one, so it can cross a binder call.
 */
package com.ralsadex.recognize.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelSwitchResult implements Parcelable {
	private String preChannelID;
	private String preChannelName;
	private String currentChannelID;
	private String currentChannelName;
	
	public String getPreChannelID() {
		return preChannelID;
	}
	public String getPreChannelName() {
		return preChannelName;
	}
	public String getCurrentChannelID() {
		return currentChannelID;
	}
	public String getCurrentChannelName() {
		return currentChannelName;
	}

	/**
	 * Leaves all four strings null; readFromParcel can fill them afterwards.
	 */
	public ChannelSwitchResult(){
		
	}
	public ChannelSwitchResult(String preChannelID,
			String preChannelName, String currentChannelID,
			String currentChannelName) {
		this.preChannelID = preChannelID;
		this.preChannelName = preChannelName;
		this.currentChannelID = currentChannelID;
		this.currentChannelName = currentChannelName;
	}
	
	public ChannelSwitchResult(Parcel in) {
        readFromParcel(in);
    }

	@Override
	public int describeContents() {
		
		// Zero, because the object holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The four strings go out in the same order readFromParcel takes them back; Parcel strings
		// carry no field names, so reordering either side moves every value into the wrong field.
		dest.writeString(preChannelID);
		dest.writeString(preChannelName);
		dest.writeString(currentChannelID);
		dest.writeString(currentChannelName);
	}
	
	/**
	 * The Parcelable machinery uses CREATOR to rebuild instances and arrays; createFromParcel
	 * delegates to the Parcel constructor, which calls readFromParcel.
	 */
	public static final Parcelable.Creator<ChannelSwitchResult> CREATOR
    		= new Parcelable.Creator<ChannelSwitchResult>() {
    	public ChannelSwitchResult[] newArray(int size) {
    		return new ChannelSwitchResult[size];
    	}
    	
    	public ChannelSwitchResult createFromParcel(Parcel source) {
    		return new ChannelSwitchResult(source);
    	}
    };
    
    public void readFromParcel(Parcel in) {
    	preChannelID = in.readString();
    	preChannelName = in.readString();
    	currentChannelID = in.readString();
    	currentChannelName = in.readString();
    	
    }
}
