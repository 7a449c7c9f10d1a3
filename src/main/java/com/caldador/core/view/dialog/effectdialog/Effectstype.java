/*
 * Enum of dialog entrance effects, each linked to a BaseEffects subclass.
 */
package com.caldador.core.view.dialog.effectdialog;

import com.caldador.core.view.dialog.effectdialog.effects.BaseEffects;
import com.caldador.core.view.dialog.effectdialog.effects.Slit;

/**
 * 对话框出现的动画类型
 */
public enum Effectstype
{
	Slit(Slit.class);

	private Class<? extends BaseEffects> effectsClazz;

	private Effectstype(Class<? extends BaseEffects> mclass)
	{
		effectsClazz = mclass;
	}

	public BaseEffects getAnimator()
	{
		try
		{
			// Creates a fresh instance on each call through its no-argument constructor; any
			// failure is turned into an Error.
			return effectsClazz.newInstance();
		} catch (Exception e)
		{
			throw new Error("Can not init animatorClazz instance");
		}
	}
}
