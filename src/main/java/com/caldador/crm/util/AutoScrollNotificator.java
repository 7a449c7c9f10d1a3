/*
 * Rotates through message strings, swapping each into a container as a fragment with
 * bottom-in/bottom-out animations every 4 seconds. A repeating ValueAnimator serves only as a
 * timer: each repeat moves the index on modulo the count and replaces the fragment. start does not
 * show a message itself; with three messages the sequence runs 1, 2, 0, 1 and so on. pause and
 * resume only skip the replacement, and release stops the timer.
 */
package com.caldador.crm.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.caldador.crm.R;

import java.util.List;

/**
 * 自动滚动公告容器
 */
public class AutoScrollNotificator{
	private String [] msgs = new String[0];
	private int repeatCount;
	private ValueAnimator anim;
	private FragmentManager fm;
	private int layoutId;
	private boolean isPause;
	public AutoScrollNotificator(List<String> msg,
			FragmentManager fm, int layoutId) {
		super();
		// Copied into an array, so later changes to the list are not seen.
		this.msgs = msg.toArray(new String[msg.size()]);
		this.fm = fm;
		this.layoutId = layoutId;

	}
	
	public AutoScrollNotificator(String [] msg,
			FragmentManager fm, int layoutId) {
		super();
		this.msgs = msg;
		this.fm = fm;
		this.layoutId = layoutId;
	}
	
	public void start() {
		// With no messages, no timer is created.
		if (msgs.length == 0) {
			return;
		}
		// Restarting cancels the old timer but keeps repeatCount, so the rotation carries on from
		// the current message.
		if (anim != null) {
			anim.cancel();
		}
		// The animated values are never read; only the 4000 ms repeat period matters.
		anim = ValueAnimator.ofFloat(100);
		anim.setDuration(4000);
		anim.setRepeatCount(Integer.MAX_VALUE);
		// 每次重复时切换到下一条公告
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				repeatCount++;
				// With 3 messages, a count of 2 becomes 3 % 3 = 0 and wraps to the first message.
				repeatCount = repeatCount % msgs.length;
				addFragmentToStack(msgs[repeatCount]);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		anim.start();
	}
	
	public void pause(){
		this.isPause = true;
	}
	
	public void resume(){
		this.isPause = false;
	}
	
	/**
	 * The flag is set here and then set again to the same value by pause or resume.
	 */
	public void setStatus(boolean isPause){
		this.isPause = isPause;
		if(isPause){
			pause();
		}else{
			resume();
		}
	}
	
	protected void addFragmentToStack(String msg) {
		 // Ticks still advance repeatCount while paused, so messages are skipped rather than held.
		 if(isPause){
			 return;   
		 }
		MyFragment frag = MyFragment.newInstance(msg);
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.bottom_in, R.anim.bottom_out);
		ft.replace(layoutId, frag, "detail");
		// Allows the replacement after the activity has saved its state, where commit would throw;
		// such a change can be lost on restore.
		ft.commitAllowingStateLoss();
	}

	public void release() {
		if (anim != null) {
			// Listeners are removed before cancelling so no callbacks fire during teardown.
			anim.removeAllListeners();
			anim.cancel();
			anim = null;
		}
	}
	
	/**
	 * 自定制fragment
	 *
	 */
	public static class MyFragment extends Fragment {
	    
	    private static final String ARG_MSG= "msg";
		
		/**
		 * The message travels in the arguments bundle so a fragment recreated by the system still
		 * has it.
		 */
		public static MyFragment newInstance(String msg) {  
	        MyFragment frag = new MyFragment(); 
	        Bundle budle = new Bundle();   
	        budle.putString(ARG_MSG, msg);   
	        frag.setArguments(budle);   
	        return frag;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		    // Builds a layout in code: one centered, gray, 14sp TextView showing the message.
		    LinearLayout layout = new LinearLayout(getActivity());
		    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		    lp.gravity = Gravity.CENTER_HORIZONTAL;
		    layout.setLayoutParams(lp);
		    TextView tv=new TextView(getActivity());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(getResources().getColor(R.color.gray));
		    tv.setPadding(10, 10, 10, 10);
		    tv.setGravity(Gravity.CENTER_HORIZONTAL);
		    tv.setLayoutParams(lp);
		    layout.addView(tv);
		    tv.setText(getArguments().getString(ARG_MSG));
			return layout;
		}

	}

}
