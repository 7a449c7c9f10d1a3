/*
 * Holds the output Writer and a one-character mode that starts as 'i'.
 */
package com.caldador.core.json;

import java.io.Writer;

/**
 * JSONStringer 的基类：写入目标与状态（'i' 初始，'d' 完成）
 */
public class JSONWriter
{
	protected char mode;
	protected Writer writer;

	public JSONWriter(Writer w)
	{
		this.mode = 'i';
		this.writer = w;
	}
}
