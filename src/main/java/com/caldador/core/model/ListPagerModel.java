/*
 * Public paging state that defaults to ten items per page, index 1 and refresh on.
 */
package com.caldador.core.model;

public class ListPagerModel
{
	public int pageSize = 10;
	public int index = 1;
	public boolean isRefresh = true;
}
