/*
 * Hosts a pull-to-refresh list under an optional top bar, for subclasses or callers to fill and
 * configure. The setters store their values in fields, and some also apply them right away once
 * the list exists. onInitListView runs from onActivityCreated and applies the stored values to the
 * list that onInitView found by walking the layout. Pull gestures go through the internal
 * refreshListener. It forwards them to a listener set from outside if there is one, and otherwise
 * to headerRefresh or footerRefresh. Those set the page model's isRefresh flag and call the empty
 * getData hook.
 */
package com.caldador.crm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseFragment;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.view.topbar.TopBarBase;
import com.caldador.crm.R;
import com.caldador.crm.ui.view.TopBar;

public class NotRecommendRefreshListFragment extends BaseFragment {

    /**
     * Found by findListView walking the view tree rather than looked up by id; stays null if the
     * layout holds no PRListView outside a TopBarBase.
     */
    protected PRListView listview;

    public TopBar frag_topbar;

    public Button btn_share;

    private int backColor;

    /**
     * Called last in onInitListView, after the list has its listeners, mode and adapter.
     */
    public OnInitDataListener initListener;
    private ListAdapter mAdapter;
    /**
     * 设置监听
     */
    protected AdapterView.OnItemClickListener listener;
    /**
     * Given to the list in onInitListView; stays 0 unless setId is called before that point.
     */
    private int id;
    /**
     * 是否显示头部
     */
    protected boolean hasTitle;
    /**
     * 头部标题
     */
    private String title;

    /**
     * Arguments are attached only when non-null, so a null bundle leaves getArguments() as it was
     * on a new fragment.
     */
    public static NotRecommendRefreshListFragment newInstnace(Bundle args) {
        NotRecommendRefreshListFragment frag = new NotRecommendRefreshListFragment();
        if (args != null) {
            frag.setArguments(args);
        }
        return frag;
    }

    /**
     * Created lazily on first use, so headerRefresh and footerRefresh always get a non-null model
     * to flag.
     */
    public ListPagerModel getPageModel() {
        if (pageModel == null) {
            pageModel = new ListPagerModel();
        }
        return pageModel;
    }

    private ListPagerModel pageModel;

    @Override
    public int createViewById() {
        return R.layout.frag_not_recommend_refresh_list;
    }

    @Override
    public void onInitView() {
        listview = findListView(mainView);
        frag_topbar = (TopBar) findViewById(R.id.frag_topbar);
        btn_share = (Button) findViewById(R.id.btn_share);
    }

    @Override
    public void onInitData() {

    }

    public PRListView getListview() {
        return listview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onInitView has found the views, so stored settings can now be pushed onto
        // them.
        onInitListView();
    }

    /**
     * 初始化背景、标题和列表
     */
    protected void onInitListView() {
        // Takes the stored value as a colour int; with no setBacgroundColor call it is 0, which is
        // fully transparent.
        mainView.setBackgroundColor(backColor);
        if (frag_topbar != null && hasTitle) {
            frag_topbar.setVisibility(View.VISIBLE);
            // An empty or null title falls back to the hosting activity's title.
            frag_topbar.setTitle(TextUtils.isEmpty(title) ? getActivity().getTitle().toString() : title);
        }
        if (listview != null) {
            if (listener != null) {
                listview.setOnItemClickListener(listener);
            }
            // The internal dispatcher is installed, not mRefreshListener itself, so a listener set
            // later with setOnRefreshListener still receives events.
            listview.setOnRefreshListener(refreshListener);
            // With autoRefresh true (the default), the first page is requested as soon as the list
            // is set up.
            if (autoRefresh) {
                refreshListener.onHeaderRefresh();
            }
            listview.getListview().setBackgroundColor(getResources().getColor(R.color.white));
            listview.setId(id);
            listview.setMode(mode);
            if (mAdapter != null) {
                listview.setAdapter(mAdapter);
            }
            if (showPadding) {
                // Converts defDividerHeight from dp to pixels; for example 5dp at density 2.0
                // gives 10px, and the int cast truncates any fraction.
                listview.getListview().setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defDividerHeight, getResources().getDisplayMetrics()));
                listview.setClipToPadding(5);
                listview.getListview().setBackgroundColor(getResources().getColor(R.color.main_bg));
            }
        }
        if (initListener != null) {
            initListener.onInitData();
        }
    }

    /**
     * Stored so onInitListView can apply it if the list does not exist yet.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        if (listview != null) {
            listview.setOnItemClickListener(listener);
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAdapter(ListAdapter adapter) {
        this.mAdapter = adapter;
        if (listview != null) {
            listview.setAdapter(adapter);
        }
    }

    /**
     * Only stores the listener; the dispatcher reads this field on every event, so it can be set
     * at any time.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    /**
     * 上拉，下拉刷新
     */
    private OnRefreshListener mRefreshListener;

    private int mode = PRListView.Mode.BOTH;

    private int defDividerHeight = 5;

    /**
     * Returns the outside listener when one is set, otherwise the internal dispatcher.
     */
    public OnRefreshListener getRefreshListener() {
        if (mRefreshListener != null) {
            return mRefreshListener;
        }
        return refreshListener;
    }

    /**
     * 下拉刷新
     */
    protected void headerRefresh() {
        // true marks a reload of the first page, so a getData override can tell it apart from a
        // next-page load.
        getPageModel().isRefresh = true;
        getData();
    }

    /**
     * 上拉加载
     */
    public void footerRefresh() {
        getPageModel().isRefresh = false;
        getData();
    }

    /**
     * 设置数据源
     */
    protected void getData() {
    }

    /**
     * 是否有padding
     */
    public boolean showPadding = true;

    /**
     * 设置刷新模式
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (getListview() != null)
            getListview().setMode(mode);
    }

    /**
     * 是否自动刷新
     */
    public boolean autoRefresh = true;

    private OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onHeaderRefresh() {
            if (mRefreshListener != null) {
                mRefreshListener.onHeaderRefresh();
            } else {
                headerRefresh();
            }
        }

        @Override
        public void onFooterRefresh() {
            if (mRefreshListener != null) {
                mRefreshListener.onFooterRefresh();
            } else {
                footerRefresh();
            }
        }
    };

    /**
     * 在视图树中查找ListView（跳过头部）
     */
    private PRListView findListView(ViewGroup vg) {
        // Depth-first search that skips TopBarBase children with their whole subtrees. A match
        // found in a recursive call is stored in the listview field, since the call's return value
        // is ignored, and the field is what gets returned.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (view instanceof TopBarBase) {
                continue;
            }
            if (view instanceof PRListView) {
                listview = (PRListView) view;
                break;
            }
            if (view instanceof ViewGroup) {
                ViewGroup child = (ViewGroup) view;
                findListView(child);
            }
        }
        return listview;
    }

    /**
     * @param title 视图设置标题
     */
    public void setTitle(String title) {
        this.title = title;
        if (frag_topbar != null) {
            frag_topbar.setTitle(this.title);
        }
    }

    /**
     * @param hasTitle 是否有头部
     */
    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
        if (frag_topbar != null) {
            // Sets the bar's text to the activity title whatever setTitle stored; hasTitle itself
            // only affects visibility, in onInitListView.
            frag_topbar.setTitle(getActivity().getTitle().toString());
        }
    }

    /**
     * @param resid 背景色
     */
    public void setBacgroundColor(int resid) {
        // Only stored; it takes effect when onInitListView runs.
        this.backColor = resid;
    }


    /**
     * 初始化数据
     */
    public interface OnInitDataListener {
        void onInitData();
    }

    /**
     * @param initListener 初始数据监听器
     */
    public void setOnInitDataListener(OnInitDataListener initListener) {
        this.initListener = initListener;
    }

    /**
     * @return mainview对象
     */
    public View getMainView() {
        return mainView;
    }

    /**
     * 跳转到指定Frag
     */
    public static void jumpHere(Fragment frag,FragmentManager fm) {
        // Replaces whatever is in frag_container with frag and records a back-stack entry named
        // after CusDeatilSubFragment. commitAllowingStateLoss also commits after the activity has
        // saved its state, in which case the change can be lost on restore.
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
        trans.addToBackStack(CusDeatilSubFragment.class.getName());
        trans.replace(R.id.frag_container,frag);
        trans.commitAllowingStateLoss();
    }
}
