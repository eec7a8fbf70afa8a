/*
 * Wraps a game server's binary HTTP API as static calls that check their input, post a request and
 * return the raw reply bytes. Every public method first runs InputChecker rules, then chooses a
 * task code from Defines and calls makeRequest with "name=value" strings. makeRequest adds those
 * strings to the query, sends the byte body by POST and returns the response body. Any non-200
 * status or transport failure reaches the caller as a RequestException, so callers get either data
 * or an error type, never a partial result.
 */
package com.seldavan.badblood;

import com.seldavan.badblood.exceptions.RequestException;
import com.seldavan.badblood.exceptions.RequestExceptionTypes;
import com.seldavan.badblood.lib.ConvertHelper;
import com.seldavan.badblood.lib.Defines;
import com.seldavan.badblood.lib.InputChecker;
import com.seldavan.badblood.lib.QuickBattleTypes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BadBloodAPI {
	
	// Requests to server
	protected static final byte[] makeRequest(byte[] data, byte task, String ... keys) throws RequestException
	{		
		// A null body becomes an empty array, so Content-Length is "0" and the write below sends
		// nothing rather than failing.
		if (data == null)
				data = new byte[0];
	    // Declared outside the try so the finally block can still disconnect after a failure
	    // partway through.
	    URL url = null;
	    HttpURLConnection con = null;
	    byte[] retData;
	    
		try{
	        // The base URL comes from a system property, with a built-in default; gid is fixed and
	        // task is the decimal byte, e.g. task 11 gives "...?gid=1002&task=11". Each key is
	        // appended verbatim after "&", so callers pass already formatted "name=value" pairs.
	        String surl = System.getProperty("badblood.api.url", "http://api.game.example/Api") + "?gid=1002&task=" + task;
	        //add additional data
	        for(int i = 0; i < keys.length; i++)
	        	surl += "&" + keys[i];
	            
	        url = new URL(surl);	        
	        con = (HttpURLConnection)  url.openConnection();
	        
	        // Output must be enabled and the body length declared before connect, because headers
	        // cannot change once the connection opens.
	        con.setDoOutput(true);
	        con.setRequestProperty("Content-Type", "application/octet-stream");
	        con.setRequestProperty("Content-Length", String.valueOf(data.length));
	        con.setRequestMethod("POST");
	        con.connect();
	        
	        //sending data
	        OutputStream os = con.getOutputStream();
	        os.write(data);
	        
	        //receiving data
	        int respCode = con.getResponseCode();
	        System.out.println(respCode);
	        // Only status 200 yields data; any other code is mapped through getById, and codes
	        // outside the 600 range fall back to NONE.
	        if (respCode == HttpURLConnection.HTTP_OK)
	        {
	        	InputStream is = con.getInputStream();
	        	int bytes = 0, len = 0;
	        	int dataLenght = con.getContentLength();
	        	// A negative length means the server sent no Content-Length, so the body is read
	        	// to end of stream in 4 KB chunks.
	        	if (dataLenght < 0) {
	        		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        		byte[] buf = new byte[4096];
	        		while ((bytes = is.read(buf)) != -1)
	        			bos.write(buf, 0, bytes);
	        		retData = bos.toByteArray();
	        	} else {
	        	// With a known length, each read appends at offset len until the array is full or
	        	// read returns 0 or less. For example, 10 bytes arriving as 6 then 4 give len 6,
	        	// then 10, and the loop ends.
	        	retData = new byte[dataLenght];
				 do{
					 bytes = is.read(retData, len, retData.length - len);
					 len += bytes;
				 }while(bytes > 0 && retData.length - len > 0);
	        	}
	        }
	        else{
	        	throw new RequestException(RequestExceptionTypes.getById(respCode));
	        }
	        
		} catch (RequestException e){
			throw e;
	    }catch(Exception e){
		  throw new RequestException();
	    }
	    finally{
	        if(url != null && con != null)
	            con.disconnect();
	    }		
		return retData;
	}
	
	// Working with battle records
	public static final void sendQuickBattleRecord(QuickBattleTypes type, String pass, long points, byte decks, byte[] record) throws RequestException
	{
		// Preliminary checks
		InputChecker.checkPassword(pass);
		InputChecker.checkPoints(points);
		InputChecker.checkDeckNumber(decks);
		// A record must be 1 to 240 bytes, and decks must be 0 to 3.
		InputChecker.checkDataLenght(record, Defines.MAX_LENGHT_FOR_ONE_BATTLE);
		
		// Identifing task
		byte task;
		// Any type other than KING_OF_THE_HILL, null included, selects the Quick Battle task.
		if(type == QuickBattleTypes.KING_OF_THE_HILL)
			task = Defines.TASK_KOTH_WRITE;
		else
			task = Defines.TASK_QB_WRITE;
		
		// Sending
		BadBloodAPI.makeRequest(record, task, "password=" + pass, "points=" + points, "decks=" + decks);
	}
	
	// Get server time
	public static final long getServerTime() throws RequestException
	{
		// Receiving
		byte res[] = BadBloodAPI.makeRequest(null, Defines.TASK_GET_TIME);		
		// The raw reply bytes are turned into the time value by ConvertHelper.
		return ConvertHelper.bytearray2long(res);		
	}	
	
	/**
	 * Sends no body; the reply is returned as raw bytes for the caller to parse.
	 */
	public static final byte[] receiveQuickBattleRecord(QuickBattleTypes type, String pass, long points, byte decks) throws RequestException
	{
		// Preliminary checks
		InputChecker.checkPassword(pass);
		InputChecker.checkPoints(points);
		InputChecker.checkDeckNumber(decks);
				
		// Identifing task
		byte task;
		if(type == QuickBattleTypes.KING_OF_THE_HILL)
			task = Defines.TASK_KOTH_READ;
		else
			task = Defines.TASK_QB_READ;
		
		// Receiving
		return BadBloodAPI.makeRequest(null, task, "password=" + pass, "points=" + points, "decks=" + decks);
	}
	
	// Class to work with users
	public static final class UserManager
	{
		// Register new user		
		public static final long registration(String pass, String name, int os) throws RequestException
		{
			// Preliminary checks
			InputChecker.checkName(name);
			// The name is checked before the password, so a request with both invalid reports the
			// name error.
			InputChecker.checkPassword(pass);
			InputChecker.checkOS(os);
			
			// Work with server
			byte[] data = BadBloodAPI.makeRequest(null, Defines.TASK_REGISTER_USER, "password=" + pass, "name=" + name, "os=" + os);
			// The server replies with the new user's ID, decoded to a long.
			return ConvertHelper.bytearray2long(data);
		}
		
		// Retrieve user ID
		public static final long getId(String pass) throws RequestException
		{
			// Preliminary checks
			InputChecker.checkPassword(pass);
			
			// Receiving
			byte[] data = BadBloodAPI.makeRequest(null, Defines.TASK_GET_USER_ID, "password=" + pass);
			return ConvertHelper.bytearray2long(data);
		}
		
		public static final long getIdByName(String name) throws RequestException
		{
			// Preliminary checks
			InputChecker.checkName(name);
			
			// Receiving
			byte[] data = BadBloodAPI.makeRequest(null, Defines.TASK_GET_USER_ID_BY_NAME, "name=" + name);
			return ConvertHelper.bytearray2long(data);
		}
		
		// Working with user names
		public static final void setName(String pass, String name) throws RequestException
		{
			// Preliminary checks
			InputChecker.checkName(name);
			InputChecker.checkPassword(pass);
			
			// Sending
			BadBloodAPI.makeRequest(null, Defines.TASK_SET_USER_NAME, "password=" + pass, "name=" + name);
		}
		
		public static final String getName(Long id) throws RequestException
		{			
			// Preliminary checks
			InputChecker.checkUID(id);
			
			// Receiving
			byte[] data = BadBloodAPI.makeRequest(null, Defines.TASK_GET_USER_NAME, "uid=" + id);
			// Decodes the reply with the platform's default charset.
			return new String(data);
		}
		
		// Work with users saves
		public static final void sendSavePack(String pass, byte[] savePack) throws RequestException
		{
			// Preliminary checks
			InputChecker.checkPassword(pass);
			// The save pack limit is 240 times 4, i.e. 960 bytes, and it must not be empty.
			InputChecker.checkDataLenght(savePack, Defines.MAX_LENGHT_FOR_ONE_BATTLE * Defines.MAX_DECKS);
			
			// Sending
			BadBloodAPI.makeRequest(savePack, Defines.TASK_USER_SAVE_PACK, "password=" + pass);
		}
		
		/**
		 * Loading needs only a positive user ID, with no password.
		 */
		public static final byte[] receiveSavePack(long id) throws RequestException
		{
			// Preliminary checks
			InputChecker.checkUID(id);
			
			// Receiving
			return BadBloodAPI.makeRequest(null, Defines.TASK_USER_LOAD_PACK, "uid=" + id);
		}
	}
}
