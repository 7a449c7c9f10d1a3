/*
 * Inflates a shared top-bar layout into a TopBarBase subclass and binds the title, the back icon,
 * the right text button and three container fields that are not declared here. When the bar is
 * created with an Activity context, the back icon calls that activity's onBackPressed. The
 * deprecated title helper turns the title into a toggle that swaps its right-hand drawable between
 * two resources on each click, then forwards the click to the caller's listener.
 */
package com.caldador.crm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldador.core.view.topbar.TopBarBase;
import com.caldador.crm.R;
import com.caldador.crm.util.CommonUtils;

public class TopBar extends TopBarBase {
	/**
	 * Starts false and flips on every title click, so the first click shows the selected drawable.
	 */
	protected boolean isTitleSel; // 标题是否在选中下

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopBar(Context context) {
		super(context);
	}

	@Override
	public void init(final Context context) {
		// Passing this as the root attaches the inflated views as children of the bar, so the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.global_topbar, this);
		title = (TextView) findViewById(R.id.tb_title);
		leftBtn = (ImageView) findViewById(R.id.left_btn_back);
		rightBtn = (TextView) findViewById(R.id.tb_right);
		rightBtn.setVisibility(View.GONE);
		// Only an Activity context gets a back handler; with any other context, init sets no click
		// listener on the icon.
		if (context instanceof Activity) {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).onBackPressed();
				}
			});
		}

		leftContainer = (RelativeLayout) findViewById(R.id.tb_left_container);
		centerContainer = (RelativeLayout) findViewById(R.id.tb_center_container);
		rightContainer = (RelativeLayout) findViewById(R.id.tb_right_container);

	}

	@Deprecated
	public void setClickTitleClickListener(
			final View.OnClickListener clickListener,
			final @DrawableRes int norDrawableRightRes,
			final @DrawableRes int selDrawableRightRes) {
		// The normal drawable is shown immediately, even when clickListener is null; in that case
		// no title handler is installed and the title never toggles.
		CommonUtils.setDrawableRight(getContext(),norDrawableRightRes,title);
		if (clickListener != null)
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isTitleSel = !isTitleSel;
					if (isTitleSel) {
						CommonUtils.setDrawableRight(getContext(), selDrawableRightRes,
								title);
					} else {
						CommonUtils.setDrawableRight(getContext(), norDrawableRightRes,
								title);
					}
					clickListener.onClick(v);
				}
			});
	}
}
