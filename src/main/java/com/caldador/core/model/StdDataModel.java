/*
 * Read-only response envelope with a typed result; it has no setters and does not extend
 * BaseModel, so it is not Serializable.
 */
package com.caldador.core.model;

/**
 * 带类型 result 的标准结构（由 Gson 解析）
 */
public class StdDataModel<T>
{
	private int code;
	private String codeDesc;
	private T result;
	private String token;

	public int getCode()
	{
		return code;
	}

	public String getCodeDesc()
	{
		return codeDesc;
	}

	public T getResult()
	{
		return result;
	}

	public String getToken()
	{
		return token;
	}
}
