/*
 * Binds each LoseCommissionModel in the inherited list to a row that reuses the project-list
 * layout and its five TextViews. getView creates a tagged ViewHolder only for a new row and reads
 * it back from the tag on reuse, then calls setData for the position. The title shows the approve
 * name, and the team line uses the case_proj_team format filled with the submit user. The step and
 * option fields follow the same rules as the other list adapters in this package.
 */
package com.caldador.crm.ui.masterwrok.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.ui.masterwrok.model.LoseCommissionModel;

public class LoseCommissionListAdapter extends BaseListAdapter<LoseCommissionModel> {
	public LoseCommissionListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The row comes from the same list_item_project_list layout, so the view ids looked up
			// in ViewHolder must exist in that layout.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_project_list, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.setData(position);
		return convertView;
	}

	class ViewHolder {
		TextView proj_title; //标题
		TextView proj_role; //当前环节
		TextView proj_team_name; // 销售团队
		TextView proj_company; // 公司(事业部)
		TextView proj_option; // 操作状态

		public ViewHolder(View rootView) {
			proj_title = (TextView) rootView.findViewById(R.id.proj_title);
			proj_role = (TextView) rootView.findViewById(R.id.proj_role);
			proj_team_name = (TextView) rootView.findViewById(R.id.proj_team_name);
			proj_company = (TextView) rootView.findViewById(R.id.proj_company);
			proj_option = (TextView) rootView.findViewById(R.id.proj_option);
			rootView.setTag(this);
		}

		void setData(int position) {
			LoseCommissionModel model = list.get(position);
			proj_title.setText(model.getApproveName());
			proj_company.setText(model.getCompanyName());
			// The submit user, not a sales team, fills the case_proj_team format string here.
			proj_team_name.setText(context.getString(R.string.case_proj_team, model.getSubmitUser()));
			// "无" is shown when either the role or the time is empty. Otherwise role, user and
			// time fill proj_role in that order.
			if (TextUtils.isEmpty(model.getOptionRole()) || TextUtils.isEmpty(model.getOptionTime())) {
				proj_role.setText("无");
			} else {
				String role = context.getString(R.string.proj_role,
					model.getOptionRole(),
					model.getOptionUser(),
					model.getOptionTime());
				proj_role.setText(role);
			}
			proj_option.setText(model.getOption());

			// 设置状态的颜色
			String option = model.getOption();
			// Any option other than the four compared strings leaves the text gray.
			int color = Color.GRAY;
			if (option.equals("创建")) {
				color = Color.parseColor("#00a0ea");
			} else if (option.equals("驳回")) {
				color = Color.parseColor("#ff0000");
			} else if (option.equals("申请")) {
				color = Color.parseColor("#ffa60c");
			} else if (option.equals("同意")) {
				color = Color.parseColor("#0b9401");
			}
			proj_option.setTextColor(color);
		}
	}

}
