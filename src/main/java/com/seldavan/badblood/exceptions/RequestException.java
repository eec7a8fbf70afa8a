/*
 * Checked error raised for any failed server request, carrying a RequestExceptionTypes value whose
 * description becomes the message.
 */
package com.seldavan.badblood.exceptions;

public class RequestException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Defaults to NONE when no specific type is given.
	 */
	protected RequestExceptionTypes mErrorType;
	
	public RequestException()
	{
		super(RequestExceptionTypes.NONE.getDescription());
		mErrorType = RequestExceptionTypes.NONE;
	}
	
	public RequestException(RequestExceptionTypes type)
	{
		super(type.getDescription());
		mErrorType = type;
	}
	
	public RequestExceptionTypes getType() {
		return mErrorType;
	}

}
