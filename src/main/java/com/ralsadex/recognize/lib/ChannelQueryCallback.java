/*
 * Abstract IChannelQueryCallback binder stub that callers subclass to implement the callbacks.
 */
package com.ralsadex.recognize.lib;

public abstract class ChannelQueryCallback extends IChannelQueryCallback.Stub{

	public ChannelQueryCallback() {
		super();
	}
	
}
