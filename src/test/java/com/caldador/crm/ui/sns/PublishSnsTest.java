/*
 * One test walks the publish screen through every screen it opens, then reads the created post
 * back through ServerApi. The Media provider, registered under the media authority, serves the
 * static photos paths as the device images the picker lists. Each sub-screen is built from the
 * intent the publish screen started for result, and its result intent is handed back with
 * receiveResult. Fixed idle delays give server replies time to arrive before each check.
 */
package com.caldador.crm.ui.sns;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.model.ListPagerModel;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.ui.photo.PhotoChooseActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import cc.core.pullrefresh.PRListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a post: text, two photos picked from the device and uploaded, @10 friends (searchable, no more), a store. */
@RunWith(RobolectricTestRunner.class)
public class PublishSnsTest {

	/**
	 * Static because Robolectric creates the provider itself; it must be set before the picker
	 * queries.
	 */
	static String[] photos;

	/** The device's MediaStore images. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(cols);
			// Each row holds only the path, which fits a query asking for one column; a longer
			// column list would not match the row.
			for (String p : photos) c.addRow(new Object[]{p});
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void publishWithPhotosFriendsAndStore() throws Exception {
		TestSupport.loginSales();
		// Three temporary PNGs of 40x30, 20x50 and 10x10. Only the first two are picked; the third
		// shows that the picker lists every image.
		photos = new String[]{photo(40, 30), photo(20, 50), photo(10, 10)};
		Robolectric.setupContentProvider(Media.class, "media");
		// nameSelMap is static and outlives a test, so it is cleared to start with no friends
		// selected.
		AssociatedFrendsActivity2.nameSelMap = null;
		PublishSnsMsgActivity publish = Robolectric.buildActivity(PublishSnsMsgActivity.class).setup().get();
		GridView grid = publish.findViewById(R.id.gv_add_pic);

		// photos: the "add" cell opens the picker, two of the device's three images are chosen
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv).performClick();
		Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
		PhotoChooseActivity chooser = Robolectric.buildActivity(PhotoChooseActivity.class, pick).setup().get();
		GridView images = chooser.findViewById(R.id.gv_photos);
		assertEquals(3, images.getAdapter().getCount());
		images.performItemClick(null, 0, 0);
		images.performItemClick(null, 1, 1);
		chooser.topbar.getRightView().performClick();
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		// Three cells after two photos are chosen.
		assertEquals(3, grid.getAdapter().getCount());

		// @friends: search, then pick 10 of the list; an 11th is refused
		publish.findViewById(R.id.btn_at_frends).performClick();
		Intent at = shadowOf(publish).getNextStartedActivityForResult().intent;
		AssociatedFrendsActivity2 friends = Robolectric.buildActivity(AssociatedFrendsActivity2.class, at).setup().get();
		PRListView prList = friends.findViewById(R.id.lv_refresh_list);
		ListView list = prList.getListview();
		search(friends, "王");
		// One is subtracted for the list's extra footer row, so the keyword leaves exactly one
		// match.
		assertEquals(1, list.getAdapter().getCount() - 1);
		search(friends, "");
		// After an empty search, the footer refresh loads the next page, for 14 friends in all.
		prList.getOnRefreshListener().onFooterRefresh();
		TestSupport.idle(800);
		assertEquals(14, list.getAdapter().getCount() - 1);
		// Eleven clicks: the eleventh is refused with the toast and the selection keeps ten.
		for (int i = 0; i < 11; i++) list.performItemClick(null, i, i);
		assertEquals("最多只能选择10位", ShadowToast.getTextOfLatestToast());
		assertEquals(10, AssociatedFrendsActivity2.nameSelMap.size());
		friends.topbar.getRightView().performClick();
		shadowOf(publish).receiveResult(at, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
		assertTrue(((TextView) publish.findViewById(R.id.btn_at_frends)).getText().toString().contains("李丽"));

		// the store (商圈)
		publish.findViewById(R.id.btn_select_proj).performClick();
		// The store list comes from the server, so the dialog is read after idling.
		TestSupport.idle(800);
		Dialog stores = ShadowDialog.getLatestDialog();
		((ListView) stores.findViewById(R.id.lv_cus_store)).performItemClick(null, 1, 1);
		assertEquals("滨江一号", ((TextView) publish.findViewById(R.id.btn_select_proj)).getText().toString());

		// no text: refused; with text: photos uploaded, post created
		publish.topbar.getRightView().performClick();
		assertEquals("说点啥吧", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_snsContent)).setText("新盘开售，欢迎带客");
		publish.topbar.getRightView().performClick();
		// Long enough for both uploads and the create request.
		TestSupport.idle(2500);
		assertTrue(publish.isFinishing());

		// A default ListPagerModel asks for the first page, whose first entry is the newest post.
		String result = ServerApi.getInstance().getSnsList(new ListPagerModel()).getResult();
		JsonObject top = JsonParser.parseString(result).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("新盘开售，欢迎带客", top.get("snsContent").getAsString());
		assertEquals("滨江一号", top.get("userStoreName").getAsString());
		// remindUid joins the selected ids with commas, one per friend.
		assertEquals(10, top.get("remindUid").getAsString().split(",").length);
		JsonArray imgs = top.getAsJsonArray("imgs");
		assertEquals(2, imgs.size());
		// Width 20 belongs to the second photo (20x50), so the images keep the pick order and
		// their sizes.
		assertEquals(20, imgs.get(1).getAsJsonObject().get("width").getAsInt());
		// The first image's URL parses to a path of a file that exists.
		assertTrue(new File(Uri.parse(imgs.get(0).getAsJsonObject().get("imgUrl").getAsString()).getPath()).isFile());
	}

	/**
	 * Types the keyword, presses search and idles 800 ms for the reply.
	 */
	private static void search(AssociatedFrendsActivity2 friends, String keyword) {
		((EditText) friends.findViewById(R.id.et_asso_keyword)).setText(keyword);
		friends.findViewById(R.id.btn_search).performClick();
		TestSupport.idle(800);
	}

	/**
	 * Writes a blank RGB PNG of the given size and returns its absolute path, which the provider
	 * serves as a row.
	 */
	private static String photo(int w, int h) throws Exception {
		File f = Files.createTempFile("sns", ".png").toFile();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
		return f.getAbsolutePath();
	}
}
