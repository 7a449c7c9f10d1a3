/*
 * Hosts a header stacked above a subclass-supplied scrolling view inside an inner vertical layout,
 * which gets a negative top margin equal to the header height so the header starts hidden. Touch
 * events passed to childTouchEvnet record the down position, turn each move into a damped pull
 * distance through doMove and readyPull, and shift the inner layout by that distance. On release
 * the layout either animates to the header height and the refresh listener is called, or springs
 * back to zero. startHeadAnim moves state through HEAD_RELEASEING to HEAD_REFRESHING or NORMAL.
 * Subclasses must assign refreshView in initRefreshView, because initView and innerInit use it
 * right after.
 */
package cc.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cc.core.pullrefresh.extra.FooterLayout;
import cc.core.pullrefresh.extra.HeaderLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 下拉刷新，滑动组件的基类;
 */
public abstract class PullRefreshBase<T extends View> extends LinearLayout implements IPullBase<T> {
	/**
	 * Plain int constants compared against the mode field; readyPull allows a head pull only for
	 * PULL_FROM_TOP or BOTH.
	 */
	static public class Mode{
		/** Disable Pull-to-Refresh gesture */
		public static final int DISABLE = -1;
		/** 方向为从顶部到底部 */
		public static final int PULL_FROM_TOP = 0;
		/** 方向为从底部到顶部 */
		public static final int PULL_FROM_BOTTOM = 2;
		/** 两个方向 */
		public static final int BOTH = 3;
	}
	/**
	 * Of these, the shown code assigns only NORMAL, HEAD_PULLING, HEAD_RELEASEING and
	 * HEAD_REFRESHING.
	 */
	static public class State{
		public static final int NORMAL=0x00;
		public static final int HEAD_PULLING=0x01;
		public static final int HEAD_REFRESHING=0x02;
		public static final int HEAD_RELEASEING=0x03;
		@Deprecated
		public static final int FOOTER_PULLING=0x04;
		public static final int FOOTER_REFRESHING=0x05;
		@Deprecated
		public static final int FOOTER_RELEASEING=0x06;
	}
	/**
	 * Unless assigned elsewhere, this int defaults to 0, which equals PULL_FROM_TOP.
	 */
	protected int mode;
    protected int state;
    /**
     * Set by readyPull once a downward drag starts at the top, and cleared only by release.
     */
    protected boolean isPulling;
    protected T refreshView;
    protected HeaderLayout headerView;
    protected FooterLayout footerView;
    protected float mInitialMotionY;// 点击的的Y点
    protected float mLastMotionY;// 前一个点击Y点
    protected boolean isPullDown;
    protected LinearLayout layoutBase;// headView,refreshView,footView都要添加到这个layout之中.
    protected int headerImgId;// 从xml文件中取出的图片信息
    protected int headerHeight, footerHeight;// 滑动高度
    protected AttributeSet attr;// xml参数
    protected final float STICKY = 2;// 移动因子, 是一个百分比,比如手指移动了100px,那么View就只移动50px
    /**
     * Always zero or negative: min(initial - last, 0) divided by STICKY and rounded.
     */
    protected int newScrollValue;// 滚动的距离
    protected OnRefreshListener refreshListener;// 是否开启主动加载更多和主动刷新
    protected float mHeaderY, mInitY, mInitFirstChildY;// 头头初始坐标,header底部坐标, listview底部;
    protected float lastScrollValue;// 上一次滑动事件
    protected boolean headerScrolling;// 头部归位动画中
    protected AbsListView.OnScrollListener onScrollListener;// 自定义滑动事件监听
    protected boolean once;
    /**
     * Gate for the global layout listener: it records mInitY once, then clears the flag, and every
     * head animation end sets it again.
     */
    protected boolean isShoundMeausreInitY = true;
    /**
     * Set just before startHeadAnim so the animation listener can tell a refresh move from a
     * spring-back.
     */
    protected boolean refreshAnimStarted = false;// 松开刷新后的动画是否开始;;如果动画已结束,则不进行坐标的重新测量

    /**
     * layoutBase must exist before initRefreshView and initView, which add the header and
     * refreshView to it.
     */
    public PullRefreshBase(Context context) {
        super(context);
        layoutBase = new LinearLayout(context);
        initRefreshView(context,null,0);
        initView(context, null);
    }
    public PullRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutBase = new LinearLayout(context, attrs);
        initRefreshView(context,attrs,0);
        initView(context, attrs);
    }

    // ==============================================================================================
    // ======================================initialization==========================================

    /** 初始化refreshView; 这里最好为构造函数，方便扩展阅读; */
    protected abstract void initRefreshView(Context context,AttributeSet attrs,int defStyle);
    /**
     * Order matters: innerInit needs refreshView, and initHeader must set headerHeight before the
     * margin is applied; with a 120px header the margin becomes -120.
     */
    protected void initView(Context context, AttributeSet attrs){
        this.attr = attrs;
        innerInit(context);
        setOrientation(LinearLayout.VERTICAL);
        initHeader(context, attr);
        layoutBase.setOrientation(LinearLayout.VERTICAL);
        layoutBase.addView(headerView);
        layoutBase.addView(refreshView);
        addView(layoutBase);
        // 设置base layout, 并赋值，设置marginTop为-headerHeight,以便隐藏header部分;
        LinearLayout.LayoutParams lp = (LayoutParams) layoutBase.getLayoutParams();
        initHeadMargin(lp,-headerHeight);
        layoutBase.setLayoutParams(lp);
    }

    /**只初始化head*/
    @Override
    public void initHeader(Context context, AttributeSet attr) {
        headerView = new HeaderLayout(getContext(), attr);
        headerHeight = measureHeight(headerView);
    }
    /**只初始化footer*/
    @Override
    public void initFooter(Context context, AttributeSet attr) {
        footerView = new FooterLayout(getContext(), attr);
        footerHeight = measureHeight(footerView);
    }

    /** 测量出当前view的高度 */
    protected int measureHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    /** 设置head-margin的测量值   交给子类处理-------------------------------------------------------*/
    protected void initHeadMargin(LinearLayout.LayoutParams lp, int height) {
        lp.setMargins(0, height, 0, 0);
    }


    /**初始化参数*/
    protected void innerInit(Context context) {
        refreshView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 测量出listview-head-view的初始Y坐标 --> 利用子view所在窗口坐标的变化可以动态的计算出 下拉和上拉的 相对距离
                if (isShoundMeausreInitY) {
                    // Index 1 is refreshView because the header was added at index 0; element [1]
                    // is its window Y.
                    mInitY = getLc(layoutBase.getChildAt(1))[1];// getChildAt(1)是listView.
                    isShoundMeausreInitY = !isShoundMeausreInitY;
                }
            }
        });
    }

    /**
     * 经过触摸事件的测算.计算好curScrollValue(当前移动距离),进行move;
     * 子类可继承.如果继承方法时.使用了同样的newScrollValue参数值.则子类逻辑为:仅使用了newScrollValue,但不进行move.
     * @param ev
     */
    public void doMove(MotionEvent ev) {
            // mInitialMotionY is moved along by readyPull while the view can still scroll up, so
            // the distance counts from where pulling became possible.
            float initialMotionValue = mInitialMotionY;
            float lastMotionValue = mLastMotionY;
            setPressed(false);
            // Example: initial 200, last 300 gives min(-100, 0) / 2 = -50, so translationY becomes
            // 50; an upward move gives 0.
            newScrollValue = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / STICKY);
            if(readyPull(ev)){
            	updateHead();
                // 显示head的过程是设置layoutBase的-paddingTop作为动画初始坐标,并进行向上滑动;
                ViewHelper.setTranslationY(layoutBase, -newScrollValue);
                headerView.setAnimValue(-newScrollValue);
            }
    }
    /**是否达到头部可视状态*/
    public boolean readyPull(MotionEvent ev){
    	if (!isPulling) {
    		// canScrollVertically(-1) being false means refreshView is at its top; any other state
    		// or mode blocks the pull.
    		if (state != State.NORMAL || (mode != Mode.PULL_FROM_TOP && mode != Mode.BOTH) || refreshView.canScrollVertically(-1)) {
    			// Keeps the pull distance at zero while the list is still scrolling itself.
    			mInitialMotionY = mLastMotionY;// 未到顶部: 从这里开始计算下拉距离
    			return false;
    		}
    		// newScrollValue was computed by doMove before this call, so only a downward delta
    		// starts pulling.
    		isPulling = newScrollValue < 0;
    		state = isPulling ? State.HEAD_PULLING : state;
    	}
    	return isPulling;
    }
    protected void updateHead(){
    	headerView.updateTitle();
    }
    /**松开: 拉出整个头部则刷新, 否则回弹*/
    protected void release(){
    	if (!isPulling) return;
    	isPulling = false;
    	// Because layoutBase sits at -headerHeight, a translation of at least headerHeight means
    	// the whole header is showing; a 120px header pulled 300px translates 150 and refreshes,
    	// while 200px translates 100 and springs back.
    	float y = ViewHelper.getTranslationY(layoutBase);
    	if (y >= headerHeight && refreshListener != null) {
    		headerView.setRefreshing(true);
    		refreshAnimStarted = true;
    		startHeadAnim(y, headerHeight);
    		refreshListener.onHeaderRefresh();
    		refreshListener.onHeaderRefresh(headerView);
    	} else {
    		// Without a listener the header always springs back, however far it was pulled.
    		startHeadAnim(y, 0);
    	}
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
    	refreshListener = listener;
    }
    
    /**
     * Empty in the base class.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
    }
    
    /**对手势进行分析的逻辑*/
    protected boolean childTouchEvnet(MotionEvent ev) {
        // Returning true while pulling or animating lets the caller consume the event; with
        // DISABLE nothing is tracked.
        if (mode != Mode.DISABLE) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 手指按下,记录坐标到initialMotionY, lastMotionY
                    mLastMotionY = mInitialMotionY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                	release();
                	break;
                case MotionEvent.ACTION_CANCEL:
                    release();
                    break;
                case MotionEvent.ACTION_MOVE:
                	// Updated before doMove because doMove reads it.
                	mLastMotionY = ev.getY();
                	doMove(ev);
                	break;
            }
            return isPulling || headerScrolling;
        }
        return false;
    }

    // ==============================================================================================
    // ======================================tools===================================================
    @Override
	public T getRefreshView() {
		return refreshView;
	}
    
    @Override
	public void setEmptyView(View view) {		
	}

    /** 头部位移动画, 对layoutBase的translationY属性做属性动画 */
    @Override
    public void startHeadAnim(float... value) {
        ObjectAnimator anim = null;
        // A single value animates from the current translationY to that value; two values set
        // start and end explicitly. Both run for 300 ms.
        if(value.length==1) {
            float startValue = value[0];
            anim = ObjectAnimator.ofFloat(layoutBase,"translationY", startValue).setDuration(300);
        }else{
            float startValue = value[0];
            float endValue  = value[1];
            anim = ObjectAnimator.ofFloat(layoutBase,"translationY", startValue,endValue).setDuration(300);
        }
        anim.addListener(new Animator.AnimatorListener() {
            // Per-animator copy of refreshAnimStarted, taken at start so the shared flag can be
            // cleared for the next animation.
            boolean isRefreshAnim = false;
            @Override
            public void onAnimationStart(Animator animator) {
                // 判断是否是回弹动画或是刷新动画
                if (refreshAnimStarted) {
                    isRefreshAnim = true;
                }
                refreshAnimStarted = false;
                headerScrolling = true;
                state = State.HEAD_RELEASEING;
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // A refresh animation ends in HEAD_REFRESHING with the header held at
                // headerHeight; a spring-back ends in NORMAL.
                if (isRefreshAnim) {
                    // 刷新动画的固定位置
                    isRefreshAnim = false;
                    headerScrolling = true;
                    state = State.HEAD_REFRESHING;
                } else {
                    state = State.NORMAL;
                }
                headerScrolling = false;
                // Re-arms the initial Y measurement and registers the layout listener again.
                isShoundMeausreInitY = true;
                // 记得继续测量初始值!!
                innerInit(getContext());
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Mirrors the current translation into the header each frame so its display
                // follows the animation.
                float value = (Float) animator.getAnimatedValue();
                headerView.setAnimValue(value);
                updateHead();
            }
        });
        anim.start();
    }

    /**获取view当前所在窗口的坐标 [0]-->x; [1]-->y*/
    public int[] getLc(View view) {
        // A null view yields {0, 0}.
        int[] lc = {0, 0};
        if (view != null) {
            view.getLocationInWindow(lc);
        }
        return lc;
    }
    
    /**展现刷新*/
    @Override
    public void showHeaderRefresh() {
    	// Does nothing if already refreshing; otherwise animates from the current position to
    	// headerHeight without calling the refresh listener.
    	if (headerView.isRefreshing()) return;
    	headerView.setRefreshing(true);
    	refreshAnimStarted = true;
    	startHeadAnim(headerHeight);
    }
    

    // ==============================================================================================
    // ======================================get/set方法===================================================

    public AbsListView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**获得状态, 状态分为NORMAL,PULL,REFRESH...等*/
    public int getState(){
        return state;
    }
}
