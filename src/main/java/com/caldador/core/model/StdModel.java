/*
 * Serializable, read-only response envelope whose result is kept as a String, so an object or
 * array payload has to be parsed again by whoever reads it.
 */
package com.caldador.core.model;

/**
 * 服务器返回的标准结构：{"code":1,"codeDesc":"","result":{}|[],"token":""}
 */
public class StdModel extends BaseModel
{
	private static final long serialVersionUID = 1L;
	private int code;
	private String codeDesc;
	private String result;
	private String token;

	public int getCode()
	{
		return code;
	}

	public String getCodeDesc()
	{
		return codeDesc;
	}

	public String getResult()
	{
		return result;
	}

	public String getToken()
	{
		return token;
	}
}
