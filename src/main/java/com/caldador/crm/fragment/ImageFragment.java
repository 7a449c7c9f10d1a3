/*
 * Shows one image in a fragment: onCreateView wraps a single ImageView in a LinearLayout, sizes
 * both from the auto-fit argument, then onInitData loads the image named by the resource-id
 * argument. Arguments must be set before the view is created, and setClickListener works only
 * after that.
 */
package com.caldador.crm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageFragment extends Fragment {
    private ImageView img;
    public static final String ARG_RES_ID = "resid";
    public static final String ARG_AUTOFIT = "auto_fit";
    private Object imgId;
    private boolean isAutoFit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        img = new ImageView(getActivity());
        // True makes both views wrap their content; false or a missing key stretches them to fill
        // the parent.
        isAutoFit = getArguments().getBoolean(ARG_AUTOFIT);
        if (!isAutoFit) {
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            img.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        layout.addView(img);
        // Scales uniformly until the view is covered, cropping whatever overflows.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Must run after img exists, because it writes the image into it.
        onInitData();
        return layout;
    }

    public void onInitData() {
        // getInt returns 0 when the key is missing.
        this.imgId = getArguments().getInt(ARG_RES_ID);
        this.isAutoFit = getArguments().getBoolean(ARG_AUTOFIT);
        if (imgId instanceof Integer) {
            img.setImageResource((Integer) imgId);
        } else if (imgId instanceof String) {
            ImageLoader.getInstance().displayImage((String) imgId, img);
        }
    }

    /**
     * img stays null until onCreateView runs, so an earlier call throws.
     */
    public void setClickListener(View.OnClickListener click) {
        img.setOnClickListener(click);
    }
}
