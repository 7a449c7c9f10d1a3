/*
 * Builds Android list rows, spinner items, headers and ListView empty states in code rather than
 * XML, turning dp sizes into pixels with TypedValue.applyDimension against the context's display
 * metrics. Each createItemView variant wraps one TextView in a vertical LinearLayout, optionally
 * followed by a divider, and hands compound drawables to CommonUtils. setEmptyView places a
 * FrameLayout holder above the ListView on its first call and reuses that holder on later calls.
 * ItemLayout is a row that can be refilled: createItemView must run before setData, because
 * setData writes to the TextView that createItemView creates.
 */
package com.caldador.crm.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.util.CommonUtils;

public class CommonViewUtil {

	/**
	 * Sizes in dp; the methods below convert them to pixels when they are used.
	 */
	public static final int PADDING_LARGE = 15;// 边距
	public static final int PADDING_NOR = 10;// 边距
	public static final int PADDING_SMALL = 3;// 边距

	/**
	 * 创建Item样式
	 */
	public static LinearLayout createItemView(Context context, int right, boolean hasLine) {
		// This one params object is given to both the outer layout and the TextView, so the
		// gravity set below applies to both.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(params);

		TextView view = new TextView(context);
		params.gravity = Gravity.CENTER;
		view.setGravity(Gravity.CENTER_VERTICAL);

		// The conversion scales dp by display density and the cast drops any fraction, e.g. 15dp
		// at density 1.5 is 22.5, which becomes 22px.
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context.getResources()
				.getDisplayMetrics());
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context.getResources()
				.getDisplayMetrics());
		// The right argument is taken as dp and overwritten with its pixel value; the other three
		// sides are fixed at PADDING_LARGE.
		right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, context.getResources()
				.getDisplayMetrics());
		int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context.getResources()
				.getDisplayMetrics());
		view.setPadding(left, top, right, bottom);
		view.setLayoutParams(params);
		layout.addView(view);
		if (hasLine) {
			View bottomLine = new View(context);
			// The divider is 1 raw pixel high, not 1dp, so it stays a hairline at any density.
			bottomLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			bottomLine.setBackgroundResource(R.color.divider_color);
			layout.addView(bottomLine);
		}

		return layout;
	}

	/**
	 * 创建Item样式
	 */
	public static LinearLayout createItemView(Context context, int right, boolean hasLine, boolean showDrawable,
			String str) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(params);

		TextView view = new TextView(context);
		params.gravity = Gravity.CENTER;
		view.setGravity(Gravity.CENTER_VERTICAL);

		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context.getResources()
				.getDisplayMetrics());
		int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context.getResources()
				.getDisplayMetrics());
		right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, context.getResources()
				.getDisplayMetrics());
		int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context.getResources()
				.getDisplayMetrics());
		view.setPadding(left, top, right, bottom);
		view.setText(str);
		view.setLayoutParams(params);
		layout.addView(view);

		// The unselected branch still calls setDrawableRight, passing 0 in place of the check icon
		// id.
		if (showDrawable) {
			CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, view);
		} else {
			CommonUtils.setDrawableRight(context, 0, view);
		}
		if (hasLine) {
			// The divider is inflated with a null root, so layout_ attributes on its XML root are
			// not applied; addView then gives it the LinearLayout default params.
			View line = LayoutInflater.from(context).inflate(R.layout.layout_divider_line, null);
			layout.addView(line);
		}
		return layout;
	}

	/**
	 * 创建Item样式
	 */
	public static LinearLayout createItemView(Context context, boolean hasLine, boolean showDrawable, int left,
			String str) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(params);

		TextView view = new TextView(context);
		params.gravity = Gravity.CENTER;
		view.setGravity(Gravity.CENTER_VERTICAL);

		// This variant takes no right padding and uses 15dp on all four sides.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context.getResources()
				.getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);
		view.setText(str);
		view.setLayoutParams(params);
		layout.addView(view);

		if (showDrawable) {
			CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, view);
		} else {
			CommonUtils.setDrawableRight(context, 0, view);
		}
		// Here left is a drawable resource id, not a padding, and 0 means no left drawable is set.
		if (left != 0) {
			CommonUtils.setDrawableLeft(context, left, view);
		}
		if (hasLine) {
			View line = LayoutInflater.from(context).inflate(R.layout.layout_divider_line, null);
			layout.addView(line);
		}
		return layout;
	}

	/**
	 * 创建Spinner Item样式
	 */
	public static View createSpinnerItem(Context context, String str) {
		TextView view = new TextView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setGravity(Gravity.CENTER);
		// Spinner items use a smaller 6dp padding on every side and centred text.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources()
				.getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);

		view.setLayoutParams(params);
		view.setText(str);
		return view;
	}

	/**
	 * 获取view 宽度
	 */
	public static int getViewWidth(View view) {
		// UNSPECIFIED specs let the view measure its own wanted size with no parent limit, so this
		// returns a pixel width even before the view has been laid out; it also overwrites the
		// view's measured size.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	/**
	 * 设置listview为空时的样式
	 */
	public static void setEmptyView(ListView lv, View view) {
		// On the first call a full-size FrameLayout holder is built and registered; later calls
		// empty and refill that same holder.
		if (lv.getEmptyView() == null) {
			FrameLayout parent = new FrameLayout(lv.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			parent.setLayoutParams(params);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params2);
			parent.addView(view);
			view.setVisibility(View.VISIBLE);
			// The holder goes into the ViewGroup chosen by getParentView, not beside the ListView,
			// so it sits over a wider area.
			getParentView((ViewGroup) lv.getParent()).addView(parent);
			lv.setEmptyView(parent);
		} else {
			// Any empty view set elsewhere on this ListView must be a FrameLayout, or this cast
			// throws.
			FrameLayout parent = (FrameLayout) lv.getEmptyView();
			parent.removeAllViews();
			parent.setVisibility(View.VISIBLE);
			parent.addView(view);
		}
	}

	/**
	 * Returns viewParent's own parent when that parent is a ViewGroup, otherwise viewParent
	 * itself; the recursive call's result is not used, so the search goes only one level up.
	 * Example: a ListView in a LinearLayout inside a FrameLayout yields the FrameLayout.
	 */
	private static ViewGroup getParentView(ViewGroup viewParent) {
		ViewGroup vg = viewParent;
		if (viewParent.getParent() != null) {
			if (viewParent.getParent() instanceof ViewGroup) {
				vg = (ViewGroup) viewParent.getParent();
				getParentView(vg);
			}
		}
		return vg;
	}

	/**
	 * A static View field that shares its name with the nested class below; Java keeps field and
	 * type names apart, so both compile.
	 */
	public static View ItemLayout;

	/**
	 * A LinearLayout that keeps references to its inner row and TextView so that setData can later
	 * change the text and the check icon.
	 */
	public static class ItemLayout extends LinearLayout {
		LinearLayout layout;
		TextView view;

		/**
		 * Builds the row into the fields, adds it as this view's child and returns this for
		 * chaining; calling it twice adds a second row and points the fields at the newer one.
		 */
		public ItemLayout createItemView(Context context, int right, boolean hasLine, boolean showDrawable, String str) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout = new LinearLayout(context);
			// Unlike the static variants, this row gets the item_selector background.
			layout.setBackgroundResource(R.drawable.item_selector);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(params);

			view = new TextView(context);
			params.gravity = Gravity.CENTER;
			view.setGravity(Gravity.CENTER_VERTICAL);

			int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context
					.getResources().getDisplayMetrics());
			int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context
					.getResources().getDisplayMetrics());
			right = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, context.getResources().getDisplayMetrics());
			int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context
					.getResources().getDisplayMetrics());
			view.setPadding(left, top, right, bottom);
			view.setText(str);
			view.setLayoutParams(params);
			layout.addView(view);

			if (showDrawable) {
				CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, view);
			} else {
				CommonUtils.setDrawableRight(context, 0, view);
			}
			if (hasLine) {
				View line = LayoutInflater.from(context).inflate(R.layout.layout_divider_line, null);
				layout.addView(line);
			}

			addView(layout);
			return this;
		}

		/**
		 * Needs createItemView to have run, since view is null until then. A null or empty str
		 * keeps the current text, but the right drawable is always reset.
		 */
		public void setData(Context context, boolean showDrawable, String str) {
			if (!TextUtils.isEmpty(str)) {
				view.setText(str);
			}
			if (showDrawable) {
				CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, view);
			} else {
				CommonUtils.setDrawableRight(context, 0, view);
			}
		}

		public ItemLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ItemLayout(Context context) {
			super(context);
		}
	}

	/**
	 * 创建header
	 */
	public static TextView createHeaderView(Context context, int left, String str) {
		TextView view = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Top, right and bottom padding are a fixed 3dp; only the left padding comes from the
		// caller, in dp, e.g. left 15 gives 15dp.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_SMALL, context
				.getResources().getDisplayMetrics());
		left = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, context.getResources().getDisplayMetrics());
		int right = padding;
		int bottom = padding;
		view.setPadding(left, padding, right, bottom);
		view.setTextColor(context.getResources().getColor(R.color.text_color_gray));
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setText(str);
		// Uses the divider colour as its background, so the header shows as a grey band holding
		// grey text.
		view.setBackgroundResource(R.color.divider_color);
		return view;
	}
}
