package com.caldador.crm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldador.crm.R;
import com.caldador.crm.listener.BasePageChangeListener;

import java.util.List;

public class UserGuideActivity extends BasePagerFragemntActivity {

	@Override
	protected List<Fragment> initFrags() {
		fragList.add(getFrag(R.drawable.img_guide1));
		fragList.add(getFrag(R.drawable.img_guide2));
		fragList.add(getFrag(R.drawable.img_guide3));
		fragList.add(getFrag(R.drawable.img_guide4));
		return fragList;
	}
	
	@Override
	protected String[] getTitles() {
		return null;
	}

	private Fragment getFrag(int resid) {
		ImageFragment frag = new ImageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_RES_ID, resid);
		frag.setArguments(bundle);
		return frag;
	}

	private static final String ARG_RES_ID = "resid";

	public static class ImageFragment extends Fragment {
		private ImageView img;
		private int imgId;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			img = new ImageView(getActivity());
			img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout.addView(img);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			onInitData();
			return layout;
		}

		public void onInitData() {
			imgId = getArguments().getInt(ARG_RES_ID);
			img.setImageResource(imgId);
		}

		public void setClickListener(View.OnClickListener click) {
			img.setOnClickListener(click);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};

	@Override
	protected void onInitData() {
		super.onInitData();
		topbar.setVisibility(View.GONE);
		findViewById(R.id.divider_line).setVisibility(View.GONE);
		vp_cus.setOnPageChangeListener(new BasePageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == fragList.size() - 1) {
					((ImageFragment) fragList.get(position))
							.setClickListener(new View.OnClickListener() {

								public void onClick(View v) {
									startActivity(new Intent(UserGuideActivity.this, LoginActivity.class));
									handler.sendEmptyMessageDelayed(0, 500);
								}
							});
				}
			};
		});
	}

}
