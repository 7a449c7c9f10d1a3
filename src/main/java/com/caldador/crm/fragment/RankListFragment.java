/*
 * Shows a server-ranked list for the type given in the fragment arguments, with pull refresh
 * turned off and a header text spanning from the first of the current month to today. onInitData
 * builds the adapter from that type. onInitListView, which the base class runs once the activity
 * exists, then attaches the adapter and starts the first load. getData empties the adapter and
 * fetches getStarList(type) on a StdRefreshListThead.
 */
package com.caldador.crm.fragment;

import android.annotation.TargetApi;
import android.widget.TextView;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.crm.R;
import com.caldador.crm.adapter.RankListAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.model.RankModel;
import com.caldador.crm.task.StdRefreshListThead;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class RankListFragment extends RefreshListFragment {

	public static final String ARG_TYPE = "type";
	private RankListAdapter adapter;
	private String type;

	@Override
	public int createViewById() {
		return R.layout.frag_star_list;
	}

	@TargetApi(14)
	@Override
	public void onInitData() {
		type = getArguments().getString(ARG_TYPE);
		adapter = new RankListAdapter(getActivity());
		adapter.setType(type);
	}

	@TargetApi(14)
	@Override
	protected void onInitListView() {
		super.onInitListView();
		listview.setAdapter(adapter);
		listview.setDividerPadding(0);
		// Mode.DISABLE turns off both header and footer pulls, so after this the list reloads only
		// when headerRefresh is called directly.
		listview.setMode(PRListView.Mode.DISABLE);
		listview.setDividerDrawable(null);
		this.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				headerRefresh();
			}
		});
		// Starts the first load into the adapter attached a few lines above.
		headerRefresh();
		setCurrentDays();
	}

	@Override
	public void getData() {
		// The adapter is emptied before the request starts, so no old rows stay on screen while
		// the fetch runs.
		if (adapter.getCount() > 0) {
			adapter.clear();
		}
		new StdRefreshListThead<RankModel>(listview, adapter, null,
				new RankModel()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				return ServerApi.getInstance().getStarList(type);
			}

			@Override
			public void onEnd(StdModel rsp, RankModel model) {
			}
		}.start();
	}

	private void setCurrentDays() {
		GregorianCalendar gcNew = new GregorianCalendar();
		// Subtracting (day − 1) from the day always yields 1, e.g. on the 17th, 17 − 16 = 1, so
		// gcNew becomes the first of the current month at the current time of day.
		gcNew.set(Calendar.DAY_OF_MONTH, gcNew.get(Calendar.DAY_OF_MONTH)
				- (gcNew.get(Calendar.DAY_OF_MONTH) - 1));
		Date dtFrom = gcNew.getTime();

		((TextView) this.findViewById(R.id.tv_recent_30days)).setText(this
				.getResources().getString(R.string.recent_30days,
						String.valueOf(gcNew.get(Calendar.MONTH) + 1),
						this.formatData(dtFrom),
						this.formatData(new Date(System.currentTimeMillis()))));
	}

	private String formatData(Date date) {
		// The pattern gives a two-digit month and day with the 月 and 日 markers, e.g. the 5th of
		// March becomes 03月05日.
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
		return formatter.format(date);
	}
}
