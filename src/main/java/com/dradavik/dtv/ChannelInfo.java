/*
 * Holds a channel name and number decoded from one record of a ParcelUtils cursor.
 */
package com.dradavik.dtv;

public class ChannelInfo {
    private int mChannelNumber = 0;
    private String mChannelName = "";

    /**
     * Skips four ints and one string, keeps the next string as the name, then keeps only the third
     * of four more ints as the number.
     */
    void readFromParcel(ParcelUtils parcel){
    	int fsize = 4;
    	int i, j;
        
        for(i=0; i < fsize; i++){
        	parcel.readInt();
        }
        parcel.readString8();
        mChannelName = parcel.readString8();
        for(i=0; i < fsize; i++){
        	j = parcel.readInt();
        	switch(i){
        	case 0:
        	case 1:
        		break;
        	case 2:
        		mChannelNumber = j;
        		break;
        	default:
        		break;
        	}
        }
    }
    public String getChannelName() {
		
		return mChannelName;
	}
    public int getChannelNumber() {
		
		return mChannelNumber;
	}
   
}
