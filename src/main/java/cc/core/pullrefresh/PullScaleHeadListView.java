/*
 * A list view built on PRListView that keeps its pull header in the layout with a zero starting
 * margin, which is what allows the scaling pull effect.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 *实现listview的缩放下拉效果, 头部不通过负的marginTop隐藏;
 */
public class PullScaleHeadListView extends PRListView {
	private static final String TAG = "PullScaleHeadListView";
	public PullScaleHeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PullScaleHeadListView(Context context) {
		super(context);
	}

	@Override
	protected void initHeadMargin(LinearLayout.LayoutParams lp, int height) {
		// The measured header height is ignored, and zero is always passed on to the parent's
		// margin setup.
		super.initHeadMargin(lp, 0);
	}

	@Override
	public void initHeader(Context context, AttributeSet attr) {
		super.initHeader(context, attr);
	}
}
