/*
 * Image view with pinch zoom between 1x and 3x, dragging while zoomed, a double-tap toggle and a
 * tap callback. Both gesture detectors see every touch. Their callbacks change the user matrix and
 * scale. apply() combines that matrix with a fit-center base matrix into the image matrix. At
 * scale 1 the user matrix is reset and plain FIT_CENTER is used instead.
 */
package com.caldador.core.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、单击的图片视图
 */
public class PhotoView extends ImageView
{
	private static final float MAX_SCALE = 3f;

	/**
	 * Holds the zoom and pan the user applied on top of getBaseMatrix; scale tracks its zoom
	 * factor.
	 */
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private PhotoViewAttacher.OnPhotoTapListener tapListener;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context)
	{
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener()
		{
			@Override
			public boolean onScale(ScaleGestureDetector detector)
			{
				// Clamps the running scale; for example, scale 2.5 times factor 1.4 gives 3.5,
				// which is clamped to 3, so zoom receives 3 / 2.5 = 1.2.
				float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				zoom(target / scale, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				// Dragging at 1x is ignored.
				if (scale > 1f)
				{
					matrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e)
			{
				if (tapListener != null)
				{
					// The tap position is passed as fractions from 0 to 1 of the view size. A
					// zero-size view gives 0.
					float x = getWidth() == 0 ? 0 : e.getX() / getWidth();
					float y = getHeight() == 0 ? 0 : e.getY() / getHeight();
					tapListener.onPhotoTap(PhotoView.this, x, y);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e)
			{
				// When zoomed in, factor 1/scale returns to 1x. At 1x, the image zooms to 2x
				// around the tap point.
				zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener)
	{
		this.tapListener = listener;
	}

	public float getScale()
	{
		return scale;
	}

	/**
	 * 以 (px, py) 为中心缩放 factor 倍，结果限制在 1~3 倍之间
	 */
	public void zoom(float factor, float px, float py)
	{
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		matrix.postScale(target / scale, target / scale, px, py);
		scale = target;
		// Back at 1x, any pan left in the matrix is dropped.
		if (scale == 1f)
			matrix.reset();
		apply();
	}

	private void apply()
	{
		if (scale == 1f)
		{
			setScaleType(ScaleType.FIT_CENTER);
			return;
		}
		// The view bounds are mapped through the user matrix and shifted back so no gap opens at
		// an edge. Example: at 2x on a 100 px view the bounds span 0 to 200; after a drag right by
		// 30 they span 30 to 230, so dx is -30.
		RectF r = new RectF(0, 0, getWidth(), getHeight());
		matrix.mapRect(r);
		float dx = r.left > 0 ? -r.left : (r.right < getWidth() ? getWidth() - r.right : 0);
		float dy = r.top > 0 ? -r.top : (r.bottom < getHeight() ? getHeight() - r.bottom : 0);
		matrix.postTranslate(dx, dy);
		setScaleType(ScaleType.MATRIX);
		// The base matrix fits the drawable centered in the view, so zoom and pan act on the
		// fitted image.
		Matrix m = new Matrix(getBaseMatrix());
		m.postConcat(matrix);
		setImageMatrix(m);
	}

	private Matrix getBaseMatrix()
	{
		Matrix base = new Matrix();
		// With no drawable, or no intrinsic width, the base matrix stays the identity.
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0)
		{
			RectF src = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
			base.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		return base;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Always consumes the event so the detectors receive the whole gesture.
		return true;
	}
}
