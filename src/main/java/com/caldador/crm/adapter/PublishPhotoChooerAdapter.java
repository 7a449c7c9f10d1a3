/*
 * Backs a grid of chosen photo path strings for a post, capped at MAX_COUNT, with an extra add
 * tile after the last photo while fewer than MAX_COUNT are chosen. getCount and getView agree that
 * the cell at position list.size() is that add tile, and tapping it starts the photo chooser for a
 * result, asking for only the slots still free. In delete mode, set through setDeleteModel, every
 * photo cell shows a delete button that removes its entry and redraws the grid. Photo cells load
 * their string through xUtils BitmapUtils.
 */
package com.caldador.crm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nineoldandroids.animation.ObjectAnimator;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.ui.photo.PhotoChooseActivity;
import com.caldador.crm.ui.sns.PublishSnsMsgActivity;
import com.caldador.crm.ui.view.SquareImageView;

public class PublishPhotoChooerAdapter extends BaseListAdapter<String> {
    /**
     * Also bounds the chooser request, which is sent MAX_COUNT minus the current size.
     */
    public static final int MAX_COUNT = 6;

    public PublishPhotoChooerAdapter(Context context) {
        super(context);
    }

    private boolean isDeleteModel;//是否是删除模式

    public boolean isDeleteModel() {
        return isDeleteModel;
    }

    /**
     * notifyDataSetChanged makes every visible cell rebind, so delete buttons appear or hide at
     * once.
     */
    public void setDeleteModel(boolean isDeleteModel) {
        this.isDeleteModel = isDeleteModel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 3 photos this returns 4, the fourth cell being the add tile; with 6 it
        // returns 6 and no add tile is shown.
        if (list.size() == MAX_COUNT) {
            return list.size();
        } else {
            return super.getCount() + 1;
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_publish_img, null);
            holder.img = (SquareImageView) convertView.findViewById(R.id.iv);
            holder.btnDelete = (ImageView) convertView.findViewById(R.id.iv_publish_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Position list.size() is the add tile, which never gets a delete button.
        if (isDeleteModel && position != list.size()) {//判断是否需要显示删除按钮
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind time; the notifyDataSetChanged that
                    // follows rebinds every cell, so each listener picks up its shifted position.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.btnDelete.setVisibility(View.GONE);
        }

        if (list.size() < MAX_COUNT && position == list.size()) {//判断是否需要显示添加按钮
            holder.img.setImageResource(R.drawable.ic_add_pic);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity, since the result is delivered to it under
                    // PublishSnsMsgActivity.REQUEST_IMAGE.
                    Intent intent = new Intent(context, PhotoChooseActivity.class);
                    intent.putExtra("chose_mode", 1);
                    // For example, 4 chosen photos ask the chooser for at most 2 more.
                    intent.putExtra("max_chose_count", MAX_COUNT - list.size());
                    ((Activity) context).startActivityForResult(intent, PublishSnsMsgActivity.REQUEST_IMAGE);
                }
            });
        } else {
            // Setting a click listener on the add tile marks the view clickable, so a cell reused
            // from it is made unclickable here and no longer opens the chooser.
            holder.img.setClickable(false);
            BitmapUtils bmp = new BitmapUtils(context);
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            // Decodes each thumbnail at no more than 200 by 200 pixels, which keeps grid images
            // small in memory.
            config.setBitmapMaxSize(new BitmapSize(200, 200));
            bmp.display(holder.img, list.get(position), config);
        }

        return convertView;
    }

    class Holder {
        SquareImageView img;
        ImageView btnDelete;
    }

    /**
     * Both are created together on first use, so a null anim also means anim2 is null.
     */
    private ObjectAnimator anim, anim2;

    private void showShakeAnim(View view) {
        // Animators are built once, for the first view passed; later calls restart them on that
        // same view.
        if (anim == null) {
            // Rotates between -2 and 2 degrees every 100 ms, reversing on each repeat, while anim2
            // moves x between one pixel left of the view's on-screen left and that left every 50
            // ms, giving a continuous wobble.
            anim = ObjectAnimator.ofFloat(view, "rotation", -2, 2);
            anim.setDuration(100);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setRepeatCount(Integer.MAX_VALUE);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            anim2 = ObjectAnimator.ofFloat(view, "x", location[0] - 1, location[0]);
            anim2.setDuration(50);
            anim2.setInterpolator(new AccelerateDecelerateInterpolator());
            anim2.setRepeatCount(Integer.MAX_VALUE);
            anim2.setRepeatMode(ObjectAnimator.REVERSE);
        }
        anim.start();
        anim2.start();
    }

    private void cancelAnim(View view) {
        // Returns early when showShakeAnim has never built the animators.
        if (anim == null) {
            return;
        }
        anim.cancel();
        anim2.cancel();
    }
}
