/*
 * Reads a marshalled Parcel as a byte array through one position cursor. parseParcel must be
 * called first and resets the cursor; every read then advances it. A read past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.dradavik.dtv;

import android.os.Parcel;

import java.io.UnsupportedEncodingException;

/*
 * this class used in getchannellist, getcurrentchannel api.
 */
public class ParcelUtils {
        byte[] BareData = null;		
        int mDataPos = 0;
        private int PAD_SIZE(int s){
        	final int mword = 4;
        	// Rounds up to a multiple of 4, e.g. 5 becomes 8 and 8 stays 8.
        	int len = (s + (mword - 1)) & ~(mword -1);
        	return len;
        }
        void parseParcel(Parcel parcel){
        	BareData = parcel.marshall();
        	mDataPos = 0;
        }
        
         /**
          * Consumes four bytes, the first read being the lowest, e.g. bytes 44,1,0,0 give 300.
          */
         int readInt(){
        	int value = 0;
        	for (int shift = 0; shift < 32; shift += 8)
        		value |= (readByte() & 0xff) << shift;
        	
        	return value;
        }        
        String readString8(){
        	// Length in bytes, not counting the terminator.
        	int blens = readInt();
        	byte[] srdata = new byte[blens];
        	int plen = 0;
        	for(int i = 0; i < blens; i++){
        		srdata[i] = readByte();
        	}
        	String sstr = "";
        	try {
				sstr = new String(srdata, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        	// skip the terminator and the padding to the next 4-byte boundary
        	plen = PAD_SIZE(blens +1);
        	// E.g. a length of 5 gives PAD_SIZE(6) = 8, so 3 bytes are skipped; a length of 4 also
        	// gives 8, so 4 are skipped.
        	int skip = plen-blens;
        	for(;skip > 0; skip--)
        		readByte();
        	return sstr;
        }
        
        public  void skipByte(int nums){
        	mDataPos += nums;
        	return;
        }
        public  byte readByte(){
        	byte l0;
        	l0 = BareData[mDataPos];
        	mDataPos++;
        	return l0;
        }
}
