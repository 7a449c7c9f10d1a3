/*
 * Lets the user pick one or more phone numbers from a contact list and writes the choice back into
 * the detail model. A background task loads the contacts from ContactsHelper and sets a pinyin
 * first letter on each. It also pre-marks entries matching originValue and sorts the list, and
 * only then are the adapter, sidebar and scroll tracking wired up. Tapping a contact with one
 * number commits at once. A contact whose phone string holds several ";"-separated numbers opens a
 * dialog whose checked numbers are joined back with ";". Every commit path calls setValueByTag,
 * then back(), then completeListener.onComplete(detailModel), sharing selString and selModel as
 * the pending result.
 */
package com.caldador.crm.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.view.pinned.CharacterParser;
import com.caldador.core.view.pinned.PinyinComparator;
import com.caldador.core.view.pinned.SideBar;
import com.caldador.crm.R;
import com.caldador.crm.adapter.ContactsBaseAdapter;
import com.caldador.crm.fragment.CusDetailSubBase;
import com.caldador.crm.model.ContactsModel;
import com.caldador.crm.task.EmptyViewController;
import com.caldador.crm.ui.dialog.CommonMultiSelListDialog;
import com.caldador.crm.util.ContactsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsFragment extends CusDetailSubBase implements AbsListView.OnScrollListener{

	private ContactsBaseAdapter adapter;
	private SideBar sidebar;
	/**
	 * Sorted contacts that back the adapter; item-click positions index straight into it, so its
	 * order must stay the same as the adapter's rows.
	 */
	private List<ContactsModel> list;
	/**
	 * Reused per-number entries for the dialog, refilled on each open; each entry's name holds one
	 * phone number, not a person's name.
	 */
	private List<ContactsModel> multiPhonelist;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator<ContactsModel> comparator;
	/**
	 * Pending result: one number, or several joined by ";"; it starts empty and may be prefilled
	 * by fillFirstLetter from originValue.
	 */
	private String selString = "";
	private CommonMultiSelListDialog<ContactsModel> dialog;
	/**
	 * Contact last tapped; its name is copied into detailModel when a selection is committed.
	 */
	private ContactsModel selModel;
	
	@Override
	public int createViewById() {
		return R.layout.frag_contact_layout;
	}
	
	@Override
	public void onInitData() {
		super.onInitData();
		mainView.setClickable(true);
		sidebar = (SideBar) findViewById(R.id.sidebar);
		multiSel = false;
		// Commits whatever selString already holds, such as a value prefilled from originValue,
		// without needing a list tap.
		frag_topbar.setRightListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (completeListener != null) {
					setValueByTag(selString);
					back();
					completeListener.onComplete(detailModel);
				}
			}
		});
		
		((BaseActivity) getActivity()).showLoadingDialog();
		// characterParser must be assigned before fillFirstLetter runs, because that method reads
		// it; marking and lettering happen before the sort and before the adapter is built on the
		// sorted list.
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				characterParser = CharacterParser.getInstance();
				comparator = new PinyinComparator<ContactsModel>();
				list = ContactsHelper.getInstance().getModelList(getActivity());
				fillFirstLetter();
				Collections.sort(list, comparator);
				adapter = new ContactsBaseAdapter(getActivity(), list);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The fragment may be detached by the time loading ends, so UI work is skipped
				// when there is no activity.
				if (getActivity() == null) {
					return;
				}
				((BaseActivity) getActivity()).dismissLoadingDialog();
				listview.setAdapter(adapter);
				listview.setOnScrollListener(ContactsFragment.this);
				// An empty result attaches an empty-state view to the wrapped list.
				if (list.size() == 0) {
					EmptyViewController.setEmptyView(
							listview.getWrappedList(), -4);
					adapter.notifyDataSetChanged();
				}
				sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// The adapter maps a letter to the first row of its section; -1 means no
						// contact has that letter, and the list stays where it is.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							listview.setSelection(position);
						}
					}
				});
				sidebar.setTextView((TextView)ContactsFragment.this.findViewById(R.id.word_tip));
			}
			
		}.execute();
		
		
		// A phone string containing ";" holds several numbers and needs the dialog; otherwise the
		// tapped number and contact name are committed immediately.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContactsModel model = list.get(position);
				selString = model.phone;
				selModel = model; 
				
				if (model.phone.contains(";")) {
					showDialog(model);
				}else{
					if (completeListener != null) {
						setValueByTag(selString);
						detailModel.setCustName(selModel.name);
						back();
						completeListener.onComplete(detailModel);
					}
				}
			}
		});
	}
	
	/**
	 * Unmarks every contact, including those pre-marked from originValue, and redraws the rows.
	 */
	private void clearMark(){
		for (ContactsModel model : list) {
			model.isSelected = false;
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Each tap on a number toggles its check mark. On confirm, if at least one number is checked,
	 * selString is rebuilt from the checked numbers in order. For "111;222;333" with the first and
	 * third checked, the result is "111;333". If none is checked, selString keeps the whole phone
	 * string set by the item click, and that is committed.
	 */
	private void showDialog(ContactsModel model){
		{// 每次按所点联系人的号码新建
			dialog = new CommonMultiSelListDialog<ContactsModel>(getActivity(), "选择号码", fillMultiPhoneList(model));
			dialog.setItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					multiPhonelist.get(position).isSelected = !multiPhonelist.get(position).isSelected;
					dialog.notifyDataSetChanged();
					
				}
			});
		}
		dialog.setPositiveListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean hasSeltected = false;
				for (ContactsModel model : multiPhonelist) {
					if (model.isSelected) {
						hasSeltected = true;
					}
				}
				if (hasSeltected) {
					// Emptying selString makes the join below start fresh; the list's old marks
					// are cleared with it.
					if (!TextUtils.isEmpty(selString)) {
						selString = "";
						clearMark();
					}
					for (int i = 0; i < multiPhonelist.size(); i++) {
						if (multiPhonelist.get(i).isSelected) {
							if (TextUtils.isEmpty(selString)) {
								selString = multiPhonelist.get(i).getName();
							}else{
								selString = selString + ";" + multiPhonelist.get(i).getName();
							}
						}
					}
				}
				if (completeListener != null) {
					setValueByTag(selString);
					detailModel.setCustName(selModel.name);
					back();
					completeListener.onComplete(detailModel);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Splits the phone string on ";" and makes one entry per piece. A piece is pre-checked when it
	 * appears anywhere inside originValue. For example, "111;222" with originValue "222" checks
	 * only the second entry.
	 */
	private List<ContactsModel> fillMultiPhoneList(ContactsModel model){
		if (multiPhonelist == null) {
			multiPhonelist = new ArrayList<ContactsModel>();
		}
		multiPhonelist.clear();
		String[] array = model.phone.split(";");
		for (int i = 0; i < array.length; i++) {
			ContactsModel phoneModel = new ContactsModel();
			if (originValue.contains(array[i])) {
				phoneModel.isSelected = true;
			}
			phoneModel.setName(array[i]);
			multiPhonelist.add(phoneModel);
		}
		return multiPhonelist;
	}

	/**
	 * 为每个联系人设置拼音首字母，并标记已选中的号码
	 */
	private void fillFirstLetter() {
		// A contact whose phone contains originValue is marked and its whole phone string becomes
		// selString; with several matches, the last one wins.
		for (int i = 0; i < list.size(); i++) {
			
			if (!TextUtils.isEmpty(originValue)) {
				if (list.get(i).phone.contains(originValue)) {
					list.get(i).isSelected = true;
					selString = list.get(i).phone;
				}
			}
			
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(list.get(i).name);
			// Only the first pinyin character is kept, upper-cased. A pinyin starting with "z"
			// gives "Z"; a digit or symbol fails the A–Z test and the contact goes under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				list.get(i).setFirstLetter(sortString.toUpperCase());
			} else {
				list.get(i).setFirstLetter("#");
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This listener is registered only in onPostExecute, so adapter exists here; the count
		// check avoids reading a row from an empty list. The sidebar highlights the letter of the
		// first visible row.
		if (adapter.getCount() > 0) {
			sidebar.setWordColor(adapter.getItem(firstVisibleItem)
					.getFirstLetter());
		}
	}
}
