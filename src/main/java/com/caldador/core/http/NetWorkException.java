/*
 * Checked exception for a failed network connection, thrown by BaseHttpUtils; getMessage returns
 * fixed text.
 */
package com.caldador.core.http;

public class NetWorkException extends Exception
{

	/**
	 * 	网络出错
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public String getMessage()
	{
		return "网络连接失败";
	}

	public NetWorkException(String string)
	{
		super(string);
	}

	public NetWorkException()
	{
		super();
	}

}
