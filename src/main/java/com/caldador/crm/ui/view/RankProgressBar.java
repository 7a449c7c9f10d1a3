/*
 * Horizontal bar that shows progress by sizing an inflated inner view to a fraction of its own
 * width. The fraction comes from the progress XML attribute or from setProgress, and
 * setProgressColor recolors the inner view's background. The width is not known until layout, so
 * init defers the first setProgress call to a one-shot global layout listener.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.caldador.crm.R;

public class RankProgressBar extends LinearLayout {

    /**
     * Filled by getSize with the measured width and height of the progress view.
     */
    private int[] size = new int[2];
    private View pgView; // 进度条视图
    private int defHeight = 5;
    private float length; // 进度条长度
    private float progress;
    private float progressValue; // 进度值
    /**
     * One layout params object is reused for every setProgress call, and its width is overwritten
     * each time.
     */
    private LinearLayout.LayoutParams lp;

    public RankProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public RankProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LayoutInflater.from(context).inflate(R.layout.layout_progress, this);
        pgView = findViewById(R.id.progress_view);
        //获取进度条视图的宽度
        size = getSize(pgView);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.RankProgressBar);
            progress = ta.getFloat(R.styleable.RankProgressBar_progress, 0);
            ta.recycle();
        }
        // getWidth() returns 0 before the first layout, so the stored progress is applied once
        // layout has run; the listener removes itself so it fires only once.
        pgView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        pgView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        setProgress(progress);
                    }
                });
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 设置进度值
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // progress is a fraction of this bar's width: with a width of 400 px and progress 0.25,
        // the inner view gets 100 px. If this runs before layout, the width is 0.
        lp.width = (int) (getWidth() * progress);
        pgView.setLayoutParams(lp);
    }


    /**
     * 设置进度条颜色
     *
     * @param color 颜色
     */
    public void setProgressColor(int color) {
        // mutate() gives this view its own drawable state, so the color change does not spread to
        // other views that share the background resource; the background must be a
        // GradientDrawable or the cast fails.
        GradientDrawable myGrad = (GradientDrawable) pgView.getBackground().mutate();
        myGrad.setColor(color);
    }

    private int[] getSize(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
        return size;
    }

    private void setLength(int length) {
        this.length = length;
    }
}
