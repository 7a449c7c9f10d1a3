/*
 * Turns taps in a social post list into screen launches and server calls: viewing images,
 * praising, commenting or replying, and deleting posts. Praise and delete requests run on
 * background threads and then refresh the adapter's list on completion. Comment taps store the
 * target post and comment in public fields and open an input screen. getCommentModel later builds
 * the comment from those fields, so snsBean must be set before it is called. isSingleMode decides
 * whether a deletion edits the list or closes the current screen.
 */
package com.caldador.crm.ui.sns;

import android.content.Intent;
import android.view.View;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.SNSListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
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

public class SnsController implements SNSListAdapter.SNSListDelegate {

    private BaseActivity context;
    /**
     * May stay null when the one-argument constructor is used, so every use below checks it first.
     */
    SNSListAdapter adapter;
    /**
     * Set by onComment and onCommentItemClick; getCommentModel dereferences it and throws
     * NullPointerException if neither ran.
     */
    public SnsBean snsBean;
    /**
     * Set only by onCommentItemClick; when non-null, getCommentModel adds reply-target fields.
     */
    public CommentBean commentBean;
    /**
     * Defaults to false, meaning deletions update the adapter list in place.
     */
    private boolean isSingleMode;

    public SnsController(BaseActivity context) {
        this.context = context;
    }

    public SnsController(BaseActivity context, SNSListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public void setAdapter(SNSListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSingleImageClick(View imageView, String imgUrl) {
        // Wraps the single URL in a one-element list under the same "arg_urs" key the grid uses,
        // so the image screen reads one extra shape.
        Intent intent = new Intent(context, ImageActivity.class);
        ArrayList<String> list = new ArrayList<String>();
        list.add(imgUrl);
        intent.putStringArrayListExtra("arg_urs", list);
        context.startActivity(intent);
    }

    @Override
    public void onGridViewItemClick(View view, int position, List<ImageBean> urls) {
        Intent intent = new Intent(context, ImageActivity.class);
        // URLs keep the grid's order so that position indexes the same image, e.g. tapping the
        // third image sends index 2.
        ArrayList<String> tempList = new ArrayList<String>();
        for (ImageBean bean : urls) {
            tempList.add(bean.getImgUrl());
        }
        intent.putStringArrayListExtra("arg_urs", tempList);
        intent.putExtra("arg_index", position);
        context.startActivity(intent);
    }

    @Override
    public void onStarClick(final SnsBean model, final View view) {
        // The background step builds a praise record from the signed-in user plus the post's
        // author id and post id.
        new GetObjThread<SnsBean>(context, new SnsBean(),
                context.getLoadingDialog()) {

            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException {
                PariseSNSModel praiseModel = new PariseSNSModel();
                UserModel userModel = XJXApplication.getInstance()
                        .getUserModel();
                praiseModel.setUserName(userModel.getUserName());
                praiseModel.setUserId(userModel.getUserId());
                praiseModel.setFromUid(model.getUserId());
                praiseModel.setFromSId(model.getsId());
                return ServerApi.getInstance().createPraise(praiseModel);
            }

            @Override
            public void onEnd(StdModel stdModel, SnsBean snsBean) {
                // A non-null result is the updated post; copying it into the existing model
                // changes the very object the adapter holds, so notifying is enough to redraw.
                if (snsBean != null) {
                    onUpdate();
                    model.copy(snsBean);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onComment(SnsBean model) {
        // commentBean is left as it was, so any earlier reply target stays in place for
        // getCommentModel.
        snsBean = model;
        onJumpToInputActivity(snsBean, null);
    }

    @Override
    public void onShare(SnsBean model) {

    }

    @Override
    public void onCommentItemClick(int positionInCommentItem, SnsBean snsBean,
                                   CommentBean bean) {
        commentBean = bean;
        this.snsBean = snsBean;
        onJumpToInputActivity(snsBean, bean);
    }

    public void onJumpToInputActivity(SnsBean snsBean, CommentBean bean) {
        Intent intent = new Intent(context, InputActivity.class);
        // The comment extra is added only for replies; a missing extra means a direct comment on
        // the post.
        if (bean != null) {
            intent.putExtra("comment", bean);
        }
        intent.putExtra("sns", snsBean);
        context.startActivity(intent, R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onDelate(final SnsBean model) {
        // The delete request runs only after the positive button of this confirmation dialog is
        // pressed.
        new CommonDialog(context, "您确定要删除此说说吗？")
                .setPositiveButton("确定").setNegativeButton("取消")
                .setPositiveBtnListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new GetStdObjThread(context, context.getLoadingDialog()) {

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
                                if (isSuccess) {
                                    // In list mode the post is removed from the adapter's list by
                                    // List.remove(Object); in single mode an update broadcast lets
                                    // list screens reload and this activity finishes.
                                    if (!isSingleMode) {
                                        if (adapter != null) {
                                            adapter.getList().remove(model);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        context.sendBroadcast(new Intent("com.caldador.crm.update_sns_list"));
                                        SnsController.this.context.finish();
                                    }

                                }
                            }
                        }.start();
                    }
                }).show();
    }

    @Override
    public void onClickReadAll(View view, SnsBean bean) {

    }

    /**
     * Fills the "from" fields with the post's id, author id and author name, the user fields with
     * the signed-in user, and the reply fields from commentBean when it is set.
     */
    public CommentBean getCommentModel(String content) {
        CommentBean model = new CommentBean();
        model.setFromSid(snsBean.getsId());
        model.setFromUserId(snsBean.getUserId());
        model.setFromUserName(snsBean.getUserName());
        model.setSnsContent(content);
        UserModel user = XJXApplication.getInstance().getUserModel();
        model.setUserName(user.getUserName());
        model.setUserId(user.getUserId());
        if (commentBean != null) {
            model.setReplayUserId(commentBean.getUserId());
            model.setReplayUserName(commentBean.getUserName());
        }
        return model;
    }

    /**
     * Called after a successful praise and before the post model is updated; it does nothing here
     * unless a subclass overrides it.
     */
    public void onUpdate() {

    }

    public boolean isSingleMode() {
        return isSingleMode;
    }

    public void setIsSingleMode(boolean isSingleMode) {
        this.isSingleMode = isSingleMode;
    }
}
