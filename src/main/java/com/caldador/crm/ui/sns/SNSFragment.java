/*
 * Shows the feed of posts as a pull-to-refresh list and handles the adapter's delegate callbacks:
 * viewing images, liking, commenting, deleting and opening a post. The first load waits until the
 * fragment first becomes visible. After that, a broadcast with the action
 * "com.caldador.crm.update_sns_list" reloads from the top. SnsDetailActivity sends this broadcast
 * after a change, and the receiver registered in onInitData is unregistered in onDestroy. Liking
 * and deleting change the adapter's items in place and call notifyDataSetChanged, so the list does
 * not have to be reloaded from the server.
 */
package com.caldador.crm.ui.sns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.SNSListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.ImageActivity;
import com.caldador.crm.ui.InputActivity;
import com.caldador.crm.ui.dialog.CommonDialog;
import com.caldador.crm.ui.sns.bean.CommentBean;
import com.caldador.crm.ui.sns.bean.ImageBean;
import com.caldador.crm.ui.sns.bean.PariseSNSModel;
import com.caldador.crm.ui.sns.bean.SnsBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SNSFragment extends RefreshListFragment implements
        SNSListAdapter.SNSListDelegate {

    private SNSListAdapter adapter;

    private View commentBar;
    private EditText et_comment;

    /**
     * Starts true and is cleared after the first visible load, so the automatic header refresh
     * happens only once per fragment instance.
     */
    private boolean once = true;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action triggers a reload; the filter built in onInitData registers only
            // this same action.
            if (intent.getAction().equals("com.caldador.crm.update_sns_list")) {
                headerRefresh();

            }
        }
    };

    @Override
    public void onInitData() {
        super.onInitData();
        autoRefresh = true;
        adapter = new SNSListAdapter(getActivity(), this);
        listview.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each long press builds a new dialog with two items, tagged 1 and 2.
                CommonDialog dialog=new CommonDialog(getActivity());
                dialog.createCommonItem(R.drawable.ic_launcher,"举报",1);
                dialog.createCommonItem(R.drawable.ic_msg,"呵呵",2);
                dialog.show();
                return false;
            }
        });
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showToast("you click me !:position:" + position);

            }
        });
        // This fragment-level listener sends the whole SnsBean as "model", so SnsDetailActivity
        // can draw the post right away without fetching it by id.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SnsDetailActivity.class);
                intent.putExtra("model", adapter.getItem(position));
                startActivity(intent);
            }
        });
        // The receiver is registered here and unregistered in onDestroy; the two calls have to
        // stay paired.
        IntentFilter filter = new IntentFilter("com.caldador.crm.update_sns_list");
        getActivity().registerReceiver(receiver, filter);

    }

    @Override
    public void onInitView() {
        super.onInitView();
        commentBar = findViewById(R.id.layout_comment_bar);
        // The comment bar starts hidden. Comments are entered in InputActivity instead, see
        // onComment.
        commentBar.setVisibility(View.GONE);
        et_comment = (EditText) findViewById(R.id.et_comment);
    }

    @Override
    public int createViewById() {
        return R.layout.frag_sns;
    }

    @Override
    protected void getData() {
        // The same page model object is passed to the thread and to the server call, so the page
        // fetched matches the page the thread appends or replaces.
        new RefreshListThread<SnsBean>(listview, adapter, getPageModel(), new SnsBean()) {

            @Override
            public void onEnd(StdModel stdModel, SnsBean t) {

            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApi.getInstance().getSnsList(getPageModel());
            }
        }.start();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For example, the first call with true runs headerRefresh and flips once to false, so
        // later visibility changes do nothing.
        if (isVisibleToUser && once) {
            headerRefresh();
            once = !once;
        }

    }

    @Override
    public void onSingleImageClick(View imageView, String imgUrl) {
        Intent intent = new Intent(getActivity(), ImageActivity.class);
        // A one-element list with no "arg_index", so ImageActivity gets just this URL.
        ArrayList<String> list = new ArrayList<String>();
        list.add(imgUrl);
        intent.putStringArrayListExtra("arg_urs", list);
        startActivity(intent);
    }

    @Override
    public void onGridViewItemClick(View view, int position, List<ImageBean> urls) {
        Intent intent = new Intent(getActivity(), ImageActivity.class);
        ArrayList<String> tempList = new ArrayList<String>();
        // The ImageBeans are turned into plain URLs in the same order, so position still points at
        // the tapped image. For example, tapping the third of four images sends 4 URLs and index
        // 2.
        for (ImageBean bean : urls) {
            tempList.add(bean.getImgUrl());
        }
        intent.putStringArrayListExtra("arg_urs", tempList);
        intent.putExtra("arg_index", position);
        startActivity(intent);
    }

    @Override
    public void onDelate(final SnsBean model) {

        new CommonDialog(getActivity(), "您确定要删除此说说吗？")
                .setPositiveButton("确定").setNegativeButton("取消")
                .setPositiveBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The delete runs only after the user confirms, and the cast assumes the
                        // host activity is a BaseActivity so its loading dialog can be shown.
                        new GetStdObjThread(getActivity(),
                                ((BaseActivity) getActivity())
                                        .getLoadingDialog()) {

                            @Override
                            public StdModel runInBackgroundGetObj()
                                    throws IOException, NetWorkException,
                                    JSONException, ReflectException {
                                return ServerApi.getInstance().deleteSns(
                                        model.getsId());
                            }

                            @Override
                            public void onFinish(StdModel stdModel,
                                                 boolean isSuccess) {
                                // The post is removed from the local list only if the server
                                // reports success; a failed delete leaves the list unchanged.
                                if (isSuccess) {
                                    adapter.getList().remove(model);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }.start();
                    }
                }).show();
    }

    @Override
    public void onStarClick(final SnsBean snsModel, final View view) {
        new GetObjThread<SnsBean>(getActivity(), new SnsBean(),
                getBaseActivity().getLoadingDialog()) {

            @Override
            public void onEnd(StdModel stdModel, SnsBean snsBean) {
                if (snsBean != null) {
                    // The server returns the updated post. Copying it into the existing item keeps
                    // the same object in the adapter's list, so one notifyDataSetChanged shows the
                    // new like state.
                    snsModel.copy(snsBean);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException {
                // The praise records the logged-in user as the actor, and the post's author id and
                // post id as its target.
                PariseSNSModel praiseModel = new PariseSNSModel();
                UserModel userModel = XJXApplication.getInstance()
                        .getUserModel();
                praiseModel.setUserName(userModel.getUserName());
                praiseModel.setUserId(userModel.getUserId());
                praiseModel.setFromUid(snsModel.getUserId());
                praiseModel.setFromSId(snsModel.getsId());
                return ServerApi.getInstance().createPraise(praiseModel);
            }
        }.start();
    }

    @Override
    public void onComment(SnsBean model) {
        Intent intent = new Intent(getActivity(), InputActivity.class);
        // Only "sns" is sent, which marks a comment on the post itself. onCommentItemClick adds
        // "comment" for a reply to a specific comment.
        intent.putExtra("sns", model);
        getBaseActivity().startActivity(intent, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onShare(SnsBean model) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);

    }

    @Override
    public void onCommentItemClick(int positionInCommentItem, SnsBean snsBean,
                                   CommentBean bean) {
        Intent intent = new Intent(getActivity(), InputActivity.class);
        intent.putExtra("comment", bean);
        intent.putExtra("sns", snsBean);
        getBaseActivity().startActivity(intent, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClickReadAll(View view, SnsBean bean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
