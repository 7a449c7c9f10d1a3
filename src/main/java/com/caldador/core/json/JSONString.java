/*
 * Contract for objects that render themselves as JSON text through toJSONString.
 */
package com.caldador.core.json;

public interface JSONString
{
	public String toJSONString();
}
