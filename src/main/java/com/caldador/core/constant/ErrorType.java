/*
 * Integer result codes: one success value, and negative codes for request, network, parse and
 * empty-data failures.
 */
package com.caldador.core.constant;

public class ErrorType
{
	public static final int NO_ERROR = 1;
	// HTTP请求失败
	public static final int HTTP_REQ_ERROR = -1;
	// 网络异常
	public static final int NET_ERROR = -2;
	// JSON解析异常
	public static final int PARSE_ERROR = -3;
	// 无数据
	public static final int NO_DATA = -4;
}
