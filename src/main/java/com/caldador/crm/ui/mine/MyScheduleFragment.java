/*
 * Shows a panel of schedule counters as clickable rows and reports which row was tapped.
 * onInitData builds a map from each row's view tag to a numeric item type, makes every direct
 * LinearLayout child of the main layout clickable and stores its first TextView's text as a title
 * tag. setViewValue keeps the latest ScheduleModel and passes it to CommonUtils.setViewValueByTag
 * once the layout exists, so counters set early are applied at the end of onInitData. onClick
 * hands the item type and title to the registered listener.
 */
package com.caldador.crm.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.BaseFragment;
import com.caldador.crm.R;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.ScheduleModel;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class MyScheduleFragment extends BaseFragment implements View.OnClickListener {

	private LinearLayout ll_main_view;
	protected Map<String, String> fields;
	private OnItemClickListener itemClick;
	private ScheduleModel model;

	public interface OnItemClickListener {
		void onItemClick(String tag, String title);
	}

	@Override
	public int createViewById() {
		return R.layout.frag_my_schedule_customer;
	}

	@Override
	public void onInitView() {
		ll_main_view = (LinearLayout) findViewById(R.id.ll_main_view);
	}

	@Override
	public void onInitData() {
		// maps the view tag of each row to the item type passed to the click listener
		fields = new HashMap<String, String>();
		fields.put("follwCount", "1");
		fields.put("exceedTimeCount", "2");
		fields.put("todayWenxunCount", "3");
		fields.put("todayLaiDianCount", "4");
		fields.put("todayLaiFangCount", "5");
		fields.put("todayRecommendCount", "6");
		fields.put("yesterdayWenxunCount", "7");
		fields.put("yesterdayLaiDianCount", "8");
		fields.put("yesterdayLaiFangCount", "9");
		fields.put("yesterdayRecommendCount", "10");
		fields.put("toReviewCustomerCount","11");
		fields.put("toShareChannelCusCount","12");
		fields.put("sharedChannelCusCount","13");
		fields.put("exceedTimeChannelCusCount","14");
		fields.put("notToVisitChannelCusCount","15");
		fields.put("toFollowChannelCusCount","16");
		fields.put("followedChannelCusCount","17");
		fields.put("allWenxunCount","18");
		fields.put("allLaiDianCount", "19");
		fields.put("allLaiFangCount", "20");
		fields.put("allRecommendCount", "21");        //所有推荐
		fields.put("allAllotCount", "22");				  //所有待分配
		fields.put("toShareRecommendCusCount","23");
		fields.put("sharedRecommendCusCount","24");
		fields.put("exceedTimeRecommendCusCount","25");
		fields.put("notToVisitRecommendCusCount","26");
		fields.put("toFollowRecommendCusCount","27");
		fields.put("followedRecommendCusCount","28");
		// Only direct children are scanned; a row must itself be a LinearLayout to become
		// clickable.
		for (int i = 0; i < ll_main_view.getChildCount(); i++) {
			if (ll_main_view.getChildAt(i) instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) ll_main_view.getChildAt(i);
				layout.setOnClickListener(this);
				if (layout.getChildAt(0) instanceof TextView) {
					TextView tv = (TextView) layout.getChildAt(0);
					// Runs before the tag is stored, so a manager's replaced title is what
					// listeners receive.
					if(RoleChooseHelper.getInstance().isManager(XJXApplication.getInstance().getUserModel())){
						if(tv.getText().equals("我的推荐")){
							tv.setText("推荐客户");
						}
					}
					// Kept under its own key because the plain view tag holds the field name read
					// by getTag.
					layout.setTag(R.id.key_my_schedule_tag, tv.getText().toString());
				}
			}
		}
		if (model != null)
			setViewValue(model);
	}

	public void setViewValue(ScheduleModel t) {
		model = t; // the counters may come before this page's view is made
		if (ll_main_view != null)
			CommonUtils.setViewValueByTag(t, ll_main_view, this);
	}

	@Override
	public void onClick(View v) {
		if (itemClick != null) {
			String title = (String) v.getTag(R.id.key_my_schedule_tag);
			// Rows whose first child is not a TextView carry no title and fall back to this fixed
			// one.
			if (TextUtils.isEmpty(title)) {
				title = "我的待办";
			}
			itemClick.onItemClick(getTag(v), title);
		}
	}

	/**
	 * Looks up the row's plain tag in fields, e.g. "allAllotCount" gives "22"; an unmapped or
	 * absent tag yields null.
	 */
	private String getTag(View view) {
		String key = (String) view.getTag();
		return fields.get(key);
	}

	public void setOnItemClickListener(OnItemClickListener itemClick) {
		this.itemClick = itemClick;
	}

}
