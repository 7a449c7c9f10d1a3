/*
 * Shows a transparent comment box for an sns post, optionally as a reply to an earlier comment,
 * and posts the typed text to the server. The post and the reply target come from the launching
 * intent, which should be started through jumpTome with ARG_SNSBEAN set. Submitting builds a
 * CommentBean from the post, the logged-in user and the reply target, then sends it on a
 * background thread. On success it broadcasts a list refresh, returns RESULT_OK and closes with a
 * fade.
 */
package com.caldador.crm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.sns.bean.CommentBean;
import com.caldador.crm.ui.sns.bean.SnsBean;

import java.io.IOException;

public class InputActivity extends BaseActivity {

	public static final String ARG_HINT = "hint";
	public static final String ARG_SNSBEAN = "sns";
	public static final String ARG_COMMENT_MODEL = "comment";
	public static final String ARG_SEND_BTN_TEXT = "btn_text";

	/**
	 * jumpTome starts this screen with this code, so the caller's result handler can match the
	 * RESULT_OK it sets.
	 */
	public static final int REQUEST_CODE = 110;

	private SnsBean snsBean;// sns内容信息
	private CommentBean commentBean;// 要对谁回复的 不实现回复类似功能 此参数可为null

	protected TextView tv_replay_name;// 显示回复的对象
	protected EditText et_comment;// 评论输入框
	protected String hint;

	@Override
	protected void create(Bundle savedInstanceState) {
		setTransparent(true);
    	setContentView(R.layout.latyout_comment_bar);
	}
	
	@Override
	protected void onInitView() {
		// Any touch on the outer area closes the box. Returning false leaves the event unconsumed.
		findViewById(R.id.layout_sv).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 触摸非输入区域时关闭
				finish();
				return false;
			}
		});

		findViewById(R.id.et_comment).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		et_comment = (EditText) findViewById(R.id.et_comment);
	}

	@Override
	protected void onInitData() {
		snsBean = (SnsBean) getIntent().getSerializableExtra(ARG_SNSBEAN);
		commentBean = (CommentBean) getIntent().getSerializableExtra(
				ARG_COMMENT_MODEL);

		tv_replay_name = (TextView) findViewById(R.id.tv_replay_name);

		if (commentBean != null) {
			tv_replay_name.setText("回复：" + commentBean.getUserName());
		}

		hint = getIntent().getStringExtra(ARG_HINT);

		// Any non-null hint, even an empty one, hides the reply label, including the name set just
		// above.
		if (hint != null) {
			tv_replay_name.setVisibility(View.GONE);
		}
	}

	public void submit(View view) {
		String content = this.getTextView(R.id.et_comment).getText()
				.toString();
		// isEmpty only rejects null or zero length, so text made only of spaces is still
		// submitted.
		if (TextUtils.isEmpty(content)) {
			showToast("请输入评论内容哦");
		} else {
			doSubmit(content);
		}
	}

	protected void doSubmit(final String content) {
		new GetStdObjThread(this, getLoadingDialog()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				showMsg = true;
				return ServerApi.getInstance().createComment(
						getCommetnModel(content));
			}

			@Override
			public void onFinish(StdModel model, boolean isSuccess) {
				// On failure the screen stays open with the text kept, so the user can send again.
				if (isSuccess) {
					InputActivity.this.sendBroadcast(new Intent(
							"com.caldador.crm.update_sns_list"));
					InputActivity.this.setResult(RESULT_OK);
					InputActivity.this.finish();
				}
			}
		}.start();

	}

	/**
	 * Fields starting with from come from the post, user fields from the logged-in user, and reply
	 * fields only when replying. snsBean must be non-null here.
	 */
	private CommentBean getCommetnModel(String content) {
		CommentBean model = new CommentBean();
		model.setFromSid(snsBean.getsId());
		model.setFromUserId(snsBean.getUserId());
		model.setFromUserName(snsBean.getUserName());
		model.setSnsContent(content);
		UserModel user = XJXApplication.getInstance().getUserModel();
		model.setUserName(user.getUserName());
		model.setUserId(user.getUserId());

		if (commentBean != null) {
			model.setReplayUserId(commentBean.getUserId());// 被回复的人
			model.setReplayUserName(commentBean.getUserName());
		}

		return model;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the exit uses the same fade as the entry in jumpTome.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public static void jumpTome(Intent intent, BaseActivity baseActivity) {
		baseActivity.startActivityForResult(intent, REQUEST_CODE,
				R.anim.fade_in, R.anim.fade_out);
	}

}
