/*
 * The same message-or-rows dialog as CommonDialog, but on the dialog_common1 layout. It can be
 * created only through getInstance, because both constructors are private. The base constructor
 * runs the overridden init first, and that init looks up the message view used by setMsg and
 * createCommonItem.
 */
package com.caldador.crm.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.ui.util.CommonViewUtil;

/**
 * 通用的弹窗,可自定义布局
 */
public class CommonDialog1 extends CustomDialogBase {

	private TextView tv_msg;
	
	public static CommonDialog1 getInstance(Context context){
		return new CommonDialog1(context);
	}
	
	private CommonDialog1(Context context) {
		super(context, LayoutInflater.from(context).inflate(R.layout.dialog_common1, null));
	}

	private CommonDialog1(Context context, String msg) {
		super(context, LayoutInflater.from(context).inflate(R.layout.dialog_common1, null));
		setMsg(msg);
	}

	/**
	 * 不显示按钮
	 */
	public void setNotShowButton() {
		//隐藏按钮
		findViewById(R.id.layout_dialog_btn).setVisibility(View.GONE);
	}

	@Override
	public void init(Context context) {
		super.init(context);
		tv_msg = (TextView) contentView.findViewById(R.id.tv_dialog_msg);
	}

	/**
	 * Unlike in CommonDialog, a non-empty message makes the text view visible again, so a hidden
	 * message can be shown later. The empty case hides it. Returns this for chaining.
	 */
	public CommonDialog1 setMsg(String msg) {
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setVisibility(View.GONE);
		} else {
			tv_msg.setVisibility(View.VISIBLE);
			tv_msg.setSingleLine(false);
			tv_msg.setText(msg);
		}

		return this;
	}

	public TextView getTv_msg() {
		return tv_msg;
	}
	
	/**
	 * 在CommonDialog下部增加一个通用条目布局
	 * @param index 记录点击索引
	 */
	public CommonDialog1 createCommonItem(int icon,String text,int index) {
		// The message is hidden as soon as any row is added. Each row keeps its index as an
		// Integer tag and is appended in call order.
		tv_msg.setVisibility(View.GONE);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_common_dialog_content);
		View item = CommonViewUtil.createItemView(getContext(), true, false, icon, text);
		item.setTag(index);
		layout.addView(item);
		return this;
	}
}
