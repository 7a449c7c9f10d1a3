/*
 * Lists customers that can be chosen as a recommender and lets the user pick one for a customer
 * record. onInitData reads the record and the title from the fragment arguments, attaches the
 * adapter and loads the first page. getData runs a RefreshListThread that fetches one page from
 * ServerApi using the current search key and the shared page model. Pressing Enter or tapping the
 * search button stores a new key and reloads. Tapping a row writes that row's id and name into the
 * record, hands it to the registered listener and then taps the top bar's left view.
 */
package com.caldador.crm.ui.customers.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.RecommendRelationListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.fragment.RefreshListFragment;
import com.caldador.crm.listener.IResultFragment;
import com.caldador.crm.listener.OnSelCompleteListener;
import com.caldador.crm.model.Cus360Model;
import com.caldador.crm.model.RecoRelationModel;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;

public class RecommendRelationFragment extends RefreshListFragment implements IResultFragment<Cus360Model> {
	
	private EditText et_cus_search;
	private RecommendRelationListAdapter adapter;
	
	private OnSelCompleteListener<Cus360Model> onSelCompleteListener;
	
	/**
	 * Search text sent with every request; it starts empty, so the first load sends an empty key.
	 */
	private String key ="";
	private Cus360Model model;
	
	@Override
	public int createViewById() {
		return R.layout.frag_recommend_relation;
	}
	
	@Override
	public void onInitView() {
		super.onInitView();
		et_cus_search = (EditText) findViewById(R.id.et_search);
		hasTitle = true;
		showPadding = false;
	}

	@Override
	public void onInitData() {
		super.onInitData();
		
		findViewById(R.id.btn_search).setOnClickListener(clickListener);
		
		// The selected recommender's id and name are written into this object, which is then
		// passed to the listener.
		model = (Cus360Model) getArguments().get("model");
		
		frag_topbar.setTitle(getArguments().getString("title"));

		adapter = new RecommendRelationListAdapter(getActivity());
		listview.setAdapter(adapter);

		// Loads before any search has run, so the key is still empty here.
		headerRefresh();
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no registered listener a tap does nothing: the record is neither changed
				// nor returned.
				if (onSelCompleteListener != null) {
					RecoRelationModel recoModel = adapter.getItem(position);
					model.setCustRecommenderId(recoModel.getCustId());
					model.setCustRecommenderName(recoModel.getCustName());					
					onSelCompleteListener.onComplete(model);
					// Runs the top bar's left button handler only after the listener already has
					// the updated record.
					frag_topbar.getLeftView().performClick();
				}
			}
		});
		
		initEt();
	}
	
	private void initEt() {
		et_cus_search.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				// Delete is handled by hand. The press is consumed (the else branch returns true),
				// so the field does not delete on its own, and on release the character before the
				// cursor is removed. Example: "abc" with the cursor at 2 becomes "ac" with the
				// cursor at 1; with the cursor at 0 nothing changes.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DEL:
						String str = et_cus_search.getText().toString();
						int cursor = et_cus_search.getSelectionStart();
						if (cursor > 0) {
							et_cus_search.setText(str.substring(0, cursor - 1) + str.substring(cursor));
							et_cus_search.setSelection(cursor - 1);
						}
						break;
					// Enter is acted on only at release, so one key press starts one search.
					case KeyEvent.KEYCODE_ENTER:
						search();
						break;
					}
					return false;
				} else {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						return true;
					}
					return false;
				}
			}
		});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_search:
				search();
				break;
			}
		}
	}; 
	
	/**
	 * Takes the trimmed field text as the new key and marks the shared page model as a refresh
	 * before getData, which passes that same model to both RefreshListThread and the server call.
	 */
	private void search() {
		key = et_cus_search.getText().toString().trim();
		getPageModel().isRefresh = true;
		getData();
		CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
	}
	
	@Override
	protected void getData() {
		// The thread receives the list view, the adapter and the shared page model; onEnd is
		// empty, so results reach the screen only through what RefreshListThread does with them.
		new RefreshListThread<RecoRelationModel>(listview, adapter, getPageModel(), new RecoRelationModel()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException,
					ReflectException {
				return ServerApi.getInstance().rectuiterCustomerList(key,getPageModel());
			}

			@Override
			public void onEnd(StdModel stdModel, RecoRelationModel t) {

			}
		}.start();
	}

	@Override
	public OnSelCompleteListener<Cus360Model> getOnSelComplete() {
		return onSelCompleteListener;
	}

	@Override
	public void setOnSelComplete(OnSelCompleteListener<Cus360Model> onSelCompleteListener) {
		this.onSelCompleteListener = onSelCompleteListener;
	}
}
