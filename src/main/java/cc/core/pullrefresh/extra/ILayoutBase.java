/*
 * A contract for header views that read shared XML attributes in initView, then move by pull
 * offsets, either animated or set directly.
 */
package cc.core.pullrefresh.extra;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 从xml文件中获取公用属性
 */
public interface ILayoutBase {
	void setAnimValue(float pX);
	// 不设置动画，根据初始化值，设置移动偏移量(pX:不是px值，是point单位);
	void setPullValue(int pX);
	// 当header可视时，重画
	void updateTitle();
	void initView(Context context, AttributeSet attrs);
}
