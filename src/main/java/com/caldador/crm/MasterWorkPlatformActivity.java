/*
 * Serves as the home screen for the master role. On start it registers push for that role, listens
 * for logout and dismiss broadcasts, builds a pull-to-zoom header with a blurred copy of the
 * user's avatar, and fetches approval counts from the server. getData runs the request on a
 * GetObjThread, and its onEnd shows badge counts and wires the three buttons to dialogs or a list
 * screen. A dismiss broadcast triggers a fresh fetch, after which the matching dialog is reopened
 * with the new counts. Back uses a two-press exit, and avatar picks come back through
 * onActivityResult.
 */
package com.caldador.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldador.core.BaseActivity;
import com.caldador.core.constant.AppUtils;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.PictureUtil;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.ActionSheet;
import com.caldador.core.view.pullzoomview.PullToZoomScrollViewEx;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.PushProjectModel;
import com.caldador.crm.receiver.PushClassification;
import com.caldador.crm.ui.RoleChooseHelper;
import com.caldador.crm.ui.masterwrok.MarketDataListActivity;
import com.caldador.crm.ui.masterwrok.model.ApproveIndexModel;
import com.caldador.crm.ui.setting.SettingActivity;
import com.caldador.crm.ui.view.BusinessDialog;
import com.caldador.crm.ui.view.SettlementDialog;
import com.caldador.crm.util.AppContact;
import com.caldador.crm.util.CommonUtils;
import com.caldador.crm.util.FastBlur;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MasterWorkPlatformActivity extends BaseActivity {


    /**
     * Set in create to the most recently created instance of this screen.
     */
    public static MasterWorkPlatformActivity instance;
    public static String ACTION_UPDATE_INDEX = "update_index";
    /**
     * Source bitmap for the header blur: the stored avatar, or the bundled default when no path is
     * stored.
     */
    private Bitmap blurBmp;
    /**
     * Zoom-view image that receives the blurred avatar, both at startup and after a new avatar is
     * picked.
     */
    private ImageView blurImg;
    private ImageView iv_user_head;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_master_main);
        instance = this;
        isDestroyed = false;
    }

    /**
     * Backing flag for the isDestroyed() override; it is set to true in onDestroy.
     */
    private boolean isDestroyed;

    @Override
    protected void onInitView() {
        DrawerLayout rootView = (DrawerLayout) mainView;
        rootView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onInitData() {

        initData();
        //设置跳转
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MasterWorkPlatformActivity.this, SettingActivity.class);
                intent.putExtra("user_role", AppContact.USER_ROLE.COMMON);
                startActivity(intent);
            }
        });

        getData(true, "");
    }

    /**
     * Logout closes this screen. Each dismiss action refetches without a loading dialog and passes
     * its action on, so onEnd reopens the business or settlement dialog with fresh counts.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.caldador.crm.login_out"))
                finish();
            if (intent.getAction().equals("com.caldador.crm.dismiss")) {
                Log.d("ZDZD", "show");
                getData(false, "com.caldador.crm.dismiss");
            }
            if (intent.getAction().equals("com.caldador.crm.jsdismiss")) {
                Log.d("ZDZD", "show");
                getData(false, "com.caldador.crm.jsdismiss");
            }

        }
    };

    /**
     * Makes the first onResume skip the fetch, leaving the initial load to the call in onInitData
     * with its loading dialog.
     */
    private boolean isFirst = true;

    private void initData() {
        XJXApplication.getInstance().initJPush(RoleChooseHelper.Roles.MASTER);

        IntentFilter filter = new IntentFilter("com.caldador.crm.login_out");
        filter.addAction("com.caldador.crm.update_master_index");
        filter.addAction("com.caldador.crm.dismiss");
        filter.addAction("com.caldador.crm.jsdismiss");
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(receiver, filter);


        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_master_work_platform_header, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.profile_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_master_work_platform_content1, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        // Looked up only after the header, zoom and content views are attached to the scroll view.
        blurImg = (ImageView) findViewById(R.id.iv_zoom);
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        // Header height is 10/16 of the screen width, a 16:10 box; for a 1080 px wide screen that
        // gives 1080 / 16 = 67.5, times 10 = 675 px.
        scrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) (10.0F * (mScreenWidth / 16.0F))));

        String ImagePath = XJXApplication.getInstance().getUserImgUri();
        CoreUitls.DEBUG("ImagePath:" + ImagePath);
        // With no stored path, the default avatar is used only as the blur source and the head
        // view keeps its layout image. With a path, the disk bitmap fills both; if it comes back
        // null, the blur below is skipped.
        if (TextUtils.isEmpty(ImagePath)) {
            blurBmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_master_avator);
        } else {
            blurBmp = CommonUtils.getDiskBitmap(ImagePath);
            iv_user_head.setImageBitmap(blurBmp);
        }
        if (blurBmp != null) {
            // Blurs with radius 20; the result arrives through the listener and is put into the
            // zoom image.
            FastBlur.doBlur(blurBmp, 20, false, new FastBlur.OnBlurListener() {
                @Override
                public void onBlurEnd(Bitmap bmp) {
                    blurImg.setImageBitmap(bmp);
                }
            });
        }
        // Each of the three button icons gets its own fill color, matched by index.
        String[] colors = new String[]{"#FFA525", "#48CA57", "#FBCE31"};
        CommonUtils.setShapeColor(findViewById(R.id.iv_master_1), Color.parseColor(colors[0]));
        CommonUtils.setShapeColor(findViewById(R.id.iv_master_2), Color.parseColor(colors[1]));
        CommonUtils.setShapeColor(findViewById(R.id.iv_master_3), Color.parseColor(colors[2]));

        findViewById(R.id.iv_user_head).setOnClickListener(clickListener);
        getTextView(R.id.tv_user_name, XJXApplication.getInstance().getUserModel().getUserName());

        // When this screen is launched from a master-type push with a model attached, the target
        // screen is opened 1000 ms later through a Handler post, after this setup has finished.
        if (getIntent().hasExtra("type")) {
            int type = getIntent().getIntExtra("type", 0);
            CoreUitls.DEBUG("type:" + type);
            if (type == PushClassification.PushType.MASTER) {
                final PushProjectModel projectModel = (PushProjectModel) getIntent().getSerializableExtra("model");
                if (projectModel != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PushClassification.openActivity(MasterWorkPlatformActivity.this, projectModel);
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume after the first refreshes the badges silently, with no dialog and no
        // action.
        if (!isFirst)
            getData(false, "");


        isFirst = false;
    }

    /**
     * needDialog picks the loading dialog or null. action is compared with equals in onEnd, so it
     * must not be null; callers pass either "" or a broadcast action.
     */
    protected void getData(boolean needDialog, final String action) {

        new GetObjThread<ApproveIndexModel>(this, new ApproveIndexModel(), needDialog ? getLoadingDialog() : null) {
            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                // Runs off the main thread and asks for the counts of the current user id.
                return ServerApi.getInstance().getApprovalIndex
                        (XJXApplication.getInstance().getUserModel().getUserId());
            }

            @Override
            public void onEnd(StdModel model, final ApproveIndexModel counts) {
                // A null result leaves the badges and button listeners as they were.
                if (counts != null) {
                    // Badge 1 is the sum of five business counts; for example 2+0+1+0+0 shows "3",
                    // while a total of 0 hides the badge with GONE.
                    if (counts.getBusoppStartCount() + counts.getBusoppPriceCount() +
                            counts.getContractCount() + counts.getBusoppCloseCount() + counts.getBusoppEndCaseCount() != 0) {
                        findViewById(R.id.tv_read_count1).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_read_count1, String.valueOf(counts.getBusoppStartCount() + counts.getBusoppPriceCount() +
                                counts.getContractCount() + counts.getBusoppCloseCount() + counts.getBusoppEndCaseCount()));
                    } else {
                        findViewById(R.id.tv_read_count1).setVisibility(View.GONE);
                    }

                    // Badge 2 is the sum of the two commission counts, shown or hidden by the same
                    // rule.
                    if (counts.getLoseCommissionCount() + counts.getLoseAdvisorCommissionCount() != 0) {
                        findViewById(R.id.tv_read_count2).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_read_count2, String.valueOf(counts.getLoseCommissionCount() + counts.getLoseAdvisorCommissionCount()));
                    } else {
                        findViewById(R.id.tv_read_count2).setVisibility(View.GONE);
                    }

                    // Badge 3 shows the market data count on its own.
                    if (counts.getMarketDataCount() != 0) {
                        findViewById(R.id.tv_read_count3).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_read_count3, String.valueOf(counts.getMarketDataCount()));
                    } else {
                        findViewById(R.id.tv_read_count3).setVisibility(View.GONE);
                    }

                    // Listeners are rebound on each successful fetch, so each dialog opens with
                    // the latest final counts.
                    findViewById(R.id.btn_master_1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new BusinessDialog(MasterWorkPlatformActivity.this, counts);
                        }
                    });
                    // Reached only through the dismiss broadcast, which reopens the business
                    // dialog with refreshed data.
                    if (action.equals("com.caldador.crm.dismiss"))
                        new BusinessDialog(MasterWorkPlatformActivity.this, counts);
                    findViewById(R.id.btn_master_2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new SettlementDialog(MasterWorkPlatformActivity.this, counts);
                        }
                    });
                    // Same as above for the settlement dialog, triggered by the jsdismiss
                    // broadcast.
                    if (action.equals("com.caldador.crm.jsdismiss"))
                        new SettlementDialog(MasterWorkPlatformActivity.this, counts);

                    findViewById(R.id.btn_master_3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MasterWorkPlatformActivity.this, MarketDataListActivity.class);
                            intent.putExtra("grop_name", "数据评审");
                            startActivity(intent);
                        }
                    });


                }
            }
        }.start();
    }

    /**
     * Only the head image is bound to this listener; tapping it opens the avatar source chooser,
     * whose result comes back in onActivityResult.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_user_head:
                    CommonUtils.showChooseHeadImg(MasterWorkPlatformActivity.this);
                    break;
            }
        }
    };

    /**
     * True during the 2000 ms after the first back press.
     */
    private boolean isExit;
    /**
     * Receives the delayed message from exit and clears isExit, which closes the double-press
     * window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While an ActionSheet is showing, back only broadcasts its dismiss. super is not
                // called for back, so the code here replaces the default back handling.
                if (!ActionSheet.mDismissed) {
                    sendBroadcast(new Intent("com.house365.HouseMls.ActionSheet.dismiss"));
                } else {
                    exit();
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * The first call sets the flag, shows a toast and schedules the reset in 2000 ms; a second
     * call inside that window finishes the screen.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            showToast("请再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; both avatar sources save to a newly generated file
        // path.
        if (resultCode == RESULT_OK) {
            String filePath = AppUtils
                    .geneAvatorFineName();
            switch (requestCode) {
                // 如果是直接从相册获取
                case CommonUtils.REQ_PHOTO:
                    // The gallery image is read as a thumbnail with size 120, saved to filePath,
                    // shown, and blurred into the header.
                    Uri content = data.getData();
                    try {
                        Bitmap bitmap = PictureUtil.getThumbnail(this, content, 120);
                        bitmap = CommonUtils.saveHeadBitmap(filePath, bitmap);
                        iv_user_head.setImageBitmap(bitmap);
                        CommonUtils.blurImage(bitmap, 20, blurImg);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                // 如果是调用相机拍照时
                case CommonUtils.REQ_CAMERA:
                    // The camera path needs mounted external storage; without it, a toast is shown
                    // and nothing is saved.
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        showToast("SD卡不可用");
                        break;
                    }

                    // The camera bitmap comes from the "data" extra of the result intent.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    bitmap = CommonUtils.saveHeadBitmap(filePath, bitmap);
                    iv_user_head.setImageBitmap(bitmap);
                    CommonUtils.blurImage(bitmap, 20, blurImg);
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initData registered, then marks the screen as destroyed.
        this.unregisterReceiver(receiver);
        isDestroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }


}
