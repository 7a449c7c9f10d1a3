/*
 * Bottom action menu built as a support Fragment. The Builder fills its fields, and show() adds it
 * with a back stack entry. onCreateView builds a dim backdrop, one button per title and a cancel
 * button, and attaches them to the activity's decor view. Button ids encode the title index as
 * CANCEL_BUTTON_ID + 1 + index, and onClick reverses that for the listener. The static mDismissed
 * flag blocks a second sheet while one is open, and an ACTION_DISMISS broadcast closes the open
 * sheet.
 */
package com.caldador.core.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 底部弹出的选择菜单；stickPosition 位置的条目是不可点的标题，回调的 index 仍计入它
 */
public class ActionSheet extends Fragment implements View.OnClickListener
{
	public static final String ACTION_DISMISS = "com.house365.HouseMls.ActionSheet.dismiss";
	private static final int CANCEL_BUTTON_ID = 100;
	/** 没有菜单显示时为true */
	public static boolean mDismissed = true;

	private String cancelTitle;
	private String[] otherTitles;
	private int stickColor = Color.GRAY;
	private int stickPosition = -1;
	private boolean cancelableOnTouchOutside = true;
	private ActionSheetListener mListener;
	/**
	 * Stays true unless a title button is tapped. onDestroyView passes it to onDismiss.
	 */
	private boolean isCancel = true;
	private ViewGroup mGroup;
	private View mView;

	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so it only receives broadcasts
	 * while the sheet's views exist.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			dismiss();
		}
	};

	public void show(FragmentManager manager, String tag)
	{
		// Because mDismissed is static, this returns without adding anything when any sheet is
		// already showing.
		if (!mDismissed)
		{
			return;
		}
		mDismissed = false;
		manager.beginTransaction().add(this, tag).addToBackStack(null).commit();
	}

	public void dismiss()
	{
		if (mDismissed || getFragmentManager() == null)
		{
			return;
		}
		// The flag is set first, so repeated calls return early. Both the back stack entry added
		// in show and the fragment itself are removed.
		mDismissed = true;
		getFragmentManager().popBackStack();
		getFragmentManager().beginTransaction().remove(this).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Context context = getActivity();
		FrameLayout parent = new FrameLayout(context);
		// Alpha 136 out of 255 dims the screen behind the panel by about half.
		parent.setBackgroundColor(Color.argb(136, 0, 0, 0));
		parent.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cancelableOnTouchOutside)
				{
					dismiss();
				}
			}
		});
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; otherTitles != null && i < otherTitles.length; i++)
		{
			Button bt = new Button(context);
			// Example: index 2 gets id 103, and onClick maps 103 back to 103 - 100 - 1 = 2. The
			// stick row keeps its index, so the rows after it keep their numbering.
			bt.setId(CANCEL_BUTTON_ID + i + 1);
			bt.setText(otherTitles[i]);
			if (i == stickPosition)
			{
				bt.setTextColor(stickColor);
				bt.setEnabled(false);
			}
			else
			{
				bt.setOnClickListener(this);
			}
			panel.addView(bt);
		}
		Button cancel = new Button(context);
		cancel.setId(CANCEL_BUTTON_ID);
		cancel.setText(cancelTitle);
		cancel.setOnClickListener(this);
		panel.addView(cancel);
		parent.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mView = parent;
		// The backdrop is added to the decor view so it covers the whole window. The view returned
		// from super is not where the menu appears.
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		mGroup.addView(mView);
		context.registerReceiver(receiver, new IntentFilter(ACTION_DISMISS));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		mGroup.removeView(mView);
		// Tear-down mirrors onCreateView. The listener is told whether the sheet closed without a
		// title being chosen.
		getActivity().unregisterReceiver(receiver);
		mDismissed = true;
		if (mListener != null)
		{
			mListener.onDismiss(this, isCancel);
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v)
	{
		// The listener is called before isCancel is cleared. onDestroyView reads isCancel later,
		// once the removal commits.
		dismiss();
		if (v.getId() != CANCEL_BUTTON_ID)
		{
			if (mListener != null)
			{
				mListener.onOtherButtonClick(this, v.getId() - CANCEL_BUTTON_ID - 1);
			}
			isCancel = false;
		}
	}

	public static class Builder
	{
		private FragmentManager mFragmentManager;
		/**
		 * Each setter writes straight into this one sheet's fields, so one Builder produces one
		 * sheet.
		 */
		private ActionSheet sheet = new ActionSheet();

		public Builder(Context context, FragmentManager fragmentManager)
		{
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title)
		{
			sheet.cancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles)
		{
			sheet.otherTitles = titles;
			return this;
		}

		public Builder setStickColor(int color)
		{
			sheet.stickColor = color;
			return this;
		}

		public Builder setStickPosition(int position)
		{
			sheet.stickPosition = position;
			return this;
		}

		public Builder setListener(ActionSheetListener listener)
		{
			sheet.mListener = listener;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable)
		{
			sheet.cancelableOnTouchOutside = cancelable;
			return this;
		}

		public ActionSheet show()
		{
			// Every sheet shown through the Builder uses the same tag.
			sheet.show(mFragmentManager, "actionSheet");
			return sheet;
		}
	}

	public interface ActionSheetListener
	{
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
