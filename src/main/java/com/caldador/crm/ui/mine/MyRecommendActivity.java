/*
 * Lists the user's recommendations in the base refresh activity, filtered by a begin and end time,
 * a store name and a status. The "tag" intent extra picks the mode: "6" and "10" fix the range to
 * one whole day and hide the filter icon, and any other tag shows a filter button that opens the
 * right-hand drawer. The drawer holds a MyRecommendFilterFragment, whose onComplete stores the
 * chosen values in fields and reloads. getData reads those fields when the request is built, so a
 * reload always uses the latest filter.
 */
package com.caldador.crm.ui.mine;

import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.date.DateUtils;
import com.caldador.crm.R;
import com.caldador.crm.adapter.MyRecommendAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.MyRecommendEntity;
import com.caldador.crm.task.StdRefreshListThead;
import com.caldador.crm.ui.MyRecommendRefreshActivity;

import java.io.IOException;
import java.util.Date;

public class MyRecommendActivity extends MyRecommendRefreshActivity
{
	private MyRecommendAdapter adapter;
	private String beginTime;
	private String endTime;
	private String recommendStoreName;
	private String selectStatus;
	private String tag;
	private String title;
	@Override
	protected void onInitData()
	{
	    tag = getIntent().getStringExtra("tag");
	    title = getIntent().getStringExtra("title");
        // The "tag" extra must be present, because equals is called on it directly.
        topbar.setTitle(title);
        // tags 6 and 10 use a fixed one-day range and hide the filter
        if(tag.equals("6") || tag.equals("10")){
            topbar.setRightIcon(0);
            if(tag.equals("6"))
            {
				// Both ends use the same day string, so the range runs from 00:00:00 to 23:59:59
				// of the day DateUtils.getCurrentTime returns.
				beginTime = DateUtils.getCurrentTime("") + " 00:00:00";
				endTime = DateUtils.getCurrentTime("") + " 23:59:59";
            }
            if(tag.equals("10"))
            {
				// The same whole-day range, built on the day DateUtils.getPreviousDate gives for
				// now.
				beginTime = DateUtils.getPreviousDate(new Date()) + " 00:00:00";
				endTime = DateUtils.getPreviousDate(new Date()) + " 23:59:59";
            }
        }else{
            topbar.setRightIcon(R.drawable.ic_filter);
            topbar.setRightText("筛选");
        }
        topbar.setRightListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                ((DrawerLayout) mainView).openDrawer(Gravity.RIGHT);
            }
        });
		// The page model must exist before headerRefresh, because getData passes mPageModel to the
		// list task.
		mPageModel = new ListPagerModel();
		adapter = new MyRecommendAdapter(this);
		lv_refresh_list.setClipToPadding(5);
		lv_refresh_list.getListview().setDividerHeight(10);
		lv_refresh_list.setAdapter(adapter);
		// The first load runs before the filter listener is set, so it uses only the tag-based
		// times, and the other filter fields are still null.
		headerRefresh();
		MyRecommendFilterFragment frag = (MyRecommendFilterFragment) getSupportFragmentManager().findFragmentById(R.id.swipe_frag);
		frag.setOnFilterSelListener(new MyRecommendFilterFragment.onFilterSelListener()
		{
			@Override
			public void onComplete(String recommendPrj,String startDate, String endDate,String status)
			{
				// A time is added only to a non-empty date, so a cleared date stays "" and does
				// not become a bare time. For example, yyyy-MM-dd becomes yyyy-MM-dd 00:00:00 at
				// the start and yyyy-MM-dd 23:59:59 at the end.
				String tempStartDate = new String(startDate);
				if(!TextUtils.isEmpty(tempStartDate))
				{
					tempStartDate = tempStartDate + " 00:00:00";
				}
				
				String tempEndDate = new String(endDate);
				if(!TextUtils.isEmpty(tempEndDate))
				{
					tempEndDate = tempEndDate + " 23:59:59";
				}
				((DrawerLayout) mainView).closeDrawer(Gravity.RIGHT);
				beginTime = tempStartDate;
				endTime = tempEndDate;
				// Newlines are removed from the status text taken from the radio button before it
				// is sent.
				selectStatus = status.replace("\n", "");
				recommendStoreName = recommendPrj;
				headerRefresh();
			}

			@Override
			public void onCancel()
			{
				((DrawerLayout) mainView).closeDrawer(Gravity.RIGHT);
			}
		});
	}

	@Override
	protected void getData()
	{
		new StdRefreshListThead<MyRecommendEntity>(lv_refresh_list, adapter, mPageModel, new MyRecommendEntity())
		{
			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException
			{
				// All filter fields are read when this call runs, not when the task is created.
				return ServerApi.getInstance().getMyRecommendList(beginTime, getPageModel(),endTime,recommendStoreName,selectStatus);
			}

			@Override
			public void onEnd(StdModel stdModel, MyRecommendEntity t)
			{
			}
			
			@Override
			protected boolean onError(String errorMsg, int errorType)
			{
				return super.onError(errorMsg, errorType);
			}
		}.start();
	}
}
