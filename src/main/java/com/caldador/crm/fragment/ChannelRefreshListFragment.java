/*
 * Base fragment for pull-to-refresh lists with a top bar and a share button, inflated from
 * frag_channel_refresh_list. onInitView finds the PRListView and the buttons, and
 * onActivityCreated then applies the stored settings (item listener, id, mode, adapter, padding,
 * background) and, when autoRefresh is on, triggers the first header refresh. Pulls reach
 * headerRefresh or footerRefresh through refreshListener unless an outside OnRefreshListener
 * replaces it; both set the shared page model's refresh flag and call getData, which subclasses
 * override to fetch a page. Setters called before the views exist only store their value for
 * onInitListView; after that they also apply it directly.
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

public class ChannelRefreshListFragment extends BaseFragment
{
    protected boolean         hasTitle;
    private ListAdapter       mAdapter;
    protected AdapterView.OnItemClickListener listener;
    protected PRListView   listview;
    private String            title;
    private int               id;
    private int               mode         = PRListView.Mode.BOTH;
    public OnInitDataListener initListener;
    private OnRefreshListener mRefreshListener;
    private int               backColor;
    public TopBar         frag_topbar;
    public Button            btn_share;

    private int               defDividerHeight = 5;

    private ListPagerModel  pageModel;

    public boolean            showPadding      = true;

    public boolean            autoRefresh      = true;

    /**
     * Created lazily, so the subclass and its loader threads share one page model per fragment
     * instance.
     */
    public ListPagerModel getPageModel()
    {
        if (pageModel == null)
        {
            pageModel = new ListPagerModel();
        }
        return pageModel;
    }

    /**
     * Replaces whatever is in R.id.frag_container with the given fragment, using the right_in and
     * left_out animations, and adds the change to the back stack so Back returns to the previous
     * screen. commitAllowingStateLoss lets the commit run even after state has been saved, at the
     * cost of the change possibly not being restored.
     */
    public static void jumpHere(Fragment fragment,
            FragmentManager fm)
    {
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.setCustomAnimations(
                R.anim.right_in, R.anim.left_out,
                R.anim.right_in, R.anim.left_out);

        transaction.addToBackStack(
                CusDeatilSubFragment.class.getName());
        transaction.replace(R.id.frag_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Null args leave the fragment without arguments.
     */
    public static ChannelRefreshListFragment newInstnace(Bundle args)
    {
        ChannelRefreshListFragment frag = new ChannelRefreshListFragment();
        if (args != null)
        {
            frag.setArguments(args);
        }
        return frag;
    }

    @Override
    public int createViewById()
    {
        return R.layout.frag_channel_refresh_list;
    }

    @Override
    public void onInitView()
    {
        // The list view is found by walking the inflated layout, so the layout must contain a
        // PRListView outside the top bar.
        listview = findListView(mainView);

        frag_topbar=(TopBar)findViewById(R.id.frag_topbar);
        btn_share=(Button)findViewById(R.id.btn_share);
    }

    @Override
    public void onInitData()
    {


    }

    public PRListView getListview()
    {
        return listview;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onInitView, so the views it configures already exist.
        onInitListView();
    }

    protected void onInitListView()
    {
        // backColor stays 0 unless setBacgroundColor was called before this point, and it is
        // applied as a color value.
        mainView.setBackgroundColor(backColor);
        if (frag_topbar != null && hasTitle)
        {
            frag_topbar.setVisibility(View.VISIBLE);
            frag_topbar.setTitle(TextUtils.isEmpty(title) ? getActivity()
                    .getTitle().toString() : title);
        }

        if (listview != null)
        {

            if (listener != null)
                listview.setOnItemClickListener(listener);
            listview.setOnRefreshListener(refreshListener);

            // The first load starts here, before the mode and adapter are applied to the list.
            if (autoRefresh)
            {
                refreshListener.onHeaderRefresh();
            }

            // Sets a white list background, which is replaced by main_bg when showPadding is true.
            listview.getListview().setBackgroundColor(
                    getResources().getColor(R.color.white));

            listview.setId(id);
            listview.setMode(mode);
            if (mAdapter != null)
            {
                listview.setAdapter(mAdapter);
            }

            if (showPadding)
            {
                // Converts the 5 dp divider height to pixels for this screen; at a density of 2.0
                // it becomes 10 px.
                listview.getListview().setDividerHeight((int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, defDividerHeight,
                        getResources().getDisplayMetrics()));
                listview.setClipToPadding(5);
                listview.getListview().setBackgroundColor(
                        getResources().getColor(R.color.main_bg));
            }

        }

        // Called last, so the listener sees a fully set-up list.
        if (initListener != null)
            initListener.onInitData();

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        this.listener = listener;
        if (listview != null)
            listview.setOnItemClickListener(listener);
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setAdapter(ListAdapter adapter)
    {
        this.mAdapter = adapter;
        if (listview != null)
        {
            listview.setAdapter(adapter);
        }
    }

    /**
     * Replaces the default pull handling, so pulls no longer call headerRefresh or footerRefresh.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener)
    {
        this.mRefreshListener = refreshListener;

    }

    public OnRefreshListener getRefreshListener()
    {
        // Returns the outside listener if one is set, and the built-in one otherwise.
        return mRefreshListener != null ? mRefreshListener : refreshListener;
    }

    /**
     * Default pull handler: it forwards to the outside listener when one is set, and otherwise to
     * this fragment's own refresh methods.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener()
                                              {

                                                  @Override
                                                  public void onHeaderRefresh()
                                                  {
                                                      if (mRefreshListener != null)
                                                          mRefreshListener
                                                                  .onHeaderRefresh();
                                                      else
                                                          headerRefresh();
                                                  }

                                                  @Override
                                                  public void onFooterRefresh()
                                                  {
                                                      if (mRefreshListener != null)
                                                          mRefreshListener
                                                                  .onFooterRefresh();
                                                      else
                                                          footerRefresh();
                                                  }

                                              };

    /**
     * Marks the load as a refresh in the shared page model before getData runs; the loader reads
     * this flag.
     */
    protected void headerRefresh()
    {
        getPageModel().isRefresh = true;
        getData();
    }

    public void footerRefresh()
    {
        getPageModel().isRefresh = false;
        getData();
    }

    /**
     * Does nothing here; subclasses override it to start a load.
     */
    protected void getData()
    {

    }

    public void setMode(int mode)
    {
        this.mode = mode;
        if (getListview() != null)
            getListview().setMode(mode);
    }

    // Depth-first search for the first PRListView, skipping top bars
    private PRListView findListView(ViewGroup vg)
    {
        // The nested call does not return its result here; it stores any match in the listview
        // field, and the final return passes that field back.
        for (int i = 0; i < vg.getChildCount(); i++)
        {
            View view = vg.getChildAt(i);

            if (view instanceof TopBarBase)
                continue;
            else if (view instanceof PRListView)
            {
                listview = (PRListView) view;
                return listview;
            }
            else if (view instanceof ViewGroup)
            {
                ViewGroup child = (ViewGroup) view;
                findListView(child);
            }
        }
        return listview;
    }

    public void setTitle(String title)
    {
        this.title = title;
        if (frag_topbar != null)
            frag_topbar.setTitle(this.title);
    }

    /**
     * Whenever the top bar exists, its title is set to the activity's title, whatever value is
     * passed.
     */
    public void setHasTitle(boolean hasTitle)
    {
        this.hasTitle = hasTitle;
        if (frag_topbar != null)
            frag_topbar.setTitle(getActivity().getTitle().toString());
    }

    /**
     * The value is only stored here and takes effect in onInitListView.
     */
    public void setBacgroundColor(int resid)
    {
        backColor = resid;
    }

    public interface OnInitDataListener
    {
        public void onInitData();
    }

    public void setOnInitDataListener(OnInitDataListener initListener)
    {
        this.initListener = initListener;
    }

    public View getMainView()
    {
        return mainView;
    }
}
