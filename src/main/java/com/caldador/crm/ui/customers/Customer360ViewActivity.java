/*
 * Shows and edits one customer's full profile: the customer id from the launching intent drives a
 * background fetch, and the result fills the tagged labels and input fields of the layout. Taps on
 * labels open sub-screens (contacts, address, recommender, generic field editor) or a date picker,
 * and each of these writes its result back into the shared `cus360Model` and the tapped label.
 * `submit()` validates the inputs, copies them into that same model, posts it to the server and
 * then reloads or closes the screen. `cus360Model` stays null until the first fetch returns a
 * record, so most handlers check it or assume loading has finished.
 */
package com.caldador.crm.ui.customers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.CusDeatilSubFragment;
import com.caldador.crm.listener.CusEditOnCompleteListener;
import com.caldador.crm.listener.OnSelCompleteListener;
import com.caldador.crm.model.Cus360Model;
import com.caldador.crm.model.CusDetailModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.ContactsFragment;
import com.caldador.crm.ui.customers.fragment.RecommendRelationFragment;
import com.caldador.crm.ui.view.ExpandAbleLayout;
import com.caldador.crm.ui.view.SexySwitch;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Customer360ViewActivity extends CustomerDetailActivity implements View.OnClickListener{
	private Cus360Model cus360Model;
	private String custId;
	public static final String ARG_CUSTID = "custId";
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cus_360_view);
	}

	@Override
	protected void onInitView() {
		// Tags of labels that are required; `mustFill` maps each of them to its position as a
		// string, so lookups only need to test for presence.
		laiFang = new String[]{"custAGE","custLiveRegion","custWorkRegion","custFamilyContract"};
		// Labels with these tags are read-only: `changeFrag` only clears their right drawable, and
		// `checkDisClick` greys out their value.
		String[] disClicktag = new String[]{"custCompanyName","custRecruiterName","custCreateUser","custSourseStoreName"};
		mustFill = new HashMap<String,String>();
		for(int i=0;i<laiFang.length;i++){
			mustFill.put(laiFang[i], String.valueOf(i));
		}
		disClicktagMap = new HashMap<String, String>();
		for(int i=0;i<disClicktag.length;i++){
			disClicktagMap.put(disClicktag[i], String.valueOf(i));
		}
		initEtPhone();
	}

	@Override
	protected void onInitData() {
		// `custId` must be read before `getData()` runs, because the background request sends it
		// to the server.
		custId = getIntent().getStringExtra(ARG_CUSTID);
		findViewById(R.id.btn_cus_360_work_and_family).setOnClickListener(this);
		findViewById(R.id.btn_cus_360_hobby).setOnClickListener(this);
		findViewById(R.id.btn_cus_360_invest_hobby).setOnClickListener(this);
		findViewById(R.id.btn_contacts).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_constant_address).setOnClickListener(this);
		findViewById(R.id.btn_reco_relation).setOnClickListener(this);
		findViewById(R.id.btn_birthday).setOnClickListener(this);
		// Each call pairs a collapsible section with the header view it is attached to.
		dealExpandLayout(R.id.expand_base_info,R.id.btn_basic_info);
		dealExpandLayout(R.id.expand_vip_info,R.id.btn_vip_info);
		dealExpandLayout(R.id.expand_cust_info,R.id.btn_cus_info);
		dealExpandLayout(R.id.expand_cus_work_family,R.id.btn_cus_360_work_and_family);
		dealExpandLayout(R.id.expand_cus_habit,R.id.btn_cus_360_hobby);
		dealExpandLayout(R.id.expand_invest_habit,R.id.btn_cus_360_invest_hobby);
		// Loading starts last, so all listeners and sections exist before `onEnd` fills them.
		getData();
	}
	private void dealExpandLayout(int expandId,int attachId){
		ExpandAbleLayout vGroup= (ExpandAbleLayout) findViewById(expandId);
		vGroup.setAttachView(findViewById(attachId));
	}
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submit();
			break;
		case R.id.btn_contacts:
			// Opens the phone-number editor with the current detail model; its result updates both
			// the model and the phone input.
			final Bundle bundle = new Bundle();
			bundle.putSerializable("typename", "通讯录");
			bundle.putSerializable("model", getDetailModel());
			bundle.putSerializable("tag", "custPhones");
			ContactsFragment frag= (ContactsFragment) ContactsFragment.getInstance(ContactsFragment.class,bundle);
			frag.setOnCompleteListener(new CusEditOnCompleteListener<CusDetailModel>() {
				@Override
				public void onComplete(CusDetailModel detailModel) {
					cus360Model.setCustMoblie(detailModel.getCustPhones());
					((EditText)findViewById(R.id.et_phone)).setText(detailModel.getCustPhones());
				}
			});
			switchFrag(frag);
			break;
		case R.id.btn_constant_address:
			Bundle addressArgs =new Bundle();
			addressArgs.putSerializable("model", cus360Model);
			addressArgs.putString("title", "通讯地址");
			ConstantAddressFragment addressFrag = (ConstantAddressFragment) ConstantAddressFragment.getInstance(ConstantAddressFragment.class,addressArgs);
			addressFrag.setOnSelComplete(new OnSelCompleteListener<Cus360Model>() {

				@Override
				public void onComplete(Cus360Model t) {
					// The address screen returns a whole model, which replaces the current one
					// before the label is rebuilt.
					cus360Model=t;
					// Builds the address in the same way as `initNewField`; only unit and room go
					// through `filtAddressData`, which prefixes each with "-".
					String address = filterString(t.getCustCity())
					+ filterString(t.getCustArea())
					+ filterString(t.getCustRoad())
					+ filterString(t.getCustNumRoad())
					+ filterString(t.getCustCommunty())
					+ filterString(t.getCustTower())
					+ filtAddressData(t.getCustUnit())
					+ filtAddressData(t.getCustRoomNumber());
					getTextView(R.id.btn_constant_address).setText(getTextString(R.id.btn_constant_address)+address);
				}
			});
			switchFrag(addressFrag);
			break;
		case R.id.btn_birthday:
			// The picker opens on today until a record is loaded; after that it opens on the
			// stored birthday or, if none is stored, on 1985-01-01.
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			if(cus360Model!=null){
				if(!TextUtils.isEmpty(cus360Model.getCustBirth())){
					cal.setTimeInMillis(CommonUtils.getTime(cus360Model.getCustBirth()));
				}else{
					cal.setTimeInMillis(CommonUtils.getTime("1985-01-01"));
				}
			}
			DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
					// Calendar and picker months run from 0, so +1 is added; picking year 1990,
					// month 0, day 5 formats 1, not 0, as the month.
					String dateStr = year+"-"+CommonUtils.formatDateInt((month+1))+"-"+CommonUtils.formatDateInt(day);
					if (cus360Model!=null) {
						cus360Model.setCustBirth(dateStr);
					}
					((TextView)v).setText(dateStr);
				}
			}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
			dialog.show(getSupportFragmentManager(), "");
			break;
		case R.id.btn_reco_relation:
			Bundle relationArgs =new Bundle();
			relationArgs.putSerializable("model", cus360Model);
			relationArgs.putString("title", "选择客户");
			RecommendRelationFragment recoRelationFrag = (RecommendRelationFragment) RecommendRelationFragment.getInstance(RecommendRelationFragment.class,relationArgs);
			recoRelationFrag.setOnSelComplete(new OnSelCompleteListener<Cus360Model>() {

				@Override
				public void onComplete(Cus360Model t) {
					// The recommender name is appended to whatever `getTextString` returns for the
					// tapped view.
					if(v instanceof TextView){
						((TextView)v).setText(getTextString((TextView)v)+t.getCustRecommenderName());
					}
					cus360Model = t;
				}
			});
			switchFrag(recoRelationFrag);
			break;
		default:
			// Every other clicked view goes to the generic editor, so it must carry a tag.
			changeFrag(v);
			break;
		}

	}
	/**
	 * Swaps the fragment container's content and adds it to the back stack;
	 * `commitAllowingStateLoss` lets the commit go through even after the activity state is saved.
	 */
	protected void startFrag(Fragment frag) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		trans.replace(R.id.frag_container, frag);
		trans.addToBackStack("");
		trans.commitAllowingStateLoss();
	}
	@Override
	protected void getData() {
		// `new Cus360Model()` is passed as the type into which the server response is read.
		new GetObjThread<Cus360Model>(this,new Cus360Model(),getLoadingDialog()){

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, com.caldador.core.json.JSONException,
					ReflectException {
				return ServerApi.getInstance().customerView(custId);
			}

			@Override
			public void onEnd(StdModel stdModel, Cus360Model t) {
				// A null result leaves the screen unchanged, and `cus360Model` keeps its previous
				// value.
				if (t!=null) {
					// The model is stored first, because `setData`, `initNewField` and
					// `checkDisClick` all read `cus360Model`.
					cus360Model = t;
					((SexySwitch)findViewById(R.id.sex_switch)).setSex(t.getCustGender());
					getEditText(R.id.et_phone).setText(t.getCustMoblie());
					getEditText(R.id.et_cus_name).setText(t.getCustName());
					setData(mainView);
					getTextView(R.id.btn_birthday).setText(cus360Model.getCustBirth());
					changeStatus(new int[]{R.id.layout_cus_360});
					originPhone =t.getCustMoblie();
					setPhoneData();
					initNewField(t);
					// Must run after `setData`, since it greys out the trailing characters that
					// `setData` appended.
					checkDisClick(mainView);
				}
			}
			
		}.start();
	}
	
	private void initNewField(Cus360Model t){
		getEditText(R.id.et_qq).setText(t.getCustQQ());
		getEditText(R.id.et_email).setText(t.getCustEmail());
		getEditText(R.id.et_id_num).setText(t.getCustIDNumber());
		getEditText(R.id.et_other_hint).setText(t.getCustOtherCard());
		getEditText(R.id.et_custPhone).setText(t.getCustPhone());
		getEditText(R.id.et_custCardID).setText(t.getCustCardID());
		String address = filterString(t.getCustCity())
				+ filterString(t.getCustArea())
				+ filterString(t.getCustRoad())
				+ filterString(t.getCustNumRoad())
				+ filterString(t.getCustCommunty())
				+ filterString(t.getCustTower())
				+ filtAddressData(t.getCustUnit())
				+ filtAddressData(t.getCustRoomNumber());
		// Unit and room get a "-" prefix: unit "2" and room "301" add "-2-301" after the other
		// parts.
		getTextView(R.id.btn_constant_address).setText(getTextString(R.id.btn_constant_address)+address);
	}
	private String filtAddressData(String value){
		// The literal text "null" is treated like an empty value, so it is never shown.
		if("null".equals(value)){
			return "";
		}else if(!TextUtils.isEmpty(value)){
			return "-"+value;
		}else{
			return "";
		}
	}
	
	
	@Override
	protected Object getDataObj() {
		return cus360Model;
	}
	@Override
	protected void changeFrag(final View v) {
		// `getTag()` must be non-null here, or `toString()` throws.
		final String tag = v.getTag().toString();
		if(disClicktagMap.get(tag)!=null){
			CommonUtils.setDrawableRight(this, 0, (TextView)v);
		}else{
			// The text before the full-width colon becomes the editor's title; "客户来源" is widened
			// to "客户来源信息".
			String text= getTextString((TextView) v).split("：")[0];
			if("客户来源".equals(text)){
				text="客户来源信息";
			}
			Bundle bundle =new Bundle();
			bundle.putBoolean("is_add", isAdd);
			bundle.putString("typename", text);
			bundle.putSerializable("model", cus360Model);
			bundle.putString("tag", tag);
			// The second part of `getTextVlaue` is passed on as extra data, or "" when there is
			// only one part.
			bundle.putString("extra", getTextVlaue((TextView) v).length>1?getTextVlaue((TextView) v)[1]:"");
			CusDeatilSubFragment<Cus360Model> frag = (CusDeatilSubFragment<Cus360Model>) CusDeatilSubFragment
					.getInstance(CusDeatilSubFragment.class,bundle);
			frag.setOnCompleteListener(new CusEditOnCompleteListener<Cus360Model>() {

						@Override
						public void onComplete(
								List<Cus360Model> data, String str) {
							CoreUitls.DEBUG(str);
							// An empty result clears the model field for this tag before the label
							// is updated.
							if (TextUtils.isEmpty(str)) {
								CommonUtils.setValueByTag(
										cus360Model, tag, "");
							}
							if(v instanceof TextView){
								((TextView) v).setText(getTextString((TextView) v)
										+ str);
								dealVisiableResult(v, str);
							}
							CoreUitls.DEBUG("额:" + str);
						}
					});
			switchFrag(frag);
		}
		
	}
	
	/**
	 * Walks the view tree depth-first and appends the model value for each non-empty tag to the
	 * text from `getTextString`; EditText is a TextView, so tagged inputs are filled too.
	 */
	void setData(ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i) instanceof TextView) {
				TextView tv = (TextView) vg.getChildAt(i);
				String tag = (String) tv.getTag();
				if (!TextUtils.isEmpty(tag)) {
					String str = CommonUtils.getValueByTag(cus360Model, tag);
					tv.setText(getTextString(tv) + str);
					dealVisiableResult(tv, str);
				}
			} else if (vg.getChildAt(i) instanceof ViewGroup) {
				setData((ViewGroup) vg.getChildAt(i));
			}
		}
	}
	/**
	 * Returns false on the first invalid field after showing a toast; fields set before that point
	 * stay in the model, and the card id is set only when every check passes.
	 */
	private boolean setNewFieldToModel(){
		boolean isSuccuss = true;
		String email = getEditText(R.id.et_email).getText().toString().trim();
		String idNum = getEditText(R.id.et_id_num).getText().toString().trim();
		cus360Model.setCustQQ(getEditText(R.id.et_qq).getText().toString().trim());
		if(!TextUtils.isEmpty(email)){
			if(isEmail(email)){
				cus360Model.setCustEmail(email);
			}else{
				showToast("请填写正确的邮箱地址");
				isSuccuss =false;
				return isSuccuss;
			}
		}else{
			cus360Model.setCustEmail(email);
		}
		cus360Model.setCustIDNumber(idNum);
		cus360Model.setCustOtherCard(getEditText(R.id.et_other_hint).getText().toString().trim());
		cus360Model.setCustPhone(getEditText(R.id.et_custPhone).getText().toString().trim());
		if(!TextUtils.isEmpty(idNum)){
			// Length must be 15 or 18; if an X or x appears anywhere, the id must end with one, so
			// "12345678901234567X" passes and "1234X678901234567" fails.
			if(idNum.length()!=15&&idNum.length()!=18){
				showToast("请填写正确的身份证号码");
				isSuccuss=false;
				return isSuccuss;
			}
			if(idNum.contains("X")||idNum.contains("x")){
				if(!idNum.endsWith("X")&&!idNum.endsWith("x")){
					showToast("请填写正确的身份证号码");
					isSuccuss=false;
					return isSuccuss;
				}
			}
				
		}
		cus360Model.setCustCardID(getEditText(R.id.et_custCardID).getText().toString().trim());
		return isSuccuss;
	}
	private boolean isEmail(String email){  
        String str="[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";  
        Pattern pat = Pattern.compile(str);  
        Matcher match = pat.matcher(email);  
        return match.matches();  
  
    }  
	/**
	 * Applies the same depth-first walk as `setData`, but only to the read-only tags.
	 */
	void checkDisClick(ViewGroup vg){
		for (int i = 0; i < vg.getChildCount(); i++) {
			if (vg.getChildAt(i) instanceof TextView) {
				TextView tv = (TextView) vg.getChildAt(i);
				if(tv.getTag()!=null){
					final String tag = (String) tv.getTag();
					if(disClicktagMap.get(tag)!=null){
						String text = tv.getText().toString();
						if(!TextUtils.isEmpty(text)){
							String value = CommonUtils.getValueByTag(cus360Model, tag);
							SpannableString sbString = new SpannableString(text) ;
							// Colours the last `value.length()` characters grey, on the basis that
							// `setData` left the value at the end of the text.
							sbString.setSpan(new ForegroundColorSpan(Color.rgb(189, 189, 189)), text.length()-value.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv.setText(sbString);
						}
						checkClickAble(tv,tag);
					}
				}
			} else if (vg.getChildAt(i) instanceof ViewGroup) {
				checkDisClick((ViewGroup) vg.getChildAt(i));
			}
		}
	}
	@Override
	protected void submit() {
		// Does nothing until a record has been loaded.
		if(cus360Model!=null){
			String phone = getFullTextString(R.id.et_phone);
			String name = getFullTextString(R.id.et_cus_name);
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入手机号码");
				return;
			}else{
				// Several numbers separated by ";" must each be exactly 11 characters:
				// "12345678901;1234567890" is rejected because its second part has 10; a single
				// number needs at least 11.
				if(phone.contains(";")){
					String[] phones = phone.split(";");
					for (String one : phones) {
						if(one.length()!=11){
							showToast("请输入正确的手机号码");
							return;
						}
					}
				}else if(phone.length()<11){
					showToast("请输入正确的手机号码");
					return;
				}
			}
			if (TextUtils.isEmpty(name)) {
				showToast("请输入姓名");
				return;
			}else{
				cus360Model.setCustMoblie(phone);
				cus360Model.setCustName(name);
				// Name and phone are written into the model before the other fields are validated.
				if(setNewFieldToModel()){
					String sex = ((SexySwitch)findViewById(R.id.sex_switch)).getSexString();
					cus360Model.setCustGender(sex);
					isPass =true;
					if (checkMusitIsNull((ViewGroup)findViewById(R.id.layout_360_mustfill))) {
						new GetStdObjThread(this,getLoadingDialog()){

							@Override
							public StdModel runInBackgroundGetObj() throws IOException,
									NetWorkException, com.caldador.core.json.JSONException,
									ReflectException {
								showErrorToast = true;
								return ServerApi.getInstance().customerViewUpdate(cus360Model,custId);
							}

							@Override
							public void onStart() {
								showMsg=true;
							}

							@Override
							public void onFinish(StdModel model, boolean isSuccess) {
								if (model!=null) {
									// A non-empty result other than "{}" reloads the data and
									// keeps the screen open; an empty result that succeeded sets
									// RESULT_OK, broadcasts a home-update intent, reloads and
									// closes.
									if(!TextUtils.isEmpty(model.getResult())&&!"{}".equals(model.getResult())){
										getData();
									}else if(isSuccess){
										setResult(RESULT_OK);
										sendBroadcast(new Intent("com.caldador.crm.update_home"));
										getData();
										finish();
									}
								}
							}
							
						}.start();
					}
				}
				
			}
		}
	}
}
