/*
 * Builds a little-endian channel record by hand and checks that ChannelInfo.readFromParcel takes
 * the channel name and number from it.
 */
package com.dradavik.dtv;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

public class ChannelInfoTest {

	/** A channel record as the DTV service marshals it: little-endian ints, padded UTF-8 strings. */
	@Test
	public void readsChannelNumberAndNameFromRecord() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(1).putInt(2).putInt(3).putInt(4);
		b.putInt(1).put("x".getBytes("utf-8")).put(new byte[3]);
		byte[] name = "CCTV-5".getBytes("utf-8");
		// Each string is a length int, its UTF-8 bytes, then zeros up to a four-byte boundary: "x"
		// takes 1+3 bytes and "CCTV-5" takes 6+2.
		b.putInt(name.length).put(name).put(new byte[2]);
		// The third of these four ints, 300, is the value expected back as the channel number.
		b.putInt(7).putInt(8).putInt(300).putInt(9);
		ParcelUtils parcel = new ParcelUtils();
		parcel.BareData = b.array();

		ChannelInfo info = new ChannelInfo();
		info.readFromParcel(parcel);

		assertEquals("CCTV-5", info.getChannelName());
		assertEquals(300, info.getChannelNumber());
	}
}
