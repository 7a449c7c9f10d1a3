/*
 * Shows one image from a URL in a zoomable photo view while a circular progress bar tracks the
 * download. The factories store the URL and an optional disk cache flag as arguments. onCreateView
 * reads them, starts the load and forwards photo taps to a listener set through
 * setOnClickListener.
 */
package com.caldador.crm.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.caldador.core.constant.AppUtils;
import com.caldador.core.view.photoview.PhotoView;
import com.caldador.core.view.photoview.PhotoViewAttacher;
import com.caldador.crm.R;
import com.caldador.crm.ui.CircleProgressBar;

public class ImageDisplayFragment extends Fragment {

    public static final String ARG_IMG_URL = "res_id";

    private CircleProgressBar cp;

    private PhotoView img;

    private String imgUrl;

    public static ImageDisplayFragment getInstance(String url) {
        ImageDisplayFragment frag = new ImageDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMG_URL, url);
        frag.setArguments(bundle);
        return frag;
    }
    /**
     * Defaults to true when the one-argument factory was used, because no flag is stored in that
     * case.
     */
    private boolean diskCacheEnable;
    public static ImageDisplayFragment getInstance(String url,boolean useDiskCache) {
        ImageDisplayFragment frag = new ImageDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_IMG_URL, url);
        // This key must match the one read in onCreateView.
        bundle.putBoolean("disck_cache_enable", useDiskCache);
        frag.setArguments(bundle);
        return frag;
    }
    private View layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent, so the layout parameters of the XML root are not applied here.
        layout = LayoutInflater.from(getActivity()).inflate(
                R.layout.grid_item_photo, null);
        cp = (CircleProgressBar)layout.findViewById(R.id.cp_image);
         img = (PhotoView) layout.findViewById(R.id.iv_photo);
        img.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The listener is read at tap time, so it can be set before or after the view is
                // created.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });

        imgUrl = getArguments().getString(ARG_IMG_URL);
        diskCacheEnable = getArguments().getBoolean("disck_cache_enable",true);
        // Downloads are cached under the path from AppUtils.getAppCacheSDPath, with disk caching
        // turned on or off by the argument.
        BitmapUtils bmp = new BitmapUtils(getActivity(), AppUtils.getAppCacheSDPath());
        bmp.configDiskCacheEnabled(diskCacheEnable);
        bmp.display(img, imgUrl,new DefaultBitmapLoadCallBack<PhotoView>(){

            @Override
            public void onLoading(PhotoView container,
                                  String uri, BitmapDisplayConfig config, long total, long current) {
                // Progress is the downloaded fraction: 512 of 2048 gives 0.25. A total of 0 makes
                // the float division yield NaN or infinity instead of throwing.
                float progress = (float) current / total;
                cp.setProgress(progress);
            }
            @Override
            public void onLoadCompleted(PhotoView container,
                                        String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                        BitmapLoadFrom from) {
                // The superclass call puts the bitmap into the view before the progress bar is
                // filled and ended without animation.
                super.onLoadCompleted(container, uri, bitmap, config, from);
                cp.setProgress(1F);
                cp.onEndNoAnim();
            }
        });
        return layout;
    }

    private View.OnClickListener clickListener;

    public void setOnClickListener(View.OnClickListener click) {
        this.clickListener = click;
    }

}
