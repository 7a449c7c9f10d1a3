/*
 * Orders SortModel items by first letter. A null, empty or # letter maps to the highest char
 * value, so those items sort after all letters.
 */
package com.caldador.core.view.pinned;

import java.util.Comparator;

/**
 * 按首字母排序，"#"（非字母）排在最后
 */
public class PinyinComparator<T extends SortModel> implements Comparator<T>
{
	public int compare(T o1, T o2)
	{
		return key(o1).compareTo(key(o2));
	}

	private String key(T model)
	{
		String letter = model.getFirstLetter();
		if (letter == null || letter.length() == 0 || "#".equals(letter))
			return "\uffff";
		return letter;
	}
}
