package com.caldador.crm.ui.sns;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;
import com.caldador.crm.ui.InputActivity;
import com.caldador.crm.ui.sns.bean.PariseSNSModel;
import com.caldador.crm.ui.sns.bean.SnsBean;
import com.caldador.crm.ui.view.CheckOverSizeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed: newest first, ten a page; like and unlike a post; comment; delete my own post, not others'. */
@RunWith(RobolectricTestRunner.class)
public class SnsFeedTest {

	/** Stands in for the main screen that hosts the feed tab. */
	public static class Host extends BaseActivity {
		/**
		 * The host supplies only the container the feed fragment is added to.
		 */
		@Override
		protected void create(Bundle savedInstanceState) {
			FrameLayout frame = new FrameLayout(this);
			frame.setId(R.id.frag_container);
			setContentView(frame);
		}

		@Override
		protected void onInitView() {
		}

		@Override
		protected void onInitData() {
		}
	}

	/** A post's text view made in code measures its text as one from a layout without attributes does. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void postTextMadeInCodeHasTheDefaultSize() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		assertEquals(height(new CheckOverSizeTextView(host, Robolectric.buildAttributeSet().build())), height(new CheckOverSizeTextView(host)));
	}

	private static int height(CheckOverSizeTextView v) {
		v.setText("今天带看两组客户");
		// The width is fixed at 720 and the height left unbounded, so the height depends only on
		// the text and its size.
		v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	private ListView list;

	@Test
	public void browseLikeAndDelete() {
		TestSupport.loginSales();
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		SNSFragment feed = new SNSFragment();
		host.getSupportFragmentManager().beginTransaction().add(R.id.frag_container, feed).commit();
		// The transaction runs now, so the fragment's views exist before the list is read.
		host.getSupportFragmentManager().executePendingTransactions();
		TestSupport.idle(800);
		list = feed.getListview().getListview();
		assertEquals(10, count());
		// The feed is sorted newest first, by falling sId.
		assertTrue(post(0).getsId() > post(1).getsId());
		feed.getListview().getOnRefreshListener().onFooterRefresh();
		TestSupport.idle(800);
		assertTrue(count() > 10);

		// like, then take the like back
		int other = position(11);
		row(other).findViewById(R.id.btn_sns_star).performClick();
		TestSupport.idle(800);
		assertTrue(post(other).isParised());
		assertEquals(1, post(other).getPariseList().size());
		assertEquals("sales", ((TextView) row(other).findViewById(R.id.tv_stars)).getText().toString());
		View star = row(other).findViewById(R.id.btn_sns_star);
		star.performClick();
		// After the like, the star's tag holds the like to remove, which must be the signed-in
		// user's, u1.
		assertEquals("u1", ((PariseSNSModel) star.getTag()).getUserId()); // my like is the one taken back
		TestSupport.idle(800);
		assertFalse(post(other).isParised());
		assertEquals(0, post(other).getPariseList().size());
		// a post that came without a like list takes the first like
		int bare = position(10);
		// A post without a like list must still accept a first like.
		post(bare).setPariseList(null);
		row(bare).findViewById(R.id.btn_sns_star).performClick();
		TestSupport.idle(800);
		assertTrue(post(bare).isParised());

		// a comment from the feed: empty is refused; sent, the feed reloads with it
		row(other).findViewById(R.id.btn_sns_comment).performClick();
		InputActivity input = Robolectric.buildActivity(InputActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		input.submit(null);
		assertEquals("请输入评论内容哦", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.et_comment)).setText("沙发");
		input.submit(null);
		TestSupport.idle(1200);
		assertTrue(input.isFinishing());
		// The feed reloads after a comment, so the position is looked up again.
		other = position(11);
		assertEquals("沙发", post(other).getComments().get(0).getSnsContent());

		// others' posts offer no delete; my own post is deleted after confirming
		assertEquals(View.GONE, row(other).findViewById(R.id.btn_sns_delete).getVisibility());
		// Post 6 belongs to the signed-in user, so it shows a delete button.
		int mine = position(6);
		View delete = row(mine).findViewById(R.id.btn_sns_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
		TestSupport.idle(800);
		assertEquals(-1, position(6));
		assertNull(TestSupport.server().getState().find("snsPosts", "sId", "6"));
		TestSupport.idle(1000);// let the list's and dialog's animations end before the next test
	}

	private int count() {
		// Footer views are left out, so only posts are counted.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	private SnsBean post(int position) {
		return (SnsBean) list.getAdapter().getItem(position);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private int position(int sId) {
		for (int i = 0; i < count(); i++) if (post(i).getsId() == sId) return i;
		return -1;
	}
}
