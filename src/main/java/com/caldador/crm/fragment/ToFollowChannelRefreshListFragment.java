/*
 * Base fragment for a pull-to-refresh list under an optional top bar. onInitView finds the
 * PRListView by walking the view tree past top bars, and onActivityCreated runs onInitListView,
 * which applies what the setters stored. Each pull goes through the internal refreshListener: an
 * external listener takes over if one is set, otherwise headerRefresh or footerRefresh set
 * isRefresh on the shared page model and call getData, which subclasses override to load. Several
 * setters store their value and also push it to the list or top bar once that exists.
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
import android.widget.ListAdapter;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseFragment;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.view.topbar.TopBarBase;
import com.caldador.crm.R;
import com.caldador.crm.ui.view.TopBar;

public class ToFollowChannelRefreshListFragment extends BaseFragment {
    public TopBar frag_topbar;
    protected PRListView listview;//列表
    protected boolean hasTitle;//是否显示标题栏
    protected AdapterView.OnItemClickListener listener;//item的监听
    private OnRefreshListener mRefreshListener;
    private String title;
    private int id;//逻辑id
    private ListAdapter mAdapter;//加载的adapter
    private int backColor;//背景颜色
    private ListPagerModel pageModel;//数据逻辑
    private int mode = PRListView.Mode.BOTH;//上拉下拉样式
    public boolean autoRefresh;//是否自动刷新
    private int defDividerHeight = 5;
    public boolean showPadding = true;
    public OnInitDataListener initListener;

    /**
     * Created lazily on first use, so subclasses and both refresh paths share one page model.
     */
    public ListPagerModel getPageModel() {
        if (pageModel == null) {
            pageModel = new ListPagerModel();
        }
        return pageModel;
    }

    @Override
    public int createViewById() {
        return R.layout.frag_to_followrefresh_list;
    }

    @Override
    public void onInitView() {
        // mainView must already be inflated; the list is found by searching rather than by id, so
        // any PRListView outside a top bar is picked up.
        listview = findListView(mainView);
        frag_topbar = (TopBar) findViewById(R.id.frag_topbar);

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
        onInitListView();
    }

    /**
     * backColor and id are applied only here, so setBacgroundColor and setId must be called before
     * this runs.
     */
    protected void onInitListView() {
        // Without a call to setBacgroundColor, backColor is 0, which Android treats as fully
        // transparent.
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
            listview.setOnRefreshListener(refreshListener);
            // The automatic refresh fires after the refresh listener is attached but before the
            // id, mode and stored adapter are applied.
            if (autoRefresh) {
                refreshListener.onHeaderRefresh();
            }
            listview.getListview().setBackgroundColor(getResources().getColor(R.color.white));
            listview.setId(id);
            listview.setMode(mode);
            if (mAdapter != null) {
                listview.setAdapter(mAdapter);
            }
            if (showPadding){
                // Converts the 5 dp divider to pixels for the screen; at density 2.0 this gives 10
                // px, and the cast drops any fraction. The main background colour then replaces
                // the white set above.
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
     * 设置itemme的点击监听
     * @param listener
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        if (listview != null) {
            listview.setOnItemClickListener(listener);
        }
    }

    /**
     * 设置view逻辑id
     * @param id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 给listview加载adapter
     * @param adapter
     */
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        if (listview != null) {
            listview.setAdapter(adapter);
        }
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public OnRefreshListener getRefreshListener() {
        return mRefreshListener != null ? mRefreshListener : refreshListener;
    }

    /**
     * Every pull from the list comes through this object; an external listener set with
     * setOnRefreshListener takes over both directions, bypassing headerRefresh and footerRefresh.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onHeaderRefresh() {
            if (mRefreshListener != null)
                mRefreshListener.onHeaderRefresh();
            else
                headerRefresh();
        }

        @Override
        public void onFooterRefresh() {
            if (mRefreshListener != null)
                mRefreshListener.onFooterRefresh();
            else
                footerRefresh();
        }
    };

    /**
     * 下拉刷新
     */
    protected void headerRefresh() {
        // The flag is set before getData so the load started there, and any callback that tests
        // isRefresh, sees a refresh.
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
     * 请求网络获得数据
     */
    protected void getData() {
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (getListview() != null)
            getListview().setMode(mode);
    }

    // Recursively searches the view tree for the list view, skipping top bars
    private PRListView findListView(ViewGroup vg) {
        // Depth-first search; a match inside a nested group is kept only through the listview
        // field because the recursive result is discarded, and scanning then goes on, so a later
        // match can replace it. When nothing matches, the field's current value, possibly null, is
        // returned.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (view instanceof TopBarBase)//找到的topbar
                continue;
            if (view instanceof PRListView) {
                listview = (PRListView) view;
                return (PRListView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup v = (ViewGroup) view;
                findListView(v);
            }
        }
        return listview;
    }

    public void setTitle(String title) {
        this.title = title;
        if (frag_topbar != null) {
            frag_topbar.setTitle(this.title);
        }
    }

    /**
     * Sets the bar's title to the activity's title whenever the bar exists, whatever value is
     * passed; visibility is changed only in onInitListView.
     */
    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
        if (frag_topbar != null) {
            frag_topbar.setTitle(getActivity().getTitle().toString());
        }
    }
    public void setBacgroundColor(int resid) {
        backColor = resid;
    }

    public void setOnInitDataListener(OnInitDataListener listener) {
        this.initListener = listener;
    }

    /**
     * 监听接口
     */
    public interface OnInitDataListener {
        void onInitData();
    }

    /**
     * 加载frag的新实例
     * @param args
     * @return
     */
    public static ToFollowChannelRefreshListFragment newInstnace(Bundle args) {
        ToFollowChannelRefreshListFragment frag = new ToFollowChannelRefreshListFragment();
        if (args != null) {
            frag.setArguments(args);
        }
        return frag;
    }

    public View getMainView() {
        return mainView;
    }

    /**
     * Replaces the contents of frag_container with the given fragment, using slide animations for
     * both enter and pop, and adds the transaction to the back stack so Back returns to the
     * previous fragment.
     */
    public static void jumpHere(Fragment frag, FragmentManager fm){
        FragmentTransaction trans = fm.beginTransaction();
        trans.setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.right_in, R.anim.left_out);
        trans.addToBackStack(CusDeatilSubFragment.class.getName());
        trans.replace(R.id.frag_container, frag);
        // Commits even after the activity state is saved; such a transaction can be lost if the
        // activity is later restored.
        trans.commitAllowingStateLoss();
    }
}
