/*
 * Shows one attachment passed in the launching intent: it picks an icon from the file name's
 * ending, shows the name, and opens the file's path in AccessoryWebViewActivity when the row is
 * tapped. onInitData uses the views found in onInitView, so it must run after them.
 */
package com.caldador.crm.ui.masterwrok;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.ui.masterwrok.model.LoseCommissionInfoModel;
import com.caldador.crm.util.CommonUtils;

public class AccessoryActivity extends BaseActivity{

    private ImageView img_file_type;
    private TextView tv_file_name;
    private LinearLayout ll;
    /**
     * Kept as a field so that the click listener can read the file path when the row is tapped.
     */
    private LoseCommissionInfoModel loseCommissionInfoModel;
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_accessory);
    }

    @Override
    protected void onInitView() {
        img_file_type = (ImageView) findViewById(R.id.img_file_type);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        ll = (LinearLayout) findViewById(R.id.ll);
    }

    @Override
    protected void onInitData() {
        // The model comes from the Serializable extra "file". If that extra is absent this is
        // null, so no icon or name is set and the row gets no click listener.
        loseCommissionInfoModel = (LoseCommissionInfoModel) getIntent().getSerializableExtra("file");

        if(loseCommissionInfoModel!=null){
            Log.d("aaaaaa",loseCommissionInfoModel.getFileName());
            // file type is taken from the last three characters of the name
            String fileType = loseCommissionInfoModel.getFileName().substring(loseCommissionInfoModel.getFileName().length()-3, loseCommissionInfoModel.getFileName().length());

             // These are separate ifs rather than an else-if chain, but only one can match,
             // because fileType is a single string. If none match, the image view keeps whatever
             // the layout gave it.
             if(fileType.equals("png")||(fileType.equals("jpg"))){
                 img_file_type.setImageResource(R.drawable.img_png);
             }

            if(fileType.equals("xsls")||fileType.equals("xls")){
                img_file_type.setImageResource(R.drawable.img_xlx);

            }

            if((fileType.equals("doc"))||(fileType.equals("docx"))){
                img_file_type.setImageResource(R.drawable.img_word);

            }

            if((fileType.equals("zip"))||(fileType.equals("rar"))){
                img_file_type.setImageResource(R.drawable.img_zip);

            }

            if(fileType.equals("txt")){
                img_file_type.setImageResource(R.drawable.img_txt);

            }

            if(fileType.equals("pdf")){
                img_file_type.setImageResource(R.drawable.img_pdf);
            }

            tv_file_name.setText(CommonUtils.praseEmpty(loseCommissionInfoModel.getFileName()));


            // The listener is attached only when a model was received. It takes the path from the
            // stored model at click time.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(AccessoryActivity.this,AccessoryWebViewActivity.class);
                    // The stored file path is handed over as the URL argument of the web view
                    // screen.
                    intent.putExtra(AccessoryWebViewActivity.ARG_URL,loseCommissionInfoModel.getFilePath());
                    startActivity(intent);
                }
            });
        }
    }

}
