/*
 * Covers GetObjThread, GetResultThread, GetObjListThread and GetReslutTask on the application
 * context instead of an Activity. Each callback records what it received in ended. Idling the main
 * looper delivers the queued results, and the assertions then check the recorded entries and the
 * adapter counts.
 */
package com.caldador.core.thread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cc.core.pullrefresh.PRListView;

import com.google.gson.Gson;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdDataModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.task.GetReslutTask;
import com.caldador.core.utils.ReflectUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The load threads on a plain (not Activity) context, and the list thread's given data and empty load-more page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreThreadsTest
{
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the onEnd and error callbacks; it is a new list for every test instance.
	 */
	private final List<Object> ended = new ArrayList<Object>();

	private static StdModel std(String result)
	{
		try
		{
			// Builds the model with ReflectUtil.copy from a JSON object holding only result.
			// Checked exceptions are wrapped so overrides without a throws clause can call it.
			return (StdModel) ReflectUtil.copy(StdModel.class, new JSONObject().put("result", result));
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private static void idle()
	{
		// Runs every main-looper task already due without moving the clock, which delivers the
		// posted onEnd calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private BaseListAdapter<StdModel> adapter()
	{
		return new BaseListAdapter<StdModel>(app)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				// Gives a blank view, because the tests check only getCount.
				return new View(app);
			}
		};
	}

	/** A list thread whose pages hold no list (getList gives null). */
	private class ListThread extends GetObjListThread<StdModel, StdModel>
	{
		ListThread(PRListView lv, BaseListAdapter<StdModel> adapter, ListPagerModel page)
		{
			// The paged constructor also passes a fresh StdModel; the data constructor gets a
			// ready list.
			super(lv, adapter, page, new StdModel());
		}

		ListThread(PRListView lv, BaseListAdapter<StdModel> adapter, List<StdModel> data)
		{
			super(lv, adapter, data);
		}

		@Override
		public StdModel runInBackgroundGetObj()
		{
			return std("{}");
		}

		@Override
		public void onEnd(StdModel stdModel, StdModel t)
		{
		}

		@Override
		public List<StdModel> getList(StdModel t)
		{
			// A null list gives the load-more page no items to add.
			return null;
		}
	}

	@Test
	public void threadsRunOnTheApplicationContext()
	{
		new GetObjThread<StdModel>(app, new StdModel())
		{
			@Override
			public StdModel runInBackgroundGetObj()
			{
				return std("{}");
			}

			@Override
			public void onEnd(StdModel stdModel, StdModel t)
			{
				ended.add(t);
			}
		}.doRun();
		new GetResultThread<String>(app)
		{
			@Override
			public StdDataModel<String> runInBackgroundGetObj()
			{
				return new StdDataModel<String>();
			}

			@Override
			public void onEnd(StdDataModel<String> stdModel, String t)
			{
				ended.add(stdModel);
			}
		}.doRun();
		idle();
		// Both onEnd callbacks ran once on the application context, one entry each.
		assertEquals(2, ended.size());
	}

	@Test
	public void givenDataIsShown_loadMoreWithoutAListAddsNothing()
	{
		PRListView lv = new PRListView(app);
		BaseListAdapter<StdModel> adapter = adapter();
		// The list-based constructor shows the given items, so the adapter holds 2 once idled.
		new ListThread(lv, adapter, Arrays.asList(new StdModel(), new StdModel())).doRun();
		idle();
		assertEquals(2, adapter.getCount());

		ListPagerModel page = new ListPagerModel();
		// isRefresh false makes this a load-more, which keeps the existing items; with a null list
		// the count stays at 2.
		page.isRefresh = false;
		lv.setMode(3);
		new ListThread(lv, adapter, page).doRun();
		idle();
		assertEquals(2, adapter.getCount());
	}

	@Test
	public void failedTaskCallsItsErrorCallback() throws Exception
	{
		new GetReslutTask()
		{
			@Override
			public String getJsonReslut() throws IOException
			{
				// Fails the request step so that only the error path can run.
				throw new IOException("connection reset");
			}

			@Override
			protected void onSuccess(String respJsonStr, Gson gson)
			{
				ended.add(respJsonStr);
			}

			@Override
			public void onHttpError()
			{
				ended.add("error");
			}
		}.execute().get();
		idle();
		assertEquals(Arrays.asList("error"), ended);
	}
}
