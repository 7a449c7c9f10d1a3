/*
 * Static helpers shared across screens, with no state of their own. They cover soft-keyboard and
 * drawable setup, date and number formatting, calls and SMS with a picker for numbers separated by
 * ';', reflective binding of model fields to tagged views, and list-height fixes for nested
 * scrolling. They also handle text spans and filtering and the avatar flow of choosing, saving and
 * blurring. getValueByTag and setValueByTag share findField, which searches superclasses too, and
 * setViewValueByTag uses the getter to fill String-tagged TextViews across a view tree.
 */
package com.caldador.crm.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.ccp.manager.SysSpManager;
import com.caldador.ccp.yzx.service.ConnectionService;
import com.caldador.core.utils.ViewUtil;
import com.caldador.core.view.ActionSheet;
import com.caldador.crm.R;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.listener.OnCallListener;
import com.caldador.crm.ui.callke.CallActivity;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具方法
 */
public final class CommonUtils {

	/**
	 * Request codes that showChooseHeadImg passes to startActivityForResult; the calling activity
	 * tells camera results from gallery results by these values.
	 */
	public static final int REQ_CAMERA = 0;
	public static final int REQ_PHOTO = 1;

	private CommonUtils() {
	}

	/** 显示或隐藏软键盘 */
	public static void inputMehtod(Context context, View view, boolean show) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing requests focus first, because the keyboard attaches to the focused view; hiding
		// needs only the window token.
		if (show) {
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void setDrawableRight(Context context, int resId, TextView tv) {
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(context, resId), null);
	}

	public static void setDrawableLeft(Context context, int resId, TextView tv) {
		tv.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, resId), null, null, null);
	}

	private static Drawable getDrawable(Context context, int resId) {
		// A resId of 0 gives null, which clears the drawable on that side of the TextView.
		return resId == 0 ? null : context.getResources().getDrawable(resId);
	}

	/** 设置背景形状的填充色 */
	public static void setShapeColor(View view, int color) {
		Drawable bg = view.getBackground();
		// mutate() gives this view its own drawable state, so recolouring one shape does not
		// recolour other views that share the resource; a background that is not a gradient is
		// replaced by a plain colour.
		if (bg instanceof GradientDrawable) {
			((GradientDrawable) bg.mutate()).setColor(color);
		} else {
			view.setBackgroundColor(color);
		}
	}

	/** null 或 "null" 转为空串 */
	public static String praseEmpty(String str) {
		// Maps null and the literal "null" to ""; every other string, including whitespace, passes
		// through unchanged.
		return str == null || "null".equals(str) ? "" : str;
	}

	public static String getTime() {
		return getTime(new Date());
	}

	public static String getTime(Date date) {
		// A new formatter is built on each call, so no SimpleDateFormat instance, which is not
		// thread-safe, is shared between callers.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** "yyyy-MM-dd" 转毫秒 */
	public static long getTime(String date) {
		return parse("yyyy-MM-dd", date);
	}

	/** "yyyy-MM-dd HH:mm:ss" 转毫秒，空串为0 */
	public static long getTimeByStr(String time) {
		return parse("yyyy-MM-dd HH:mm:ss", time);
	}

	/**
	 * Both string parsers use this method: null, empty and unparsable text all return 0, so a
	 * caller cannot tell a bad value from a missing one. For example, "abc" returns 0.
	 */
	private static long parse(String pattern, String text) {
		if (TextUtils.isEmpty(text)) {
			return 0;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String formatDateInt(int num) {
		// Pads one-digit values with a leading zero for date parts: 7 gives "07" and 12 gives
		// "12".
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	public static String formatNum(float num) {
		// Gives exactly two decimal places using the default locale's symbols; for example,
		// 1234.5f gives "1234.50".
		return new DecimalFormat("0.00").format(num);
	}

	/** 千分位 */
	public static String formatMillesimalNum(float num) {
		// Adds grouping separators as well; for example, 1234567.5f gives "1,234,567.50" under a
		// locale that uses commas and dots.
		return new DecimalFormat("#,##0.00").format(num);
	}

	public static void chooseDate(FragmentManager fm, Calendar cal, DatePickerDialog.OnDateSetListener listener) {
		// A null calendar means the current date; Calendar.MONTH is passed unchanged, so the month
		// is zero-based.
		if (cal == null) {
			cal = Calendar.getInstance();
		}
		DatePickerDialog.newInstance(listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), false).show(fm, "datepicker");
	}

	/** 拨打电话，多个号码（;分隔）先选择 */
	public static void callPhone(final Context context, String phones, final OnCallListener listener) {
		choosePhone(context, phones, listener, new PhoneAction() {
			@Override
			public void run(String phone) {
				// The native dialer is used when the connection service reports no connection or
				// the stored setting equals "1"; otherwise CallActivity places the call, receiving
				// the number in the calledPhone extra.
				if (!ConnectionService.isConnected || "1".equals(SysSpManager.getInstance(context).getUseNatvieCall())) {
					sendCallPhone(context, phone);
				} else {
					// Call客帐号已登录：经 SDK 拨出，通话界面 CallActivity
					context.startActivity(new Intent(context, CallActivity.class).putExtra("calledPhone", phone));
				}
			}
		});
	}

	/** 发短信，多个号码（;分隔）先选择 */
	public static void shortMsg(final Context context, String phones, final String body, final OnCallListener listener) {
		choosePhone(context, phones, listener, new PhoneAction() {
			@Override
			public void run(String phone) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
				// A null body becomes an empty sms_body extra.
				intent.putExtra("sms_body", body == null ? "" : body);
				context.startActivity(intent);
			}
		});
	}

	private interface PhoneAction {
		void run(String phone);
	}

	private static void choosePhone(Context context, String phones, final OnCallListener listener, final PhoneAction action) {
		// Numbers are split on ';'. For example, "123;456" gives two entries and a chooser, "123"
		// runs the action at once, and null or "" reports onFailed; split drops a trailing empty
		// entry, so "123;" counts as one number.
		final String[] list = phones == null ? new String[0] : phones.split(";");
		if (list.length <= 1) {
			if (list.length == 1 && !TextUtils.isEmpty(list[0])) {
				action.run(list[0]);
				// The listener is told the number only after the action has started the call or
				// message screen.
				listener.onCallOrMsg(list[0]);
			} else {
				listener.onFailed();
			}
			return;
		}
		new AlertDialog.Builder(context).setTitle("请选择号码").setItems(list, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				action.run(list[which]);
				listener.onCallOrMsg(list[which]);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onFailed();
			}
		}).show();
	}

	public static void sendCallPhone(Context context, String phone) {
		// ACTION_CALL dials straight away rather than opening the dialer, so the CALL_PHONE
		// permission must be granted.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	public static void openBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** 读取 model 中以 tag 命名的字段 */
	public static String getValueByTag(Object model, String fieldName) {
		try {
			// A missing field, a null value and an access failure all give ""; any other value
			// goes through String.valueOf, so an int field holding 5 gives "5".
			Field field = findField(model.getClass(), fieldName);
			Object value = field == null ? null : field.get(model);
			return value == null ? "" : String.valueOf(value);
		} catch (IllegalAccessException e) {
			return "";
		}
	}

	/** 给 model 中以 tag 命名的字段赋值 */
	public static void setValueByTag(Object model, String fieldName, String value) {
		try {
			Field field = findField(model.getClass(), fieldName);
			if (field == null) {
				return;
			}
			Class<?> type = field.getType();
			// Only int and float fields are converted, and an empty value stores 0; a non-numeric
			// value such as "abc" throws NumberFormatException, which is not caught here. Every
			// other field type receives the raw string.
			if (type == int.class) {
				field.setInt(model, TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value));
			} else if (type == float.class) {
				field.setFloat(model, TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value));
			} else {
				field.set(model, value);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private static Field findField(Class<?> c, String name) {
		// Searches from the given class up to, but not including, Object and returns the first
		// declared field with that name, so a subclass field hides a superclass field of the same
		// name; setAccessible allows private fields to be read and written.
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	/** 布局中带 String 类型 tag 的 TextView 显示 model 中同名字段的值 */
	public static void setViewValueByTag(Object model, ViewGroup root) {
		setViewValueByTag(model, root, null);
	}

	public static void setViewValueByTag(Object model, ViewGroup root, View.OnClickListener l) {
		// Walks the tree depth first: a String-tagged TextView, including subclasses such as
		// Button, shows the model field named by its tag, and every String-tagged view gets the
		// listener when one is given. Groups are entered whether or not they are tagged.
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child.getTag() instanceof String) {
				if (child instanceof TextView) {
					((TextView) child).setText(getValueByTag(model, (String) child.getTag()));
				}
				if (l != null) {
					child.setOnClickListener(l);
				}
			}
			if (child instanceof ViewGroup) {
				setViewValueByTag(model, (ViewGroup) child, l);
			}
		}
	}

	/** ScrollView 中的 ListView 按子项总高度设置高度 */
	public static void resetHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// The height is the sum of all rows measured through the adapter plus one divider between
		// each pair; for example, 3 rows of 50px with 1px dividers give 152px. With that height, a
		// ListView inside a ScrollView shows all its rows without scrolling internally.
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			height += ViewUtil.getHeight(adapter.getView(i, null, listView));
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void resetGridViewHeight(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Rows round up, so 7 items in 3 columns give (7+2)/3 = 3 rows. Every cell is taken to be
		// as tall as the first item, and spacing is not added. A column count below 1 is treated
		// as 1.
		int columns = Math.max(1, gridView.getNumColumns());
		int rows = (adapter.getCount() + columns - 1) / columns;
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = ViewUtil.getHeight(adapter.getView(0, null, gridView)) * rows;
		gridView.setLayoutParams(params);
	}

	public static int[] getViewSize(View view) {
		int height = ViewUtil.getHeight(view);
		// Index 0 is the measured width and index 1 is the height from ViewUtil.getHeight.
		return new int[]{view.getMeasuredWidth(), height};
	}

	/** 给前缀着色 */
	public static CharSequence setTextSpan(String full, String prefix, int color) {
		SpannableString span = new SpannableString(full);
		// The end index is capped at the text length, so a prefix longer than the text colours all
		// of it; a null prefix sets the end to 0.
		int end = prefix == null ? 0 : Math.min(prefix.length(), full.length());
		span.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/** 去掉特殊字符 */
	public static String stringFilter(String str) {
		// Removes every character listed in the bracket set, both ASCII and full-width
		// punctuation, then trims surrounding whitespace; letters, digits, underscores, ASCII
		// hyphens, double quotes and inner spaces remain. For example, "a-b!c" gives "a-bc".
		return str.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]", "").trim();
	}

	/** 选择头像：拍照或相册 */
	public static void showChooseHeadImg(final Activity activity) {
		activity.setTheme(R.style.ActionSheetStyleIOS7);
		// The activity must be a FragmentActivity, because its support fragment manager hosts the
		// sheet; otherwise the cast throws.
		new ActionSheet.Builder(activity, ((FragmentActivity) activity).getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "相册")
				.setCancelableOnTouchOutside(true)
				.setListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
					}

					@Override
					public void onOtherButtonClick(ActionSheet actionSheet, int index) {
						// Index 0 is the first of the other buttons, the camera option; any other
						// index opens the gallery picker. Results come back to the activity's
						// onActivityResult under REQ_CAMERA or REQ_PHOTO.
						if (index == 0) {
							activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setType("image/*");
							activity.startActivityForResult(intent, REQ_PHOTO);
						}
					}
				}).show();
	}

	/** 保存头像文件并记录路径 */
	public static Bitmap saveHeadBitmap(String path, Bitmap bitmap) {
		try {
			FileOutputStream out = new FileOutputStream(new File(path));
			// Writes a JPEG at quality 90, and records the path in the application only after the
			// file has been written and closed, so a failed write leaves the previously recorded
			// path. The same bitmap is returned whether or not saving worked.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			XJXApplication.getInstance().setUserImgUri(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap getDiskBitmap(String path) {
		// Null or empty paths and missing files give null without calling the decoder; decodeFile
		// can still return null for data it cannot read.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static void blurImage(Bitmap bitmap, int radius, final ImageView iv) {
		// FastBlur does the blurring with the given radius; the ImageView receives the result only
		// in the callback.
		FastBlur.doBlur(bitmap, radius, false, new FastBlur.OnBlurListener() {
			@Override
			public void onBlurEnd(Bitmap bmp) {
				iv.setImageBitmap(bmp);
			}
		});
	}
}
