/*
 * Base fragment for editing one field of a customer detail model. onInitData reads the field name
 * (tag), model and options from the fragment arguments, sets up the top bar, and records the
 * field's starting value. Field values are read and written by reflection, either by the tag name
 * or by an index into channelArray. Subclasses fill selData, and getSelectedString joins the names
 * of the selected items.
 */
package com.caldador.crm.fragment;

import android.view.View;

import com.caldador.crm.model.CusDetailInfoModel;
import com.caldador.crm.model.CusDetailModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CusDetailSubBase extends StickyListFragment {

	public final static String ARG_TYPENAME = "typename";
	public final static String ARG_IS_ADD = "is_add";
	public final static String ARG_MODEL = "model";
	public final static String ARG_TAG = "tag";
	public final static String ARG_EXTRA = "extra";
	protected boolean isInfoChannel;

	protected CusDetailModel detailModel;
	protected boolean isAdd;
	protected String typename;
	protected String extra;
	protected String tag;
	/**
	 * Selected items in selection order; getSelectedString joins their attribute names.
	 */
	protected List<CusDetailInfoModel> selData = new ArrayList<CusDetailInfoModel>();
	protected boolean multiSel = true; // 列表配置，默认是多选
	/**
	 * Value of the tag field taken at init, before any edit is written back to detailModel.
	 */
	protected String originValue; // 原始值
	/**
	 * Index pos in getValueByPos/setValueByPos maps to a field name here, so pos must be 0 to 6 or
	 * the array access throws.
	 */
	protected String[] channelArray = { "custChannelNewspaper",
			"custChannelNetwork", "custChannelAd", "custChannelRadio",
			"custChannelTV", "custChannelRoad", "custChannelOtherway" };

	@Override
	public void onInitData() {
		if (listview != null)
			listview.getWrappedList().setFooterDividersEnabled(true);

		typename = getArguments().getString(ARG_TYPENAME);
		isAdd = getArguments().getBoolean(ARG_IS_ADD);
		detailModel = (CusDetailModel) getArguments().getSerializable(ARG_MODEL);
		tag = getArguments().getString(ARG_TAG);
		extra = getArguments().getString(ARG_EXTRA);
		frag_topbar.setVisibility(View.VISIBLE);
		// A trailing "1" is dropped from the title only, e.g. "Source1" shows as "Source";
		// typename itself keeps the suffix.
		if(typename.endsWith("1"))
		{
			frag_topbar.setTitle(typename.substring(0, typename.length()-1));
		}
		else {
			frag_topbar.setTitle(typename);
		}
		frag_topbar.setRightText("完成");
		// Must run after detailModel and tag are read above, since the lookup uses both.
		originValue = getValueByTag();
	}

	public String getSelectedString() {

		StringBuffer sb = new StringBuffer();

		// Names after the first get a leading comma, e.g. A and B give "A,B"; no selection gives
		// "".
		for (int i = 0; i < selData.size(); i++) {
			if (i == 0)
				sb.append(selData.get(i).getAttrName());
			else
				sb.append("," + selData.get(i).getAttrName());
		}
		return sb.toString();
	}

	/**
	 * 根据标签设值
	 * @param value
	 */
	public void setValueByTag(String value){
		Class cls = detailModel.getClass();
		Field f;
		try {
			// getDeclaredField sees only fields declared on the model's own class, not inherited
			// ones; on any caught failure the stack trace is printed and the model stays
			// unchanged.
			f = cls.getDeclaredField(tag);
			f.setAccessible(true);
			f.set(detailModel, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据位置设值
	 * @param pos
	 * @param value
     */
	public void setValueByPos(int pos, String value){
		Class cls = detailModel.getClass();
		Field f;
		try {
			f = cls.getDeclaredField(channelArray[pos]);
			f.setAccessible(true);
			f.set(detailModel, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据标签获取值
	 * @return
     */
	protected String getValueByTag() {
		Class cls = detailModel.getClass();
		Field f;
		try {
			f = cls.getDeclaredField(tag);
			f.setAccessible(true);
			String value = (String) f.get(detailModel);
			// A null field is returned as "", and lookup failures also fall through to "", so
			// callers always get a non-null string.
			return value == null ? "" : value;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException | IllegalArgumentException e) {
		}
		return "";
	}

	/**
	 * 根据位置获取值
	 * @param pos
     * @return
     */
	protected String getValueByPos(int pos) {
		Class cls = detailModel.getClass();
		Field f;
		try {
			f = cls.getDeclaredField(channelArray[pos]);
			f.setAccessible(true);
			String value = (String) f.get(detailModel);
			return value == null ? "" : value;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException | IllegalArgumentException e) {
		}
		return "";
	}

	/**
	 * 返回
	 */
	public void back(){
		// Simulates a tap on the top bar's left view, so whatever click handler is attached there
		// runs.
		frag_topbar.getLeftView().performClick();
	}
}
