/*
 * Lets the user pick one store from an alphabetically indexed list and recommend the customer
 * passed in the intent under "model" to it. The store list is fetched once and its full copy is
 * kept in data. Each store is tagged with a first letter from the pinyin of its name, then the
 * list is sorted and shown. Typing filters data by store-name substring on a background task into
 * searchResultList, and clearing the box restores the full list. The side bar jumps to a letter's
 * first row, and scrolling recolors the side-bar letter of the top row. Submit sends the customer,
 * the chosen store and the user's own store id.
 */
package com.caldador.crm.ui.customers;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.pinned.CharacterParser;
import com.caldador.core.view.pinned.PinyinComparator;
import com.caldador.core.view.pinned.SideBar;
import com.caldador.core.view.pinned.StickyListHeadersListView;
import com.caldador.crm.R;
import com.caldador.crm.adapter.RecommendListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.listener.BaseTextWatcher;
import com.caldador.crm.model.CusRecModel;
import com.caldador.crm.model.CustomerModel;
import com.caldador.crm.task.EmptyViewController;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * @Description: 客户推荐
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private StickyListHeadersListView listview; // 门店列表
	private SideBar sidebar; // 侧边栏
	private RecommendListAdapter adapter; // 门店列表适配器
	private EditText et_search; // 搜索框
	private CustomerModel model;//客户对象
	private Button btn_submit; // 提交按钮
	/**
	 * Reused by every search. doFilter clears and refills it in the background, and the adapter
	 * copies it on the UI thread.
	 */
	private List<CusRecModel> searchResultList; // 搜索结果
	private String keywords; // 搜索关键字
	private List<CusRecModel> data; // 全部数据
	private PinyinComparator<CusRecModel> comparator; // 排序比较器

	private CharacterParser characterParser; // 中文转拼音

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cus_recommend);
	}

	@Override
	protected void onInitView() {
		listview = (StickyListHeadersListView) findViewById(R.id.lv_cus_recommend);
		sidebar = (SideBar) findViewById(R.id.sidebar);
		et_search = (EditText) findViewById(R.id.et_search);

		characterParser = CharacterParser.getInstance();
		comparator = new PinyinComparator<CusRecModel>();
	}

	@Override
	protected void onInitData() {
		model = (CustomerModel)getIntent().getSerializableExtra("model");

		findViewById(R.id.btn_submit).setOnClickListener(this);
		initListView();
		adapter = new RecommendListAdapter(this);
		initSearch();
		listview.setAdapter(adapter);
		new GetListThread<CusRecModel>(this, new CusRecModel(), getLoadingDialog()) {
			@Override
			public void onEnd(StdModel stdModel, List<CusRecModel> data) {
				// Stored even when null or empty. The search box checks data for null, so typing
				// before the list arrives has no effect.
				RecommendActivity.this.data = data;
				if (data != null && data.size() > 0) {
					adapter.clear();
					fillFirstLetter(data);
					// Sorting happens in place on data, so the full list restored by clearing the
					// search box keeps this order.
					Collections.sort(data, comparator);
					adapter.addAll(data);
					adapter.notifyDataSetChanged();
				} else {
					EmptyViewController.setEmptyView(listview.getWrappedList(), -4);
				}
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
					ReflectException {
				return ServerApi.getInstance().cusRecommendList();
			}
		}.start();

		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A result of -1 means no row starts with the touched letter, so the list stays
				// where it is.
				if (position != -1) {
					listview.setSelection(position);
				}
			}
		});
		sidebar.setTextView((TextView) findViewById(R.id.word_tip));
		listview.setOnScrollListener(this);
	}

	private void initListView() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is a position in whatever the adapter currently shows, so it
				// refers to the filtered list while a search is active.
				adapter.setSelPosition(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 搜索关键字
	 */
	private void initSearch() {
		searchResultList = new ArrayList<CusRecModel>();
		et_search.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				keywords = CommonUtils.stringFilter(s.toString().trim()); // 去除特殊字符
				// Each text change drops the selection, since the old position would point at a
				// different row once the list is replaced.
				adapter.setSelPosition(-1);
				if (keywords.length() == 0) {
					if (data != null) {
						adapter.clear();
						adapter.addAll(data);
						adapter.notifyDataSetChanged();
					}
				} else if (data != null) {
					startSearch(keywords);
				}
			}
		});
	}

	private void startSearch(final String keywords) {
		new AsyncTask<String, List<CusRecModel>, List<CusRecModel>>() {
			@Override
			protected List<CusRecModel> doInBackground(String... params) {
				doFilter(params[0]);
				return null;
			}

			@Override
			protected void onPostExecute(List<CusRecModel> result) {
				adapter.clear();
				adapter.addAll(searchResultList);
				adapter.notifyDataSetChanged();
			}
		}.execute(keywords);
	}

	/**
	 * 过滤数据
	 */
	private List<CusRecModel> doFilter(String chinese) {
		searchResultList.clear();
		for (CusRecModel model : data) {
			// Uses a plain case-sensitive substring match on the store name. For example, the
			// keyword "Central" keeps "Central Store" and drops "central store".
			if (model.getStoreName().contains(chinese)) {
				searchResultList.add(model);
			}
		}
		return searchResultList;
	}

	/**
	 * 获取拼音
	 */
	private String getPingYing(char chinese) {
		// 汉字转换成拼音
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		// With WITH_U_UNICODE, the ü vowel comes out as that single character. A character with no
		// reading gives a null array, and a single space is returned. Otherwise only the first of
		// its readings is returned.
		String[] pinyinArray = null;
		try {
			pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chinese, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		if (pinyinArray == null) {
			return " ";
		} else {
			for (int i = 0; i < pinyinArray.length; i++) {
				System.out.println(pinyinArray[i]);
			}
		}
		return pinyinArray[0];
	}

	/**
	 * 将拼音首字母填充
	 */
	private void fillFirstLetter(List<CusRecModel> list) {
		for (int i = 0; i < list.size(); i++) {
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).getStoreName());
			// Items whose pinyin starts with a Latin letter are filed under that letter in upper
			// case, so "apple" gives "A". Any other first character goes under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				list.get(i).setFirstLetter(sortString.toUpperCase());
			} else {
				list.get(i).setFirstLetter("#");
			}
		}
	}

	private void submit() {
		// Nothing is sent until a row is chosen. -1 is also the value each search-text change
		// resets the selection to.
		if(adapter.getSelPosition()==-1) {
			showToast("您还没有选择客源");
		} else {
			new GetObjThread<StdModel>(this, new StdModel(), getLoadingDialog()) {
				@Override
				public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
						ReflectException {
					return ServerApi.getInstance().cusRecommend(model.getCustSalesId(), model.getCustPhone(),
							model.getCustName(), adapter.getSelItem().getStoreId(), adapter.getSelItem().getStoreName(),
							XJXApplication.getInstance().getUserStore().getStoreId());
				}

				@Override
				public void onEnd(StdModel stdModel, StdModel result) {
					// Code 1 counts as success and closes the screen. Any other code shows the
					// server's description if it has one, and a null response does nothing.
					if (stdModel != null) {
						if (stdModel.getCode() == 1) {
							showToast("客源推荐成功");
							finish();
						} else if (!TextUtils.isEmpty(stdModel.getCodeDesc())) {
							showToast(stdModel.getCodeDesc());
						}
					}
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Guards against an empty adapter. Otherwise the first visible row's letter is highlighted
		// on the side bar.
		if (adapter.getCount() > 0) {
			String word = adapter.getItem(firstVisibleItem).getFirstLetter();
			sidebar.setWordColor(word);
		}
	}
}
