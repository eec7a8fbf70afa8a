/*
 * Validates request arguments on the client before BadBloodAPI contacts the server. Failures throw
 * RequestException with the same types the server reports, so callers handle local and remote
 * errors alike. The one exception is a null name or password, which throws the unchecked
 * IllegalArgumentException. checkOS returns a Boolean instead of throwing.
 */
package com.seldavan.badblood.lib;

import com.seldavan.badblood.exceptions.RequestException;
import com.seldavan.badblood.exceptions.RequestExceptionTypes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class InputChecker {
	
	//Check name	
	public static final void checkName(String name) throws RequestException
	{
		// The character check runs before the length checks, so "a!" reports NAME_INCORRECT, and
		// the empty string passes the pattern but fails with NAME_LENGHT_MIN.
		if(name != null)
		{
			Pattern p = Pattern.compile("^[a-zA-Z0-9_]*$");
	        Matcher m = p.matcher(name);
	        if(!m.matches())
	        	throw new RequestException(RequestExceptionTypes.NAME_INCORRECT);
	        
	        // Valid names are 4 to 15 characters of letters, digits and underscores.
	        if(name.length() < 4)
	        	throw new RequestException(RequestExceptionTypes.NAME_LENGHT_MIN);
	        if(name.length() > 15)
	        	throw new RequestException(RequestExceptionTypes.NAME_LENGHT_MAX);
		}
		else
			throw new IllegalArgumentException();
	}
	
	//Check password
	public static final void checkPassword(String pass) throws RequestException
	{
		if(pass != null)
		{
			Pattern p = Pattern.compile("^[a-zA-Z0-9_]*$");
	        Matcher m = p.matcher(pass);	        
	        if(!m.matches())
	        	throw new RequestException(RequestExceptionTypes.PASSWORD_INCORRECT);
	        
	        // Valid passwords are 4 to 60 characters from the same set as names.
	        if(pass.length() < 4)
	        	throw new RequestException(RequestExceptionTypes.PASSWORD_LENGHT_MIN);
	        if(pass.length() > 60)
	        	throw new RequestException(RequestExceptionTypes.PASSWORD_LENGHT_MAX);
	        
		}
		else
			throw new IllegalArgumentException();
	}
	
	public static final void checkUID(long id) throws RequestException
	{
		if(id <= 0)
			throw new RequestException(RequestExceptionTypes.UID_INCORRECT);
	}
	
	/**
	 * Accepts only 1 and 2 (Android, iPhone).
	 */
	public static final Boolean checkOS(int os)
	{
		if(os >= Defines.OS_ANDROID && os <= Defines.OS_IPHONE)
			return true;
		else
			return false;
	}
	
	public static final void checkPoints(long points) throws RequestException
	{
		if(points < 0)
			throw new RequestException(RequestExceptionTypes.POINTS_INCORRECT);
	}
	
	public static final void checkDeckNumber(byte deckNum) throws RequestException
	{
		// Valid deck indexes are 0 to MAX_DECKS - 1, that is 0 to 3.
		if(deckNum < 0 || deckNum >= Defines.MAX_DECKS)
			throw new RequestException(RequestExceptionTypes.DECK_NUMBER_INCORRECT);
	}
	
	public static final void checkDataLenght(byte[] data, int maxLen) throws RequestException
	{
		// Null, empty or oversized data all give WRONG_DATA; with maxLen 240, 240 bytes pass and
		// 241 fail.
		if(data == null || data.length <= 0 || data.length > maxLen)
			throw new RequestException(RequestExceptionTypes.WRONG_DATA);
	}

}
