/*
 * Parcelable value holding a channel ID, a channel name and a time difference in milliseconds, so
 * a query result can cross a binder call; CREATOR rebuilds an instance through the Parcel
 * constructor and readFromParcel.
 */
package com.ralsadex.recognize.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelQueryResult implements Parcelable {
	private String channelID;
	private String channelName;
	private long diffmillisecond;
	
	public ChannelQueryResult(){
		
	}
	
	/**
	 * The int argument widens into the long field, so this constructor cannot set a value outside
	 * int range.
	 */
	public ChannelQueryResult(String channelID,String channelName,int diffmillisecond){
		this.channelID = channelID;
		this.channelName = channelName;
		this.diffmillisecond = diffmillisecond;
	}
	
	public String getChannelID() {
		return channelID;
	}
	
	public String getChannelName() {
		return channelName;
	}
	
	public long getDiffmillisecond() {
		return diffmillisecond;
	}
	
	public ChannelQueryResult(Parcel in) {
        readFromParcel(in);
    }
	
	@Override
	public int describeContents() {		
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 // Strings and the long go out in the order readFromParcel takes them back; a Parcel
		 // carries no field names, so reordering either side shifts the values into the wrong
		 // fields.
		 dest.writeString(channelID);
	     dest.writeString(channelName);
	     dest.writeLong(diffmillisecond);
		
	}
	
	public static final Parcelable.Creator<ChannelQueryResult> CREATOR
    		= new Parcelable.Creator<ChannelQueryResult>() {
    	public ChannelQueryResult[] newArray(int size) {
    		return new ChannelQueryResult[size];
    	}
    	
    	public ChannelQueryResult createFromParcel(Parcel source) {
    		return new ChannelQueryResult(source);
    	}
    };
    
    public void readFromParcel(Parcel in) {
    	channelID = in.readString();
    	channelName = in.readString();
    	diffmillisecond = in.readLong();
    }   
}
