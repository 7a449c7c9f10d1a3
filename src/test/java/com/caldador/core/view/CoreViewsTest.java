/*
 * Builds two custom views in code inside a Robolectric activity and runs the main looper so layout
 * happens. One test only checks that a drawer layout can be set as content and laid out. The other
 * checks that an image view at its parent's full width takes its height from the bitmap's aspect
 * ratio.
 */
package com.caldador.core.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Core views built in code and laid out on a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreViewsTest
{
	private Activity activity;

	@Before
	public void setUp()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void idle()
	{
		// Layout queued by setContentView and setImageBitmap runs as main-looper messages, so
		// sizes are read only after this drains them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void drawerBuiltInCodeLaysOut()
	{
		activity.setContentView(new EasyDrawerLayout(activity));
		idle();
	}

	@Test
	public void fitWidthImageTakesTheBitmapsShapeAtFullWidth()
	{
		LinearLayout root = new LinearLayout(activity);
		FitWidthImageView image = new FitWidthImageView(activity);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		activity.setContentView(root);
		image.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		idle();
		assertEquals(root.getWidth(), image.getWidth());
		// The 100x50 bitmap is half as tall as it is wide, so at a width W the view must be W/2
		// tall; a 480-wide root gives 240.
		assertEquals(image.getWidth() / 2, image.getHeight());
	}
}
