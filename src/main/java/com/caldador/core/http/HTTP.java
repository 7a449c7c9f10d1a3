package com.caldador.core.http;

public class HTTP
{
	/** The UTF-8 character encoding name. */
	public static final String UTF_8 = "UTF-8";

	public static final String POST = "POST";

	public static final String GET = "GET";

	public static final String GZIP = "gzip";
}
