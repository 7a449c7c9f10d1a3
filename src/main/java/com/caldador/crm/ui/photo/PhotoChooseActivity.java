/*
 * Lets the user pick images from the device gallery. onInitData reads the mode and limit from the
 * intent, queries MediaStore for image file paths with the newest first, and shows them in a grid.
 * Each tap toggles a path in the selected list; the adapter reads that list to draw check marks,
 * and the top bar shows its size. done() returns the selection under the "data" extra, or
 * RESULT_CANCELED when nothing is chosen.
 */
package com.caldador.crm.ui.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caldador.core.BaseActivity;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.util.ImageLoaderUtil;
import com.caldador.crm.ui.view.SquareImageView;

import java.util.ArrayList;

/**
 * 从手机相册（MediaStore）选择图片，多选模式下最多选 max_chose_count 张，结果以 "data" 返回路径列表
 */
public class PhotoChooseActivity extends BaseActivity {

	public static final String ARG_CHOSE_MODE = "chose_mode";
	public static final String ARG_MAX_COUNT = "max_chose_count";

	private GridView gridView;
	private PhotoAdapter adapter;
	/**
	 * Chosen paths in the order they were tapped; toggle changes the list, and getView and done
	 * read it.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	private int maxCount;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_photo_choose);
	}

	@Override
	protected void onInitView() {
		gridView = (GridView) findViewById(R.id.gv_photos);
	}

	@Override
	protected void onInitData() {
		// A missing chose_mode extra defaults to 1, which is multi-pick; any other value forces a
		// limit of 1. Example: mode 1 with max_chose_count 9 allows nine picks, and mode 0 allows
		// one.
		boolean multi = getIntent().getIntExtra(ARG_CHOSE_MODE, 1) == 1;
		maxCount = multi ? getIntent().getIntExtra(ARG_MAX_COUNT, 1) : 1;
		topbar.setTitle("选择图片");
		topbar.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		adapter = new PhotoAdapter();
		adapter.addAll(queryImages());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(adapter.getItem(position));
			}
		});
		updateCount();
	}

	private ArrayList<String> queryImages() {
		ArrayList<String> paths = new ArrayList<String>();
		// Only the DATA column, the file path, is read, sorted by DATE_ADDED descending; a null
		// cursor leaves the grid empty.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				paths.add(c.getString(0));
			}
			c.close();
		}
		return paths;
	}

	private void toggle(String path) {
		// A true result from remove means the tapped image was already chosen, so it is
		// deselected; the limit check is reached only for new picks, so deselecting still works
		// when the selection is full.
		if (selected.remove(path)) {
			// 取消选择
		} else if (selected.size() >= maxCount) {
			showToast("最多只能选择" + maxCount + "张图片");
			return;
		} else {
			selected.add(path);
		}
		// Whenever the limit is 1, in either mode, the first pick finishes the screen at once and
		// returns that single path.
		if (maxCount == 1) {
			done();
			return;
		}
		adapter.notifyDataSetChanged();
		updateCount();
	}

	private void updateCount() {
		topbar.setRightText("完成(" + selected.size() + "/" + maxCount + ")");
	}

	private void done() {
		if (selected.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", selected));
		}
		finish();
	}

	class PhotoAdapter extends BaseListAdapter<String> {
		PhotoAdapter() {
			super(PhotoChooseActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_choose_photo, null);
			}
			String path = list.get(position);
			ImageLoaderUtil.displayImage("file://" + path, (SquareImageView) convertView.findViewById(R.id.iv));
			convertView.findViewById(R.id.iv_check).setVisibility(
					selected.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
