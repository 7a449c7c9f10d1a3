/*
 * Builds the placeholder shown when a list has nothing to display. Both methods inflate
 * empty_layout, pick the net-error or no-data image from the error type, set the title and attach
 * the view to the list; a null list is ignored. The first takes its title from the caller and
 * calls the pull-refresh list's own setEmptyView. The second chooses the title itself and hands
 * the view to CommonViewUtil.
 */
package com.caldador.crm.task;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.constant.ErrorType;
import com.caldador.crm.R;
import com.caldador.crm.ui.util.CommonViewUtil;

public class EmptyViewController {

	public static void dealEmptyViewByType(PRListView defListView,String title,int errorType){
		if(defListView!=null){
			//✘-2	网络错误	✘	-4	无数据
			View emptyView=LayoutInflater.from(defListView.getContext()).inflate(R.layout.empty_layout,null);
			int resid=R.drawable.ic_emptyview_nodata;
			// Any code other than NET_ERROR keeps the no-data image, so an unknown error type
			// looks like an empty result.
			switch (errorType) {//设置不同的提示图片
			case ErrorType.NET_ERROR:
				resid=R.drawable.ic_emptyview_neterror;
				break;
			case ErrorType.NO_DATA:
				resid=R.drawable.ic_emptyview_nodata;
				break;
			default:
				break;
			}
			ImageView iv=(ImageView)emptyView.findViewById(R.id.iv_empty_img);
			iv.setImageResource(resid);
			TextView tv=(TextView)emptyView.findViewById(R.id.tv_empty_title);
			tv.setText(title);
			defListView.setEmptyView(emptyView);
		}
	}


	/**
	 * 设置空view
	 * @param lv
	 * @param errorType
	 */
	public static void setEmptyView(ListView lv, int errorType) {
		// Default title; only NET_ERROR replaces it, and NO_DATA or unknown codes keep it.
		String title = "暂无数据";
		if (lv != null) {
			// ✘-2 网络错误 ✘ -4 无数据
			View emptyView = LayoutInflater.from(lv.getContext()).inflate(
					R.layout.empty_layout, null);
			int resid = R.drawable.ic_emptyview_nodata;
			switch (errorType) {// 设置不同的提示图片
			case ErrorType.NET_ERROR:
				resid = R.drawable.ic_emptyview_neterror;
				title = "网络错误";
				break;
			case ErrorType.NO_DATA:
				resid = R.drawable.ic_emptyview_nodata;
				break;
			default:
				break;
			}
			ImageView iv = (ImageView) emptyView
					.findViewById(R.id.iv_empty_img);
			iv.setImageResource(resid);
			TextView tv = (TextView) emptyView
					.findViewById(R.id.tv_empty_title);
			tv.setText(title);
			CommonViewUtil.setEmptyView(lv, emptyView);
		}
	}
}
