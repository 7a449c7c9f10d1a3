package com.caldador.crm.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;

import com.caldador.core.view.photoview.PhotoView;
import com.caldador.crm.R;
import com.caldador.crm.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Images full screen: opens at the tapped one, swipes to the others, zooms, a tap shows the top bar. */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

	@Test
	public void viewAndSwipeImages() throws Exception {
		TestSupport.loginSales();
		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			File f = Files.createTempFile("img", ".png").toFile();
			// The images are 30, 31 and 32 pixels wide and 20 high, written as real PNGs so the
			// viewer can decode them.
			ImageIO.write(new BufferedImage(30 + i, 20, BufferedImage.TYPE_INT_RGB), "png", f);
			urls.add("file://" + f.getAbsolutePath());
		}
		ImageActivity images = Robolectric.buildActivity(ImageActivity.class,
				new Intent().putStringArrayListExtra(ImageActivity.ARG_URLS, urls).putExtra(ImageActivity.ARG_INDEX, 1))
				.setup().get();
		ViewPager pager = images.findViewById(R.id.vp);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, images.findViewById(R.id.circle_indicator).getVisibility());
		assertEquals(View.GONE, images.topbar.getVisibility());

		pager.setCurrentItem(2);
		TestSupport.idle(1500);
		// The tag android:switcher:<pager id>:<position> is the one FragmentPagerAdapter gives its
		// fragments, so this finds the page-2 fragment.
		View third = images.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":2").getView();
		PhotoView photo = (PhotoView) third.findViewById(R.id.iv_photo);
		assertNotNull(photo.getDrawable());

		// Zooming to 2 and then to 5 must leave the scale at 3, so the second request is capped.
		photo.zoom(2f, 0, 0);
		photo.zoom(5f, 0, 0);
		assertEquals(3f, photo.getScale(), 0.001f);

		// A down and an up at the same point 50 ms apart make one tap; 700 ms of idle lets it be
		// taken as a single tap before the top bar is checked.
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		TestSupport.idle(700);
		assertEquals(View.VISIBLE, images.topbar.getVisibility());
	}
}
