/*
 * Checked exception for JSON failures, with constructors taking a message, a cause, or both.
 */
package com.caldador.core.json;

/**
 * JSON解析异常
 */
public class JSONException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JSONException(String message)
	{
		super(message);
	}

	public JSONException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public JSONException(Throwable cause)
	{
		super(cause);
	}
}
