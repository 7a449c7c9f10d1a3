/*
 * Keeps an image view's height matched to its width so a bitmap given through setImageBitmap keeps
 * its aspect ratio: the bitmap is remembered when set, and a layout listener resizes the view
 * after every layout.
 */
package com.caldador.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FitWidthImageView extends ImageView {

    private final static String TAG = "FitWidthImageView";
    private Bitmap bmp;

    public FitWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FitWidthImageView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a 1080px-wide view with a 540x300 bitmap gives p 2 and height 600. The
                // height check ends the loop, since new params trigger another layout that calls
                // back here. Images set through other setters leave bmp unchanged.
                if (bmp != null) {
                    float p = getWidth() / (float) bmp.getWidth();
                    int newH = (int) (p * (float) bmp.getHeight());
                    if (getLayoutParams().height != newH) {
                        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, newH));
                    }
                }
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bmp = bm;
    }

}
