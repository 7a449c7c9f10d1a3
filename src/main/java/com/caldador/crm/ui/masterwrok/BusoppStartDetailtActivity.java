/*
 * Displays one project's detail for approval. onInitData reads the ProjectModel extra, getData
 * fetches the detail in the background, and initData fills the text fields and the approval
 * history list. When options are enabled, agree or refuse opens a comment screen, and submit posts
 * the result; success returns RESULT_OK and closes. finish always broadcasts an index-update
 * action, and back navigation can reopen the work platform for a logged-in user.
 */
package com.caldador.crm.ui.masterwrok;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.MasterWorkPlatformActivity;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.ProjectModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.masterwrok.model.ApprovalModel;
import com.caldador.crm.ui.masterwrok.model.DeveloperProjectDetailModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.List;

public class BusoppStartDetailtActivity extends BaseActivity implements View.OnClickListener{
    public static final String ARG_NEED_OPTION="need_option";
    ListView lv;
    DeveloperProjectDetailModel developerProjectDetailModel;


    ProjectModel model;
    boolean isNeedOption;
    
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dev_proj_detail);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onInitView() {
        // The agree and refuse bar appears only when the caller passes ARG_NEED_OPTION as true;
        // otherwise the screen is read-only.
        isNeedOption=getIntent().getBooleanExtra(ARG_NEED_OPTION,false);
        if(isNeedOption){
            findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onInitData() {
        // Must be read before getData, because the background request takes the contract and
        // opportunity ids from this model.
        model= (ProjectModel) getIntent().getSerializableExtra("model");
        getData();
        TextView btn_refuse=getTextView(R.id.btn_refuse);
        TextView btn_agree=getTextView(R.id.btn_agree);
        CommonUtils.setShapeColor(btn_agree,getResources().getColor(R.color.main_color));
        btn_refuse.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        getTextView(R.id.tv_follow,setFollowText());
    }

    /**
     * Text for the follow-up approver line; a subclass may override it to list other roles.
     */
    protected String setFollowText(){
        return"【业务发展经理】【业务发展总监】【业务发展中心/部负责人】";
    }

    protected void getData(){
        new GetObjThread<DeveloperProjectDetailModel>(this,new DeveloperProjectDetailModel(),getLoadingDialog()){

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                // Requests the detail with the fixed category "拓展立项" and the ids of the passed
                // model. onEnd fills the screen only when a parsed model comes back, so a failed
                // request leaves the fields unchanged.
                return ServerApi.getInstance().getProjDetail("拓展立项",BusoppStartDetailtActivity.this.model.getContractId(),BusoppStartDetailtActivity.this.model.getOppId());
            }

            @Override
            public void onEnd(StdModel stdModel, DeveloperProjectDetailModel model) {
                if(model!=null){
                    initData(model);
                }
            }
        }.start();

    }

    private void initData(DeveloperProjectDetailModel model) {
        getTextView(R.id.tv_comunicationName,model.getComunicationName());
        getTextView(R.id.tv_oppName,model.getOppName());
        getTextView(R.id.tv_targetOne,model.getTargetOne());
        getTextView(R.id.tv_targetTwo,model.getTargetTwo());
        setListView(model.getApproveInfo());
    }

    @Override
    public void onClick(View v) {
        // Each button opens IdeaInputActivity with a required-comment hint and an IdeaModel that
        // holds the contract id, getType() and the decision ("0" refuse, "1" agree). The returned
        // model, with its content, reaches submit through onActivityResult.
        Intent intent=new Intent(this, IdeaInputActivity.class);
        intent.putExtra("hint","请输入意见(必填)");
        IdeaInputActivity.IdeaModel model=new IdeaInputActivity.IdeaModel();
        model.contractId=this.model.getContractId();
        model.type=getType();
        switch (v.getId()){
            case R.id.btn_refuse:
               model.isPass="0";
                break;
            case R.id.btn_agree:
                model.isPass="1";
                break;
        }
        intent.putExtra("model",model);
        IdeaInputActivity.jumpTome(intent,this);

    }

    /**
     * Approval type sent with the decision; this screen sends "2" and a subclass may return
     * another.
     */
    protected String getType() {
        return "2";
    }

    protected void  setListView(List<ApprovalModel> datas){
        lv= (ListView) findViewById(R.id.flow_list);
        FolowAdapter adapter=new FolowAdapter(this);
        lv.setAdapter(adapter);
        adapter.addAll(datas);
        // Runs after addAll so the height is computed with the items already in the adapter.
        CommonUtils.resetHeight(lv);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. An OK result for the comment request is submitted, and
        // any other OK result is passed to the caller before this screen closes.
        if(resultCode==RESULT_OK){
            if(requestCode==IdeaInputActivity.REQUEST_CODE){
              IdeaInputActivity.IdeaModel ideaModel= (IdeaInputActivity.IdeaModel) data.getSerializableExtra("arg_result");
                submit(ideaModel);
            }else {
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    public void finish() {
        // Every close broadcasts this action, including the one after a successful submit, so its
        // receivers can refresh; the broadcast goes out before the activity finishes.
        sendBroadcast(new Intent("com.caldador.crm.update_master_index"));
        super.finish();
    }

    private void submit(final IdeaInputActivity.IdeaModel ideaModel) {
        new GetStdObjThread(this,getLoadingDialog()){

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance().approvePost(ideaModel.contractId,ideaModel.content,ideaModel.isPass,ideaModel.type);
            }
            @Override
            public void onFinish(StdModel model, boolean isSuccess) {
                // On success the caller gets RESULT_OK and the screen closes. On failure the
                // server's description is shown when a response was parsed, and the screen stays
                // open for another try.
                if(isSuccess){
                    showToast("提交成功！");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    if(model!=null) {
                        showToast(model.getCodeDesc());
                    }
                }
            }
        }.start();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the usual back handling, a logged-in user is sent to MasterWorkPlatformActivity
        // when it has no live instance, meaning it was never created or is already destroyed.
        if((MasterWorkPlatformActivity.instance==null&&
                XJXApplication.getInstance().getUserModel() != null)
                ||(MasterWorkPlatformActivity.instance!=null&&MasterWorkPlatformActivity.instance.isDestroyed()
                &&XJXApplication.getInstance().getUserModel() != null)){
            startActivity(new Intent(this,MasterWorkPlatformActivity.class));
        }
    }

    public class FolowAdapter extends BaseListAdapter<ApprovalModel> {

        public FolowAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row shows the decision time, the role in brackets followed by the user, and the
            // comment.
            View view= LayoutInflater.from(context).inflate(R.layout.list_item_approval,null);
            TextView tv_date= (TextView) view.findViewById(R.id.tv_date);
            TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
            TextView tv_idea= (TextView) view.findViewById(R.id.tv_idea);
            ApprovalModel model=list.get(position);
            tv_date.setText(model.getOptionTime());
            tv_name.setText("【"+model.getRole()+"】"+model.getOptionUser());
            tv_idea.setText(model.getContent());
            return view;
        }
    }
}
