/*
 * JSONWriter that writes into a StringWriter; toString returns that text only when mode is 'd',
 * otherwise null.
 */
package com.caldador.core.json;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter
{
	public JSONStringer()
	{
		super(new StringWriter());
	}
	@Override
	public String toString()
	{
		return mode == 'd' ? this.writer.toString() : null;
	}
}
