/*
 * Lets the user pick a province, city and county for a customer model passed in the fragment
 * arguments, and copies tagged form fields to and from that model. onInitView builds a bottom
 * popup holding three linked wheels. onInitData reads the title and model, fills the address label
 * and wheel positions from the model's stored city and area, and fills the tagged EditTexts. Each
 * wheel change reloads the lists below it and refreshes the label through getCityString, which
 * also stores the city and county that the "完成" button writes back before notifying the listener.
 * onInitView must run before onInitData, because the wheels it creates are used there.
 */
package com.caldador.crm.ui.customers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldador.core.utils.CoreUitls;
import com.caldador.core.view.wheelcity.AddressData;
import com.caldador.core.view.wheelcity.OnWheelChangedListener;
import com.caldador.core.view.wheelcity.WheelView;
import com.caldador.core.view.wheelcity.adapters.AbstractWheelTextAdapter;
import com.caldador.core.view.wheelcity.adapters.ArrayWheelAdapter;
import com.caldador.crm.R;
import com.caldador.crm.fragment.BaseResultFragment;
import com.caldador.crm.model.Cus360Model;
import com.caldador.crm.ui.view.TopBar;
import com.caldador.crm.util.AdapterPopWindow;
import com.caldador.crm.util.CommonUtils;

public class ConstantAddressFragment extends BaseResultFragment<Cus360Model> implements View.OnClickListener {

    private TextView       tv_address;
    private AdapterPopWindow adapterPop;
    private String         title;

    /**
     * Read from the "model" argument and changed in place. While it is null, the done button
     * writes nothing and reports nothing.
     */
    private Cus360Model model;

    @Override
    public int createViewById() {
        return R.layout.activity_constant_address;
    }

    @Override
    public void onInitView() {
        // The same btn_choose_location view is both the label showing "所在地区：" text and the click
        // target that opens the popup.
        tv_address = (TextView) findViewById(R.id.btn_choose_location);
        initPopWin();

    }

    @Override
    public void onInitData() {

        findViewById(R.id.btn_choose_location).setOnClickListener(this);

        title = getArguments().getString("title");
        final TopBar topbar = (TopBar) findViewById(R.id.topbar);
        topbar.setTitle(title);
        topbar.setRightText("完成");
        // Order matters here: submit first copies the tagged EditText values into the model, then
        // city and area are set from textCity and textCountry. Those two fields are assigned only
        // inside getCityString.
        topbar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submit
                if (model != null) {
                    submit();
                    model.setCustCity(textCity);
                    model.setCustArea(textCountry);
                    if (onSelCompleteListener != null)
                        onSelCompleteListener.onComplete(model);
                }
                // 收起下键盘
                CommonUtils.inputMehtod(getActivity(), v, false);
                // 返回上一级
                topbar.getLeftView().performClick();
            }
        });

        model = (Cus360Model) getArguments().getSerializable("model");

        if (model != null) {
            // City and area are joined with no separator. For example, city "X" and area "Y" give
            // "XY". Wheel positioning is attempted only when the result is non-empty.
            cityTxt = filterString(model.getCustCity()) + filterString(model.getCustArea());
            tv_address.setText("所在地区：" + cityTxt);
            if (!TextUtils.isEmpty(cityTxt)) {
                excuteLocation();
            }

            // Passing true fills every tagged EditText from the model instead of reading from it.
            setData(mainView, true);
        }
    }

    /**
     * Scans every province i and city j. Whenever a city name contains the stored city, it selects
     * i and j and then the first county k of that city that contains the stored area. The outer
     * loops do not stop at a match, so the last matching city wins. Any exception is printed, and
     * the wheels stay wherever they were last set.
     */
    private void excuteLocation() {
        try {
            for (int i = 0; i < AddressData.CITIES.length; i++) {
                for (int j = 0; j < AddressData.CITIES[i].length; j++) {
                    if (AddressData.CITIES[i][j].contains(filterString(model.getCustCity()))) {
                        province.setCurrentItem(i);
                        city.setCurrentItem(j);
                        for (int k = 0; k < AddressData.COUNTIES[i][j].length; k++) {
                            CoreUitls.DEBUG("k:" + AddressData.COUNTIES[i][j][k]);
                            if (AddressData.COUNTIES[i][j][k].contains(filterString(model.getCustArea()))) {
                                country.setCurrentItem(k);
                                // This break leaves only the county loop.
                                break;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InflateParams")
    private void initPopWin() {
        View popLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choose_province_city_pop, null);
        adapterPop = new AdapterPopWindow(popLayout);
        // Dismissing the popup refreshes the label, which also updates textCity and textCountry
        // through getCityString.
        adapterPop.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // update cityTxt
                tv_address.setText("所在地区：" + getCityString());
            }
        });

        initWheelView(popLayout);
    }

    private void initWheelView(View popLayout) {
        province = (WheelView) popLayout.findViewById(R.id.province);
        city = (WheelView) popLayout.findViewById(R.id.city);
        country = (WheelView) popLayout.findViewById(R.id.country);
        province.setViewAdapter(new CountryAdapter(getActivity()));

        final String cities[][] = AddressData.CITIES;
        final String ccities[][][] = AddressData.COUNTIES;

        // Starts with the cities of province 0 and the counties of its first city.
        updateCities(city, cities, 0);
        updatecCountry(country, ccities, province.getCurrentItem(), 0);

        // A province change replaces the city list and resets it to item 0, then loads the
        // counties of city 0 in the new province.
        province.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(city, cities, newValue);
                updatecCountry(country, ccities, province.getCurrentItem(), 0);
                // update cityTxt
                tv_address.setText("所在地区：" + getCityString());
            }
        });

        city.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Uses the new city position together with the current province to pick the county
                // list.
                updatecCountry(country, ccities, province.getCurrentItem(), newValue);
                // update cityTxt
                tv_address.setText("所在地区：" + getCityString());
            }
        });

        country.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // update cityTxt
                tv_address.setText("所在地区：" + getCityString());
            }
        });

    }

    private WheelView province;
    private WheelView city;
    private WheelView country;
    private String    cityTxt;

    private String textCity;
    private String textCountry;

    /**
     * 城市字符串拼接
     */
    private String getCityString() {
        try {
            // Indexes the address tables by the current wheel positions. For example, province 2,
            // city 1 and county 3 give CITIES[2][1] + COUNTIES[2][1][3]. If an index is out of
            // range, the label text becomes empty, but textCity may already hold the new city.
            textCity = AddressData.CITIES[province.getCurrentItem()][city.getCurrentItem()];
            textCountry = AddressData.COUNTIES[province.getCurrentItem()][city.getCurrentItem()][country.getCurrentItem()];
            cityTxt = textCity + textCountry;
        } catch (Exception e) {
            cityTxt = "";
        }
        return cityTxt;
    }

    /**
     * Updates the city wheel
     */
    private void updateCities(final WheelView city, final String cities[][], int index) {
        // No bounds check here, so a province index beyond CITIES throws.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
    }

    private void updatecCountry(final WheelView city, final String ccities[][][], int index, int index2) {
        // When either index falls outside COUNTIES, the county wheel keeps its previous adapter
        // and position.
        if (ccities.length > index) {
            if (ccities[index].length > index2) {
                ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(getActivity(), ccities[index][index2]);
                adapter.setTextSize(16);
                city.setViewAdapter(adapter);
                city.setCurrentItem(0);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_location:
                // Hides the keyboard before the popup appears at the bottom of mainView.
                CommonUtils.inputMehtod(this.getActivity(), v, false);
                adapterPop.showFromBottom(mainView);
                break;
            default:
                break;
        }
    }

    /**
     * 点击完成，提交数据
     */
    private void submit() {

        // false means read direction: EditText text is written into the model.
        setData(mainView, false);
    }

    /**
     * 遍历对象，取出值
     * 
     * @param setViewData 为true时，就是设置text；默认是false,取值textview的text值
     */
    private void setData(ViewGroup vg, boolean setViewData) {
        // Walks the view tree depth-first. Only EditTexts with a non-null tag take part, and the
        // tag is cast to String and used as the model property key for CommonUtils.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);

            if (view instanceof EditText) {
                EditText tv = (EditText) view;
                if (tv.getTag() != null) {
                    String tag = (String) tv.getTag();

                    if (!setViewData) {
                        CommonUtils.setValueByTag(model, tag, tv.getText().toString());
                    } else {
                        tv.setText(CommonUtils.getValueByTag(model, tag));
                    }
                    CoreUitls.DEBUG(tag + ":" + tv.getText().toString());
                }
            } else if (view instanceof ViewGroup) {
                setData((ViewGroup) view, setViewData);
            }
        }
    }

    /**
     * Adapter for countries
     */
    class CountryAdapter extends AbstractWheelTextAdapter {
        // Countries names
        private String countries[] = AddressData.PROVINCES;

        /**
         * Each province row uses wheelcity_country_layout, and the text is placed in
         * wheelcity_country_name.
         */
        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // The province wheel has one item per entry in AddressData.PROVINCES.
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }
}
