/*
 * Checked exception that adds nothing to Exception beyond a fixed serial version.
 */
package com.caldador.core.error;

public class BaseException extends Exception
{

	private static final long serialVersionUID = 1L;

}
