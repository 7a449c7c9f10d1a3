/*
 * Builds the home dashboard: a wave view with three animated amount counters, a new-customer
 * count, an auto-scrolling ad banner with page dots, and buttons that open the bonus, ranking and
 * schedule screens. getData sizes the banner, then fetches the home model on a worker thread. When
 * the response code is 1, it fills the counters, starts the wave animation and rebuilds the
 * banner. It runs from onInitData, from each store-switch broadcast, and whenever the fragment
 * becomes visible to the user while attached. The broadcast receiver is registered in onInitData
 * and unregistered in onDestroy, so those two must stay paired.
 */
package com.caldador.crm.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldador.core.BaseFragment;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.viewpager.AutoScrollViewPager;
import com.caldador.core.view.viewpager.CirclePageIndicator;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.HomeModel;
import com.caldador.crm.model.ImageModel;
import com.caldador.crm.ui.mine.BonusDetailActivity;
import com.caldador.crm.ui.mine.MyScheduleActivity;
import com.caldador.crm.ui.mine.RankListActivity;
import com.caldador.crm.ui.view.waveview.WaveView;
import com.caldador.crm.util.AutoScrollNotificator;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Banner pager; setVpHeight sets its height before each load.
     */
    private AutoScrollViewPager autoVp;

    /**
     * Factory that passes the given bundle straight through as the arguments.
     */
    public static HomeFragment newInstnace(Bundle bundle) {
        HomeFragment frag = new HomeFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public int createViewById() {
        return R.layout.frag_home;
    }

    private WaveView waveView;
    /**
     * The three counters: contract amount, order amount and received amount.
     */
    private TextView tv_contractAmount, tv_orderAmount, tv_totalAmount;

    @Override
    public void onInitView() {
        waveView = (WaveView) findViewById(R.id.wave_view);
        tv_contractAmount = (TextView) findViewById(R.id.tv_contractAmount);
        tv_orderAmount = (TextView) findViewById(R.id.tv_orderAmount);
        tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
        autoVp = (AutoScrollViewPager) findViewById(R.id.ad_pager);
    }

    @Override
    public void onInitData() {
        waveView.setOnClickListener(this);
        findViewById(R.id.btn_my_schedule).setOnClickListener(this);
        findViewById(R.id.btn_rank_list).setOnClickListener(this);
        findViewById(R.id.btn_qianyue).setOnClickListener(this);
        findViewById(R.id.btn_rengou).setOnClickListener(this);
        // Loads first, then registers for store switches so that later switches reload the data.
        getData();
        // 注册切换门店的广播

        IntentFilter filter = new IntentFilter("com.caldador.crm.switch_store");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Reloads the home data when the store-switch action arrives; the action check repeats the
     * filter set in onInitData.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.caldador.crm.switch_store")) {
                getData();
            }
        }
    };

    /**
     * Shows the amounts formatted with thousands separators. A zero received amount skips the
     * animation, which also avoids dividing by it when the fraction is computed.
     */
    private void updateWaveProgress(final HomeModel model) {
        if (model.getReceivedAmount() == 0F) {
            tv_contractAmount.setText(String.format(CommonUtils
                    .formatMillesimalNum(model.getContractAmount())));
            tv_orderAmount.setText(String.format(CommonUtils
                    .formatMillesimalNum(model.getOrderAmount())));
            tv_totalAmount.setText(String.format(CommonUtils
                    .formatMillesimalNum(model.getReceivedAmount())));
        } else {
            // Given a single value, the animator runs from 0 up to the received amount over three
            // seconds.
            ValueAnimator anim = ValueAnimator.ofFloat(model.getReceivedAmount());
            anim.setDuration(3000);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    waveView.start();
                    // getAnimatedValue实现数字滚动
                    float receivedMoney = (Float) (animation
                            .getAnimatedValue());
                    // The wave level is the unfilled share of the total: with a total of 1000 and
                    // a current value of 250, the progress is 0.75.
                    waveView.setProgress(1 - receivedMoney / model.getTotalAmount());
                    // Text is only touched while the fragment is attached, because the animation
                    // can outlive it.
                    if (HomeFragment.this.isAdded()) {
                        // Scales the contract and order amounts by the same fraction so all three
                        // counters finish together: with received 500 and current 250, the
                        // fraction 0.5 turns a contract amount of 800 into 400.
                        float fraction = receivedMoney / model.getReceivedAmount();
                        tv_contractAmount.setText(String.format(CommonUtils
                                .formatMillesimalNum(model.getContractAmount()
                                        * (fraction))));
                        tv_orderAmount.setText(String.format(CommonUtils
                                .formatMillesimalNum(model.getOrderAmount()
                                        * fraction)));
                        tv_totalAmount.setText(String.format(CommonUtils.formatMillesimalNum(
                                receivedMoney)));
                    }

                }
            });
            anim.start();
        }
    }

    /**
     * If set, it is released in onDestroy and paused or resumed according to visibility.
     */
    private AutoScrollNotificator notificator;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificator != null) {
            notificator.release();
        }
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when shown to the user and attached. The notificator is paused while hidden
        // and resumed while shown.
        if (isVisibleToUser && isAdded()) {
            getData();
        }
        if (notificator != null) {
            notificator.setStatus(!isVisibleToUser);
        }

    }

    private void getData() {
        setVpHeight();
        new GetObjThread<HomeModel>(getActivity(), new HomeModel()) {

            @Override
            public StdModel runInBackgroundGetObj()
                    throws IOException, NetWorkException, JSONException,
                    ReflectException {

                return ServerApi.getInstance().getHomeIndex();
            }

            @Override
            public void onEnd(StdModel stdModel, final HomeModel t) {
                // The callback may arrive after the fragment is destroyed, and its views must not
                // be touched then.
                if (isDestroyed) {
                    return;
                }
                // Only code 1 updates the screen; any other code leaves the previous values and
                // banner in place.
                if (stdModel.getCode() == 1) {

                    getTextView(R.id.tv_addMouthCustCount).setText(
                            String.valueOf(t.getAddMouthCustCount()));
                    updateWaveProgress(t);
                    AutoScrollPagerAdapter adapter = new AutoScrollPagerAdapter(
                            t.getAdImgList());
                    autoVp.setAdapter(adapter);
                    autoVp.setInterval(3000);
                    autoVp.setCycle(true);
                    autoVp.startAutoScroll();
                    // Keeps all the other ad pages alive: with 4 images the limit is 3.
                    autoVp.setOffscreenPageLimit(t.getAdImgList().size() - 1);
                    CirclePageIndicator ci = (CirclePageIndicator) findViewById(R.id.vp_circleindicator);
                    ci.setViewPager(autoVp);
                    // Pins the page indicator to the bottom of the banner frame with a 5 dp bottom
                    // margin, converted to pixels for the current screen density.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                    float pix = TypedValue
                            .applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    5,
                                    getResources().getDisplayMetrics());
                    lp.setMargins(0, 0, 0, (int) pix);
                    ci.setLayoutParams(lp);
                }

            }

        }.start();
    }

    /**
     * Static, so every instance shares it; it is recomputed from the screen width on each load.
     */
    private static int autoVpHeight;

    private void setVpHeight() {
        // The banner keeps a width-to-height ratio of 3.55: a screen 1080 pixels wide gives a
        // height of 304 after truncation. The default ad image gets the same height.
        autoVpHeight = (int) (XJXApplication.getInstance().getScreenWdith() / 3.55F);
        autoVp.setLayoutParams(new FrameLayout.LayoutParams(
                XJXApplication.getInstance().getScreenWdith(), autoVpHeight));
        ((ImageView) findViewById(R.id.iv_home_ad_def))
                .setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, autoVpHeight));

    }

    /**
     * Banner adapter that creates one ImageFragment per ad image. It uses the child fragment
     * manager because the pager lives inside this fragment.
     */
    class AutoScrollPagerAdapter extends FragmentPagerAdapter {
        List<ImageModel> list;

        public AutoScrollPagerAdapter(List<ImageModel> list) {
            super(HomeFragment.this.getChildFragmentManager());
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageFragment.getInstace("model", list.get(position));
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * One banner page: a stretched image loaded from the ad's image URL, which opens the ad's link
     * in a browser when tapped.
     */
    public static class ImageFragment extends Fragment {
        private ImageModel imgModel;

        /**
         * The model is stored as a Serializable argument under the given key, but onInitData reads
         * it back under "model", so callers must pass that key.
         */
        public static ImageFragment getInstace(String key, ImageModel imgModel) {
            ImageFragment frag = new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(key, imgModel);
            frag.setArguments(bundle);
            return frag;
        }

        private ImageView img;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            img = new ImageView(getActivity());
            img.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            layout.addView(img);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            // Must run after img is created, because it loads into img and sets img's click
            // listener.
            onInitData();
            return layout;
        }

        public void onInitData() {
            imgModel = (ImageModel) getArguments().getSerializable("model");
            ImageLoader.getInstance().displayImage(imgModel.getImgUrl(), img);
            this.setClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonUtils.openBrowser(getActivity(),
                            imgModel.getHrefUrl());
                }
            });
        }

        public void setClickListener(View.OnClickListener click) {
            img.setOnClickListener(click);
        }

    }

    @Override
    public void onClick(View v) {

        // The three bonus entry points open the same detail screen with index 1, 0 and 2
        // respectively. The ranking and schedule buttons open their own screens without extras.
        switch (v.getId()) {
            case R.id.btn_qianyue:
                Intent intent = new Intent(getActivity(),
                        BonusDetailActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.btn_rengou:
                intent = new Intent(getActivity(), BonusDetailActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.wave_view:
                intent = new Intent(getActivity(), BonusDetailActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.btn_rank_list:
                intent = new Intent(getActivity(), RankListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_my_schedule:
                intent = new Intent(getActivity(), MyScheduleActivity.class);
                startActivity(intent);
                break;
        }
    }
}
