/*
 * Checked exception for SDK failures such as a missing required parameter, recognize called before
 * initialize, or a picture older than the allowed window.
 */
package com.ralsadex.recognize.sdk;

public class RecognizeException extends Exception {
	private static final long serialVersionUID = 1295880651150005714L;

	public RecognizeException() {
		super();
	}
	
	public RecognizeException(String detailMessage) {
		super(detailMessage);
	}

	public RecognizeException(Throwable throwable) {
		super(throwable);
	}

	public RecognizeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
}
