/*
 * Base screen that fixes the setup order for subclasses. onCreate may first make the status bar
 * translucent, then calls create, initTopbar, onInitView and onInitData in that order. This means
 * a subclass sets its layout in create before the top bar is looked up. setContentView inflates
 * the layout into mainView and paints the window background either transparent or in the app's
 * configured colour. The class reports resume and pause to MobclickAgent and plays slide
 * transitions when starting and finishing screens. Each activity lazily creates and reuses one
 * effect dialog, one loading dialog and one popup window.
 */
package com.caldador.core;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.caldador.core.app.BaseApplication;
import com.caldador.core.constant.AppUtils;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.view.LoadingDialog;
import com.caldador.core.view.dialog.effectdialog.Effectstype;
import com.caldador.core.view.dialog.effectdialog.NiftyDialogBuilder;
import com.caldador.core.view.topbar.TopBarBase;

public abstract class BaseActivity extends AppCompatActivity{



    /**
     * Callback run after the default back handling, set through setOnCancelListener.
     */
    private OnCancelListener listener;
    /**
     * Assigned in onCreate from getApplication(), so it is null before then. The cast requires the
     * app's Application to be a BaseApplication.
     */
    private BaseApplication app;
    /**
     * 首页标记
     */
    protected boolean isHome;
    public TopBarBase topbar;

    protected LoadingDialog loadingDialog;

    protected PopupWindow popWindow;

    /**
     * Read by setContentView. It changes only through setTransparent, which must run before any
     * layout is set.
     */
    private boolean isTransparent;

    /**
     * Root of the inflated layout. It stays null until setContentView(int) runs, and
     * setTransparent checks it to tell whether it was called too late.
     */
    protected ViewGroup mainView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app= ((BaseApplication) getApplication());
        // The translucent flag is applied only when the app config asks for it and the device runs
        // KitKat (API 19) or newer.
        if (app.getAppUtils().getAppInfo().isUseTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // create runs first so the layout exists before initTopbar calls findViewById. In any
        // other order, topbar would stay null.
        create(savedInstanceState);
        initTopbar();
        onInitView();
        onInitData();
    }
    @Override
    protected void onResume() {
        // Analytics session tracking, paired with the MobclickAgent call in onPause.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }
    protected void initTopbar(){
        topbar=((TopBarBase) findViewById(R.id.topbar));
        // The activity title is copied onto the top bar only when the layout has a view with id
        // topbar and the title is non-empty.
        if (topbar!=null&&!TextUtils.isEmpty(getTitle())){
            topbar.setTitle(getTitle().toString());
        }
    }
    protected abstract void create(final Bundle savedInstanceState);

    /**
     * 初始化布局
     */
    protected abstract void  onInitView();

    /**
     * 初始化数据
     */
    protected abstract void onInitData();
    protected BaseApplication getMyApplication() {
        return app ;
    }
    public void showToast(String msg) {
        // A null or empty message is skipped silently; the other two overloads do no such check.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String msg,int how) {
        Toast.makeText(this, msg, how).show();
    }


    public void showToast(int strId) {
        Toast.makeText(this,getResources().getString(strId), Toast.LENGTH_SHORT).show();
    }

    public String filterString(String text){
        // Turns null or an empty string into an empty string and returns any other text unchanged.
        return TextUtils.isEmpty(text)?"":text;
    }

    public NiftyDialogBuilder showEffectctDialog(String title, String message, String ok, String no){
        // Reuses the single builder from getEffectDialog, so a second call reconfigures the same
        // dialog instead of opening another. Both buttons only close it.
        final NiftyDialogBuilder dialog=getEffectDialog();
        // Also stores Slit in the shared effect field; the customView overload does the same.
        effect= Effectstype.Slit;
        dialog.withTitle(title)
                .withTitleColor("#FFFFFF")
                .withMessage(message)
                .withIcon(getResources().getDrawable(R.drawable.ic_def))
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(effect)
                .withButton1Text(ok)
                .withButton2Text(no)
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEffectDialog();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEffectDialog();
                    }
                })
                .show();
        return dialog;
    }

    public NiftyDialogBuilder showEffectctDialog(String title, String message, String ok, String no,View customView){
       final NiftyDialogBuilder dialog=getEffectDialog();
        effect= Effectstype.Slit;
       dialog.withTitle(title)
                .withTitleColor("#FFFFFF")
               .withMessage(message)
               .withIcon(getResources().getDrawable(R.drawable.ic_def))
               .isCancelableOnTouchOutside(true)
                .withDuration(700)
               .withEffect(effect)
               .withButton1Text(ok)
               .withButton2Text(no)
               .setButton1Click(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dismissEffectDialog();
                   }
               }).setCustomView(customView, this)
               .setButton2Click(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dismissEffectDialog();
                   }
               })
               .show();
       return dialog;
    }

    private  Effectstype effect ;
    protected  NiftyDialogBuilder dialogBuilder;
    /**
     * Created once on first use, then reused by every showEffectctDialog and showEfftctDialog call
     * on this activity.
     */
    public NiftyDialogBuilder getEffectDialog(){
        if (dialogBuilder==null)
            dialogBuilder=new NiftyDialogBuilder(this);
        return dialogBuilder;
    }
    public void  dismissEffectDialog(){
        // getEffectDialog makes sure dialogBuilder is non-null before dismiss, and dismiss runs
        // only while the dialog is showing.
        if (getEffectDialog().isShowing())
            dialogBuilder.dismiss();
    }
    public void showEfftctDialog(Effectstype effect){

        // Shows a fixed prompt with whatever effect the caller passes, unlike the other overloads,
        // which always use Slit. It does not update the effect field.
        getEffectDialog().withTitle("Modal Dialog")
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage("您还没有记帐哦，快去记一笔吧")
                .withIcon(getResources().getDrawable(R.drawable.ic_def))
                .isCancelableOnTouchOutside(true)
                .withDuration(500)
                .withEffect(effect)
                .withButton1Text("确定")
                .withButton2Text("取消")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEffectDialog();
                    }
                })
                .setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissEffectDialog();
                    }
                })
                .show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every plain start plays the right_in and slide_fix transition; startActivityWithoutAnim
        // launches without it.
        overridePendingTransition(R.anim.right_in, R.anim.slide_fix);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.right_in, R.anim.slide_fix);
    }
    public void startActivityForResult(Intent intent, int requestCode,int anim1,int anim2) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(anim1, anim2);
    }
    public void startActivityWithoutAnim(Intent intent){
        super.startActivity(intent);
    }
    public void startActivity(Intent intent,int anim1,int anim2) {
        // Goes through the overridden startActivity, which already sets the default transition.
        // The later overridePendingTransition call then sets anim1 and anim2 for this launch.
        startActivity(intent);
        overridePendingTransition(anim1, anim2);
    }
    @Override
    public void finish() {
        super.finish();
        // The exit transition is skipped only when isHome is true and either there is no top bar
        // or the top bar reports itself as home. In every other case slide_fix and left_out play.
        if (!isHome||(topbar!=null&&topbar.isHome()==false)) // 不是当前首页则留下退出动画
            overridePendingTransition(R.anim.slide_fix, R.anim.left_out);
    }
    public PopupWindow getPopWindow(View v) {
        // A null view returns the existing popup, or null, and never creates one.
        if (v == null) {
            if (popWindow == null) {
                return null;
            }
            return popWindow;
        } else {
            // Only one popup exists per activity. The first call creates it at full width with
            // wrap-content height, and later calls only swap its content, so the earlier size and
            // settings stay.
            if (popWindow == null) {
                popWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                popWindow.setContentView(v);
            }

            return popWindow;
        }

    }

    public PopupWindow getPopWindow(int resid) {
        // Resource id 0 behaves like getPopWindow(null). Otherwise the layout is inflated with no
        // parent, so its root's layout_ attributes are ignored.
        if (resid == 0) {
            if (popWindow == null) {
                return null;
            }
            return popWindow;
        } else {
            View v = LayoutInflater.from(this).inflate(resid, null);
            if (popWindow == null) {
                popWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                popWindow.setContentView(v);
            }

            return popWindow;
        }

    }

    public PopupWindow getPopWindow() {

        return popWindow;
    }
    public TopBarBase getTopbar() {
        // Finds the view again when called before initTopbar or after setTopbar(null).
        if (topbar==null){
            topbar=(TopBarBase)findViewById(R.id.topbar);
        }
        return topbar;
    }

    public void setTopbar(TopBarBase topbar) {
        this.topbar = topbar;
    }
    protected void setTransparent(boolean isTransparent) {
        // setContentView reads isTransparent only once, so this guard rejects a change that would
        // no longer take effect.
        if (mainView!=null)
            throw new IllegalStateException("You should call setTransparent(boolean isTransparent) before setContentView()");
        this.isTransparent=isTransparent;
    }
    public LoadingDialog getLoadingDialog(){
        if (loadingDialog==null){
            loadingDialog=new LoadingDialog(this);
        }
        return loadingDialog;
    }

    public LoadingDialog getLoadingDialog(String hint){
        if (loadingDialog==null){
            loadingDialog=new LoadingDialog(this);
        }
        // The hint is applied on every call, so the shared loading dialog shows the most recent
        // hint.
        loadingDialog.setText(hint);
        return loadingDialog;
    }
    public TextView getTextView(int id,View.OnClickListener click){
        TextView tv=(TextView)findViewById(id);
        // The id must exist in the current layout. Passing a null click keeps whatever listener
        // the view already has.
        if (click!=null){
            tv.setOnClickListener(click);
        }
        return tv;
    }
    public TextView getTextView(int id){
        return (TextView)findViewById(id);
    }
    public TextView getTextView(int id,String text){
        TextView tv=(TextView)findViewById(id);
        tv.setText(text);
        return tv;
    }
    public void showLoadingDialog(){
        getLoadingDialog().show();
    }
    public void dismissLoadingDialog(){
        // getLoadingDialog creates the dialog if needed, so dismissing before any show still has a
        // dialog to act on.
        getLoadingDialog().dismiss();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Logs the concrete subclass name each time the activity starts.
        CoreUitls.DEBUG(getClass().getName());
    }

    @Override
    public void onBackPressed() {
        // The listener runs after the default back handling, which normally finishes the activity.
        super.onBackPressed();
        if (listener!=null){
            listener.onBackPressed();
        }
    }

    public void setBackgroundColor(int color){
        getWindow().getDecorView().setBackgroundColor(color);
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent so the root can be kept in mainView. The background goes on the
        // decor view and shows through any transparent parts of the layout.
        mainView=(ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null);
        if (isTransparent) {
            setBackgroundColor(Color.TRANSPARENT);
        }else {
         int bgColor= AppUtils.getInstance(this).getAppInfo().getBackgroundColor();
            // A configured colour of 0 means none, which leaves the theme's background unchanged.
            if (bgColor!=0)
                setBackgroundColor(bgColor);
            CoreUitls.DEBUG("backgroundcolor---->"+bgColor);
        }
        super.setContentView(mainView);
    }

    public interface OnCancelListener{
        void onBackPressed();
    }
    public void setOnCancelListener(OnCancelListener listener){
        this.listener=listener;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
