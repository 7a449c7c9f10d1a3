/*
 * Loads the consultant list from the server, shows it as checkable rows and caches it in the
 * application object under "zyList" for the search screen. Tapping a row records that consultant's
 * id. Submit then shares the customers in params, less the final character, with that consultant.
 * The top-bar search button opens SearchZYGWActivity with the same params. A receiver for
 * "finishS" closes this screen when the search screen reports a successful share.
 */
package com.caldador.crm.ui.customers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.ShareCusAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.ShareCusModel;

import java.io.IOException;
import java.util.List;

/**
 * 分享客户
 */
public class SharetoChannelActivity extends BaseActivity {

   private ListView lv;
   private Button btn_submit;

   private ShareCusAdapter adapter;

   /**
    * The share payload from the launching intent, handed unchanged to the search screen and
    * trimmed only at submit.
    */
   private String params;
   /**
    * Id of the consultant tapped last; each tap overwrites it.
    */
   private String cusId;

   @Override
   protected void create(Bundle savedInstanceState) {
      setContentView(R.layout.activity_share_to_channel);
   }

   @Override
   protected void onInitView() {
      lv = (ListView) findViewById(R.id.lv);
      btn_submit = (Button) findViewById(R.id.btn_submit);
   }

   @Override
   protected void onInitData() {
      // 广播
      IntentFilter iFilter = new IntentFilter("finishS");
      // Registered before the search screen can be opened, so a success there also closes this
      // screen.
      registerReceiver(receiver, iFilter);
      params = getIntent().getStringExtra("params");
      getData();
      topbar.setRightIcon(R.drawable.search1);
      topbar.setRightText("搜索");
      topbar.setRightListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            Intent intent = new Intent(SharetoChannelActivity.this, SearchZYGWActivity.class);
            // The untrimmed params are passed on, because the search screen trims them itself at
            // submit.
            intent.putExtra("params", params);
            startActivity(intent);
         }
      });
   }

   /**
    * 获取咨询师列表
    */
   private void getData() {
      new GetListThread<ShareCusModel>(this, new ShareCusModel(), getLoadingDialog()) {

         @Override
         public void onEnd(StdModel result, List<ShareCusModel> objs) {
            // With a null or empty result the list stays empty, the cache is not updated, and the
            // submit button never gets a listener.
            if (objs != null && objs.size() > 0) {
               adapter = new ShareCusAdapter(SharetoChannelActivity.this, objs);
               // The search screen filters this cached list, so it sees only what the last
               // non-empty load here returned.
               XJXApplication.getInstance().setDataList("zyList", objs);
               lv.setAdapter(adapter);
               lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                     ShareCusAdapter.ViewHolder holder = (ShareCusAdapter.ViewHolder) view.getTag();
                     holder.cbChannel.toggle();
                     cusId = ((ShareCusModel) adapter.getItem(position)).getUserId();
                  }
               });
               btn_submit.setOnClickListener(new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                     // Same trimming as on the search screen: "1,2," becomes "1,2".
                     submit(params.substring(0, params.length() - 1), cusId);
                  }
               });
            }
         }

         @Override
         public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
            return ServerApi.getInstance().getConsultantList();
         }

      }.start();
   }

   /**
    * 分享提交
    */
   private void submit(final String params, final String agentId) {
      new GetObjThread<StdModel>(this, new StdModel(), getLoadingDialog()) {
         @Override
         public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
            return ServerApi.getInstance().channelCustomerSharePost(params, agentId);
         }

         @Override
         public void onEnd(StdModel result, StdModel obj) {
            // Unlike the search screen, a success here only closes this screen and sends no
            // broadcast.
            if (result.getCode() == 1) {
               finish();
            }
         }
      }.start();
   }

   /**
    * 注册广播接受者
    */
   private BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         // The intent filter already limits this receiver to "finishS"; this check repeats that
         // condition.
         if (intent.getAction().equals("finishS")) {
            finish();
         }
      }
   };

}
