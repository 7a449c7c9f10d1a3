/*
 * Draws two filled, semi-transparent sine waves, a background wave and a foreground wave, clipped
 * to a circle whose diameter is the view height, and animates them at roughly one frame per 16 ms.
 * Set the colors first, then call initializeWaveSize, then initializePainters: the paints copy the
 * colors, and startWave turns the view size and the wavelength multiple into omega and mMaxRight.
 * Whenever the window becomes visible, RefreshProgressRunnable starts a loop that rebuilds both
 * paths in calculatePath and advances their phases. onDraw paints the paths only after start() has
 * been called, and setProgress moves both waves down by a fraction of the height.
 */
package com.caldador.crm.ui.view.waveview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

class Wave extends View {
	/**
	 * Stored in pixels (height times fraction) by setProgress and added to every wave y, so larger
	 * values push the waves further down the canvas.
	 */
	private float progress;//进度
	/**振幅*/
    private int mWaveHeight;
    /**前景色*/
    private int mAboveWaveColor;
    /**背景色*/
    private int mBlowWaveColor;
    
    /**波形计算的最大x坐标*/
    private float mMaxRight;
    /**波长的倍数*/
    private float mWaveMultiple;
    /**波长*/
    private float mWaveLength;
    /**角频率*/
    private double omega;
    /**更新偏移值*/
    private RefreshProgressRunnable mRefreshProgressRunnable;
    /**波抖动的频率*/
    private float mWaveHz;
    /**是否开始波动*/
    private boolean isStart;
    
    private int left;
    private int right;
    private int bottom;
    
    /**
     * Amplitudes in pixels, chosen by codes 1, 2 and 3 in getWaveHeight.
     */
    private final int WAVE_HEIGHT_LARGE = 16;
    private final int WAVE_HEIGHT_MIDDLE = 12;
    private final int WAVE_HEIGHT_LITTLE = 10;
	
    /**
     * Multiples of the view width that give the wavelength in startWave.
     */
    private final float WAVE_LENGTH_MULTIPLE_LARGE = 1.5f;
    private final float WAVE_LENGTH_MULTIPLE_MIDDLE = 1.0f;
    private final float WAVE_LENGTH_MULTIPLE_LITTLE = 0.5f;
    
	/**
	 * Phase in radians added to both offsets on each frame; at 0.13 a full cycle takes about
	 * 2π/0.13 ≈ 48 frames.
	 */
	private final float WAVE_HZ_FAST = 0.13f;
	private final float WAVE_HZ_NORMAL = 0.09f;
	private final float WAVE_HZ_SLOW = 0.05f;
	/**
     * Above wave alpha, from 0 to 255, 0 is totally transparent, 255 is
     * totally opaque.
     */
	public final int DEFAULT_ABOVE_WAVE_ALPHA = 150;
	
	/**
     * Blow wave alpha, from 0 to 255, 0 is totally transparent, 255 is
     * totally opaque. 
     */
	public final int DEFAULT_BLOW_WAVE_ALPHA = 150;
	/**水波的间隔系数*/
	private final float X_SPACE = 20;
	/**一个完整周期的弧度*/
	private final double PI2 = 2 * Math.PI;  
	
	/**前景波纹区域*/
	private Path mAboveWavePath = new Path();
	/**背景波纹区域*/
	private Path mBlowWavePath = new Path();
	
	/**前景波纹的画笔*/
	private Paint mAboveWavePaint = new Paint();
	/**背景波纹的画笔*/
	private Paint mBlowWavePaint = new Paint();
	/**底部背景*/
	private Paint bgPaint = new Paint();
	
	/**
	 * Empty until startWave runs with a nonzero width, so clipped drawing shows nothing before
	 * then.
	 */
	private Path clipPath = new Path();
	private RectF clipRect = new RectF();
	
    public Wave(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Wave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    
    /**前景偏移量*/
    private float mAboveOffset = 0f;
    /**
     * Set to 0.4 times the amplitude in initializeWaveSize, e.g. 12 × 0.4 = 4.8 rad, so the
     * background wave starts out of phase with the foreground wave, which starts at 0.
     */
    private float mBlowOffset;

	@SuppressLint("NewApi")
	private void init(Context context, AttributeSet attrs) {
    	// Forces software rendering so the Canvas.clipPath calls in onDraw work on versions where
    	// hardware-accelerated canvases cannot clip to a path.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The refresh loop keeps rebuilding the paths even while this is false; only drawing is
        // held back.
        if(isStart) {
        	/*绘制背景波纹*/
        	canvas.save();
        	canvas.clipPath(clipPath);
        	canvas.drawPath(mBlowWavePath, mBlowWavePaint);
	        canvas.restore();
	        /*绘制前景波纹*/
		        canvas.save();
		        canvas.clipPath(clipPath);
		        canvas.drawPath(mAboveWavePath, mAboveWavePaint);
		        canvas.restore();
        }
    }

    /**设置前景色*/
    public void setAboveWaveColor(int aboveWaveColor) {
        mAboveWaveColor = aboveWaveColor;
    }

    /**设置背景色*/
    public void setBlowWaveColor(int blowWaveColor) {
        mBlowWaveColor = blowWaveColor;
    }

    /**前景画笔
     * @return*/
    public Paint getAboveWavePaint() {
        return mAboveWavePaint;
    }

    /**背景画笔
     * @return*/
    public Paint getBlowWavePaint() {
        return mBlowWavePaint;
    }
    
    /**
     * 波纹初始化
     * @param wavelengthSize 波长长度
     * @param waveSize 波的高度
     * @param wavehzSize 波的频率
     */
    public void initializeWaveSize(int wavelengthSize, int waveSize, int wavehzSize) {
    	// A code outside 1–3 leaves the matching value at 0.
    	mWaveMultiple = getWaveMultiple(wavelengthSize);
		mWaveHeight = getWaveHeight(waveSize);
		mWaveHz = getWaveHz(wavehzSize);
    	/*设定原始版本背景波偏移值*/
		mBlowOffset = mWaveHeight * 0.4f;
	}
    
    /**初始化画笔*/
	public void initializePainters(){
		// setColor also replaces the alpha with the color's own alpha, so setAlpha must follow it
		// for the 150 default to hold.
		mAboveWavePaint.setColor(mAboveWaveColor);
        mAboveWavePaint.setAlpha(DEFAULT_ABOVE_WAVE_ALPHA);
		mAboveWavePaint.setStyle(Paint.Style.FILL);
		mAboveWavePaint.setAntiAlias(true);
		
		/*背景画笔初始化*/
        mBlowWavePaint.setColor(mBlowWaveColor);
        mBlowWavePaint.setAlpha(DEFAULT_BLOW_WAVE_ALPHA);
        mBlowWavePaint.setStyle(Paint.Style.FILL);
        mBlowWavePaint.setAntiAlias(true);
        
        /*绘图层*/
        bgPaint.setAntiAlias(true);//去锯齿
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.WHITE);
        
		// Every layout pass recomputes the clip and wave geometry; each call to this method adds
		// one more listener.
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				startWave();
			}
		});
		// Covers a view that is already laid out; if the width is still 0, startWave does nothing
		// and the layout listener fills in the values later.
		startWave();
	}
	
	/**
	 * 获取波长的倍数
	 * @param wave
	 * @return
	 */
	private float getWaveMultiple(int wave){
		float result = 0f;
		switch (wave) {
		case 1:
			result = WAVE_LENGTH_MULTIPLE_LARGE;
			break;
		case 2:
			result = WAVE_LENGTH_MULTIPLE_MIDDLE;
			break;
		case 3:
			result = WAVE_LENGTH_MULTIPLE_LITTLE;
			break;
		}
		return result;
	}
	
	/**
	 * 获取波的高度
	 * @param wave
	 * @return
	 */
	private int getWaveHeight(int wave){
		int result = 0;
		switch (wave) {
		case 1:
			result = WAVE_HEIGHT_LARGE;
			break;
		case 2:
			result = WAVE_HEIGHT_MIDDLE;
			break;
		case 3:
			result = WAVE_HEIGHT_LITTLE;
			break;
		}
		return result;
	}
	
	/**
	 * 获取波的频率
	 * @param wave
	 * @return
	 */
	private float getWaveHz(int wave){
		float result = 0f;
		switch (wave) {
		case 1:
			result = WAVE_HZ_FAST;
			break;
		case 2:
			result = WAVE_HZ_NORMAL;
			break;
		case 3:
			result = WAVE_HZ_SLOW;
			break;
		}
		return result;
	}
	
	/**计算波幅路径*/
	private void calculatePath() {
		float y;
		// mMaxRight stays 0 until startWave has seen a nonzero width, so the paths are left
		// untouched before layout.
		if(mMaxRight != 0) {
			mAboveWavePath.reset();
			mBlowWavePath.reset();
			mAboveWavePath.moveTo(0, 0);
			
			// y = A·sin(ωx+φ)+A runs from 0 to 2A; for example, A = 12 and progress = 50 keep
			// every point between 50 and 74.
			for (float x = 0; x <= mMaxRight; x += X_SPACE) { 
                y = (float) (mWaveHeight * Math.sin(omega * x + mAboveOffset) + mWaveHeight);   
                mAboveWavePath.lineTo(x, progress + y);   
            }
			
			// Closes the shape down to the bottom and back along the left edge so the fill covers
			// everything below the curve.
			mAboveWavePath.lineTo(getRight(), getBottom());
			mAboveWavePath.lineTo(0, getBottom());
			mAboveWavePath.lineTo(0, 0);
			
			// Both offsets advance by the same mWaveHz between the two loops, so the gap between
			// the two phases keeps its initial value.
			getWaveOffset();
			mBlowWavePath.moveTo(0, 0);
			  
            for (float x = 0; x <= mMaxRight; x += X_SPACE) {  
                y = (float) (mWaveHeight * Math.sin(omega * x + mBlowOffset) + mWaveHeight);  
                mBlowWavePath.lineTo(x, progress + y); 
            }
            
            mBlowWavePath.lineTo(getRight(), getBottom());
            mBlowWavePath.lineTo(0, getBottom());
			mBlowWavePath.lineTo(0, 0);
		}
	}
	
	/**
	 * Runs on the UI thread via post, holding the view's monitor; it re-posts itself after 16 ms
	 * minus the time spent, floored at 0, so a 5 ms path build waits 11 ms.
	 */
	private class RefreshProgressRunnable implements Runnable {  
        public void run() {  
            synchronized (Wave.this) {
            	long start = System.currentTimeMillis();
            	calculatePath();
            	invalidate();
            	long gap = 16 - (System.currentTimeMillis() - start);
            	postDelayed(this, gap < 0 ? 0 : gap);
            }  
        }  
    }
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {  
        super.onWindowVisibilityChanged(visibility);  
        // GONE stops the loop; any other visibility removes the pending runnable before posting a
        // fresh one, so only one loop runs.
        if (View.GONE == visibility) {
            removeCallbacks(mRefreshProgressRunnable);  
        } else {  
            removeCallbacks(mRefreshProgressRunnable);  
            mRefreshProgressRunnable = new RefreshProgressRunnable();  
            post(mRefreshProgressRunnable);  
        }  
    }  

    @Override
    protected void onDetachedFromWindow() {  
        super.onDetachedFromWindow();   
    } 
    
    /**开始画波*/
    private void startWave(){
    	if(getWidth() != 0){
    		
    		// A square of side height with corner radius height/2 is a circle at the left edge; on
    		// a view wider than it is tall, only that circle shows.
    		clipRect = new RectF(0,0 , this.getHeight(), this.getHeight());
    		clipPath = new Path();
    		clipPath.addRoundRect(clipRect, this.getHeight()/2, this.getHeight()/2, Path.Direction.CW);
    		
    		int width = getWidth();
    		// E.g. width 300 with multiple 1.5 gives 450 px, so omega = 2π/450 and one sine cycle
    		// spans 450 px.
    		mWaveLength = width * mWaveMultiple;
	        
	        // left-->right is : ---__--
	        left = getLeft();
	        right = getRight();
	        bottom = getBottom();
	        
	        // getRight is measured in the parent's coordinates, so the sampled range runs from 0
	        // to that value plus one extra step.
	        mMaxRight = right + X_SPACE;  
	        
	        // 将周期定为波长
	        omega = PI2 / mWaveLength;  
    	}
    }
	
	private void getWaveOffset() {
		// Resets to 0 near Float.MAX_VALUE so the sum never overflows to infinity.
		if (mBlowOffset > Float.MAX_VALUE - 100) {
			mBlowOffset = 0;
		} else {
			mBlowOffset += mWaveHz;
		}

		if (mAboveOffset > Float.MAX_VALUE - 100) {
			mAboveOffset = 0;
		} else {
			mAboveOffset += mWaveHz;
		}
	}
	
	/**设置位移*/
	public void setProgress(float progress) {
		// Values above 1 are ignored and the previous offset stays; e.g. height 200 with 0.25
		// gives 50 px.
		if(progress <= 1.0f){
			this.progress = this.getHeight() * progress;
		}
	}
	
	/**设置波动高度*/
	public void setWaveHeihgt(int waveHeight){
		// Replaces the amplitude chosen in initializeWaveSize but leaves mBlowOffset as it was.
		this.mWaveHeight = waveHeight;
	}
	
	/**开始波动*/
	public void start() {
		isStart = true;
		invalidate();
	}

}
