/*
 * Holds one friend record as public string fields, and shows only its name when the object is
 * rendered as text.
 */
package com.caldador.crm.ui.sns.bean;

import com.caldador.core.model.BaseModel;

public class FrendsModel extends BaseModel {

	public String row_id;
	public String enabled;
	public String name;
	public String gcflag;
	public String create_user;
	public String create_time;
	public String update_time;
	public String update_user;

	/**
	 * Returns name itself, so a null name gives a null string.
	 */
	@Override
	public String toString() {
		return name;
	}
}
