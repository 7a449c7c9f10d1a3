/*
 * Full-screen viewer that pages through images whose URLs arrive in the intent, with one
 * ImageDisplayFragment per URL. It opens at the given index. The top bar starts hidden and the
 * window starts full-screen. Tapping any image slides and fades the top bar in or out and switches
 * the full-screen flag with it. A dot indicator shows the page unless there is only one image.
 */
package com.caldador.crm.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.caldador.crm.R;
import com.caldador.crm.fragment.ImageDisplayFragment;
import com.caldador.crm.listener.BaseAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BasePagerFragemntActivity {

	public static final String ARG_INDEX = "arg_index";
	/**
	 * ARG_URLS must hold an ArrayList of strings; ARG_DISK_CACHE_ENABLE defaults to true when
	 * absent.
	 */
	public static final String ARG_URLS = "arg_urs";
	public static final String ARG_DISK_CACHE_ENABLE = "disck_cache_enable";

	private ArrayList<String> urls;
	private int index;

	/**
	 * False at start because onCreate hides the top bar; flipped each time an animation is
	 * launched.
	 */
	private boolean isShowTopBar;
	/**
	 * While true, taps are ignored so animations cannot overlap.
	 */
	private boolean isAnimStarted;
	private float topBarHeight;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_image);
	}

	@Override
	protected List<Fragment> initFrags() {
		fragList = new ArrayList<Fragment>();
		for (String url : urls) {
			ImageDisplayFragment frag = ImageDisplayFragment.getInstance(url,
					getIntent().getBooleanExtra(ARG_DISK_CACHE_ENABLE, true));
			
			frag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dealTopbarVisiable();
				}
			});
			fragList.add(frag);
		}
		// A limit of size − 1 keeps every page alive; with 5 URLs the limit is 4, so all five
		// fragments stay created.
		vp_cus.setOffscreenPageLimit(fragList.size() - 1);
		return fragList;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so urls and index are already set when the base
		// setup runs.
		this.urls = getIntent().getStringArrayListExtra(ARG_URLS);
		this.index = getIntent().getIntExtra(ARG_INDEX, 0);

		super.onCreate(savedInstanceState);
		topbar.setVisibility(View.GONE);

		findViewById(R.id.divider_line).setVisibility(View.GONE);

		mainView.setBackgroundColor(getResources().getColor(R.color.black));
		// System UI visibility flags need API 11 or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}

		circleIndicator.setVisibility(View.VISIBLE);
		circleIndicator.setViewPager(vp_cus);
		topbar.setTitle("");
		// The height is stored in topBarHeight, which is used as the slide distance.
		this.getTopBarHeight();
		vp_cus.setCurrentItem(index);

		// A single image needs no page dots.
		if (this.urls.size() == 1) {
			circleIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	protected String[] getTitles() {
		return null;
	}

	@SuppressLint("NewApi")
	private void dealTopbarVisiable() {
		// Showing slides translationY from −height to 0 and alpha from 0 to 1 over 300 ms; hiding
		// reverses both. With a 48 px bar, showing moves it from −48 to 0. The bar is made VISIBLE
		// when the animation starts because onCreate left it GONE. isShowTopBar flips as soon as
		// the animation is launched, not when it ends.
		if (!isAnimStarted) {
			float startAlpha, endAlpha, startY, endY;
			if (!isShowTopBar) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
				startAlpha = 0;
				endAlpha = 1;
				startY = -topBarHeight;
				endY = 0;
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
				startAlpha = 1;
				endAlpha = 0;
				startY = 0;
				endY = -topBarHeight;
			}
			
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY",startY,endY);
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",startAlpha,endAlpha);
			
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(topbar,pvhY,alpha);
			anim.setDuration(300);
			anim.addListener(new BaseAnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
					isAnimStarted = true;
					topbar.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					isAnimStarted = false;
				}

			});
			anim.start();
			isShowTopBar = !isShowTopBar;
		}
	}

	private float getTopBarHeight() {
		// An unspecified spec lets the bar report its natural height even though it is GONE and
		// has no layout size yet.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		topbar.measure(w, h);
		topBarHeight = topbar.getMeasuredHeight();
		return topBarHeight;
	}
}
