/*
 * Checks the shared dialog classes on a live test activity. List dialogs must show rows added or
 * cleared after construction, and must keep the click listener handed to them. Dialogs built
 * without a layout must fall back to the common layout with its default button labels. The common
 * dialog must be bound to the screen it was asked for and must show its message once text is set.
 */
package com.caldador.crm.ui.dialog;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.crm.R;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.ui.util.CommonViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The shared dialogs: list dialogs filled after they are made, dialogs without a given layout, the common dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {

	/**
	 * Counts the rows of the list view with id lv_cus_store, so the dialog must hold that view
	 * whichever constructor built it.
	 */
	private static int rows(CustomDialogBase d) {
		return ((ListView) d.findViewById(R.id.lv_cus_store)).getAdapter().getCount();
	}

	@Test
	public void listDialogsTakeTheirListAndLaterItems() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// Built from an empty list, the adapter must still pick up items added afterwards: adding
		// "A" and "B" gives 2 rows.
		CommonListDialog empty = new CommonListDialog(a, "请选择渠道方", new ArrayList<String>());
		empty.addAll(Arrays.asList("A", "B"));
		assertEquals(2, rows(empty));
		assertEquals("请选择渠道方", ((TextView) empty.findViewById(R.id.tv_dialog_title)).getText().toString());

		// The second constructor takes an already inflated view instead of a title, and its three
		// items must appear at once.
		CommonListDialog given = new CommonListDialog(a, LayoutInflater.from(a).inflate(R.layout.dialog_with_list, null), Arrays.asList("A", "B", "C"));
		assertEquals(3, rows(given));
		// After clear the count drops from 3 to 0, so clear must reach the adapter and not only a
		// copy of the list.
		given.clear();
		assertEquals(0, rows(given));

		ChooseStoreDialog stores = new ChooseStoreDialog(a, LayoutInflater.from(a).inflate(R.layout.dialog_with_list, null), new ArrayList<CusStoreModel>());
		AdapterView.OnItemClickListener click = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		};
		// The listener must be set on the inner list view itself, checked by identity rather than
		// by behaviour.
		stores.setItemClickListener(click);
		assertSame(click, ((ListView) stores.findViewById(R.id.lv_cus_store)).getOnItemClickListener());
	}

	@Test
	public void dialogsWithoutALayoutShowTheCommonOne() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// With theme 0 and no layout, the dialog must still show the common layout, whose positive
		// button reads 确定.
		CustomDialogBase themed = new CustomDialogBase(a, 0);
		themed.show();
		assertTrue(themed.isShowing());
		assertEquals("确定", ((Button) themed.findViewById(R.id.btn_positive)).getText().toString());
		// The cancelable constructor with a null cancel listener must build the same layout
		// without show() being called first.
		CustomDialogBase cancelable = new CustomDialogBase(a, true, null);
		assertEquals("取消", ((Button) cancelable.findViewById(R.id.btn_negative)).getText().toString());
	}

	/** Each screen gets its own dialog; a message given after an empty one shows; an item has its natural width. */
	@Test
	public void commonDialogBelongsToItsScreenAndShowsItsMessage() {
		ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
		// The first call binds the dialog to the first screen, and that screen is then destroyed.
		CommonDialog1.getInstance(first.get());
		first.destroy();
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		CommonDialog1 d = CommonDialog1.getInstance(second);
		// Dialog.getContext returns a wrapper, so its base context is compared; the second screen
		// must get a new dialog, not the stale first one.
		assertSame(second, ((ContextWrapper) d.getContext()).getBaseContext());
		// An empty message first, then a real one: the message view must end up visible even
		// though the empty text came before it.
		d.setMsg("");
		d.setMsg("已保存");
		assertEquals(View.VISIBLE, d.getTv_msg().getVisibility());
		// Builds one item view and measures it unconstrained; a width above 0 shows the item takes
		// its content's width.
		assertTrue(CommonViewUtil.getViewWidth(CommonViewUtil.createItemView(second, true, false, 0, "拨打电话")) > 0);
	}
}
