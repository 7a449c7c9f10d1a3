/*
 * Gives one shared instance that is created on first use, and a list-view entry point that takes a
 * list view, its adapter and its data and builds an Android Handler for message processing.
 */
package com.caldador.core.http;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.model.BaseModel;

import java.util.List;

public class HttpHandler<T extends BaseModel>
{
	/**
	 * Raw-typed, so a single object serves every type argument.
	 */
	private static HttpHandler instance;
	@SuppressWarnings("unchecked")
	public static HttpHandler getInstance()
	{
		// Created on the first call; every later call returns the same object.
		if (instance == null)
		{
			instance = new HttpHandler();
		}
		return instance;
	}
	
	public void handleListView(ListView listview, BaseListAdapter<T> adapter,List<T> data)
	{
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

			}
		};
	}
}
