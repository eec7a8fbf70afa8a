/*
 * Lists the request error types, each tied to a numeric code from 600 upward. The server sends
 * these codes as HTTP statuses, and the client checks use them as well. getById turns a status
 * back into a type. The constructor gives each type a user-facing description, which
 * RequestException uses as its message.
 */
package com.seldavan.badblood.exceptions;

public enum RequestExceptionTypes {
	// General errors (server response codes)
	NONE(600),
	UNDEFINED_TASK(601),
	WRONG_DATA(602),
	MISSING_DATA(603),
	SERVER_BUSY(604),
	UID_INCORRECT(605),
	NOT_FOUND(606),
	
	// Password erros
	PASSWORD_INCORRECT(610),
	PASSWORD_LENGHT_MIN(611),
	PASSWORD_LENGHT_MAX(612),
	PASSWORD_EXISTS(613),
	
	// Name errors
	NAME_INCORRECT(620),
	NAME_LENGHT_MIN(621),
	NAME_LENGHT_MAX(622),
	NAME_EXISTS(623),
	DIRTY_NAME(624),
	
	// Data errors
	POINTS_INCORRECT(630),
	DECK_NUMBER_INCORRECT(631);
	
	private int mValue;
	private String mDescription;
	
	/**
	 * The description is chosen by the numeric code, not by the constant, so adding a constant
	 * without a matching case leaves its description null.
	 */
	RequestExceptionTypes(int i)
	{
		mValue = i;
		switch (i){
		case 600:
			mDescription = "Server connection failed.";
			break;
		case 601:
			mDescription = "Task is undifined.";
			break;
		case 602:
			mDescription = "Post data is wrong.";
			break;
		case 603:
			mDescription = "Error. Please, try again later.";
			break;
		case 604:
			mDescription = "Server is Busy.";
			break;
		case 605:
			mDescription = "Incorrect user ID.";
			break;
		case 606:
			mDescription = "Not found.";
			break;
		case 610:
			mDescription = "Incorrect Password";
			break;
		case 611:
			mDescription = "Password should be more than 3 symbols long.";
			break;
		case 612:
			mDescription = "Password should be less than 60 symbols long.";
			break;
		case 613:
			mDescription = "Password already exists.";
			break;
		case 620:
			mDescription = "Name is incorrect";
			break;
		case 621:
			mDescription = "Name should be more than 3 symbols long.";
			break;
		case 622:
			mDescription = "Name should be less than 15 symbols long";
			break;
		case 623:
			mDescription = "Name already exists.";
			break;
		case 624:
			mDescription = "Name consists of swear words.";
			break;
		case 630:
			mDescription = "Points are incorrect.";
			break;
		case 631:
			mDescription = "Deck number is incorrect.";
			break;
		}
			
	}
	
	public int getValue()
	{return mValue;}
	
	public String getDescription()
	{return mDescription;}
	
	/**
	 * Linear search over all constants; any unknown code, e.g. 404, returns NONE ("Server
	 * connection failed.") and never null.
	 */
	public static final RequestExceptionTypes getById(int Id)
	{
		RequestExceptionTypes[] types = RequestExceptionTypes.values();
		for(int i = 0; i < types.length; i++)			
			if(types[i].getValue() == Id)
				return types[i];
		
		return NONE;
	}
}
