/*
 * List entry holding a display name, its sort letter and a public selection flag.
 */
package com.caldador.core.view.pinned;

import com.caldador.core.model.BaseModel;

/**
 * 按拼音首字母排序的条目
 */
public class SortModel extends BaseModel
{
	private static final long serialVersionUID = 1L;
	private String name;
	private String firstLetter;
	/**
	 * Public field with no accessors, so it is read and written directly.
	 */
	public boolean isSelected;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getFirstLetter()
	{
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter)
	{
		this.firstLetter = firstLetter;
	}
}
