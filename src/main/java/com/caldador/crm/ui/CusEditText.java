/*
 * Compound input field that inflates an EditText with a left icon, a clear button and a right
 * button into this LinearLayout. XML attributes supply the icons, hint and input type. The clear
 * button shows only while the text field has focus and empties it when tapped. In password type,
 * the right button is shown and toggles between masked and plain text.
 */
package com.caldador.crm.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldador.crm.R;

public class CusEditText extends LinearLayout{

	/**
	 * Matches the integer read from the inputType attribute; only TYPE_PWD changes behaviour.
	 */
	public static final int TYPE_NOR = 0;				//普通型
	public static final int TYPE_PWD = 1; 				//密码型

	private EditText et;
	private ImageView rightBtn,leftBtn,deleteBtn;
	/**
	 * Drawable ids from XML, falling back to ic_launcher when an attribute is missing; without
	 * attrs they stay 0.
	 */
	private int leftRes,rightRes,deleteBtnRes ;
	/**
	 * Set only through the setters; 0 means no icon was given.
	 */
	private int rightSelRes,rightNorRes;
	private int type;
	private String text_hint = "";

	/**
	 * True while the password is shown in plain text; starts false, matching the masked state set
	 * in init.
	 */
	private boolean pwdVisiable;
	
	public CusEditText(Context context) {
		super(context);
		init(context,null);
	}

	public CusEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	/**
	 * Attributes are read before inflating so the ids are ready when the child views are found;
	 * the TypedArray must be recycled after reading. Right and clear buttons start hidden.
	 */
	private void init(Context context,AttributeSet attrs){

		if(attrs != null){
			TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.CusEditTextview);
			leftRes = ta.getResourceId(R.styleable.CusEditTextview_leftRes,R.drawable.ic_launcher);
			rightRes = ta.getResourceId(R.styleable.CusEditTextview_rightRes,R.drawable.ic_launcher);
			deleteBtnRes = ta.getResourceId(R.styleable.CusEditTextview_deleteRes,R.drawable.ic_launcher);
			type = ta.getInt(R.styleable.CusEditTextview_inputType, TYPE_NOR);
			// May be null when the attribute is absent, which the isEmpty check below handles.
			text_hint = ta.getString(R.styleable.CusEditTextview_textHint);
			ta.recycle();
		}
			
		LayoutInflater.from(context).inflate(R.layout.cus_edittext_layout, this);

		et = (EditText)findViewById(R.id.et_cus);
		leftBtn = (ImageView)findViewById(R.id.btn_left);
		leftBtn.setImageResource(leftRes);
		leftBtn.setOnClickListener(clickListener);
		
		deleteBtn = (ImageView)findViewById(R.id.btn_et_delete);
		deleteBtn.setImageResource(deleteBtnRes);
		deleteBtn.setOnClickListener(clickListener);
		
		rightBtn = (ImageView)findViewById(R.id.btn_right);
		rightBtn.setBackgroundResource(rightRes);
		rightBtn.setOnClickListener(clickListener);
		
		rightBtn.setVisibility(View.GONE);
		deleteBtn.setVisibility(View.GONE);
		
		if(!TextUtils.isEmpty(text_hint)){
			et.setHint(text_hint);
		}
		if(type == TYPE_PWD){
			// The password input type plus the password transformation mask the typed text.
			et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			rightBtn.setVisibility(View.VISIBLE);
		}
		
		setFocusListener();
		
	}
	
	/**
	 * Protected so subclasses can replace the focus behaviour.
	 */
	protected void setFocusListener(){
		
		et.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					deleteBtn.setVisibility(View.VISIBLE);
				}else{
					deleteBtn.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	/**
	 * As a field initializer it is assigned before the constructor body calls init, so the buttons
	 * never receive a null listener. The left button has no action here.
	 */
	private OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_et_delete:
				clearInput();
				break;
			
			case R.id.btn_right:
				setPwdVisiable();
				break;
				
			default:
				break;
			}
			
		}};
	
	public void clearInput(){
		et.setText("");
	}
	
	/**
	 * Does nothing when the field is empty or only spaces. When plain, it masks the text and shows
	 * the selected icon; when masked, it reveals the text and shows the normal icon. Both icon
	 * changes happen only if rightSelRes is non-zero, and the flag flips after either change.
	 */
	public void setPwdVisiable(){
		if(!TextUtils.isEmpty(et.getText().toString().trim())){
			if(pwdVisiable){
				et.setTransformationMethod(PasswordTransformationMethod.getInstance());
				if (rightSelRes != 0) {
					rightBtn.setBackgroundResource(rightSelRes);
				}
			}else{
				et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				if (rightSelRes != 0) {
					rightBtn.setBackgroundResource(rightNorRes);
				}
			}
			pwdVisiable = !pwdVisiable;
		}
	}

	public void setRrightSelRes(int resid){
		rightSelRes = resid;
	}
	
	public void setRightNorRes(int resid){
		rightNorRes = resid;
	}
	
	/**
	 * Only stores the id; the image set during init is not touched here.
	 */
	public void setDeleteBtnRes(int resid){
		deleteBtnRes = resid;
	}
	
	public EditText getEt() {
		return et;
	}

	/**
	 * Replaces the reference only; the inflated view and its focus listener are unchanged.
	 */
	public void setEt(EditText et) {
		this.et = et;
	}

	public ImageView getRightBtn() {
		return rightBtn;
	}

	public void setRightBtn(ImageView rightBtn) {
		this.rightBtn = rightBtn;
	}

	public ImageView getLeftBtn() {
		return leftBtn;
	}

	public void setLeftBtn(ImageView leftBtn) {
		this.leftBtn = leftBtn;
	}

	/**
	 * Returns the text trimmed, while setText stores it as given.
	 */
	public String getText(){
		return this.et.getText().toString().trim();
	}
	
	public void setText(String text){
		this.et.setText(text);
	}
	
	public void setText(int resid){
		this.et.setText(getResources().getString(resid));
	}
}
