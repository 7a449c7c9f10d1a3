/*
 * Drives the recommendation filter panel: a project text field, start and end date pickers and a
 * multi-line radio group of statuses. The OK button reports the current text, both date labels and
 * the checked button's text to the registered onFilterSelListener. Reset clears every input, while
 * clear removes only the two dates. Chosen dates are kept in startDate and endDate as zero-padded
 * yyyy-MM-dd strings, and the same text is shown in the matching label. Each picker opens on the
 * stored date if there is one, and refuses a choice that would put the start after the end.
 */
package com.caldador.crm.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.caldador.core.BaseFragment;
import com.caldador.crm.R;
import com.caldador.crm.ui.view.FilterEditText;
import com.caldador.crm.ui.view.MultiLineRadioGroup;
import com.caldador.crm.util.CommonUtils;

import java.util.Calendar;

public class MyRecommendFilterFragment extends BaseFragment implements
        View.OnClickListener {
    private TextView tv_create_start_date, tv_create_end_date;
    private FilterEditText et_prj;
    private MultiLineRadioGroup rg;
    private final int NONE = -1;
    /**
     * These mirror the start and end labels, and "" means no date is set. They are what the
     * pickers compare against and preselect.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * This may be null, and OK then does nothing but look up the checked button.
     */
    onFilterSelListener onsel;

    @Override
    public int createViewById() {
        return R.layout.frag_my_recommend_filter;
    }

    @Override
    public void onInitView() {
        tv_create_start_date = (TextView) findViewById(R.id.tv_proj_filer_start_date);
        tv_create_end_date = (TextView) findViewById(R.id.tv_proj_filer_end_date);
        et_prj = (FilterEditText) findViewById(R.id.et_prj);
        rg = (MultiLineRadioGroup) findViewById(R.id.rg);
    }

    @Override
    public void onInitData() {
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_clear).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        tv_create_start_date.setOnClickListener(this);
        tv_create_end_date.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Calendar calendar = null;
        switch (v.getId()) {

            case R.id.btn_reset:

                endDate = "";
                startDate = "";
                tv_create_start_date.setText("");
                tv_create_end_date.setText("");
                et_prj.setText("");
                // Unlike btn_clear, reset also empties the project text and unchecks the status.
                rg.clearCheck();
                break;
            case R.id.btn_ok:
                // The status is passed as "" when this lookup finds no button, for example when
                // nothing is checked.
                RadioButton rb = (RadioButton) findViewById(rg
                        .getCheckedRadioButtonId());
                if (onsel != null) {
                    // The labels are read here rather than the fields, but every path that sets a
                    // field sets its label to the same text.
                    onsel.onComplete(et_prj.getText().toString(),
                            tv_create_start_date.getText().toString(),
                            tv_create_end_date.getText().toString(),
                            rb == null ? "" : rb.getText().toString());
                }

                break;
            case R.id.btn_clear:
                endDate = "";
                startDate = "";
                tv_create_start_date.setText("");
                tv_create_end_date.setText("");

                break;

            case R.id.tv_proj_filer_start_date:

                // When no start date is set, calendar stays null and is passed to chooseDate as
                // null.
                if (!TextUtils.isEmpty(startDate)) {
                    long time = CommonUtils.getTime(startDate);
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);
                }

                CommonUtils.chooseDate(getFragmentManager(), calendar,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(
                                    DatePickerDialog datePickerDialog, int year,
                                    int month, int day) {
                                String tempStartDate = getDateString(year,
                                        month + 1, day);
                                // The check is strictly greater-than, so a start on the same day
                                // as the end is accepted. A rejected pick leaves both the field
                                // and the label unchanged.
                                if (!TextUtils.isEmpty(endDate)
                                        && CommonUtils.getTime(tempStartDate) > CommonUtils
                                        .getTime(endDate)) {
                                    showToast("开始时间必须小于结束时间");
                                } else {
                                    startDate = tempStartDate;

                                    if (!TextUtils.isEmpty(startDate)) {
                                        tv_create_start_date.setText(startDate);
                                    }
                                }
                            }
                        });

                break;
            case R.id.tv_proj_filer_end_date:

                if (!TextUtils.isEmpty(endDate)) {
                    long time = CommonUtils.getTime(endDate);
                    calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(time);
                }

                CommonUtils.chooseDate(getFragmentManager(), calendar,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(
                                    DatePickerDialog datePickerDialog, int year,
                                    int month, int day) {
                                String tempEndDate = getDateString(year,
                                        month + 1, day);
                                // This mirrors the start check: the end may equal the start but
                                // not fall before it, going by CommonUtils.getTime values.
                                if (!TextUtils.isEmpty(startDate)
                                        && CommonUtils.getTime(tempEndDate) < CommonUtils
                                        .getTime(startDate)) {
                                    showToast("结束时间必须大于开始时间");
                                } else {
                                    endDate = tempEndDate;

                                    if (!TextUtils.isEmpty(endDate)) {
                                        tv_create_end_date.setText(endDate);
                                    }
                                }
                            }
                        });
                break;

            default:
                break;
        }
    }

    /**
     * The pieces are joined with dashes into yyyy-MM-dd, the form CommonUtils.getTime is given
     * back. For example, year y, month 3 and day 9 give y-03-09.
     */
    private String getDateString(int year, int month, int day) {
        String strYear = twoDigits(year);
        String strMonth = twoDigits(month);
        String strDay = twoDigits(day);
        return strYear + "-" + strMonth + "-" + strDay;
    }

    private String twoDigits(int num) {
        // A zero is added only below 10, so 7 gives "07" while 12 and a four-digit year pass
        // through unchanged.
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    public void setOnFilterSelListener(onFilterSelListener onsel) {
        this.onsel = onsel;
    }

    /**
     * onComplete gets the project text, the start and end dates as yyyy-MM-dd or "", and the
     * checked status text. onCancel is never called from this fragment.
     */
    public interface onFilterSelListener {
        void onCancel();
        
        void onComplete(String recommendPrj, String startDate, String endDate, String status);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
