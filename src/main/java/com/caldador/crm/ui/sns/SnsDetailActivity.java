/*
 * Shows a single post with its comments and lets the user add a comment. The post comes either as
 * a full SnsBean under "model", which is drawn at once, or as an id string under "arg_params",
 * which is fetched from the server. An SnsController subclass connects the adapter's row callbacks
 * to this screen. The text typed in BaseInputActivity comes back through onActivityResult and is
 * posted as a comment. After a comment or a controller update, the post is reloaded and a
 * "com.caldador.crm.update_sns_list" broadcast tells the feed to refresh.
 */
package com.caldador.crm.ui.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.SNSListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.BaseInputActivity;
import com.caldador.crm.ui.sns.bean.CommentBean;
import com.caldador.crm.ui.sns.bean.SnsBean;

import java.io.IOException;

public class SnsDetailActivity extends BaseActivity implements View.OnClickListener {

	private SNSListAdapter adapter;
	private SnsBean bean;
	private SNSListAdapter.Holder holder;
	private SnsController snsController;
	/**
	 * Set only when no "model" extra was given; getData then uses it as the id of the post to
	 * fetch.
	 */
	private String sid;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sns_detail);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onInitView() {
		findViewById(R.id.btn_comment).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the release acts. Returning true consumes every touch event on the button,
				// including presses and moves.
				if(event.getAction() == MotionEvent.ACTION_UP){
					// Clearing commentBean makes the next comment a reply to the post rather than
					// to an earlier selected comment.
					snsController.commentBean = null;
					Intent intent = new Intent(SnsDetailActivity.this, BaseInputActivity.class).putExtra("replay_text", "回复");
					BaseInputActivity.jumpTome(intent,SnsDetailActivity.this);
				}
				return true;
			}
		});
	}

	@Override
	protected void onInitData() {
		bean = (SnsBean) getIntent().getSerializableExtra("model");
		if (bean == null) {
			sid = getIntent().getStringExtra("arg_params");
		}
		snsController = new SnsController(this) {
			@Override
			public void onJumpToInputActivity(SnsBean snsBean, CommentBean bean) {
				Intent intent = new Intent(SnsDetailActivity.this, BaseInputActivity.class);
				if(bean != null){
					intent.putExtra("replay_text", "回复 " + bean.getUserName());
				}else{
					intent.putExtra("replay_text", "回复");
				}
				BaseInputActivity.jumpTome(intent, SnsDetailActivity.this);
			}

			@Override
			public void onUpdate() {
				getData();
				sendBroadcast(new Intent("com.caldador.crm.update_sns_list"));
			}

			@Override
			public void onDelate(SnsBean model) {
				super.onDelate(model);
			}
		};

		// The controller is given the post before the adapter is built, so the row callbacks act
		// on this post.
		snsController.setIsSingleMode(true);
		snsController.snsBean = bean;
		adapter = new SNSListAdapter(this, snsController);
		// The adapter's row holder is bound to this activity's main view, so onGetView draws the
		// post into the screen instead of into a list row.
		holder = new SNSListAdapter.Holder(mainView);
		if (bean != null) {
			adapter.onGetView(holder, bean, mainView);

		} else {
			getData();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_comment:
			Intent intent = new Intent(this, BaseInputActivity.class).putExtra("replay_text", "回复");
			BaseInputActivity.jumpTome(intent,this);
			break;
		}
	}

	private void getData() {
		new GetObjThread<SnsBean>(this, new SnsBean()) {

			@Override
			public void onEnd(StdModel stdModel, SnsBean bean) {
				// A bean whose sId is -1 is treated the same as no bean: the post does not exist.
				if (bean != null && bean.getsId() != -1) {
					snsController.snsBean = bean;
					adapter.onGetView(holder, bean, mainView);
				} else {
					showToast("该说说不存在");
				}
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// The field bean is not updated in onEnd, because the parameter there has the same
				// name and hides it. So each reload uses the first source of the id: sid when the
				// screen was opened with an id only, otherwise the sId of the passed-in bean.
				return ServerApi.getInstance().getSnsDetail(bean == null ? sid : String.valueOf(bean.getsId()));
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for BaseInputActivity's request code is handled, and empty text is
		// ignored, so no empty comment is sent.
		if (resultCode == RESULT_OK && requestCode == BaseInputActivity.REQUEST_CODE) {
			String conten = data.getStringExtra("arg_result");
			if (!TextUtils.isEmpty(conten)) {
				// getCommentModel builds the comment from the text plus the controller's current
				// state, so a reply to a selected comment keeps its target.
				final CommentBean commentBean = snsController
						.getCommentModel(conten);
				new GetStdObjThread(this, getLoadingDialog()) {

					@Override
					public StdModel runInBackgroundGetObj() throws IOException,
							NetWorkException, JSONException, ReflectException {
						showMsg = true;
						return ServerApi.getInstance().createComment(
								commentBean);
					}

					@Override
					public void onFinish(StdModel model, boolean isSuccess) {
						if (isSuccess) {
							// On success the post is fetched again to show the new comment, and
							// the feed is told to refresh.
							getData();
							sendBroadcast(new Intent("com.caldador.crm.update_sns_list"));
						}
					}
				}.start();
			}
		}
	}

}
