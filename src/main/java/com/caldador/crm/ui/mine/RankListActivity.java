/*
 * Shows a paged screen of three rank lists, each a RankListFragment told which list to show
 * through a "type" argument of "0", "1" or "2". initFrags builds the fragments and getTitles
 * supplies three tab titles, one per fragment in the same order, for the base pager activity to
 * use.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.caldador.crm.R;
import com.caldador.crm.fragment.RankListFragment;
import com.caldador.crm.ui.BasePagerFragemntActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行查询列表
 */
public class RankListActivity extends BasePagerFragemntActivity {

    @Override
    protected List<Fragment> initFrags() {
        List<Fragment> fragList = new ArrayList<Fragment>();
        fragList.add(RankListFragment.getInstance(RankListFragment.class.getName(), getBundle("0")));
        fragList.add(RankListFragment.getInstance(RankListFragment.class.getName(), getBundle("1")));
        fragList.add(RankListFragment.getInstance(RankListFragment.class.getName(), getBundle("2")));
        return fragList;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"成交金额", "成交套数", "成交面积"};
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.layout_page_fragment);
    }

    /**
     * Wraps the type code in a fresh Bundle under the key "type", so each fragment gets its own
     * arguments.
     */
    private Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }
}
