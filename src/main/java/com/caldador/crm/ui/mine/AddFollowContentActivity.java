/*
 * Screen for posting a follow-up note on one customer: the customer id comes from the "cusId"
 * intent extra, the note from the text field, and the submit button sends both through ServerApi
 * on a GetStdObjThread. onInitData sets a listener on the button found in onInitView, so it has to
 * run after it. A successful post closes the screen; a failed one leaves it open with the text
 * still in place.
 */
package com.caldador.crm.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.task.GetStdObjThread;

import java.io.IOException;

public class AddFollowContentActivity extends BaseActivity {

    private Button btn_submit;
    private EditText et_content;
    /**
     * Read from the launching intent and passed unchanged to the server call; it is null if the
     * extra was not supplied.
     */
    private String cusId;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_follow_content);
    }

    @Override
    protected void onInitView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void onInitData() {
        cusId = getIntent().getStringExtra("cusId");
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        final String content = et_content.getText().toString();
        // Null or zero-length text stops here with a toast and no request; text made only of
        // spaces has a length above zero and is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入具体内容");
            return;
        }
        // The post runs in the thread's background method, off the UI thread; content is final so
        // this anonymous class can capture it.
        new GetStdObjThread(this) {
            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance().channelCustomerFollowPost(cusId, content);
            }

            @Override
            public void onFinish(StdModel model, boolean isSuccess) {
                // Only success closes the screen; on failure the typed text is kept.
                if (isSuccess) {
                    finish();
                }
            }
        }.start();
    }

}
