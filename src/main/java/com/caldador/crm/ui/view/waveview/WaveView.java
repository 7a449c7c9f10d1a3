/*
 * A FrameLayout that builds one Wave child filling it, sets its size, makes both wave colours
 * white and creates its painters, then forwards start and setProgress to it.
 */
package com.caldador.crm.ui.view.waveview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 波浪视图：包装Wave，progress为0~1的水位
 */
public class WaveView extends FrameLayout {
	private Wave wave;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		wave = new Wave(context, null);
		wave.initializeWaveSize(2, 2, 2);
		wave.setAboveWaveColor(Color.WHITE);
		wave.setBlowWaveColor(Color.WHITE);
		wave.initializePainters();
		addView(wave, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void start() {
		wave.start();
	}

	/**
	 * The progress value is passed through unchanged; nothing here clamps it to 0–1.
	 */
	public void setProgress(float progress) {
		wave.setProgress(progress);
	}
}
