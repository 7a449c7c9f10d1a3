/*
 * Signs a user in against the server and sends them to the sales workspace or the executive
 * workbench, depending on their role. login checks the fields and runs ServerApi.userLogin on a
 * GetObjThread. On success RoleChooseHelper resolves the role, and goToMain, goToMaster or
 * chooseRole follows; each path ends in doLogin after a short delay. doLogin saves the user, the
 * store and the VoIP credentials, then finishes this screen 400 ms later through handler. An
 * intent flag of "0" or "1" skips the form, and an ACTION_FINISH broadcast closes the screen from
 * elsewhere.
 */
package com.caldador.crm.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.caldador.ccp.manager.SysSpManager;
import com.caldador.ccp.yzx.service.ConnectionService;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.ActionSheet;
import com.caldador.crm.MainActivity;
import com.caldador.crm.MasterWorkPlatformActivity;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.settings.VersionManager;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Broadcast action that closes this screen; the receiver below listens for it from onInitData
	 * until onDestroy.
	 */
	public static final String ACTION_FINISH = "com.caldador.crm.action.finish";
	private CusEditText et_user,et_pwd;
	private TextView btnSavePwd;
	/**
	 * remPwd mirrors the remember-password toggle; isLoging is true from the login thread's
	 * onStart until onEnd or onError clears it.
	 */
	private boolean remPwd,isLoging;
	/**
	 * Milliseconds goToMain and goToMaster wait before calling doLogin and opening the next
	 * screen.
	 */
	private final int LOGIN_DELAY = 500;
	private String flag;
	private UserModel myUserModel;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	protected void onInitView() {
		btnSavePwd  = (TextView)findViewById(R.id.btn_save_pwd);
		et_user= (CusEditText)findViewById(R.id.et_user);
		et_pwd= (CusEditText)findViewById(R.id.et_pwd);
	}

	@Override
	protected void onInitData() {
		IntentFilter intentFilter = new IntentFilter(ACTION_FINISH);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		registerReceiver(receiver, intentFilter);
		startService(new Intent(this,ConnectionService.class));
		isHome = true;
		btnSavePwd.setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		remPwd = XJXApplication.getInstance().getRemPwd();
		et_pwd.setRightNorRes(R.drawable.ic_watch_sel);
		et_pwd.setRrightSelRes(R.drawable.ic_watch_nor);
		
		UserModel user = XJXApplication.getInstance().getUserModel();
		// Fields are prefilled only when a stored user exists and remember-password was on.
		if(user != null && remPwd){
			et_pwd.setText(user.getUserPwd());
			et_user.setText(user.getUserLoginName());
		}
		updateRemBtn();
		// Flag "0" routes as a salesperson and "1" as an executive, using the serialized user from
		// the intent and the password field's current text, which is only filled when
		// remember-password was on; any other value, or none, leaves the form for manual login.
		flag = getIntent().getStringExtra("flag");
		myUserModel = (UserModel) getIntent().getSerializableExtra("userModel");
		if(flag  != null && flag.equals("0")){
			this.goToMain(myUserModel, et_pwd.getText().toString());
		}else if(flag  != null && flag.equals("1")){
			this.goToMaster(myUserModel, et_pwd.getText().toString());
		}
		VersionManager.getInstance().checkUpdate(this, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_pwd:
			remPwd = !remPwd;
			updateRemBtn();
			break;
		case R.id.btn_login:
			CommonUtils.inputMehtod(this, et_pwd, false);
			this.login(et_user.getText(),et_pwd.getText());
			break;
		}
		
	}
	private void login(final String user,final String pwd){
//区分经纪人以及高管(master)登陆
		if(isLoging){
			this.getLoadingDialog("登录中...").show();
		}else if(TextUtils.isEmpty(user)){
			this.showToast("请输入用户名");
		}else if(TextUtils.isEmpty(pwd)){
			this.showToast("请输入密码");
		}else{
			new GetObjThread<UserModel>(this, new UserModel(), this.getLoadingDialog("登录中...")) {
				@Override
				public StdModel runInBackgroundGetObj() throws IOException,
						NetWorkException, ReflectException, JSONException {
					return  ServerApi.getInstance().userLogin(user, pwd);
				}

				@Override
				public void onEnd(StdModel stdModel, final UserModel t) {
					isLoging = false;
					// Code 1 is success; any other code shows the server's description as a toast.
					if(stdModel.getCode() == 1){
						//判断角色
						RoleChooseHelper.getInstance().getRole(t, new RoleChooseHelper.OnChooseResult() {
							
							@Override
							public void onResult(RoleChooseHelper.Roles role) {
								// BOTH lets the user pick through chooseRole; NONE keeps this
								// screen open with a toast.
								switch (role) {
								case MASTER:
									goToMaster(t,pwd);
									break;
								case SALER:
									goToMain(t,pwd);
									break;
								case BOTH:
									chooseRole(t,pwd);
									break;
								case NONE:
									LoginActivity.this.showToast(getString(R.string.no_role));
									break;
								}
							}
						});
					}else{
						LoginActivity.this.showToast(stdModel.getCodeDesc());
					}
				}
				
				@Override
				protected boolean onError(String errorMsg, int errorType) {
					// Cleared before delegating, so the user can retry after a network or parsing
					// failure.
					isLoging = false;
					return super.onError(errorMsg, errorType);
				}
				
				@Override
				public void onStart() {
					// Set here so further button presses are ignored until onEnd or onError resets
					// it.
					isLoging = true;
				}
			}.start();
		}
	}
	private void goToMaster(final UserModel t, final String pwd){
		// The role is recorded at once, before the delayed doLogin runs.
		XJXApplication.getInstance().setCurRole(RoleChooseHelper.Roles.MASTER);
		// After LOGIN_DELAY, doLogin stores the session and the workbench opens; a "type" extra
		// and its "model" are forwarded so the next screen receives them.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				doLogin(t, pwd);
				Intent intent = new Intent(LoginActivity.this,MasterWorkPlatformActivity.class);
				if(getIntent().hasExtra("type")){
					intent.putExtra("type", getIntent().getIntExtra("type", 0));
					intent.putExtra("model", getIntent().getSerializableExtra("model"));
				}
	        	startActivity(intent);
			}
		}, LOGIN_DELAY);
	}
	private void goToMain(final UserModel t, final String pwd){
		XJXApplication.getInstance().setCurRole(RoleChooseHelper.Roles.SALER);
		
		// Same delayed sequence as goToMaster, but it opens MainActivity after recording the sales
		// role.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				doLogin(t, pwd);
				
				Intent intent = new Intent(LoginActivity.this,MainActivity.class);
		        	if(getIntent().hasExtra("type")){
	        			intent.putExtra("type",getIntent().getIntExtra("type", 0));
	        			intent.putExtra("model",getIntent().getSerializableExtra("model"));
	        		}
	        	startActivity(intent);
			}
		}, LOGIN_DELAY);
		
	}
	private void chooseRole(final UserModel t,final String pwd){
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet.Builder builder = new ActionSheet.Builder(this, getSupportFragmentManager());
		builder.setCancelButtonTitle("取消");
		builder.setStickColor(getResources().getColor(R.color.gray));
		builder.setStickPosition(0);
		// The titles sit at indexes 0, 1 and 2 (prompt, sales platform, executive workbench); the
		// stick position and gray color apply to index 0.
		builder.setOtherButtonTitles("请选择登录平台", "交易管理","高管工作平台");
		builder.setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onOtherButtonClick(ActionSheet actionSheet, int index) {
				// Index 1 goes to sales; every other index, including 0, goes to the executive
				// workbench.
				if(index == 1){
					//交易管理
					goToMain(t,pwd);
				}else{
					//高管平台
					goToMaster(t,pwd);
				}
			}
			@Override
			public void onDismiss(ActionSheet actionSheet, boolean isCancel) {}
		});
		builder.setCancelableOnTouchOutside(true).show();
	}
	
	private void doLogin(UserModel t, String pwd){
		// The typed password is kept on the user so the form can be refilled on the next launch
		// when remember-password is on.
		t.setUserPwd(pwd);
		XJXApplication.getInstance().setRemPwd(remPwd);
		CusStoreModel model = new CusStoreModel();
		model.setCompanyId(t.getUserCompanyId());
		model.setCompanyName(t.getUserCompanyName());
		model.setStoreId(t.getUserStoreId());
		model.setStoreName(t.getUserStoreName());
		XJXApplication.getInstance().setUserStore(model);
		XJXApplication.getInstance().setNotFirstLogin(true);
		// Message 0 reaches handler 400 ms later and finishes this screen; the caller starts the
		// next activity right after doLogin returns.
		handler.sendEmptyMessageDelayed(0, 400);
		
		MobclickAgent.onProfileSignIn(t.getUserId());
		// The store role map for the user's store is attached before the model is saved.
		t.setUserStoreRole(RoleChooseHelper.getInstance().getStoreRoleMap(t.getUserStoreId()));
		XJXApplication.getInstance().setUserModel(t);
		XJXApplication.getInstance().setLogined(true);
		//Call客帐号：ConnectionService 用它登录 VoIP
		SysSpManager sp = SysSpManager.getInstance(this);
		sp.setVoipAccountId(t.getVoipAccountID());
		sp.setVoipAccountIdPwd(t.getVoipAccountToken());
		sp.setVoipId(t.getVoipUserID());
		sp.setVoipIdPwd(t.getVoipUserPwd());
		// Started again after the credentials above are written.
		startService(new Intent(this,ConnectionService.class));
	}
	
	/**
	 * Unticking saves false at once; a ticked state is only saved when doLogin runs after a
	 * successful login.
	 */
	private void updateRemBtn(){
		Drawable normalDrawable = getResources().getDrawable(R.drawable.ic_select_nor);
		
		if (remPwd) {
			normalDrawable = getResources().getDrawable(R.drawable.ic_selecte_sel);

		}
		else {
			XJXApplication.getInstance().setRemPwd(remPwd);
		}
		
		// setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
		// used.
		normalDrawable.setBounds(0, 0, normalDrawable.getMinimumWidth(), normalDrawable.getMinimumHeight());
		btnSavePwd.setCompoundDrawables(normalDrawable, null, null, null);
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Any message finishes the activity; doLogin is the only sender.
			finish();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_FINISH)){
				LoginActivity.this.finish();
			}
		}
	};

	@Override
    protected void onResume() {
        super.onResume();
        // JPush's onResume and onPause are paired with the activity lifecycle for its session
        // statistics.
        JPushInterface.onResume(this);
    }
	 
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

}
