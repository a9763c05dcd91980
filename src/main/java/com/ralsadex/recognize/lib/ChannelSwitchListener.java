/*
 * Abstract IChannelSwitchListener binder stub that callers subclass to implement the callbacks.
 */
package com.ralsadex.recognize.lib;

public abstract class ChannelSwitchListener extends IChannelSwitchListener.Stub{

	public ChannelSwitchListener() {
		super();
	}
	
}
