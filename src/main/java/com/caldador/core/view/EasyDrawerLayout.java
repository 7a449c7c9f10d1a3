/*
 * Provides a side drawer built on a horizontal scroll view. A single RelativeLayout child holds a
 * screen-wide content view, a screen-wide cover view and the drawer, and the scroll offset decides
 * how much of the drawer shows. init inflates and arranges these from XML attributes, then a
 * one-shot layout listener puts a left drawer in its closed position. dispatchTouchEvent records
 * where each gesture starts, onTouchEvent decides whether a move may scroll, and actionUp settles
 * the drawer with open or close. Every scroll change reaches dispatchOpen, which holds the content
 * still on screen and fades the cover by how far the drawer is out.
 */
package com.caldador.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;
import com.caldador.core.R;

/**
 * 实现了侧边滑出布局的控件</br>
 * <h3>注：实现了向左和向右的侧边滑动</h3>
 * <h3>xml中引入需要至少需要配置<b>contentViewResId</b>属性</h3>
 *
 */
public class EasyDrawerLayout extends HorizontalScrollView {

	/**
	 * 触发滑动的最小移动距离(dp值,初始化时转换为px)
	 */
	private int TOUCH_OFFSET = 30;

	/**
	 * 当前触点的id
	 */
	private int curPointId = -1;

	/**
	 * 侧边布局在左侧的状态的标识
	 */
	public final static int SWIPE_VIEW_GRAVITY_LEFT = 0;

	/**
	 * 侧边布局在右侧的状态的标识
	 */
	public final static int SWIPE_VIEW_GRAVITY_RIGHT = 1;

	/**
	 * 当前侧边布局的状态,默认是关闭
	 */
	protected boolean isOpen;

	/**
	 * 侧边布局的宽度
	 */
	protected int swipeViewWidth;

	/**
	 * Maps the enum to a horizontal finger speed in pixels per second that onTouchEvent checks on
	 * each move; a higher value needs a quicker flick before speed alone lets the view scroll.
	 * actionUp uses its own fixed 400 instead.
	 */
	public void setSwipeVelocitySensitivity(
			VelocitySensitivity swipeVelocitySensitivity) {
		switch (swipeVelocitySensitivity) {
		case SLOW:
			this.swipeVelocitySensitivity = 300;
			break;
		case NORMAL:
			this.swipeVelocitySensitivity = 400;
			break;
		case FAST:
			this.swipeVelocitySensitivity = 500;
			break;
		}
	}

	/**
	 * Set only through setSwipeVelocitySensitivity; init applies NORMAL, so the default is 400
	 * px/s.
	 */
	private int swipeVelocitySensitivity;

	/**
	 * 渐变层的颜色
	 */
	protected @ColorInt
	int coverColor;

	/**
	 * 当前手势是否允许滑动
	 */
	protected boolean moveAble;

	/**
	 * 触摸是否从侧边开始(打开状态下总为true)
	 */
	private boolean touchFromSide;

	/**
	 * 是否可以正常滚动
	 */
	private boolean scrollAble = true;

	/**
	 * 当前View的滚动距离
	 */
	private int scrollDis;

	/**
	 * 渐变层默认的背景色
	 */
	private String defColor = "#66000000";

	/**
	 * 滑动速度追踪器
	 */
	private VelocityTracker tracker;

	/**
	 * 当前滚动的速度
	 */
	protected float curVelocity;

	// 侧边布局显示在主界面左边还是显示在主界面右边
	protected int swipeViewGravity;

	// 内容View(XML布局)
	protected @LayoutRes
	int contentViewResId;
	protected View contentView;

	// 侧边的drawer
	protected @LayoutRes
	int swipeViewResId;
	protected View swipeView;

	/**
	 * Only child of the scroll view; it holds content, cover and drawer side by side, so when the
	 * view spans the display the scrollable range equals the drawer width.
	 */
	protected RelativeLayout mainLayout;

	// 渐变色覆盖背景
	protected View coverView;
	// 记录touch事件的x坐标
	private float lastMotionX;
	// 记录touch事件的y坐标
	private float lastMotionY;

	public EasyDrawerLayout(Context context) {
		super(context);
		init(context, null);
	}

	public EasyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EasyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Runs from every constructor. The 30dp threshold becomes pixels here, e.g. 90px at density 3.
	 * setTouchOutsizeDismiss at the end needs coverView, so it must stay after the cover is
	 * created.
	 */
	private void init(final Context context, AttributeSet attrs) {
		setHorizontalScrollBarEnabled(false);
		TOUCH_OFFSET = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, TOUCH_OFFSET,
				getResources().getDisplayMetrics());
		tracker = VelocityTracker.obtain();
		mainLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(layoutParams);
		addView(mainLayout);
		{
			// 读取attr配置项(代码中创建时attrs为null, 各项取默认值)
			TypedArray ta = getContext().obtainStyledAttributes(attrs,
					R.styleable.EasyDrawerLayout);
			// A missing attribute leaves 0, which skips inflating that view below.
			contentViewResId = ta.getResourceId(
					R.styleable.EasyDrawerLayout_contentViewResId, 0);
			swipeViewResId = ta.getResourceId(
					R.styleable.EasyDrawerLayout_swipeViewResId, 0);
			// Without the attribute the drawer takes 60% of the display width, e.g. 648px on a
			// 1080px display.
			swipeViewWidth = (int) ta.getDimension(
					R.styleable.EasyDrawerLayout_swipeViewWidth, getScreen().widthPixels * 0.6f);
			coverColor = ta.getColor(
					R.styleable.EasyDrawerLayout_coverColor,Color.parseColor(defColor));
			// 初始化Drawer部分
			RelativeLayout.LayoutParams swipeLp = new RelativeLayout.LayoutParams(swipeViewWidth,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			if (swipeViewResId != 0) {
				swipeView = inflate(getContext(), swipeViewResId, null);
				// The fixed ids let the RIGHT_OF rules below refer to each view.
				swipeView.setId(R.id.scrolllayot_swipe_view);
				swipeView.setLayoutParams(swipeLp);
				// Clickable, so the drawer consumes taps instead of letting them fall through to
				// the views beneath it.
				swipeView.setClickable(true);
			}
			RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(getScreen().widthPixels,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			if (contentViewResId != 0) {
				// 初始化mainContentView
				contentView = inflate(getContext(), contentViewResId, null);
				contentView.setId(R.id.scrolllayot_content_view);
				contentView.setLayoutParams(contentLp);
			}
			// 初始化灰化的View背景
			coverView = new View(getContext());
			coverView.setLayoutParams(new RelativeLayout.LayoutParams(getScreen().widthPixels,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			coverView.setBackgroundColor(coverColor);
			// Starts fully transparent and hidden; dispatchOpen raises alpha as the drawer comes
			// out.
			ViewHelper.setAlpha(coverView, 0);
			coverView.setVisibility(View.INVISIBLE);
			// 读取侧边布局的位置,并据此排列内容View和侧边View
			swipeViewGravity = ta.getInt(
					R.styleable.EasyDrawerLayout_swipeViewGravity,
					SWIPE_VIEW_GRAVITY_LEFT);
			// Added in this order, the drawer draws above the cover and the cover above the
			// content. With no drawer only the content goes in and the cover never joins the tree;
			// with no content nothing is added.
			if (contentView != null && swipeView != null) {
				mainLayout.addView(contentView);
				mainLayout.addView(coverView);
				mainLayout.addView(swipeView);
				// The rules go into the same LayoutParams objects, which are set again below so
				// the layout sees them. A left drawer sits at x 0 with the content after it; a
				// right drawer follows the content.
				switch (swipeViewGravity) {
				case SWIPE_VIEW_GRAVITY_LEFT:
					swipeLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					contentLp.addRule(RelativeLayout.RIGHT_OF,
							R.id.scrolllayot_swipe_view);
					break;
				case SWIPE_VIEW_GRAVITY_RIGHT:
					contentLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					swipeLp.addRule(RelativeLayout.RIGHT_OF,
							R.id.scrolllayot_content_view);
					break;
				}
				contentView.setLayoutParams(contentLp);
				swipeView.setLayoutParams(swipeLp);
			} else if (contentView != null) {
				// 只有主View
				mainLayout.addView(contentView);
			}
			ta.recycle();
		}
		// Fires after the first layout, then removes itself. A left drawer lies before the
		// content, so scrolling by its width hides it as the closed state; a right drawer is
		// already closed at scroll 0.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (swipeViewGravity == SWIPE_VIEW_GRAVITY_LEFT) {
							mScrollTo(swipeViewWidth, 0);
						}
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		checkContent();
		// 设置默认配置
		setTouchOutsizeDismiss(true);// 默认可以在灰色覆盖区域自动dismiss滑出的View
		setSwipeVelocitySensitivity(VelocitySensitivity.NORMAL);
	}

	/**
	 * 屏蔽外部的滚动调用,内部滚动使用mScrollTo
	 */
	@Override
	public void scrollTo(int x, int y) {
	}

	/**
	 * The only direct way this class moves the scroll offset, since the overridden scrollTo
	 * ignores every call; the move reaches onScrollChanged and so dispatchOpen.
	 */
	public void mScrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	/**
	 * 在子线程中检查contentView
	 */
	private void checkContent() {
		new Thread() {
			public void run() {
				check(contentView);
			}
		}.start();
	}

	/**
	 * 检查主View(空实现)
	 * 
	 * @param view
	 *            主View
	 */
	private void check(View view) {
	}

	/**
	 * 测量获取View的宽度(MeasureSpec.UNSPECIFIED)
	 * 
	 * @param view
	 *            View对象
	 * @return View的宽度(px值)
	 */
	protected int getWidth(View view) {
		// Measures with no size limit in either direction, so the result is the view's preferred
		// width; this replaces the view's last measured size. It overloads, not overrides, the
		// no-argument getWidth.
		int unspecified = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		view.measure(unspecified, unspecified);
		return view.getMeasuredWidth();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Kept for actionUp's distance checks.
		scrollDis = l;
		dispatchOpen(l);
	}

	// 按下时记录触点位置,并判断触摸是否从屏幕侧边开始
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture must earn scrolling again in onTouchEvent.
			moveAble = false;
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			// The edge strip is 1/16 of the display width: on a 1080px display a closed drawer can
			// only be pulled from x below 67 or between 1013 and 1080. Once open, a touch anywhere
			// counts.
			int sideWidthOffset = getScreen().widthPixels / 16;
			if (!isOpen) {
				// 起始点在左侧边缘或右侧边缘
				if (lastMotionX < sideWidthOffset
						|| (lastMotionX < getScreen().widthPixels && lastMotionX > getScreen().widthPixels - sideWidthOffset)) {
					touchFromSide = true;
				} else {
					touchFromSide = false;
				}
			} else {
				touchFromSide = true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN is consumed without reaching the scroll view; only MOVE events that pass the
			// checks below are handed to super.
			if (scrollAble) {
				// Keeps the first pointer id for the gesture; cleared again on UP.
				if (curPointId == -1)
					curPointId = ev.getPointerId(0);
				if (tracker == null) {
					tracker = VelocityTracker.obtain();
				}
				return true;
			} else {
				return super.onTouchEvent(ev);
			}
		case MotionEvent.ACTION_MOVE:
			if (scrollAble && touchFromSide) {
				tracker.addMovement(ev);
				// Result is in pixels per second, positive when the finger moves right.
				tracker.computeCurrentVelocity(1000);// 计算一秒的速度variation in
														// pixels
				curVelocity = tracker.getXVelocity();
				// Both distances run from the DOWN point, not the previous move, so disX is the
				// total travel; positive means the finger went left.
				float disY = lastMotionY - ev.getY();
				float disX = lastMotionX - ev.getX();
				switch (swipeViewGravity) {
				// A closed left drawer may only be pulled right (disX below 0) and an open one
				// only pushed left; the opposite direction blocks scrolling for this event while
				// still consuming it.
				case SWIPE_VIEW_GRAVITY_LEFT:
					// 滑动方向与当前状态不符时不滑动
					if ((isOpen && disX < 0) || (!isOpen && disX > 0)) {
						moveAble = false;
						return true;
					} else {
						break;
					}
				// Mirror of the left case: a right drawer opens with a leftward move and closes
				// with a rightward one.
				case SWIPE_VIEW_GRAVITY_RIGHT:
					// 滑动方向与当前状态不符时不滑动
					if ((isOpen && disX > 0) || (!isOpen && disX < 0)) {
						moveAble = false;
						return true;
					} else {
						break;
					}
				}
				// Either a fast enough finger or more than TOUCH_OFFSET of travel enables
				// scrolling; once set, moveAble stays true for later moves unless a
				// wrong-direction move clears it.
				if (Math.abs(tracker.getXVelocity()) > swipeVelocitySensitivity) {
					moveAble = true;
				}
				Log.i("CC", "trackerVelocity:" + tracker.getXVelocity()
						+ ",swipeVelocitySensitivity:"
						+ swipeVelocitySensitivity);
				Log.i("CC", "disX:" + disX + ",TOUCH_OFFSET:" + TOUCH_OFFSET);
				// 速度未达到临界值,但滑动距离超过TOUCH_OFFSET,同样允许滑动
				if (Math.abs(disX) > TOUCH_OFFSET) {
					moveAble = true;
				}
				if (moveAble) {
					return super.onTouchEvent(ev);
				}
			}
			// Moves that may not scroll are still consumed while scrolling is enabled, so the
			// scroll view never sees them.
			if (scrollAble) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// UP never reaches super, so the final position comes only from actionUp.
			if (scrollAble) {
				actionUp(ev);
				curPointId = -1;
				return true;
			} else {
				return super.onTouchEvent(ev);
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 手指抬起时触发该方法
	 */
	protected void actionUp(MotionEvent ev) {
		// Settles only gestures that actually scrolled and that began at an edge or with the
		// drawer open. A fling faster than 400px/s decides by direction; otherwise the drawer's
		// travel is compared with a quarter of its width.
		if ((isOpen || touchFromSide) && moveAble) {
			int moveOffset = swipeViewWidth / 4;// 操作的灵敏度值,此处为1/4
			switch (swipeViewGravity) {
			case SWIPE_VIEW_GRAVITY_LEFT:
				if (Math.abs(tracker.getXVelocity()) > 400) {
					// 速度超过阈值时,按速度方向执行open或close
					if (tracker.getXVelocity() > 0) {
						open();// open的手势速度方向为正
					} else {
						close();// close的手势速度方向为负
					}
				} else {
					// 根据滑动距离判断open、close
					int mDis = swipeViewWidth - scrollDis;
					if (isOpen) {
						if (scrollDis > moveOffset) {
							close();
						} else {
							open();
						}
					} else {
						if (mDis > moveOffset) {
							open();
						} else {
							close();
						}
					}
				}
				break;
			case SWIPE_VIEW_GRAVITY_RIGHT:
				if (Math.abs(tracker.getXVelocity()) > 400) {
					// 速度超过阈值时,按速度方向执行open或close
					if (tracker.getXVelocity() < 0) {
						open();// open的手势速度方向为负
					} else {
						close();// close的手势速度方向为正
					}
				} else {
					// 根据滑动距离判断open、close
					if (isOpen) {
						// For a right drawer scroll 0 is closed and swipeViewWidth open, so the
						// hidden part is swipeViewWidth - scrollDis and the shown part is
						// scrollDis.
						if (swipeViewWidth - scrollDis > moveOffset) {
							close();
						} else {
							open();
						}
					} else {
						if (scrollDis > moveOffset) {
							open();
						} else {
							close();
						}
					}
				}
				break;
			}
		}
	}

	public void close() {
		close(true);
	}

	/**
	 * Closed is scroll swipeViewWidth for a left drawer and 0 for a right one. isOpen changes at
	 * once, before a smooth scroll finishes, so touches during the animation already see the new
	 * state.
	 */
	public void close(boolean smoothly) {
		switch (swipeViewGravity) {
		case SWIPE_VIEW_GRAVITY_LEFT:
			if (smoothly)
				smoothScrollTo(swipeViewWidth, 0);
			else
				mScrollTo(swipeViewWidth, 0);
			break;
		case SWIPE_VIEW_GRAVITY_RIGHT:
			if (smoothly)
				smoothScrollTo(0, 0);
			else
				mScrollTo(0, 0);
			break;
		}
		isOpen = false;
	}

	public void open() {
		open(true);
	}

	/**
	 * Uses the reverse offsets of close: 0 for a left drawer, swipeViewWidth for a right one.
	 */
	public void open(boolean smoothly) {
		switch (swipeViewGravity) {
		case SWIPE_VIEW_GRAVITY_LEFT:
			if (smoothly)
				smoothScrollTo(0, 0);
			else
				mScrollTo(0, 0);
			break;
		case SWIPE_VIEW_GRAVITY_RIGHT:
			if (smoothly)
				smoothScrollTo(swipeViewWidth, 0);
			else
				mScrollTo(swipeViewWidth, 0);
			break;
		}
		isOpen = true;
	}

	public void openOrClose() {
		if (isOpen) {
			close();
		} else {
			open();
		}
	}

	public void openOrClose(boolean smoothly) {
		if (isOpen) {
			close(smoothly);
		} else {
			open(smoothly);
		}
	}

	/**
	 * 控制content及swipeview的平移,渐变属性动画
	 * 
	 * @param l
	 */
	protected void dispatchOpen(int l) {
		// mScrollDis runs from 0 closed to swipeViewWidth open. The translation cancels the scroll
		// for the content: a left drawer's content sits at x swipeViewWidth, so its screen x is
		// swipeViewWidth - l - (swipeViewWidth - l) = 0; a right drawer's content at 0 gives 0 - l
		// + l = 0. The content stays still while the drawer slides over it.
		int mScrollDis = 0;
		switch (swipeViewGravity) {
		case SWIPE_VIEW_GRAVITY_LEFT:
			mScrollDis = (swipeViewWidth - l);
			ViewHelper.setTranslationX(contentView, -mScrollDis);// contentView移动跟随
			break;
		case SWIPE_VIEW_GRAVITY_RIGHT:
			mScrollDis = l;
			ViewHelper.setTranslationX(contentView, mScrollDis);// contentView移动跟随
			break;
		}
		// mScrollDis = 0~swipeViewWidth
		float swipePercent = (float) mScrollDis / (float) swipeViewWidth;
		if (swipePercent > 0) {
			coverView.setVisibility(View.VISIBLE);
		} else {
			coverView.setVisibility(View.INVISIBLE);
		}
		coverView.setAlpha(swipePercent);
	}

	/**
	 * 设置是否可以正常滚动
	 * 
	 * @param scrollAble
	 *            是否可以正常滚动
	 */
	public void setScrollAble(boolean scrollAble) {
		// When false, onTouchEvent hands every event straight to the scroll view, skipping the
		// edge and direction checks and actionUp.
		this.scrollAble = scrollAble;
	}

	/**
	 * 获取目前是否可以正常滚动
	 * 
	 * @return 当前是否可以正常滚动
	 */
	public boolean getScrollAble() {
		return scrollAble;
	}

	/**
	 * Display size, not the view's own size; every width in this class is taken from it.
	 */
	protected DisplayMetrics getScreen() {
		return getResources().getDisplayMetrics();
	}

	/**
	 * 设置点击上层的蒙板View,是否可以自动dismiss
	 * 
	 * @param able
	 */
	public void setTouchOutsizeDismiss(boolean able) {
		// Turning this off only makes the cover non-clickable; a listener set earlier stays
		// attached but gets no clicks, and enabling it again restores clickability.
		if (able) {
			coverView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isOpen) {
						close();// 关闭滑出的view
					}
				}
			});
		} else {
			coverView.setClickable(false);
		}
	}


	/**
	 * Selects the velocity threshold: 300, 400 or 500 px/s.
	 */
	public enum VelocitySensitivity {
		SLOW, NORMAL, FAST;
	}
}
