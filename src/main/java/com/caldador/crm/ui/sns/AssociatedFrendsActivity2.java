/*
 * Shows a searchable, paged friend list from which the user picks up to ten people, each pick
 * shown as a removable name chip in a horizontal strip above the list. The selection lives in the
 * static nameSelMap keyed by row_id. List taps, chip taps and the backspace key all change it, so
 * each path must update the map, the chip strip and the running chip width sumWidth together.
 * getData loads pages with the keyword captured in headerRefresh, and after the first non-null
 * load updateNameView builds chips for what the map already holds. The topbar's right button
 * returns RESULT_OK and closes, leaving the selection in nameSelMap.
 */
package com.caldador.crm.ui.sns;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.AssociatedFrendsListadapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.listener.BaseTextWatcher;
import com.caldador.crm.ui.RefreshActivity;
import com.caldador.crm.ui.sns.bean.FrendsModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssociatedFrendsActivity2 extends RefreshActivity implements
		View.OnClickListener {

	/**
	 * Static, so it outlives this activity. It is created only when null, so an earlier selection
	 * is kept and rebuilt as chips on the next open.
	 */
	public static Map<String, FrendsModel> nameSelMap;
	private LinearLayout nameLayout;

	/** 最多@10次 */
	private final int maxCount = 10;

	private AssociatedFrendsListadapter adapter;

	EditText et_keyword;

	private List<FrendsModel> frendsModelList;

	private String keyword;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_associatedfrends);
	}
	
	@Override
	protected void onInitView() {
		super.onInitView();
		nameLayout = (LinearLayout) findViewById(R.id.layout_name_group);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		findViewById(R.id.btn_search).setOnClickListener(this);
		// Subclassed so every list refresh, from either selection path, also updates the confirm
		// count on the topbar.
		adapter = new AssociatedFrendsListadapter(this){
			@Override
			public void notifyDataSetChanged() {
				super.notifyDataSetChanged();
				updateCountText();
			}
		};
		topbar.getRightView().setVisibility(View.GONE);
		lv_refresh_list.setAdapter(adapter);
		lv_refresh_list.setMode(3);
		headerRefresh();
		topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		if (nameSelMap == null) {
			nameSelMap = new HashMap<String, FrendsModel>();
		}

		lv_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row toggles it. A selected row_id has its chip found by tag, its width
				// subtracted and the chip removed. Otherwise a new chip is added, unless the map
				// already holds maxCount entries.
				String row_id = adapter.getItem(position).row_id;
				if (nameSelMap.get(row_id) != null) {// 移除
					View childView = findViewByTag(nameLayout, row_id);
					dealWidth(childView, false);
					removeNameView(childView);
					nameSelMap.remove(row_id);
				} else {// 添加
					if (nameSelMap.size() >= maxCount) {
						showToast("最多只能选择" + maxCount + "位");
						return;
					}
					addNameItem(adapter.getItem(position));
				}
				adapter.notifyDataSetChanged();
			}
		});

		// After each layout pass the strip scrolls to sumWidth, keeping the newest chip at the
		// right end in view.
		findViewById(R.id.scrollview_name_group).getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						((HorizontalScrollView) findViewById(R.id.scrollview_name_group))
								.smoothScrollTo(sumWidth, 0);
					}
				});
		et_keyword =  (EditText) findViewById(R.id.et_asso_keyword);
		et_keyword.addTextChangedListener(new BaseTextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Typing real text disarms chip deletion, so the backspace that clears the last
				// character does not also remove a chip.
				if(!TextUtils.isEmpty(et_keyword.getText().toString().trim())){
					deleteAble = false;
				}
			}
			
		});
		et_keyword.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
					headerRefresh();
					break;
				case KeyEvent.KEYCODE_DEL:	
					// Only ACTION_UP on an empty field with chips counts, so each press acts once.
					// The first press arms deleteAble and the next clicks the last chip, which
					// removes it through nameItemClickListener. Returning false lets the EditText
					// still handle the key.
					if(TextUtils.isEmpty(et_keyword.getText().toString().trim()) 
							&& event.getAction() == KeyEvent.ACTION_UP
							&& nameLayout.getChildCount() > 0){
							if(deleteAble){
								nameLayout.getChildAt(nameLayout.getChildCount()-1).performClick();
							}else{
								deleteAble = true;
							}
					}
					break;
				default:
					break;
				}
				return false;
			}
		});

	}

	public void removeNameView(View view) {
		nameLayout.removeView(view);
		if (nameLayout.getChildCount() == 0) {
			findViewById(R.id.scrollview_name_group).setVisibility(View.GONE);
		}
	}

	public boolean hasUpdated;

	/**
	 * Runs once, after the first non-null load, when layout_name_container has been laid out so
	 * getWidth gives a real width. maxWidth is 100dp in pixels, e.g. 300px at density 3. Chips
	 * built here get no center-vertical params, unlike addNameItem.
	 */
	private void updateNameView() {
		if (!hasUpdated) {
			hasUpdated = true;
			maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
			originWidth = findViewById(R.id.layout_name_container).getWidth();
			for (String key : nameSelMap.keySet()) {
				View view = createNameItemView(nameSelMap.get(key));
				nameLayout.addView(view);
			}
			if (nameLayout.getChildCount() == 0) {
				findViewById(R.id.scrollview_name_group).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Linear scan comparing each child's tag with equals; returns null when no chip matches.
	 */
	private View findViewByTag(ViewGroup parent, Object tag) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (tag.equals(parent.getChildAt(i).getTag())) {
				return parent.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * With 3 selections the button reads 确定(3/10); with none it shows the plain label.
	 */
	private void updateCountText() {
		topbar.getRightView().setGravity(Gravity.CENTER_HORIZONTAL);
		if (nameSelMap.size() == 0) {
			topbar.setRightText("确定");
		} else {
			topbar.setRightText("确定(" + nameSelMap.size() + "/" + maxCount + ")");
		}
	}

	@Override
	protected void getData() {
		new RefreshListThread<FrendsModel>(lv_refresh_list, adapter,
				mPageModel, new FrendsModel()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// Uses keyword as captured by the last headerRefresh, not the field's live text.
				return ServerApi.getInstance().getFrendsList(mPageModel,keyword);
			}

			@Override
			public void onEnd(final StdModel stdModel, final FrendsModel frendsModel){
				// Chips are rebuilt only after a non-null result.
				if (stdModel != null && nameSelMap != null) {
					updateNameView();

				}
			}
		}.start();
	}
	
	@Override
	protected void headerRefresh() {
		// et_keyword is still null during the headerRefresh call in onInitData, so the first load
		// runs with a null keyword.
		if(et_keyword !=null){
			keyword = et_keyword.getText().toString().trim();
			CommonUtils.inputMehtod(this, et_keyword, false);
		}
		super.headerRefresh();
	}

	private int sumWidth;
	private int originWidth;
	private int maxWidth;
	boolean deleteAble = false;

	/**
	 * The caller has already checked the ten-item limit. The map entry and the chip are added
	 * together so the strip and the map stay in step.
	 */
	private void addNameItem(FrendsModel frendsModel) {
		findViewById(R.id.scrollview_name_group).setVisibility(View.VISIBLE);
		View view = createNameItemView(frendsModel);
		nameSelMap.put(frendsModel.row_id, frendsModel);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(lp);
		nameLayout.addView(view);
	}

	/**
	 * Same removal steps as a list tap, plus hiding the empty strip. The adapter is notified only
	 * when it has rows.
	 */
	private View.OnClickListener nameItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String row_id = (String) v.getTag();
			dealWidth(v, false);
			nameLayout.removeView(v);
			nameSelMap.remove(row_id);
			if (nameLayout.getChildCount() == 0) {
				findViewById(R.id.scrollview_name_group).setVisibility(
						View.GONE);
			}
			if (adapter.getCount() > 0) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	private View createNameItemView(FrendsModel frendsModel) {
		String text = frendsModel.name;
		View view = LayoutInflater.from(this).inflate(
				R.layout.layout_item_name_sel, null);
		TextView tv = (TextView) view.findViewById(R.id.tv_name_sel);
		tv.setText(text);
		CommonUtils.setShapeColor(tv, Color.parseColor("#f0f0f0"));
		// The row_id tag is how findViewByTag and nameItemClickListener map a chip back to its map
		// entry.
		view.setTag(frendsModel.row_id);
		view.setOnClickListener(nameItemClickListener);
		dealWidth(view, true);
		return view;
	}

	/**
	 * 按已选名字的总宽度调整名字栏宽度，超出时可左移滚动
	 * 
	 * @param isAdd
	 *            true、增加 false、删除
	 */
	private void dealWidth(View view, boolean isAdd) {
		// Take originWidth 900 and maxWidth 300. Once sumWidth passes 600, 900 - sumWidth < 300,
		// so the scroll view is fixed at 600px and later chips scroll inside it, leaving maxWidth
		// of the container free. On removal, once sumWidth drops below 600 the view returns to
		// wrap_content.
		int width = CommonUtils.getViewSize(view)[0];
		if (isAdd) {
			sumWidth += width;
			if (originWidth - sumWidth < maxWidth) {
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						originWidth - maxWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				findViewById(R.id.scrollview_name_group).setLayoutParams(lp);
			}
		} else {
			sumWidth -= width;
			if (originWidth - maxWidth > sumWidth) {
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				findViewById(R.id.scrollview_name_group).setLayoutParams(lp);
			}
		}
	}

	/**
	 * Only the search button is registered here; it reloads the list with the current keyword.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			headerRefresh();
			break;

		default:
			break;
		}
	}
}
