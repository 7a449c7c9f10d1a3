/*
 * Shows a server-supplied list of options for one customer attribute, lets the user check them,
 * and writes the checked names into a shared Cus360Model field found by reflection. onInitData
 * reads the arguments, sets up the top bar and tap handling, then getData loads the options on a
 * background thread. onEnd pre-checks options already present in the model and installs
 * SubAdapter. Every tap updates selData and the model field at once. The top-bar button hands
 * selData and its comma-joined names to the listener, then navigates back. When isInfoChannel is
 * true, options are grouped under sticky headers, and each group index selects one channelArray
 * field.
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
import com.caldador.core.view.pinned.StickyListHeadersAdapter;
import com.caldador.crm.R;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.listener.CusEditOnCompleteListener;
import com.caldador.crm.model.Cus360Model;
import com.caldador.crm.model.CusDetailInfoModel;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.ui.util.CommonViewUtil;
import com.caldador.crm.util.CommonUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Cus360SubFragment extends StickyListFragment {

	/**
	 * Receives the selection when the top-bar right button is pressed; while it is null that
	 * button neither reports nor closes the fragment.
	 */
	private CusEditOnCompleteListener compListener;
	/**
	 * Bundle keys read in onInitData: typename names the server option list and the title, model
	 * is the Cus360Model edited in place, tag names its String field holding the choice, and extra
	 * is a value addModel preselects.
	 */
	public final static String ARG_TYPENAME = "typename";
	public final static String ARG_MODEL = "model";
	public final static String ARG_TAG = "tag";
	public final static String ARG_EXTRA = "extra";
	public final static String ARG_IS_ADD = "is_add";

	private String typename;
	private Cus360Model detailModel;
	private String tag;
	private String extra;
	private SubAdapter adapter;
	/**
	 * Flattened options of every group, in adapter order; header lookups index it by adapter
	 * position, so it must match the adapter item for item.
	 */
	private List<CusDetailInfoModel> channelData;
	private boolean isInfoChannel;
	/**
	 * Checked options in the order they were checked; getSelectedString joins them in that order.
	 */
	private List<CusDetailInfoModel> selData = new ArrayList<CusDetailInfoModel>();
	private boolean multiSel = true;
	/**
	 * Model field names, one per channel group; group index i uses channelArray[i], so a group
	 * index of 7 or more throws ArrayIndexOutOfBoundsException.
	 */
	private String[] channelArray = {"custChannelNewspaper","custChannelNetwork","custChannelAd","custChannelRadio","custChannelTV","custChannelRoad","custChannelOtherway"}; 

	@Override
	public void onInitData() {
		super.onInitData();
		listview.getWrappedList().setFooterDividersEnabled(true);
		typename = getArguments().getString(ARG_TYPENAME);
		detailModel = (Cus360Model) getArguments().getSerializable(ARG_MODEL);
		tag = getArguments().getString(ARG_TAG);
		extra = getArguments().getString(ARG_EXTRA);
		frag_topbar.setVisibility(View.VISIBLE);
		if (typename.endsWith("1")) {// a trailing "1" is not part of the title
			frag_topbar.setTitle(typename.substring(0, typename.length() - 1));
		} else {
			frag_topbar.setTitle(typename);
		}
		frag_topbar.setRightText("完成");
		// Reports the current selection, then closes by clicking the top bar's back view.
		frag_topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (compListener != null) {
					String result = getSelectedString();
					compListener.onComplete(selData, result);
					if (isInfoChannel) {
						compListener.onComplete(selData, result);
					}

					back();
				}
			}
		});

		final List<CusDetailInfoModel> options = new ArrayList<CusDetailInfoModel>();
		// Each tap writes the new selection into the model right away, so the model already holds
		// it even if the user leaves without pressing the button.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CusDetailInfoModel model = getItem(position);
				if (multiSel) {
					if (model.isSelected) {
						model.isSelected = false;
						selData.remove(model);
						if (isInfoChannel) {
							// The item's first letter holds the group index set in getData, e.g.
							// "2" addresses channelArray[2]; a non-numeric value throws
							// NumberFormatException.
							removeChannelData(Integer.parseInt(model.getFirstLetter()), model.getAttrName());
						} else {
							// Rewrites the whole tag field from selData, e.g. checking A then B
							// stores "A,B", and unchecking A then stores "B".
							setValueByTag(getSelectedString());
						}
					} else {
						model.isSelected = true;
						selData.add(model);
						if (isInfoChannel) {
							addChannelData(Integer.parseInt(model.getFirstLetter()), model.getAttrName());
						} else {
							setValueByTag(getSelectedString());
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					// Single-select path runs only with a listener set, and makes the tapped item
					// the sole entry of selData.
					if (compListener != null) {
						for (CusDetailInfoModel data : options) {
							data.isSelected = false;
						}
						model.isSelected = !model.isSelected;
						selData.clear();
						selData.add(model);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		// Runs after both listeners are attached; adapter stays null until the load finishes, so
		// getItem must not run before then.
		getData();
	}

	/**
	 * Joins names with commas and no spaces, e.g. A, B, C gives "A,B,C"; an empty selection gives
	 * "".
	 */
	public String getSelectedString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selData.size(); i++) {
			if (i == 0) {
				sb.append(selData.get(i).getAttrName());
			} else {
				sb.append("," + selData.get(i).getAttrName());
			}

		}
		return sb.toString();
	}

	/**
	 * Builds an option named value, checked when it equals the extra argument; a null value throws
	 * NullPointerException.
	 */
	private CusDetailInfoModel addModel(String value) {
		CusDetailInfoModel m = new CusDetailInfoModel();
		if (value.equals(extra)) {
			m.isSelected = true;
		}
		m.setAttrName(value);
		return m;
	}

	/**
	 * Errors such as a missing field or a non-String field type are only logged, leaving the model
	 * unchanged.
	 */
	public void setValueByTag(String values) {
		try {
			Field f = detailModel.getClass().getDeclaredField(tag);
			f.setAccessible(true);
			f.set(detailModel, values);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like setValueByTag, but the field is chosen by group index through channelArray.
	 */
	public void setValueByPos(int pos, String values) {
		try {
			Field f = detailModel.getClass().getDeclaredField(channelArray[pos]);
			f.setAccessible(true);
			f.set(detailModel, values);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	protected void getData() {
		// Runs runInBackgroundGetObj off the UI thread behind the activity's loading dialog, then
		// passes the parsed list to onEnd; the host activity must be a BaseActivity.
		new GetListThread<CusDetailInfoModel>(getActivity(),new CusDetailInfoModel(),((BaseActivity) getActivity()).getLoadingDialog()) {

			@Override
			public void onEnd(StdModel stdModel, final List<CusDetailInfoModel> data) {
				adapter = new SubAdapter();
				adapter.clear();

				if (isInfoChannel) {
					channelData = new ArrayList<CusDetailInfoModel>();

					for (int i = 0; i < data.size(); i++) {
						CusDetailInfoModel m = data.get(i);

						// Each top-level entry is a group whose attrItems are flattened and tagged
						// with index i, which later drives the header id and the channelArray
						// slot; groups with null attrItems are skipped.
						if (m.getAttrItems() != null || m.getAttrItems() != null && m.getAttrItems().size() > 0) {
							for (int j = 0; j < m.getAttrItems().size(); j++) {
								CusDetailInfoModel item = m.getAttrItems().get(j);
								item.setFirstLetter(String.valueOf(i));
								// A substring test, not a per-entry comparison: with stored "TV
								// Ads", an option named "Ads" is also pre-checked.
								if (getValueByPos(i).contains(item.getAttrName())) {
									item.isSelected = true;
									selData.add(item);
								}
								channelData.add(item);
							}
						}
					}
					adapter.addAll(channelData);
				} else {
					for (int i = 0; i < data.size(); i++) {
						CusDetailInfoModel m = data.get(i);
						// The same substring test, against the field named by tag.
						if (getValueByTag(tag).contains(m.getAttrName())) {
							m.isSelected = true;
							selData.add(m);
						}
					}
					adapter.addAll(data);
				}
				listview.setAdapter(adapter);
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				// Requests the option list named typename for the logged-in user's company and
				// store name.
				CusStoreModel store = XJXApplication.getInstance().getUserStore();

				return ServerApi.getInstance().getParaValue(typename, store.getCompanyId(), store.getStoreName());
			}
		}.start();
	}

	/**
	 * Returns "" for a null field or a reflection failure, so the caller's contains call always
	 * has a string to test.
	 */
	private String getValueByTag(String tag) {
		String value = "";
		try {
			Field f = detailModel.getClass().getDeclaredField(tag);
			f.setAccessible(true);
			value = (String) f.get(detailModel);
			if (value == null) {
				value = "";
			}
			return value;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {

		} catch (IllegalArgumentException e) {

		}
		return value;
	}

	/**
	 * Same as getValueByTag, with the field chosen through channelArray.
	 */
	private String getValueByPos(int pos) {
		String value = "";
		try {
			Field f = detailModel.getClass().getDeclaredField(channelArray[pos]);
			f.setAccessible(true);
			value = (String) f.get(detailModel);
			if (value == null) {
				value = "";
			}
			return value;
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {

		} catch (IllegalArgumentException e) {

		}
		return value;
	}

	class ViewHolder {
		TextView text;
	}

	class HeaderViewHolder {
		TextView text;
	}

	/**
	 * Builds a new row for every position, ignoring convertView: a padded name with a check icon
	 * when selected, then a 1 px divider.
	 */
	public class SubAdapter extends BaseListAdapter<CusDetailInfoModel> implements StickyListHeadersAdapter {

		public SubAdapter() {
			super(getActivity());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(lp);
			TextView tv = new TextView(context);
			lp.gravity = Gravity.CENTER;
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setText(list.get(position).getAttrName());
			// Converts PADDING_LARGE from dp to pixels; at density 2.0 a value of N dp becomes 2N
			// px.
			int pading = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CommonViewUtil.PADDING_LARGE, context.getResources().getDisplayMetrics());
			tv.setPadding(pading, pading, pading, pading);
			if (list.get(position).isSelected) {
				CommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, tv);
			} else {
				CommonUtils.setDrawableRight(context, 0, tv);
			}
			View divider = new View(context);
			LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

			divider.setLayoutParams(dlp);
			divider.setBackgroundResource(R.color.divider_color);

			tv.setLayoutParams(lp);
			layout.addView(tv);
			layout.addView(divider);
			return layout;

		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			// Outside channel mode every row has header id 0 and an empty View as header, so no
			// group title shows.
			if (!isInfoChannel) {
				return new View(context);
			} else {
				HeaderViewHolder holder = null;
				if (convertView == null) {
					holder = new HeaderViewHolder();
					convertView = CommonViewUtil.createHeaderView(context, CommonViewUtil.PADDING_LARGE, "");
					holder.text = (TextView) convertView;
					convertView.setTag(holder);
				} else {
					holder = (HeaderViewHolder) convertView.getTag();
				}
				if (isInfoChannel) {
					holder.text.setText(channelData.get(position).getAttrType());
				} else {
					holder.text.setText("");
				}
				return convertView;
			}

		}

		@Override
		public long getHeaderId(int position) {
			// Rows with the same group index share one sticky header, titled with the attribute
			// type of that position's item.
			return isInfoChannel ? Long.parseLong(channelData.get(position).getFirstLetter()) : 0;
		}
	}

	public CusDetailInfoModel getItem(int position) {
		return adapter.getItem(position);
	}

	public void back() {
		// Reuses whatever navigation the top bar's back view performs.
		frag_topbar.getLeftView().performClick();
	}

	/**
	 * Appends to the group's comma list, e.g. an empty field plus "TV" gives "TV", and "Radio"
	 * plus "TV" gives "Radio,TV".
	 */
	protected void addChannelData(int pos, String channnelValue) {
		String orginValue = getChannleData(pos);

		if (TextUtils.isEmpty(orginValue)) {
			setChannelData(pos, channnelValue);
		} else {
			orginValue = getChannleData(pos);
			setChannelData(pos, orginValue + "," + channnelValue);
		}
	}

	protected void setChannelData(int pos, String channnelValue) {
		try {
			Field f = detailModel.getClass().getDeclaredField(channelArray[pos]);
			f.setAccessible(true);
			f.set(detailModel, channnelValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Traces: "A,B" minus A matches the prefix case and gives "B". "A" minus A has no ",A", so the
	 * field becomes "". "A,B,C" minus B splits on ",B" into "A" and ",C", which join back as
	 * "A,C".
	 */
	protected void removeChannelData(int pos, String channnelValue) {
		String orginValue = getChannleData(pos);
		if (TextUtils.isEmpty(orginValue)) {
			setChannelData(pos, "");
		} else {
			String commaValue = "," + channnelValue;
			String[] parts = orginValue.split(commaValue);

			if (orginValue.startsWith(channnelValue + ",")) {
				// first entry has no leading comma, keep the remaining entries
				setChannelData(pos, orginValue.substring(channnelValue.length() + 1));
			} else if (!orginValue.contains(commaValue)) {
				setChannelData(pos, "");
			} else {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < parts.length; i++) {
					sb.append(parts[i]);
				}
				setChannelData(pos, sb.toString());
			}
		}

	}

	/**
	 * Unlike getValueByPos, a null field comes back as null, which the callers' TextUtils.isEmpty
	 * treats as empty; reflection errors give "".
	 */
	protected String getChannleData(int pos) {
		try {
			Field f = detailModel.getClass().getDeclaredField(channelArray[pos]);
			f.setAccessible(true);
			return (String) f.get(detailModel);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void setOnCompleteListener(CusEditOnCompleteListener listener) {
		this.compListener = listener;
	}

}
