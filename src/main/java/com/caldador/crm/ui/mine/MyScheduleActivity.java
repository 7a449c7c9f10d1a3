/*
 * Shows a tabbed schedule screen whose pages summarise the user's pending customer work and open a
 * detail list or screen when an entry is tapped. The number of pages and the number of titles both
 * depend on the same role check, so the two stay equal. getData fetches one ScheduleModel from the
 * server. It runs when data is first set up, on every resume, and whenever the schedule_index
 * broadcast arrives. On completion it pushes the model and the shared click listener into every
 * page. A tap is routed by chageFrag, mostly by title. The result either replaces the
 * frag_container content, with Back returning to the pager, or starts another activity.
 */
package com.caldador.crm.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.ChannelListFragment;
import com.caldador.crm.fragment.CustomerListFragment;
import com.caldador.crm.fragment.FollowedChannelCusFragment;
import com.caldador.crm.fragment.FollowedRecommendCusFragment;
import com.caldador.crm.fragment.RecommendListFragment;
import com.caldador.crm.fragment.ToDispatchCustomerFragment;
import com.caldador.crm.fragment.ToFollowChannelCusFragment;
import com.caldador.crm.fragment.ToFollowRecommendCusFragment;
import com.caldador.crm.model.ScheduleModel;
import com.caldador.crm.ui.BasePagerFragemntActivity;
import com.caldador.crm.ui.RoleChooseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyScheduleActivity extends BasePagerFragemntActivity {
	
	/**
	 * Shared by every page and attached only in getData's onEnd, so pages cannot route taps until
	 * the first fetch finishes.
	 */
	private MyScheduleFragment.OnItemClickListener itemClick = new MyScheduleFragment.OnItemClickListener() {

		@Override
		public void onItemClick(String tag, String title) {
			chageFrag(tag, title);
		}
	};

	@Override
	protected List<Fragment> initFrags() {
		// The role-enabled pages come second and fourth, matching the four titles from getTitles.
		// Without the role there are two pages and two titles.
		List<Fragment> lists = new ArrayList<Fragment>();
		lists.add(MyScheduleFragment.getInstance(MyScheduleFragment.class, null));
		if(RoleChooseHelper.getInstance().roleEnable(false)){
			lists.add(MyScheduleShareFragment.getInstance(MyScheduleShareFragment.class, null));
		}
		lists.add(MyScheduleFollowFragment.getInstance(MyScheduleFollowFragment.class, null));
		if(RoleChooseHelper.getInstance().roleEnable(false)){
			lists.add(MyScheduleFollowFragment.getInstance(MyScheduleShenYueFragment.class, null));
		}
		return lists;
	}

	@Override
	protected String[] getTitles() {
		return RoleChooseHelper.getInstance().roleEnable(false)?
				new String[] { "客源", "待分配", "待跟进", "待审阅"} : 
					new String[] { "客源", "待跟进"};
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		// Paired with unregisterReceiver in onDestroy. Any sender of this action makes the screen
		// fetch its data again.
		IntentFilter filter = new IntentFilter("com.caldador.crm.schedule_index");
		registerReceiver(receiver, filter);
		getData();
	}
	
	private void getData() {
		// The empty ScheduleModel and the loading dialog go to GetObjThread. The value returned by
		// getMineScheduleList reaches onEnd as t.
		new GetObjThread<ScheduleModel>(this, new ScheduleModel(), getLoadingDialog()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException,
					JSONException, ReflectException {
				return ServerApi.getInstance().getMineScheduleList();
			}

			@Override
			public void onEnd(StdModel stdModel, ScheduleModel t) {
				// Each entry of the inherited fragList is cast to MyScheduleFragment, so every
				// page must be that class or a subclass or a ClassCastException is thrown. The
				// listener is set again on each refresh.
				for (Fragment frag : fragList) {
					((MyScheduleFragment) frag).setViewValue(t);
					((MyScheduleFragment) frag).setOnItemClickListener(itemClick);
				}
			}
		}.start();
	}

	private void chageFrag(String tag ,String title) {
		// Titles are compared by exact string equality before tags are looked at. A title that
		// matches none of the branches falls through to the tag-based CustomerListFragment case at
		// the end.
		if(title.equals("待分配渠道客户") || title.equals("已分配渠道客户") || title.equals("超期未跟进渠道客户")){
			FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
			tras.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
			Bundle bundle = new Bundle();
			// Tag "12" gives type "1" and "13" gives type "2". Any other tag, such as "14", gives
			// type "3".
			if(tag.equals("12"))  //待分享
				bundle.putString("type", "1");
			else if(tag.equals("13")) //已分享
				bundle.putString("type", "2");
			else 
				bundle.putString("type", "3");
			bundle.putString("title", title);
			ChannelListFragment frag = (ChannelListFragment) ChannelListFragment.getInstance(ChannelListFragment.class.getName(), bundle);
			tras.replace(R.id.frag_container, frag);
			// The named back-stack entry lets Back pop this list and show the pager again.
			// commitAllowingStateLoss lets the commit go ahead even after state has been saved, at
			// the cost of possibly losing the transaction on restore.
			tras.addToBackStack("frag");
			tras.commitAllowingStateLoss();
		}else if(title.equals("未转访渠道客户")){
			Intent intent = new Intent(this, NotToVisitCusCountActivity.class);
			startActivity(intent);
		}else if(title.equals("待跟进渠道客户")){
			FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
			tras.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
			Bundle bundle = new Bundle();
			bundle.putString("type", "5");
			bundle.putString("title", title);
			ToFollowChannelCusFragment frag = (ToFollowChannelCusFragment) ToFollowChannelCusFragment.getInstance(ToFollowChannelCusFragment.class.getName(), bundle);
			tras.replace(R.id.frag_container, frag);
			tras.addToBackStack("frag");
			tras.commitAllowingStateLoss();
		}else if(title.equals("已跟进渠道客户")){
			FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
			tras.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
			Bundle bundle = new Bundle();
			bundle.putString("type", "6");
			bundle.putString("title", title);
			FollowedChannelCusFragment frag = (FollowedChannelCusFragment) FollowedChannelCusFragment.getInstance(FollowedChannelCusFragment.class.getName(), bundle);
			tras.replace(R.id.frag_container, frag);
			tras.addToBackStack("frag");
			tras.commitAllowingStateLoss();
		}else if(title.equals("推荐客户") || title.equals("我的推荐")){
			System.out.println(tag + "*****");
			Intent intent = new Intent(this, MyRecommendActivity.class);
			// Both the tag and the title are passed on, so the opened screen can tell the two
			// titles apart.
			intent.putExtra("tag", tag);
			intent.putExtra("title", title);
			startActivity(intent);
			
		}else if(title.equals("已分配推荐客户")){
			Intent intent = new Intent(this, DispatchCustomerActivity.class);
			startActivity(intent);
		}else if(title.equals("待分配(已超时)客户")){
			FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
			tras.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			ToDispatchCustomerFragment frag = (ToDispatchCustomerFragment) ToDispatchCustomerFragment.getInstance(ToDispatchCustomerFragment.class.getName(), bundle);
			tras.replace(R.id.frag_container, frag);
			tras.addToBackStack("frag");
			tras.commitAllowingStateLoss();
		}else if(title.equals("待分配推荐客户") ||  title.equals("超时未跟进推荐客户") ){
			FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
			tras.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
			Bundle bundle = new Bundle();
			// Only tag "23" gives type "1". Every other tag reaching this branch gives type "3".
			if(tag.equals("23"))  //待分享
				bundle.putString("type", "1");
			else
				bundle.putString("type", "3");
			bundle.putString("title", title);
			RecommendListFragment frag = (RecommendListFragment) RecommendListFragment.getInstance(RecommendListFragment.class.getName(), bundle);
			tras.replace(R.id.frag_container, frag);
			tras.addToBackStack("frag");
			tras.commitAllowingStateLoss();
		}else if(title.equals("未转访推荐客户")){
			Intent intent = new Intent(this, NotToVisitRecommendCusCountActivity.class);
			startActivity(intent);
		}else if(title.equals("待跟进推荐客户")){
			FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
			tras.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
			Bundle bundle = new Bundle();
			bundle.putString("type", "5");
			bundle.putString("title", title);
			ToFollowRecommendCusFragment frag = (ToFollowRecommendCusFragment) ToFollowRecommendCusFragment.getInstance(ToFollowRecommendCusFragment.class.getName(), bundle);
			tras.replace(R.id.frag_container, frag);
			tras.addToBackStack("frag");
			tras.commitAllowingStateLoss();
		}else if(title.equals("已跟进推荐客户")){
			FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
			tras.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
			Bundle bundle = new Bundle();
			bundle.putString("type", "6");
			bundle.putString("title", title);
			FollowedRecommendCusFragment frag = (FollowedRecommendCusFragment) FollowedRecommendCusFragment.getInstance(FollowedRecommendCusFragment.class.getName(), bundle);
			tras.replace(R.id.frag_container, frag);
			tras.addToBackStack("frag");
			tras.commitAllowingStateLoss();
		} else if (!tag.equals("18")
				&& !tag.equals("19") 
				&& !tag.equals("20")) {
			FragmentTransaction tras = getSupportFragmentManager().beginTransaction();
			tras.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
			Bundle bundle = new Bundle();
			bundle.putBoolean("is_schedule", true);
			bundle.putString("type", tag);
			bundle.putString("title", title);
			bundle.putString("all", "1");
			CustomerListFragment frag = (CustomerListFragment) CustomerListFragment.getInstance(CustomerListFragment.class.getName(), bundle);
			tras.replace(R.id.frag_container, frag);
			tras.addToBackStack("frag");
			tras.commitAllowingStateLoss();
		}
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only this action triggers a reload, the same action registered in onInitData.
			if (action.equals("com.caldador.crm.schedule_index")) {
				getData();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on resume refreshes the counts after the user returns from a list or activity
		// opened by chageFrag.
		getData();
	}

}
