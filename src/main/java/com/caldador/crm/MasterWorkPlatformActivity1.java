/*
 * Runs the master-role home screen: a pull-to-zoom header shows the user's avatar over a blurred
 * copy of it, four coloured tiles open list screens, and the tile badges show counts loaded from
 * the server. create sets the layout and the static instance, and onInitData then wires views,
 * listeners and the logout receiver before the first count load, which shows a dialog. Each later
 * onResume reloads the counts without a dialog. The back key either closes an open ActionSheet or
 * needs a second press within two seconds to finish. onActivityResult turns a camera or gallery
 * picture into the new avatar and blurs it again.
 */
package com.caldador.crm;

import android.app.Activity;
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
import com.caldador.crm.ui.masterwrok.LoseCommissionListActivity;
import com.caldador.crm.ui.masterwrok.ProjectListActivity;
import com.caldador.crm.ui.masterwrok.model.ApproveIndexModel;
import com.caldador.crm.ui.setting.SettingActivity;
import com.caldador.crm.util.AppContact;
import com.caldador.crm.util.CommonUtils;
import com.caldador.crm.util.FastBlur;

import java.io.FileNotFoundException;
import java.io.IOException;

public class MasterWorkPlatformActivity1 extends BaseActivity {

    /**
     * Assigned in create, so it points at the most recently created instance of this screen.
     */
    public static MasterWorkPlatformActivity1 instance;
    public static String ACTION_UPDATE_INDEX = "update_index";
    /**
     * Avatar bitmap loaded in initData, either the bundled default or the stored file, and used as
     * the source for the blurred header.
     */
    private Bitmap blurBmp;
    private ImageView blurImg;
    /**
     * Lets onResume skip its first call, so the initial load stays with getData(true) in
     * onInitData and is not repeated without a dialog.
     */
    private boolean isFirst = true;
    /**
     * Attached in initData to the four tiles and the avatar only. Each tile passes its group label
     * in the "grop_name" extra. The avatar case returns before startActivity, so only the tiles
     * start a screen.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.btn_master_1:
                    intent = new Intent(MasterWorkPlatformActivity1.this, ProjectListActivity.class);
                    intent.putExtra("grop_name", "拓展立项");
                    break;
                case R.id.btn_master_2:
                    intent = new Intent(MasterWorkPlatformActivity1.this, ProjectListActivity.class);
                    intent.putExtra("grop_name", "投标评审");
                    break;
                case R.id.btn_master_3:
                    intent = new Intent(MasterWorkPlatformActivity1.this, LoseCommissionListActivity.class);
                    intent.putExtra("grop_name", "损失评审");
                    break;
                case R.id.btn_master_4:
                    intent = new Intent(MasterWorkPlatformActivity1.this, ProjectListActivity.class);
                    intent.putExtra("grop_name", "商机关闭");
                    break;
                case R.id.iv_user_head:
                    CommonUtils.showChooseHeadImg(MasterWorkPlatformActivity1.this);
                    return;
            }
            startActivity(intent);
        }
    };
    /**
     * True during the two seconds after a first back press; exit reads it to decide between
     * showing the toast and finishing.
     */
    private boolean isExit;
    /**
     * Any message it receives clears isExit, which ends the double-press window. exit posts the
     * delayed message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
    /**
     * Finishes this screen when the login_out broadcast arrives. It is registered in initData and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (intent.getAction().equals("com.caldador.crm.login_out")) {
                finish();
            }
        }
    };
    private ImageView iv_user_head;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_master_main);
        instance = this;
        // Reset here so the isDestroyed override reports the activity as alive from creation until
        // onDestroy.
        isDestroyed = false;
    }

    @Override
    protected void onInitView() {
        ((DrawerLayout) mainView).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onInitData() {
        // Views and listeners are set up before getData, so the badge views exist when its onEnd
        // callback updates them.
        initData();
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MasterWorkPlatformActivity1.this, SettingActivity.class);
                intent.putExtra("user_role", AppContact.USER_ROLE.COMMON);
                startActivity(intent);
            }
        });
        // true asks getData to show the loading dialog for this first load.
        getData(true);
    }

    private void initData() {
        XJXApplication.getInstance().initJPush(RoleChooseHelper.Roles.MASTER);
        // The filter also admits update_master_index, but onReceive acts only on login_out.
        IntentFilter ifilter = new IntentFilter("com.caldador.crm.login_out");
        ifilter.addAction("com.caldador.crm.update_master_index");
        registerReceiver(receiver, ifilter);

        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_master_work_platform_header, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.profile_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_master_work_platform_content, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // The lookups come after the inflated header, zoom and content views are handed to
        // scrollView, so that views from those layouts are in the window.
        blurImg = (ImageView) findViewById(R.id.iv_zoom);
        iv_user_head = (ImageView) findViewById(R.id.iv_user_head);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mScreenWidth = metrics.widthPixels;
        // Gives the header a 16:10 shape based on screen width: for a 1080 px wide screen, 1080 /
        // 16 × 10 = 675 px high.
        scrollView.setHeaderLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, (int) (10.0F * (mScreenWidth / 16.0F))));
        String imgPath = XJXApplication.getInstance().getUserImgUri();
        CoreUitls.DEBUG("ImagePath:" + imgPath);
        // With no stored path, only the blurred background uses the default drawable and the
        // avatar view keeps its layout image. Otherwise the file is decoded and shown in the
        // avatar too.
        if (TextUtils.isEmpty(imgPath)) {
            blurBmp = BitmapFactory.decodeResource(getResources(), R.drawable.img_master_avator);
        } else {
            blurBmp = CommonUtils.getDiskBitmap(imgPath);
            iv_user_head.setImageBitmap(blurBmp);
        }
        // getDiskBitmap may give null, in which case no blur is started and the zoom image stays
        // unchanged.
        if (blurBmp != null) {
            // Blurs with radius 20; the listener puts the result into the zoom image.
            FastBlur.doBlur(blurBmp, 20, false, new FastBlur.OnBlurListener() {
                @Override
                public void onBlurEnd(Bitmap bitmap) {
                    blurImg.setImageBitmap(bitmap);
                }
            });
        }
        // One colour per tile, in tile order 1 to 4.
        String[] colorArray = new String[]{"#fea525", "#47ca56", "#fbcf32", "#5fc8de"};
        CommonUtils.setShapeColor(findViewById(R.id.iv_master_1), Color.parseColor(colorArray[0]));
        CommonUtils.setShapeColor(findViewById(R.id.iv_master_2), Color.parseColor(colorArray[1]));
        CommonUtils.setShapeColor(findViewById(R.id.iv_master_3), Color.parseColor(colorArray[2]));
        CommonUtils.setShapeColor(findViewById(R.id.iv_master_4), Color.parseColor(colorArray[3]));
        findViewById(R.id.btn_master_1).setOnClickListener(clickListener);
        findViewById(R.id.btn_master_2).setOnClickListener(clickListener);
        findViewById(R.id.btn_master_3).setOnClickListener(clickListener);
        findViewById(R.id.btn_master_4).setOnClickListener(clickListener);
        findViewById(R.id.iv_user_head).setOnClickListener(clickListener);
        getTextView(R.id.tv_user_name, XJXApplication.getInstance().getUserModel().getUserName());
        // Handles a launch from a push: the "type" extra must equal PushType.MASTER and the
        // "model" extra must be present before anything opens.
        if (getIntent().hasExtra("type")) {
            int type = getIntent().getIntExtra("type", 0);
            CoreUitls.DEBUG("type:" + type);
            if (type == PushClassification.PushType.MASTER) {
                final PushProjectModel projectModel = (PushProjectModel) getIntent().getSerializableExtra("model");
                if (projectModel != null) {
                    // Opens the pushed target one second (1 × 1000 ms) after setup rather than at
                    // once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PushClassification.openActivity(MasterWorkPlatformActivity1.this,projectModel);
                        }
                    }, 1 * 1000);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            getData(false);
        }
        isFirst = false;
    }

    /**
     * Runs the server request on GetObjThread with the current user's id and gets the result in
     * onEnd. needDialog picks the loading dialog or none.
     */
    protected void getData(boolean needDialog) {
        new GetObjThread<ApproveIndexModel>(MasterWorkPlatformActivity1.this, new ApproveIndexModel(), needDialog ? getLoadingDialog() : null) {
            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance().getApprovalIndex(XJXApplication.getInstance().getUserModel().getUserId());
            }

            @Override
            public void onEnd(StdModel stdModel, ApproveIndexModel approveIndexModel) {
                // A null model leaves every badge as it was. For each count, a non-zero value
                // shows its badge with that number and zero hides it. For example, a start count
                // of 3 shows tv_read_count1 with "3", and 0 hides it.
                if (approveIndexModel != null) {
                    if (approveIndexModel.getBusoppStartCount() != 0) {
                        findViewById(R.id.tv_read_count1).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_read_count1, String.valueOf(approveIndexModel.getBusoppStartCount()));
                    } else {
                        findViewById(R.id.tv_read_count1).setVisibility(View.GONE);
                    }
                    if (approveIndexModel.getBusoppPriceCount() != 0) {
                        findViewById(R.id.tv_read_count2).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_read_count2, String.valueOf(approveIndexModel.getBusoppPriceCount()));
                    } else {
                        findViewById(R.id.tv_read_count2).setVisibility(View.GONE);
                    }
                    if (approveIndexModel.getContractCount() != 0) {
                        findViewById(R.id.tv_read_count3).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_read_count3, String.valueOf(approveIndexModel.getContractCount()));
                    } else {
                        findViewById(R.id.tv_read_count3).setVisibility(View.GONE);
                    }
                    if (approveIndexModel.getBusoppCloseCount() != 0) {
                        findViewById(R.id.tv_read_count4).setVisibility(View.VISIBLE);
                        getTextView(R.id.tv_read_count4, String.valueOf(approveIndexModel.getBusoppCloseCount()));
                    } else {
                        findViewById(R.id.tv_read_count4).setVisibility(View.GONE);
                    }
                }
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, consumed stays false on both branches; any other key goes to the
        // superclass.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While an ActionSheet is showing (mDismissed false), back sends the dismiss broadcast
            // instead of starting the exit sequence.
            if (!ActionSheet.mDismissed) {
                sendBroadcast(new Intent("com.house365.HouseMls.ActionSheet.dismiss"));
            } else {
                exit();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    /**
     * The first call sets isExit, shows the toast and posts a message to mHandler after 2000 ms to
     * clear the flag. A second call before then finishes the activity.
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
        // Cancelled or failed picks change nothing; the file name is generated only for successful
        // results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String fileName = AppUtils.geneAvatorFineName();
        switch (requestCode) {
            case CommonUtils.REQ_CAMERA:
                // The camera branch needs mounted external storage; without it, a toast is shown
                // and the photo is dropped.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    showToast("SD卡不可用");
                    return;
                }
                // 取得返回的Bitmap
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // The picture is saved under the generated name, and the returned bitmap becomes
                // both the avatar and the blurred header (radius 20).
                Bitmap bmp = CommonUtils.saveHeadBitmap(fileName, bitmap);
                iv_user_head.setImageBitmap(bmp);
                CommonUtils.blurImage(bmp, 20, blurImg);
                break;
            case CommonUtils.REQ_PHOTO:
                Uri originalUri = data.getData();
                try {
                    // A gallery pick is reduced with PictureUtil.getThumbnail (size argument 120)
                    // before saving. An I/O failure only prints a stack trace and leaves the
                    // avatar as it was.
                    Bitmap headBitmap = CommonUtils.saveHeadBitmap(fileName, PictureUtil.getThumbnail(this, originalUri, 120));
                    iv_user_head.setImageBitmap(headBitmap);
                    CommonUtils.blurImage(headBitmap, 20, blurImg);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        unregisterReceiver(receiver);
        isDestroyed = true;
    }

    private boolean isDestroyed;


    /**
     * Returns this class's own flag instead of the framework's state. It is false from create and
     * true once onDestroy has run.
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }
}
