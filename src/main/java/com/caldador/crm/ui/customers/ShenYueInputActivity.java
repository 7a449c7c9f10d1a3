/*
 * Collects text through the parent input screen and always hands it back as the "arg_result" extra
 * when closing.
 */
package com.caldador.crm.ui.customers;

import android.app.Activity;
import android.content.Intent;

import com.caldador.crm.R;
import com.caldador.crm.ui.InputActivity;

/**
 * 输入内容并将结果返回上一页
 */
public class ShenYueInputActivity extends InputActivity {

   String result = "";
   /**
    * Stays 0, which is Activity.RESULT_CANCELED, unless doSubmit runs, so leaving early returns
    * canceled with an empty result.
    */
   int isOk;

   @Override
   protected void onInitData() {
      super.onInitData();
      getTextView(R.id.et_send_comment, "确定");
   }

   @Override
   protected void doSubmit(String content) {
      result = content;
      isOk = Activity.RESULT_OK;
      finish();
   }

   @Override
   public void finish() {
      Intent intent = new Intent();
      intent.putExtra("arg_result", result);
      setResult(isOk, intent);
      super.finish();
   }
}
