/*
 * Fills a new model instance from an org.json object. copy creates the object, walks its class
 * chain up to Object and converts the value for each matching key with toValue. toValue calls copy
 * again for nested objects and calls itself for list elements. A value that cannot be converted
 * yields null, and the field then keeps whatever its constructor set.
 */
package com.caldador.core.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转 model：字段名即 JSON 的 key，逐级向上给父类的字段赋值
 */
public class ReflectUtil
{
	public static Object copy(Class<?> clazz, JSONObject json) throws ReflectException
	{
		try
		{
			// Needs an accessible no-argument constructor; otherwise the reflection exception is
			// wrapped in a ReflectException.
			Object obj = clazz.newInstance();
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass())
			{
				for (Field field : c.getDeclaredFields())
				{
					int mod = field.getModifiers();
					// Skips static, final and synthetic fields, and keys that are absent or JSON
					// null, so toValue never receives null from here.
					if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic() || json.isNull(field.getName()))
					{
						continue;
					}
					Object value = toValue(field.getType(), field.getGenericType(), json.opt(field.getName()));
					if (value != null)
					{
						// Allows private fields to be written.
						field.setAccessible(true);
						field.set(obj, value);
					}
				}
			}
			return obj;
		} catch (InstantiationException e)
		{
			throw new ReflectException(clazz.getName(), e);
		} catch (IllegalAccessException e)
		{
			throw new ReflectException(clazz.getName(), e);
		}
	}

	/** 按字段类型转换，转换不了返回null（保留默认值） */
	private static Object toValue(Class<?> type, Type generic, Object value) throws ReflectException
	{
		// Every value has a text form, so a String field accepts a number, or a nested JSON value
		// as its JSON text.
		String text = value.toString();
		if (type == String.class)
		{
			return text;
		}
		if (List.class.isAssignableFrom(type))
		{
			if (!(value instanceof JSONArray))
			{
				return null;
			}
			// The element type comes from the field's generic parameter; a raw list, or an
			// argument that is not a class such as a wildcard, falls back to String.
			Type item = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : String.class;
			Class<?> itemClass = item instanceof Class ? (Class<?>) item : String.class;
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++)
			{
				// Null elements are dropped, so [1,null,3] read into a List<Integer> gives [1,3].
				if (!array.isNull(i))
				{
					list.add(toValue(itemClass, itemClass, array.opt(i)));
				}
			}
			return list;
		}
		if (value instanceof JSONObject)
		{
			return copy(type, (JSONObject) value);
		}
		if (type == boolean.class || type == Boolean.class)
		{
			// true in any letter case, or the text 1, counts as true; anything else is false.
			return Boolean.valueOf(text) || "1".equals(text);
		}
		// Blank text leaves numeric fields at their default.
		if (text.trim().length() == 0)
		{
			return null;
		}
		try
		{
			if (type == int.class || type == Integer.class)
			{
				// The text is parsed as a double first, so 3.9 gives 3 and 1e3 gives 1000.
				return (int) Double.parseDouble(text);
			}
			if (type == long.class || type == Long.class)
			{
				return (long) Double.parseDouble(text);
			}
			if (type == float.class || type == Float.class)
			{
				return Float.parseFloat(text);
			}
			if (type == double.class || type == Double.class)
			{
				return Double.parseDouble(text);
			}
		} catch (NumberFormatException e)
		{
			return null;
		}
		// Types not listed here, such as char, short or enums, are left unset.
		return null;
	}
}
