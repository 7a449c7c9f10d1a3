/*
 * Checked exception for reflective model filling; ReflectUtil puts the class name in its message.
 */
package com.caldador.core.utils;

/**
 * 反射赋值异常
 */
public class ReflectException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ReflectException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
