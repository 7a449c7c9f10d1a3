/*
 * Lets the user pick one or more values for a single customer attribute and writes the choice back
 * into a serializable model passed in the arguments. onInitData reads the arguments and adjusts
 * the attribute name that is later sent to the server. It wires the item-click and "完成" handlers,
 * then either builds a fixed option list or lets getData load the options. Selections live in
 * selData, keyed by name; they are joined with commas, stored by reflection into the model field
 * named by tag, and reported to completeListener. In info-channel mode, items are grouped under
 * sticky headers by category index, and each category's picks go into one of the fields listed in
 * channelArray.
 */
package com.caldador.crm.fragment;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.pinned.SortModel;
import com.caldador.core.view.pinned.StickyListHeadersAdapter;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.CusDetailInfoModel;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.ui.util.CommonViewUtil;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CusDeatilSubFragment<T extends SortModel> extends StickyListFragment {
	public static final String ARG_TYPENAME = "typename";
	public static final String ARG_IS_ADD = "is_add";
	public static final String ARG_MODEL = "model";
	public static final String ARG_TAG = "tag";
	public static final String ARG_EXTRA= "extra";
	public static final String ARG_MULTISEL= "multisel";
	/**
	 * Keyed by attribute name, so a name is selected at most once; as a HashMap it does not keep
	 * click order, so neither does the joined result.
	 */
	private HashMap<String, CusDetailInfoModel> selData= new HashMap<String, CusDetailInfoModel>();
	/**
	 * True lets items be toggled freely; false makes one click pick a single item and close the
	 * fragment.
	 */
	private boolean multiSel= true;
	private String typename;
	private boolean isAdd;
	private T detailModel;
	/**
	 * Name of the declared field on detailModel that receives the comma-joined result, read and
	 * written by reflection.
	 */
	private String tag;
	/**
	 * Comma-separated values to preselect, matched against item names by checkIsSel and addModel.
	 */
	private String extra;
	private boolean isInfoChannel;
	/**
	 * Flattened sub-items of all channel categories in adapter order; the header callbacks index
	 * it by list position, so it must match the adapter's contents.
	 */
	private List<CusDetailInfoModel> channelData;
	private boolean isCarePoint;
	/**
	 * The category at server index i stores its picks in channelArray[i], so only indexes 0 to 6
	 * are read or written; later categories act as empty.
	 */
	private String[] channelArray= {"custChannelNewspaper","custChannelNetwork","custChannelAd","custChannelRadio","custChannelTV","custChannelRoad","custChannelOtherway"};
	/**
	 * Set in onDestroy so the background load's callback leaves the list alone once the fragment
	 * is gone.
	 */
	boolean isDestroy;
	@Override
	public void onInitData() {
		super.onInitData();
		// A clickable root view consumes touches, so they do not fall through to views behind the
		// fragment.
		mainView.setClickable(true);
		listview.getWrappedList().setFooterDividersEnabled(true);
		typename= getArguments().getString(ARG_TYPENAME);
		isAdd= getArguments().getBoolean(ARG_IS_ADD);
		detailModel= (T)getArguments().getSerializable(ARG_MODEL);
		tag= getArguments().getString(ARG_TAG);
		extra= getArguments().getString(ARG_EXTRA);
		frag_topbar.setVisibility(View.VISIBLE);
		multiSel = getArguments().getBoolean(ARG_MULTISEL, true);
		frag_topbar.setTitle(typename);
		
		//手动设置字段名
		if(typename.equals("信息渠道")){
			typename = typename +1;
		}else if(typename.equals("所在行业")){
			typename= "您所在的行业";
		}else if(typename.endsWith("1")){
			typename= typename.substring(0, typename.length() - 1);
		}else if(typename.equals("生活区域") || typename.equals("工作区域")){
			typename= "您的"+ typename;
		}else if(typename.contains("主要关注点")){
			isCarePoint= true;
		}
		frag_topbar.setRightText("完成");
		// Does nothing unless completeListener is set; otherwise reports the selection, writes it
		// into the tag field and leaves. In info-channel mode the listener is called a second time
		// with the model, whose channel fields were already updated on each click.
		frag_topbar.setRightListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(completeListener!= null){
					String result= getSelectedString();
					completeListener.onComplete(getSelectedList(), result);
					if(isInfoChannel)
						completeListener.onComplete(getSelectedList(), result, detailModel);
					setValueByTag(getSelectedString());
					getActivity().onBackPressed();
				}
			}
		});
		// Filled only for the locally built lists below; the single-select click resets isSelected
		// across this list.
		final List<CusDetailInfoModel> options= new ArrayList<CusDetailInfoModel>();
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				CusDetailInfoModel model= adapter.getItem(position);
				if(multiSel){
					if(model.isSelected){
						model.isSelected= false;
						selData.remove(model.getAttrName());
						if(isInfoChannel){
							// firstLetter holds the category index stamped in getData, so the name
							// leaves that category's channel field.
							removeChannelData(Integer.parseInt(model.getFirstLetter()), model.getAttrName());
						}
					}else{
						// For the care-point attribute, a fourth pick is refused: with three
						// entries in selData the click only shows a toast and leaves the list
						// unchanged.
						if(!isCarePoint || selData.size()!= 3){
							model.isSelected= true;
							selData.put(model.getAttrName(), model);
							if(isInfoChannel){
								addChannelData(Integer.parseInt(model.getFirstLetter()), model.getAttrName());
							}
						}else{
							showToast("最多只能选三项");
							return;
						}
					}
					adapter.notifyDataSetChanged();
				}else{
					// Single select: the clicked item becomes the only entry in selData and is
					// stored into the tag field. The listener then gets the list with the name,
					// then the model, before back() closes the fragment.
					if(completeListener!= null){
						for(CusDetailInfoModel data: options)
							data.isSelected= false;
						// The reset loop has just cleared it, so an item from options always ends
						// up selected.
						model.isSelected= !model.isSelected;
						selData.clear();
						selData.put(model.getAttrName(), model);
						setValueByTag(getSelectedString());
						
						adapter.notifyDataSetChanged();
						completeListener.onComplete(getSelectedList(), model.getAttrName());
						completeListener.onComplete(detailModel);
						CusDeatilSubFragment.this.back();
					}
				}
			}

		});
		// These two lists are built locally and leave the adapter non-empty, so getData skips the
		// server for them; the source list shows one option when editing and three when adding.
		if("客户来源".equals(typename)){
			multiSel= false;
			adapter= new SubAdapter();
			options.add(addModel("来访"));
			if(isAdd){
				options.add(addModel("来电"));
				options.add(addModel("问询"));
			}
			adapter.addAll(options);
			listview.setAdapter(adapter);
		}else if("客户来源信息".equals(typename)){
			multiSel= false;
			frag_topbar.setTitle("客户来源");
		}else if("信息渠道1".equals(typename)){
			isInfoChannel= true;
		}else if("会员属性".equals(typename)){
			adapter= new SubAdapter();
			options.add(addModel("同意入会"));
			options.add(addModel("接收短信"));
			options.add(addModel("接收邮件"));
			checkIsSel(extra, options);
			adapter.addAll(options);
			listview.setAdapter(adapter);
		}
		getData();
	}
	
	/**
	 * Joins the names in selData with commas, e.g. entries A and B give "A,B" in map order; an
	 * empty map gives an empty string.
	 */
	public  String getSelectedString(){
		List<CusDetailInfoModel> selected= new ArrayList<CusDetailInfoModel>();
		Iterator<String> it = selData.keySet().iterator();
		while(it.hasNext()){
			String key= it.next();
			selected.add(selData.get(key));
		}
		StringBuffer buffer= new StringBuffer();
		for (int i = 0; i < selected.size(); i++) {
			if(i== 0){
				buffer.append(selected.get(i).getAttrName());
			}else{
				buffer.append(","+selected.get(i).getAttrName());
			}
		}
		return buffer.toString();
	}
	/**
	 * A new list of the selected models, in the same map order as getSelectedString.
	 */
	public List<CusDetailInfoModel> getSelectedList(){
		List<CusDetailInfoModel> selected= new ArrayList<CusDetailInfoModel>();
		Iterator<String> it = selData.keySet().iterator();
		while(it.hasNext()){
			String key= it.next();
			selected.add(selData.get(key));
		}
		return selected;
	}
	
	/**
	 * The option starts flagged when its name equals extra; only the flag is set, so selData is
	 * not changed here.
	 */
	private CusDetailInfoModel addModel(String attrName){
		CusDetailInfoModel model= new CusDetailInfoModel();
		if(attrName.equals(extra))
			model.isSelected= true;
		model.setAttrName(attrName);
		return model;
	}
	/**
	 * Splits orgString on commas and, for each part, flags the first item with exactly that name
	 * and adds it to selData; null or empty input does nothing.
	 */
	private void checkIsSel(String orgString, List<CusDetailInfoModel> list){
		if(!TextUtils.isEmpty(orgString)){
			String[] array;
			if(orgString.contains(",")){
				array= orgString.split(",");
			}else{
				array= new String[]{orgString};
			}
			for(String string: array){
				for(CusDetailInfoModel info: list){
					if(string.equals(info.getAttrName())){
						info.isSelected= true;
						selData.put(info.getAttrName(), info);
						break;
					}
				}
			}
		}
	}
	/**
	 * A missing field or a value of the wrong type only prints the stack trace and leaves the
	 * model unchanged.
	 */
	public void setValueByTag(String value){
		try {
			Field field= detailModel.getClass().getDeclaredField(tag);
			field.setAccessible(true);
			field.set(detailModel, value);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads only when no adapter exists or it is empty, sending the adjusted typename with the
	 * store's company id and store name; results arrive in onEnd.
	 */
	protected void getData() {
		if(adapter== null || adapter.getCount() <= 0)
		new GetListThread<CusDetailInfoModel>(getActivity(), new CusDetailInfoModel(), 
				((BaseActivity)getActivity()).getLoadingDialog()) {
			
			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				CusStoreModel store= XJXApplication.getInstance().getUserStore();
				return ServerApi.getInstance().getParaValue(typename, store.getCompanyId(), store.getStoreName());
			}
			@Override
			public void onEnd(StdModel stdModel, List<CusDetailInfoModel> data) {
				if(!isDestroy){
					if (data!= null) {
						adapter= new SubAdapter();
						adapter.clear();
						// Each top-level entry is a category; its sub-items are flattened into
						// channelData and stamped with the index i in firstLetter, which drives
						// headers and the field used on clicks. A sub-item starts selected when
						// that category's field contains its name.
						if(isInfoChannel){
							channelData= new ArrayList<CusDetailInfoModel>();
							for (int i = 0; i < data.size(); i++) {
								CusDetailInfoModel model= data.get(i);
								if (model.getAttrItems() != null || 
										(model.getAttrItems()!= null && model.getAttrItems().size() > 0)) {
									for (int j = 0; j < model.getAttrItems().size(); j++) {
										CusDetailInfoModel subModel= model.getAttrItems().get(j);
										subModel.setFirstLetter(String.valueOf(i));
										if(getValueByPos(i).contains(subModel.getAttrName())){
											subModel.isSelected= true;
											selData.put(subModel.getAttrName(), subModel);
										}
										channelData.add(subModel);
									}
								}
							}
							adapter.addAll(channelData);
						}else{
							for (int i = 0; i < data.size(); i++) {
								CusDetailInfoModel infoModel= data.get(i);
								// The match is a substring check on the current tag field's value.
								if(getValueByTag(tag).contains(infoModel.getAttrName())){
									infoModel.isSelected= true;
									selData.put(infoModel.getAttrName(), infoModel);
								}
							}
							adapter.addAll(data);
						}
						checkIsSel(extra, data);
						listview.setAdapter(adapter);
					}
				}
			}
		}.start();
		
	}

	/**
	 * Null, a missing field or a wrong type all yield an empty string, so callers can call
	 * contains() without null checks.
	 */
	private String getValueByTag(String tag){
		try {
			Field field= detailModel.getClass().getDeclaredField(tag);
			field.setAccessible(true);
			String value=  (String) field.get(detailModel);
			if(value== null)value= "";
			return value;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException | IllegalArgumentException e) {
		}
		return "";
	}
	private String getValueByPos(int pos){
		try {
			if(pos> channelArray.length-1)
				return "";
			Field field= detailModel.getClass().getDeclaredField(channelArray[pos]);
			field.setAccessible(true);
			String value= (String) field.get(detailModel);
			if(value== null)value="";
			return value;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException | IllegalArgumentException e) {
		}
		return "";
	}
	/**
	 * Null or empty "" becomes "B"; existing "A" plus "B" becomes "A,B".
	 */
	protected void addChannelData(int position, String value) {
		String orginValue= getChannleData(position);
		if(TextUtils.isEmpty(orginValue)){
			setChannelData(position, value);
		}else{
			orginValue= getChannleData(position);
			setChannelData(position, orginValue+ ","+value);
		}
	}
	/**
	 * Out-of-range positions and reflection failures leave the model unchanged.
	 */
	protected void setChannelData(int position, String value) {
		try {
			if(position> channelArray.length-1)
				return;
			Field fields= detailModel.getClass().getDeclaredField(channelArray[position]);
			fields.setAccessible(true);
			fields.set(detailModel, value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Removing "B" from "A,B,C": ",B" is present, the split gives "A" and ",C", joined as "A,C".
	 * Removing "A": ",A" is absent but the text starts with "A,", so two characters are cut,
	 * giving "B,C". Any other case without ",value", such as a lone "A", becomes empty.
	 */
	protected void removeChannelData(int position, String value) {
		if(position> channelArray.length-1)
			return;
		String originValue= getChannleData(position);
		if(TextUtils.isEmpty(originValue)){
			setChannelData(position, "");
		}else{
			String commaValue= ","+ value;
			String[] parts= originValue.split(commaValue);
			if(!originValue.contains(commaValue)){
				setChannelData(position, originValue.startsWith(value+ ",")? originValue.substring(value.length()+ 1): "");
			}else{
				StringBuffer sb= new StringBuffer();
				for (int i = 0; i < parts.length; i++) {
					sb.append(parts[i]);
				}
				setChannelData(position, sb.toString());
			}
		}
	}
	/**
	 * Unlike getValueByPos, a null field comes back as null, which TextUtils.isEmpty in the
	 * callers counts as empty.
	 */
	protected String getChannleData(int position) {
		try {
			if(position> channelArray.length-1)
				return "";
			Field fields= detailModel.getClass().getDeclaredField(channelArray[position]);
			fields.setAccessible(true);
			return (String) fields.get(detailModel);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Shared by onInitData, the click handler and onEnd; replaced with a new SubAdapter whenever
	 * server data arrives.
	 */
	private  SubAdapter adapter;

	public class SubAdapter extends BaseListAdapter<CusDetailInfoModel> implements StickyListHeadersAdapter{
		public SubAdapter() {
			super(getActivity());
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout layout= new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(lp);
			
			TextView tv= new TextView(context);
			lp.gravity= Gravity.CENTER;
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setText(list.get(position).getAttrName());
			// Converts the padding constant from dp to pixels for this screen.
			int padding= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CommonViewUtil.PADDING_LARGE, context.getResources().getDisplayMetrics());
			tv.setPadding(padding, padding, padding, padding);
			if(list.get(position).isSelected){
				CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, tv);
			}else{
				CommonUtils.setDrawableRight(context, 0, tv);
			}
			//分隔符
			View divider= new View(context);
			LinearLayout.LayoutParams divider_layoutParams =
	              new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,1);
			divider.setLayoutParams(divider_layoutParams);
			divider.setBackgroundResource(R.color.divider_color);
			tv.setLayoutParams(lp);
			layout.addView(tv);
			layout.addView(divider);
			return layout;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			HeaderViewHolder holder= null;
			if(!isInfoChannel){
				return new View(context);
			}
			if(convertView== null){
				holder= new HeaderViewHolder();
				convertView= CommonViewUtil.createHeaderView(context, CommonViewUtil.PADDING_LARGE, "");	
				holder.text= (TextView) convertView;
				convertView.setTag(holder);
			}else{
				holder= (HeaderViewHolder) convertView.getTag();
			}
			if(isInfoChannel){
				holder.text.setText(channelData.get(position).getAttrType());
			}else{
				holder.text.setText("");
			}
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			return isInfoChannel?Long.parseLong(channelData.get(position).getFirstLetter()):0;
		}
	}
	
	class HeaderViewHolder {
		TextView text;
	}
	class ViewHolder {
		TextView text;
	}
	public CusDetailInfoModel getItem(int position){
		return adapter.getItem(position);
	}
	/**
	 * Closes by clicking the top bar's left view, reusing its back behavior.
	 */
	public void back(){
		frag_topbar.getLeftView().performClick();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy= true;
	}
	
	
	

}
