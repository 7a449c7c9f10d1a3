/*
 * Binds social-feed posts to list rows. getView reuses or inflates a row whose Holder is cached in
 * the view tag, and onGetView fills it from the SnsBean: text, date, read count, pictures, praise
 * names and comments. Pictures go through dealImage, which shows one sized ImageView for a single
 * picture or a grid backed by the inner ImageAdapter for several. Each click in a row is forwarded
 * to the SNSListDelegate, and the forward is skipped when the delegate is null. Whether the post
 * text is expanded is written back to the bean's what field, so the state survives row recycling.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.view.NoScrollGridView;
import com.caldador.crm.R;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.ui.sns.bean.CommentBean;
import com.caldador.crm.ui.sns.bean.ImageBean;
import com.caldador.crm.ui.sns.bean.PariseSNSModel;
import com.caldador.crm.ui.sns.bean.SnsBean;
import com.caldador.crm.ui.view.CheckOverSizeTextView;
import com.caldador.crm.ui.view.SquareImageView;
import com.caldador.crm.util.CommonUtils;
import com.caldador.crm.util.DateTimeUtils;
import com.caldador.crm.util.ImageLoaderUtil;

import java.util.List;

public class SNSListAdapter extends BaseListAdapter<SnsBean> {
    /**
     * 文字显示状态 列表界面是否收缩内容，不显示全部。
     */
    private final int STATE_EXPAND = 1;
    private final int STATE_CLOSED = 0;
    private AdapterView.OnItemClickListener itemClick;
    private AdapterView.OnItemLongClickListener longClick;
    private SNSListDelegate delegate;
    /**
     * Height cap in pixels for a single portrait picture. The constructor converts it from 200dp
     * using the display density.
     */
    private int maxHeight;
    /**
     * Width cap in pixels for a single landscape or square picture, converted from 230dp.
     */
    private int maxWidth;

    //是否显示全部文字
    private static final int SHOULD_DISPLAY_ALL = 1;//全部显示
    /**
     * Values kept in SnsBean.what. 0 keeps the post text collapsed, and any other value shows all
     * of it.
     */
    private static final int NO_DISPLAY_ALL = 0;

    public SNSListAdapter(Context context, SNSListDelegate delegate) {
        super(context);
        this.delegate = delegate;
        // For example, at a density of 2.0, 200dp gives 400px and 230dp gives 460px.
        maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                context.getResources().getDisplayMetrics());
        maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230,
                context.getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener longClick) {
        this.longClick = longClick;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The Holder constructor stores itself as the view's tag, so a recycled row can read it
        // back in the else branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_sns, null);
            holder = new Holder(convertView);
        } else
            holder = (Holder) convertView.getTag();
        SnsBean bean = list.get(position);
        onGetView(holder, bean, convertView);
        return convertView;
    }

    public void onGetView(Holder holder, final SnsBean bean, final View convertView) {
        holder.tv_address.setText(bean.getUserStoreName());
        holder.tv_name.setText(TextUtils.isEmpty(bean.getUserName()) ? "无名人类" : bean.getUserName());
        CoreUitls.DEBUG("  bean.what :" + bean.what);
        holder.tv_content.setText(bean.getSnsContent());
        // The expanded state comes from the bean and not from the view, so a recycled row shows
        // this post's own state.
        holder.tv_content.display(bean.what != NO_DISPLAY_ALL);
        holder.tv_content.setOnExpandChangedListener(new CheckOverSizeTextView.OnExpandChangedListener() {
            @Override
            public void onExpand(boolean isExpand, CheckOverSizeTextView textView) {
                // Saves the user's toggle on the bean so the next bind of this post restores it.
                bean.what = isExpand ? SHOULD_DISPLAY_ALL : NO_DISPLAY_ALL;
            }
        });
        View btnReadAll = convertView.findViewById(R.id.btn_read_all);//阅读全文
        holder.tv_date.setText(DateTimeUtils.getCreateTime(bean.getCreateDate()));

        String readCount = context.getResources().getString(R.string.sns_read_count, bean.getReadCount());
        holder.tv_read_count.setText(readCount);
        // The delete button appears only on the logged-in user's own posts. equals is called on
        // the bean's user id, so that id must be non-null.
        if (bean.getUserId().equals(XJXApplication.getInstance().getUserModel().getUserId())) {
            holder.btn_sns_delete.setVisibility(View.VISIBLE);
        } else {
            holder.btn_sns_delete.setVisibility(View.GONE);
        }

        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
            convertView.findViewById(R.id.iv_sns_single).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.gridview_sns_imgs).setVisibility(View.VISIBLE);
            dealImage(convertView, bean);
        } else {
            convertView.findViewById(R.id.iv_sns_single).setVisibility(View.GONE);
            convertView.findViewById(R.id.gridview_sns_imgs).setVisibility(View.GONE);
        }

        if (bean.getPariseList()!= null && bean.getPariseList().size() > 0) {
            // A list's toString gives "[a, b]", and dropping the first and last character leaves
            // "a, b". The names shown depend on each PariseSNSModel's toString.
            String names = bean.getPariseList().toString();
            names = names.substring(1, names.length() - 1);
            holder.tv_stars.setText(names);
            convertView.findViewById(R.id.layout_praise).setVisibility(View.VISIBLE);
        } else {
            holder.tv_stars.setText("");
            convertView.findViewById(R.id.layout_praise).setVisibility(View.GONE);
        }
        // A praised post keeps the praise area visible even when the praise list is empty.
        if(bean.isParised()){
            convertView.findViewById(R.id.layout_praise).setVisibility(View.VISIBLE);
            holder.btn_sns_star.setImageResource(R.drawable.ic_sns_star_sel);
        }else {
            holder.btn_sns_star.setImageResource(R.drawable.ic_sns_star);
            // Clears any praise entry left on the tag by a recycled row, so an unpraised post
            // hands no entry to the delegate.
            holder.btn_sns_star.setTag(null);
        }
        dealComment(bean, convertView, bean.getComments());




        // Before calling onStarClick, the handler looks for the current user's entry in the praise
        // list and puts it on the button's tag for the delegate to read. When no entry matches,
        // the tag keeps whatever it held.
        convertView.findViewById(R.id.btn_sns_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getPariseList() != null){
                    for(PariseSNSModel model : bean.getPariseList()) {
                        if(model.getUserId().equals(XJXApplication.getInstance().getUserModel().getUserId())){
                            v.setTag(model);
                            break;
                        }
                    }
                }
                if (delegate != null)
                    delegate.onStarClick(bean, v);
            }
        });
        setBtnListener(convertView, bean);
    }

    /**
     * 显示评论
     */
    private void dealComment(SnsBean bean, View view, List<CommentBean> commList) {
        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.layout_comment);
        // Rows are recycled, so comment views from the previous post are removed before new ones
        // are added. A null list leaves the area empty.
        listLayout.removeAllViews();
        if (commList == null)
            return;
        for (int i = 0; i < commList.size(); i++) {
            View item = createCommentVew(bean, commList.get(i), i);
            // Only the first comment shows the tip icon.
            if (i == 0)
                item.findViewById(R.id.iv_comment_tip).setVisibility(View.VISIBLE);
            listLayout.addView(item);
        }
    }

    /**
     * 生成评论项
     *
     * @param snsBean SNS模型
     */
    private View createCommentVew(final SnsBean snsBean, final CommentBean model, final int positionInCommentItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_comment_item, null);
        // Each comment view is tagged with its index, the same index passed to onCommentItemClick.
        view.setTag(positionInCommentItem);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null)
                    delegate.onCommentItemClick(positionInCommentItem, snsBean, model);
            }
        });
        TextView tv = (TextView) view.findViewById(R.id.tv_commnt);
        //如果没有回复人,显示为 userName：
        String text;
        // With a reply target the line reads "A 回复 B：" followed by the content; otherwise it reads
        // "A：" followed by the content. Only that prefix is colored with main_color. For example,
        // "A：hi" gets "A：" colored.
        if(model.getReplayUserName() != null) {
            text = model.getUserName() + " 回复 " + model.getReplayUserName() + "：";
        }else{
            text = model.getUserName() + "：";
        }
        String orgText = text +  model.getSnsContent();
        tv.setText(CommonUtils.setTextSpan(orgText, text, context.getResources().getColor(R.color.main_color)));
        return view;
    }

    private void dealImage(View view, final SnsBean bean) {
        List<ImageBean> imgs = bean.getImgs();
        // One picture gets its own ImageView sized from the picture's ratio. Two or more go into
        // the grid.
        if (imgs.size() == 1) {
            ImageView iv = (ImageView) view.findViewById(R.id.iv_sns_single);
            setImageListener(iv, bean);
            iv.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(imgs.get(0).getThumbnailUrl(), iv);
            //根据宽高比例设置图片显示大小
            if (imgs.get(0).getWidth() != 0) {
                int width = imgs.get(0).getWidth();
                int height = imgs.get(0).getHeight();
                // A portrait picture is fixed at maxHeight and its width is scaled. For example,
                // 300x600 with maxHeight 400 gives a width of 300/600*400 = 200. Otherwise the
                // width is fixed at maxWidth, so 800x400 with maxWidth 460 gives a height of 230.
                if (width < height) {
                    int newWidth = (int) ((float) width / height * maxHeight);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newWidth, maxHeight);
                    iv.setLayoutParams(lp);
                } else {
                    int newHeight = (int) ((float) height / width * maxWidth);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(maxWidth, newHeight);
                    iv.setLayoutParams(lp);
                }
            }

            view.findViewById(R.id.gridview_sns_imgs).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.iv_sns_single).setVisibility(View.GONE);
            NoScrollGridView gridview = (NoScrollGridView) view.findViewById(R.id.gridview_sns_imgs);
            // A new ImageAdapter is built on every bind, so the grid always shows this post's
            // pictures.
            ImageAdapter imgsAdapter = new ImageAdapter();
            imgsAdapter.addAll(imgs);
            gridview.setAdapter(imgsAdapter);
            gridview.setFocusable(false);
            gridview.setPressed(false);
            CommonUtils.resetGridViewHeight(gridview);
            setImageListener(gridview, bean);
        }


    }

    /**
     * 设置图片监听
     */
    private void setImageListener(View view, final SnsBean bean) {
        if (view instanceof ImageView) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null)
                        delegate.onSingleImageClick(v, bean.getImgs().get(0).getImgUrl());
                }
            });
        } else if (view instanceof NoScrollGridView) {
            ((NoScrollGridView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (delegate != null)
                        delegate.onGridViewItemClick(view, position, bean.getImgs());
                }
            });
        }
    }

    /**
     * 设置按钮监听
     */
    private void setBtnListener(final View view, final SnsBean bean) {
        view.findViewById(R.id.btn_sns_delete).setOnClickListener(createClickListener(bean));
        view.findViewById(R.id.btn_sns_share).setOnClickListener(createClickListener(bean));
        view.findViewById(R.id.btn_sns_comment).setOnClickListener(createClickListener(bean));
        view.findViewById(R.id.btn_read_all).setOnClickListener(createClickListener(bean));
    }

    /**
     * All four buttons share one handler that dispatches on the clicked view's id.
     */
    private View.OnClickListener createClickListener(final SnsBean bean) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null)
                    switch (v.getId()) {
                        case R.id.btn_sns_delete:
                            delegate.onDelate(bean);
                            break;
                        case R.id.btn_read_all:
                            delegate.onClickReadAll(v, bean);
                            break;
                        case R.id.btn_sns_share:
                            delegate.onShare(bean);
                            break;
                        case R.id.btn_sns_star:
                            delegate.onStarClick(bean, v);
                            break;
                        case R.id.btn_sns_comment:
                            delegate.onComment(bean);
                            break;
                    }
            }
        };
    }

    /**
     * sns 各按钮点击回调
     */
    public interface SNSListDelegate {
        void onClickReadAll(View view, SnsBean snsBean);

        void onDelate(SnsBean snsBean);

        void onShare(SnsBean snsBean);

        void onGridViewItemClick(View view, int position, List<ImageBean> imgs);

        void onSingleImageClick(View view, String imgUrl);

        void onCommentItemClick(int position, SnsBean snsBean, CommentBean commentBean);

        void onStarClick(SnsBean snsBean, View view);

        void onComment(SnsBean snsBean);
    }

    /**
     * Each cell gets a new square, center-cropped image showing the picture's thumbnail.
     * convertView is ignored.
     */
    class ImageAdapter extends BaseListAdapter<ImageBean> {
        public ImageAdapter() {
            super(SNSListAdapter.this.context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareImageView img = new SquareImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtil.displayImage(list.get(position).getThumbnailUrl(), img);
            return img;
        }
    }

    /**
     * Caches the row's child views so a rebind needs no further lookups.
     */
    public static class Holder {
        TextView tv_name;
        TextView tv_address;
        TextView tv_date;
        CheckOverSizeTextView tv_content;
        TextView btn_expand;
        TextView tv_stars;
        TextView tv_read_count;
        TextView btn_sns_share; //分享
        TextView btn_sns_comment;
        ImageView btn_sns_star;

        View btn_sns_delete;
        View btn_sns_readall;
        public Holder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            tv_content = (CheckOverSizeTextView) convertView.findViewById(R.id.tv_content);
            tv_stars = (TextView) convertView.findViewById(R.id.tv_stars);
            tv_read_count = (TextView) convertView.findViewById(R.id.tv_read_count);
            btn_sns_star = (ImageView) convertView.findViewById(R.id.btn_sns_star);
            btn_sns_delete = convertView.findViewById(R.id.btn_sns_delete);
            btn_sns_readall = convertView.findViewById(R.id.btn_read_all);


            convertView.setTag(this);
        }

    }

}
