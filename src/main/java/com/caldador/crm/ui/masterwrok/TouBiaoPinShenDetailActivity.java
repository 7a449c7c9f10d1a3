/*
 * A tender-review variant of the start detail screen. It keeps the parent's flow but uses its own
 * layout and type code "1". It loads its detail from a different endpoint and adds an attachment
 * button. The button only acts after getData() has stored a loaded model.
 */
package com.caldador.crm.ui.masterwrok;

import android.os.Bundle;
import android.view.View;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.URLUtil;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.ui.masterwrok.model.TouBiaoPinShenModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

public class TouBiaoPinShenDetailActivity extends BusoppStartDetailtActivity {

    /**
     * Null until the detail load finishes, and null again if that load yields no object.
     */
    private TouBiaoPinShenModel touBiaoPinShenModel;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_toubiao_detail);
    }

    @Override
    protected void onInitData() {
        // super runs first so the inherited setup, including topbar, exists before the attachment
        // button is set.
        super.onInitData();
        topbar.setRightText("附件");
        topbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the detail has loaded do nothing.
                if (touBiaoPinShenModel != null){
                    // A non-HTTP file URL only shows a toast; only an HTTP URL is opened in the
                    // browser.
                    if (!URLUtil.isHttpUrl(touBiaoPinShenModel.getFileUrl())) {
                        showToast("附件地址不正确");
                    } else {
                        String url = touBiaoPinShenModel.getFileUrl();
                        CommonUtils.openBrowser(TouBiaoPinShenDetailActivity.this, url);
                    } 
                }
            }
        });
    }

    @Override
    protected String getType() {
        return "1";
    }

    @Override
    protected void getData() {
        new GetObjThread<TouBiaoPinShenModel>(this, new TouBiaoPinShenModel(), getLoadingDialog()) {

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                // Queries with the fixed tender-review group name plus the contract and
                // opportunity ids of the intent model.
                return ServerApi.getInstance().getProjDetail("投标评审", TouBiaoPinShenDetailActivity.this.model.getContractId(), TouBiaoPinShenDetailActivity.this.model.getOppId());
            }

            @Override
            public void onEnd(StdModel stdModel, TouBiaoPinShenModel touBiaoPinShenModel) {
                // The result is stored even when null, which keeps the attachment button inactive
                // after a failed load.
                TouBiaoPinShenDetailActivity.this.touBiaoPinShenModel = touBiaoPinShenModel;
                if (touBiaoPinShenModel != null) {
                    setListView(touBiaoPinShenModel.getApproveInfo());
                    getTextView(R.id.tv_oppName, touBiaoPinShenModel.getOppName());
                    getTextView(R.id.tv_busOfferSituation, touBiaoPinShenModel.getBusOfferSituation());
                }
            }

        }.start();
    }

    @Override
    protected String setFollowText() {
        // Returns a fixed bracketed list of follow roles in the same 【…】 style.
        return "【业务发展经理】【业务发展中心/部负责人】【区域公司负责人】";
    }
}
