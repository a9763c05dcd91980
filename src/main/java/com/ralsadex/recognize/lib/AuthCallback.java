/*
 * Abstract IAuthCallback binder stub that callers subclass to implement the callbacks.
 */
package com.ralsadex.recognize.lib;

public abstract class AuthCallback extends IAuthCallback.Stub{

	public AuthCallback() {
		super();
	}
	
}
