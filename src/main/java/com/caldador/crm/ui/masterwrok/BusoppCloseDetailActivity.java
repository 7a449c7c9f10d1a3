/*
 * Shows the details of an opportunity-close request and lets the user approve or reject it,
 * reusing the start-detail screen as its base class. getData fetches a BusCloseModel in the
 * background, using the contract and opportunity ids of the inherited model, and stores it. submit
 * sends the decision only once that model is stored. On success it returns RESULT_OK, closes the
 * screen and broadcasts an index-update action.
 */
package com.caldador.crm.ui.masterwrok;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.masterwrok.model.BusCloseModel;

import java.io.IOException;

public class BusoppCloseDetailActivity extends BusoppStartDetailtActivity{
    /**
     * This stays null until the fetch returns a model, so refuse and agree clicks made before then
     * do nothing.
     */
    BusCloseModel busCloseModel;
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_busopp_close_detail);
    }

    @Override
    protected void getData() {
        // A blank BusCloseModel and the loading dialog are passed in. onEnd receives the parsed
        // result, which may be null.
        new GetObjThread<BusCloseModel>(this,new BusCloseModel(),getLoadingDialog()){

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance().getProjDetail("商机关闭",BusoppCloseDetailActivity.this.model.getContractId(),BusoppCloseDetailActivity.this.model.getOppId());
            }

            @Override
            public void onEnd(StdModel stdModel, BusCloseModel busCloseModel) {
                BusoppCloseDetailActivity.this.busCloseModel=busCloseModel;
                if(busCloseModel!=null){
                    // The default label is the same as the one for "丢单". Any result value not
                    // listed below therefore also shows "赢单竞争对手：".
                    String result="赢单竞争对手：";
                    if("丢单".equals(busCloseModel.getResult())){
                        result="赢单竞争对手：";
                    }else if("关闭".equals(busCloseModel.getResult())){
                        result="经验与启发：";
                    }else if("搁置/中止".equals(busCloseModel.getResult())){
                        result="补充说明：";
                    }
                    getTextView(R.id.tv_item_name, result);
                    getTextView(R.id.tv_result, busCloseModel.getResult());
                    getTextView(R.id.tv_remark, busCloseModel.getRemark());
                    getTextView(R.id.tv_reviewContent, busCloseModel.getReviewContent());
                }
            }
        }.start();
    }
    /**
     * isPass is "1" for agree and "0" for refuse, as mapped in onClick.
     */
    private void submit(final String isPass) {
        if(busCloseModel!=null) {
            new GetStdObjThread(this,getLoadingDialog()) {
                @Override
                public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                    // This uses the contract id from the fetched close model, an empty second
                    // argument, and the type code "3" from getType.
                    return ServerApi.getInstance().approvePost(busCloseModel.getContractId(), "", isPass,getType());
                }
                @Override
                public void onFinish(StdModel model, boolean isSuccess) {
                    // The server's description is shown whether the call succeeded or failed.
                    showToast(model.getCodeDesc());
                    if (isSuccess) {
                        setResult(RESULT_OK);
                        finish();
                        // finish() only schedules the close, so the broadcast is still sent from
                        // this context.
                        sendBroadcast(new Intent("com.caldador.crm.update_master_index"));
                    }
                }
            }.start();
        }
    }
    @Override
    public void onClick(View v) {

        // Clicks from any other view id are ignored.
        switch (v.getId()){
            case R.id.btn_refuse:
                submit("0");
                break;
            case R.id.btn_agree:
                submit("1");
                break;
        }
    }

    @Override
    protected String setFollowText() {
        // This text is returned through the base class's setFollowText hook.
        return "【业务发展经理】【业务发展中心/部负责人】";
    }
    @Override
    protected String getType() {
        // This type code goes to approvePost with every decision made on this screen.
        return "3";
    }
}
