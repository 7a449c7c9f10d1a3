/*
 * Lets the signed-in user change their password. onInitView binds the three input fields, and the
 * top bar's right button calls submit. submit checks the entries locally, then sends the old and
 * new password to the server on a background task. The old password is compared with the one held
 * in the application's user model, so no request is sent when they differ. The screen closes only
 * when the server call reports success.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

import java.io.IOException;

public class ModifyPwdActivity extends BaseActivity
{

	@Override
	protected void create(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_modify_pwd);
	}

	EditText et_orgin_pwd, et_new_pwd, et_new_pwd_ensure;

	@Override
	protected void onInitView()
	{
		et_orgin_pwd = (EditText) findViewById(R.id.et_origin_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_ensure = (EditText) findViewById(R.id.et_new_pwd_ensure);
	}

	@Override
	protected void onInitData()
	{
		topbar.setRightText("提交");
		topbar.setRightListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				submit();
			}
		});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each showing one toast. Empty
	 * fields come first, then a wrong old password (clears the old field), then a confirmation
	 * mismatch (clears the confirmation field), then a new password equal to the old. Example:
	 * with the stored password "abc", entries "abc", "abc", "abc" pass every check but the last.
	 */
	private void submit()
	{
		// Trimmed, so leading or trailing spaces are neither compared nor sent.
		final String oldPwd = et_orgin_pwd.getText().toString().trim();
		final String newPwd = et_new_pwd.getText().toString().trim();
		String newPwdEnshre = et_new_pwd_ensure.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd))
		{
			showToast("请输入原密码");
		}
		else if (TextUtils.isEmpty(newPwd))
		{
			showToast("请输入新密码");
		}
		else if (TextUtils.isEmpty(newPwdEnshre))
		{
			showToast("请确认新密码");
		}
		else
		{
			UserModel userModel = XJXApplication.getInstance().getUserModel();
			if (!userModel.getUserPwd().equals(oldPwd))
			{
				showToast("您输入的旧密码不正确");
				et_orgin_pwd.setText("");
			}
			else if (!newPwd.equals(newPwdEnshre))
			{
				showToast("您输入的新密码不一致");
				et_new_pwd_ensure.setText("");
			}
			else if (oldPwd.equals(newPwd))
			{
				showToast("您输入的新密码和旧密码相同");
			}
			else
			{

				new GetStdObjThread(this, getLoadingDialog())
				{

					@Override
					public StdModel runInBackgroundGetObj() throws IOException,
							NetWorkException, JSONException, ReflectException
					{
						return ServerApi.getInstance().modifyPwd(oldPwd,
								newPwd);
					}

					// The server's description is shown whenever a model comes back, even on
					// failure; on failure the screen stays open for another try.
					@Override
					public void onFinish(StdModel model, boolean isSuccess)
					{
						if (model != null)
						{
							showToast(model.getCodeDesc());
						}

						if (isSuccess)
						{
							ModifyPwdActivity.this.finish();
						}
					}

				}.start();
			}
		}
	}

}
