/*
 * Builds one slide-to-reveal phone row in code: a delete button anchored right and, stacked over
 * it, a white container holding the open button, a label and an 11-digit phone field. open slides
 * the container 200 pixels left to reveal the delete button and passes the row's index tag to an
 * OnOpenListener; close slides it back. Both go through startAnim, whose end callback switches the
 * phone field between editing and acting as a close button. A parent layout can replace the open
 * or delete button listeners, and it sets the index tag that open reads.
 */
package com.caldador.crm.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.caldador.core.utils.ViewUtil;
import com.caldador.crm.R;
import com.caldador.crm.listener.BaseAnimatorListener;
import com.caldador.crm.util.CommonUtils;

public class AddPhoneLayoutItem extends RelativeLayout implements ILayout, View.OnClickListener {
	private static final String TAG = "AddPhoneLayout";
	private ImageView btnOpenDelete;
	private EditText etPhone;
	private TextView tvPhone;
	private TextView btnDoDelete;
	private LinearLayout container;
	
	/** 删除按钮大小 */
	private int defBtnOpenDeleteSize = 20;
	/** 删除按钮与一边margin值 */
	private int defBtnOpenDeleteMarign = 15;
	
	private RelativeLayout.LayoutParams lpContaioner,lpRight;
	private LinearLayout.LayoutParams btnOpenLp;
	
	private ValueAnimator anim;
	
	private boolean isOpen;
	/** 是否作为基准项 */
	private boolean isPrimary;
	
	public AddPhoneLayoutItem(Context context) {
		super(context);
		init(context, null);
	}
	
	public AddPhoneLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@Override
	public void init(Context context, AttributeSet attrs) {
		btnOpenDelete = new ImageView(context);
		if (attrs != null) {
			// When attributes are given they are passed to all three text views, so XML styling
			// applies to each of them.
			tvPhone = new TextView(context, attrs);
			etPhone = new EditText(context, attrs);
			btnDoDelete = new TextView(context, attrs);
		} else {
			etPhone = new EditText(context);
			tvPhone = new TextView(context);
			btnDoDelete = new TextView(context);
		}
		container = new LinearLayout(context);
		initData(context, attrs);
	}

	@Override
	public void initData(Context context, AttributeSet attrs) {
		// Converts the dp defaults to pixels for this screen; at a density of 2, the 20 and 15
		// become 40 and 30 pixels.
		int btnDeleteSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defBtnOpenDeleteSize, getResources().getDisplayMetrics());
		int btnDeleteMarign = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defBtnOpenDeleteMarign, getResources().getDisplayMetrics());
		
		/** 左1 */
		tvPhone.setText(getResources().getString(R.string.phone_num));
		
		/** 左2 */
		etPhone.setHint("13000000000");
		etPhone.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
		/** 设置输入11位电话 */
		InputFilter[] filters = {new InputFilter.LengthFilter(11)};
		etPhone.setFilters(filters);
		// The field takes the btn_close_delete id so that, once it is clickable, a tap on it
		// reaches onClick and closes the row.
		etPhone.setId(R.id.btn_close_delete);
		
		/** 左3 */
		btnOpenLp = new LinearLayout.LayoutParams(btnDeleteSize, btnDeleteSize);
		btnOpenLp.gravity = Gravity.CENTER_VERTICAL;
		btnOpenLp.setMargins(btnDeleteMarign, 0, 0, 0);
		
		btnOpenDelete.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_delete_item));
		btnOpenDelete.setLayoutParams(btnOpenLp);
		btnOpenDelete.setId(R.id.btn_open_delete);
		
		// The row, the delete button and the container all use this height, so the label's height
		// sets the height of the whole row.
		int itemHeight = ViewUtil.getHeight(tvPhone);
		
		/** 右 */
		btnDoDelete.setText("删除");
		btnDoDelete.setGravity(Gravity.CENTER);
		btnDoDelete.setBackgroundColor(getResources().getColor(R.color.orange));
		btnDoDelete.setTextColor(Color.WHITE);
		btnDoDelete.setId(R.id.btn_do_delete);
		
		lpRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
		btnDoDelete.setLayoutParams(lpRight);
		lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ViewUtil.getWidth(btnDoDelete);
		// Added before the container, so the container is drawn over it and hides it until open
		// slides the container aside.
		this.addView(btnDoDelete);
		
		/** 放入容器 */
		lpContaioner = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		container.addView(btnOpenDelete);
		container.addView(tvPhone);
		container.addView(etPhone);
		container.setBackgroundColor(Color.WHITE);
		container.setLayoutParams(lpContaioner);
		this.addView(container);
		
		this.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		this.setLayoutParams(lp);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_divider_line));
		// The one-pixel bottom padding keeps the children off the last pixel row, leaving a strip
		// of the divider background visible under the white container.
		this.setPadding(0, 0, 0, 1);
		
		btnOpenDelete.setOnClickListener(this);
		etPhone.setOnClickListener(this);
		// Starts non-clickable so taps go to normal editing; startAnim flips this when the row
		// opens.
		etPhone.setClickable(false);
		btnDoDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the open button and the phone field are handled here; the delete button's id has no
		// case, and its action comes from setDeleteListener.
		switch (v.getId()) {
		case R.id.btn_open_delete:
			open();
			break;
		case R.id.btn_close_delete:
			close();
			break;
		}
	}
	
	public void open() {
		isOpen = true;
		if (openListener != null) {
			// The cast reads the index tag set by the parent layout, so a row must carry that tag
			// before it is opened.
			openListener.onOpen((Integer)getTag(R.id.key_delete_btn_index));
		}
		// The container moves from 0 to 200 pixels left; the distance is in raw pixels, not dp.
		startAnim(0, 200);
		CommonUtils.inputMehtod(getContext(), etPhone, false);
	}

	public void close() {
		// Guarded by isOpen so repeated taps on the field do not replay the closing slide.
		if (isOpen) {
			isOpen =false;
			startAnim(200, 0);
		}
	}
	
	private void startAnim(float start,float end) {
		// Cancelling a running slide lets a reverse request take over; the new run starts at its
		// fixed start value rather than where the old one stopped.
		if (anim != null) {
			anim.cancel();
		}
		anim = ValueAnimator.ofFloat(start,end);
		anim.setDuration(300);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float x = (Float) animation.getAnimatedValue();
				// Negated so that growing animated values move the container left.
				ViewHelper.setTranslationX(container, -x);
			}
		});
		anim.addListener(new BaseAnimatorListener() {
			@Override
			public void onAnimationEnd(Animator arg0) {
				// After closing, the field becomes editable and takes focus again; after opening,
				// it loses focus and becomes clickable so a tap on it closes the row.
				if (!isOpen) {
					etPhone.setClickable(false);
					etPhone.setFocusable(true);
					etPhone.setFocusableInTouchMode(true);
					etPhone.requestFocus();
				} else {
					etPhone.setFocusable(false);
					etPhone.setClickable(true);
				}
			}
		});
		anim.start();
	}

	public boolean isPrimary() {
		return isPrimary;
	}

	/**
	 * 是否作为基准项(第一项)
	 * 
	 * @param isPrimary
	 */
	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
		// Only the icon changes here; the primary row's add action comes from setAddBtnListener,
		// which replaces the open listener set in initData.
		if (isPrimary) {
			btnOpenDelete.setBackgroundResource(R.drawable.ic_add_item);
		} else {
			btnOpenDelete.setBackgroundResource(R.drawable.ic_delete_item);
		}
	}

	public void setAddBtnListener(OnClickListener l) {
		// Replaces this row's own click handling, so open is no longer reached from this button.
		btnOpenDelete.setOnClickListener(l);
	}

	public void setDeleteListener(OnClickListener l) {
		btnDoDelete.setOnClickListener(l);
	}
	
	public LinearLayout getContainer() {
		return container;
	}

	public	boolean isOpen() {
		return isOpen;
	}

	public void setRightTag(Object obj) {
		btnDoDelete.setTag(obj);
	}

	public TextView getDeleteBtn() {
		return btnDoDelete;
	}

	public OnOpenListener openListener;
	
	public void setOnOpenListener(OnOpenListener l) {
		this.openListener = l;
	}
	
	public interface OnOpenListener{
		public void onOpen(int position);
	}
	
	public String getText() {
		// Trimmed, so a field holding only spaces counts as empty in the parent's lists.
		return etPhone.getText().toString().trim();
	}
	
	public void setText(String str) {
		// String concatenation turns a null argument into the text null.
		etPhone.setText("" + str);
	}

}
