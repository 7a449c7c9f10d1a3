/*
 * Builds Android popup windows: a bottom share sheet that fades the activity window while open,
 * full-screen single-choice lists, and a phone-number picker for a verification result. The two
 * list popups share CusStatusAdapter, which reads the instance field cusStatusPos to mark the last
 * picked row, so reusing one PopWinUtils instance keeps that mark between openings. The phone
 * picker writes its result into an EditText and a model only when the window is dismissed. Apart
 * from showSharePopWin, callers get the window back and must show it themselves.
 */
package com.caldador.crm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.caldador.core.utils.CoreUitls;
import com.caldador.crm.R;
import com.caldador.crm.model.Cus360Model;
import com.caldador.crm.model.CusDetailModel;
import com.caldador.crm.model.CusVerifyModel;
import com.caldador.crm.model.CusVerifySubModel;
import com.caldador.crm.ui.util.CommonViewUtil.ItemLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class PopWinUtils {
    private static final String TAG = "ShareManager";
    /**
     * Index of the last clicked row in either list popup. CusStatusAdapter.getView reads it, so
     * both popups share one mark, and it starts at 0, so the first row shows the check icon before
     * any pick.
     */
    public int cusStatusPos = 0;

    /**
     * Shows the sheet at the bottom centre with no offset, and going through showAtLocation is
     * what starts the dim animation.
     */
    public static void showSharePopWin(Context context, View parent) {
        PopupWindow popup = getSharePopWin(context);
        popup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The anonymous subclass ties the fade to showAtLocation and dismiss, so every close restores
     * the window alpha. Showing it through showAsDropDown would skip the dim, because only
     * showAtLocation is overridden.
     */
    public static PopupWindow getSharePopWin(final Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwin_share, null);
        PopupWindow popup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {

            @Override
            public void dismiss() {
                super.dismiss();
                dissmissAnim(context);
            }

            @Override
            public void showAtLocation(View parent, int gravity, int x,
                                       int y) {
                super.showAtLocation(parent, gravity, x, y);
                showAnim(context);
            }

        };
        popup.setFocusable(true);
        // A non-null background is what lets PopupWindow on older Android versions react to
        // outside touches and the back key, so setOutsideTouchable relies on it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setAnimationStyle(R.style.PopWinAnima);
        return popup;
    }

    public static void showAnim(Context context) {
        // Takes the window from full opacity to 0.7 while the popup is visible.
        alphaAnim(context, 1f, 0.7f);
    }

    public static void dissmissAnim(Context context) {
        // Mirror of showAnim, returning the window to alpha 1 when the popup closes.
        alphaAnim(context, 0.7f, 1f);
    }

    //渐变动画
    protected static void alphaAnim(final Context context, float beginA,
                                    float endA) {
        // Non-Activity contexts have no window to fade, so nothing happens for them.
        if (context instanceof Activity) {
            final Activity a = (Activity) context;
            // lp is the window's attribute object. Each animation frame writes the interpolated
            // alpha into it and pushes it back with setAttributes, fading the whole activity
            // window over 300 ms.
            final LayoutParams lp = a.getWindow().getAttributes();
            a.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
            ValueAnimator animator = ValueAnimator.ofFloat(beginA, endA);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    lp.alpha = (Float) animation.getAnimatedValue();
                    a.getWindow().addFlags(LayoutParams.FLAG_DIM_BEHIND);
                    a.getWindow().setAttributes(lp);
                }
            });
            animator.start();
        }
    }

    // 客户状态

    public PopupWindow showCusStatusList(final Context context, final TextView tv, final OnPopWinListItemClickListener<String> clickListener) {
        // Returns null when the cus_status array is empty, so callers must check before showing
        // it.
        PopupWindow pop = null;
        final List<String> items = Arrays.asList(context.getResources().getStringArray(R.array.cus_status));
        if (items != null && items.size() != 0) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.cus_status_pop_layout, null);
            // The window fills the screen, so a tap on the layout background around the list
            // reaches the content view's click listener and dismisses it.
            pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setAnimationStyle(R.style.PopWinAnima_fade);
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            final PopupWindow window = pop;
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });

            final ListView listview = (ListView) contentView.findViewById(R.id.lv_dialog_list);
            // List-based adapter: the rows are the cus_status strings and getItem returns them,
            // which is what the click listener passes on.
            listview.setAdapter(new CusStatusAdapter(items, context));
            // This later call overrides the earlier setOutsideTouchable(true). Because the window
            // is full-screen, closing comes from the content view click listener.
            pop.setOutsideTouchable(false);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every kind of close and puts the down arrow back on the trigger
                    // TextView.
                    CommonUtils.setDrawableRight(context, R.drawable.ic_arrow_down, tv);
                }
            });
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The mark moves before the null check. With no listener, the row is recorded
                    // but the popup stays open.
                    cusStatusPos = position;
                    if (clickListener != null) {
                        clickListener.onItemClick((String) listview.getAdapter().getItem(position));
                        window.dismiss();
                    }
                }
            });
        }
        return pop;
    }

    /**
     * Supplies each row's text for count-based popups. It is called once when a row is drawn and
     * again on click to get the value handed to the listener.
     */
    public interface ItemCreator {
        public String getItemText(int position);
    }

    /**
     * Same full-screen list as showCusStatusList, but it takes count rows of text from creator
     * instead of a string array, and it never returns null.
     */
    public PopupWindow showSingleListPop(int count, final TextView tv, final ItemCreator creator, final OnPopWinListItemClickListener<String> clickListener) {
        final Context context = tv.getContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.cus_status_pop_layout, null);
        final PopupWindow pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.PopWinAnima_fade);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        final ListView listview = (ListView) contentView.findViewById(R.id.lv_dialog_list);
        // The count constructor leaves items null, so getText must be overridden here. The base
        // getText reads items, and getItem would only return "0".
        listview.setAdapter(new CusStatusAdapter(count, context) {
            @Override
            public String getText(int position) {
                return creator.getItemText(position);
            }
        });
        pop.setOutsideTouchable(false);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CommonUtils.setDrawableRight(context,
                        R.drawable.ic_arrow_down, tv);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                cusStatusPos = position;
                if (clickListener != null) {
                    // Passes the creator's text rather than the adapter's item, because getItem
                    // gives the placeholder "0" in count mode.
                    clickListener.onItemClick(creator.getItemText(position));
                    pop.dismiss();
                }
            }
        });
        return pop;
    }

    /**
     * An inner class, so every adapter reads the cusStatusPos of the PopWinUtils instance that
     * created it. It has two modes: a backing list, or a bare count with text from getText.
     */
    public class CusStatusAdapter extends BaseAdapter {
        private List<String> items;
        private Context context;
        private int count;

        public CusStatusAdapter(List<String> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public CusStatusAdapter(int count, Context context) {
            this.count = count;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Count mode is chosen whenever items is null.
            return items == null ? count : items.size();
        }

        @Override
        public Object getItem(int position) {
            // In count mode every position returns the same placeholder "0".
            return items == null ? "0" : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on each call, with convertView left unused.
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_cus_status_list, null);
            // Only the row whose position equals cusStatusPos shows the icon. If cusStatusPos is
            // at or beyond the row count, no row shows it.
            if (position == cusStatusPos) {
                view.findViewById(R.id.iv).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv).setVisibility(View.GONE);
            }
            TextView tv = (TextView) view.findViewById(R.id.tv);
            tv.setText(getText(position));
            return view;
        }

        /**
         * Default text source for list mode. Count-mode adapters override it.
         */
        public String getText(int position) {
            return items.get(position);
        }
    }

    /**
     * 客户重复电话
     *
     * @param context 上下文
     * @param verModel 电话验证结果
     * @param et 电话输入框
     * @param detailModel CusDetailModel 或 Cus360Model
     * @return PopupWindow
     */
    public static <T> PopupWindow createMultiPhonePop(final Context context, final CusVerifyModel verModel, final EditText et, final T detailModel) {
        // viewList holds the new-number rows first, then the old-number rows. Row tags are indices
        // within their own list, and markMultiphone relies on this order.
        final List<View> viewList = new ArrayList<View>();
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_multi_phone, null);
        final PopupWindow pop = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(R.style.PopWinAnima);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Hides the new-numbers heading when the verification found no new numbers.
        if (verModel.getNoexist_list().size() == 0) {
            contentView.findViewById(R.id.layout_no_exist_title).setVisibility(View.GONE);
        }

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // The OK button only dismisses. The selection is applied in the dismiss listener, so every
        // way of closing applies it.
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        pop.setOutsideTouchable(false);


        // 新的手机列表
        final LinearLayout newLayout = (LinearLayout) contentView.findViewById(R.id.layout_new_phones);
        final LinearLayout oldLayout = (LinearLayout) contentView.findViewById(R.id.layout_old_phones);
        final View.OnClickListener clickNew = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Since new rows are added to viewList first, this tag is also the row's index in
                // viewList.
                int pos = (Integer) v.getTag();
                // New numbers toggle on their own, so any number of them can be selected.
                verModel.getNoexist_list().get(pos).isSelected = !verModel.getNoexist_list().get(pos).isSelected;
                CoreUitls.DEBUG("pos:" + pos + ",isSel:" + verModel.getNoexist_list().get(pos).isSelected);
                ItemLayout layout = (ItemLayout) viewList.get(pos);
                layout.setData(context, verModel.getNoexist_list().get(pos).isSelected, "");
            }
        };
        final View.OnClickListener clickOld = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (Integer) v.getTag();
                // Old numbers act as single choice: clicking one selects it and clears the rest.
                markMultiphone(viewList, verModel, pos);
            }
        };

        final List<CusVerifySubModel> listNew = verModel.getNoexist_list();
        for (int i = 0; i < listNew.size(); i++) {
            CusVerifySubModel cusVerifySubModel = listNew.get(i);
            // Each row starts from the model's isSelected, so reopening for the same model shows
            // earlier picks.
            ItemLayout view = new ItemLayout(context).createItemView(context, 10, true, listNew.get(i).isSelected, cusVerifySubModel.getCustPhone());
            view.setOnClickListener(clickNew);
            viewList.add(view);
            view.setTag(i);
            newLayout.addView(view);
        }
        final List<CusVerifySubModel> listOld = verModel.getIsexist_list();
        for (int i = 0; i < listOld.size(); i++) {
            CusVerifySubModel cusVerifySubModel = listOld.get(i);
            ItemLayout view = new ItemLayout(context).createItemView(context, 10, true, listOld.get(i).isSelected, cusVerifySubModel.getCustPhone());
            view.setOnClickListener(clickOld);
            view.setTag(i);
            viewList.add(view);
            oldLayout.addView(view);
        }
        // Joins the selected new numbers with ";" and then applies the result. The field and the
        // model receive the numbers only if at least one new number and one old number are
        // selected; otherwise both are cleared. For example, with new A and B plus old C selected,
        // the result is "A;B;C". Models of other types are left unchanged.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                String phones = "";
                boolean isNewSel = false;
                for (CusVerifySubModel cusVerifySubModel : listNew) {
                    if (cusVerifySubModel.isSelected) {
                        isNewSel = true;
                        if (TextUtils.isEmpty(phones)) {
                            phones = cusVerifySubModel.getCustPhone();
                        } else {
                            phones = phones + ";" + cusVerifySubModel.getCustPhone();
                        }
                    }
                }
                if (!isNewSel) {
                    et.setText("");
                    // phones is still empty here, so the model is also cleared.
                    if (detailModel instanceof CusDetailModel) {
                        ((CusDetailModel) detailModel).setCustPhones(phones);
                    } else if (detailModel instanceof Cus360Model) {
                        ((Cus360Model) detailModel).setCustMoblie(phones);
                    }
                } else {
                    //判断是否选中了老手机
                    boolean isOldSel = false;
                    for (CusVerifySubModel cvs : listOld) {
                        if (cvs.isSelected) {
                            isOldSel = true;
                            // phones already holds at least one new number at this point, so the
                            // separator always goes between entries.
                            phones = phones + ";" + cvs.getCustPhone();
                        }
                    }
                    if (!isOldSel) {
                        et.setText("");
                        if (detailModel instanceof CusDetailModel) {
                            ((CusDetailModel) detailModel).setCustPhones("");
                        } else if (detailModel instanceof Cus360Model) {
                            ((Cus360Model) detailModel).setCustMoblie("");
                        }
                    } else {
                        et.setText(phones);
                        if (detailModel instanceof CusDetailModel) {
                            ((CusDetailModel) detailModel).setCustPhones(phones);
                        } else if (detailModel instanceof Cus360Model) {
                            ((Cus360Model) detailModel).setCustMoblie(phones);
                        }
                    }
                }
            }
        });
        return pop;
    }

    // 老手机单选；viewList 中老手机排在新手机之后
    public static void markMultiphone(List<View> viewList, CusVerifyModel verModel, int position) {
        // Starts past the new rows, so only old rows are visited, and i minus the new count maps
        // back to the index in the old list. With 2 new and 3 old numbers and position 1, i=3 is
        // selected while i=2 and i=4 are cleared.
        for (int i = verModel.getNoexist_list().size(); i < viewList.size(); i++) {
            ItemLayout layout = (ItemLayout) viewList.get(i);
            if (position == (i - verModel.getNoexist_list().size())) {
                verModel.getIsexist_list().get(i - verModel.getNoexist_list().size()).isSelected = true;
                layout.setData(layout.getContext(), true, "");
            } else {
                verModel.getIsexist_list().get(i - verModel.getNoexist_list().size()).isSelected = false;
                layout.setData(layout.getContext(), false, "");
            }
        }
    }

    /**
     * Receives the chosen value. Both list popups pass the row text as a String and dismiss after
     * calling it.
     */
    public interface OnPopWinListItemClickListener<T> {
        void onItemClick(T item);
    }

}
