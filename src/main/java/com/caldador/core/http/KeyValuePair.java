/*
 * Immutable name/value pair used as a request parameter. The name must be non-empty, while the
 * value may be null.
 */
package com.caldador.core.http;

import android.text.TextUtils;

import com.caldador.core.utils.LangUtils;

public class KeyValuePair
{
	private static final long serialVersionUID = -6437800749411518984L;
	private final String name;
	private final String value;
	public KeyValuePair(String key, String value)
	{
		// TextUtils.isEmpty rejects both a null key and an empty one.
		if (TextUtils.isEmpty(key))
		{
			throw new IllegalArgumentException("key must not null or empty!");
		}
		this.name = key;
		this.value = value;
	}
	public String getName()
	{
		return this.name;
	}
	public String getValue()
	{
		return this.value;
	}
	@Override
	public String toString()
	{
		// A null value renders as the bare name, e.g. ("a", null) gives "a", while ("a", "b")
		// gives "a=b" and ("a", "") gives "a=".
		if (this.value == null)
		{
			return this.name;
		}
		else
		{
			int len = this.name.length() + 1 + this.value.length();
			StringBuilder buffer = new StringBuilder(len);
			buffer.append(this.name);
			buffer.append("=");
			buffer.append(this.value);
			return buffer.toString();
		}
	}
	@Override
	public boolean equals(Object object)
	{
		if (this == object)
		{
			return true;
		}
		if (object instanceof KeyValuePair)
		{
			KeyValuePair that = (KeyValuePair) object;
			// Names use String.equals because the constructor guarantees they are non-null. Values
			// go through LangUtils because they may be null.
			return this.name.equals(that.name)
					&& LangUtils.equals(this.value, that.value);
		}
		else
		{
			return false;
		}
	}
	@Override
	public int hashCode()
	{
		// Folds name, then value, into the seed so that pairs that compare equal produce equal
		// hashes.
		int hash = LangUtils.HASH_SEED;
		hash = LangUtils.hashCode(hash, this.name);
		hash = LangUtils.hashCode(hash, this.value);
		return hash;
	}
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
