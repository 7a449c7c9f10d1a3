/*
 * Binds a ranking list into rows that show a rank number or medal, a user name, a formatted count
 * and a horizontal bar scaled against the first entry's count. getView inflates each row once and
 * caches its views in a Holder. It then gives the first three positions medal icons and bar
 * colours, formats the count through dealType, and sizes the bar with setProgress from the shared
 * length field. That length starts at 0, so bars have no width until a layout listener reads the
 * bar container's width, subtracts 50 pixels and calls notifyDataSetChanged to bind every row
 * again. The signed-in user's row is drawn in orange.
 */
package com.caldador.crm.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.crm.R;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.RankModel;
import com.caldador.crm.model.UserModel;
import com.caldador.crm.util.CommonUtils;

public class RankListAdapter extends BaseListAdapter<RankModel> {
    /**
     * Position at which the divider block appears; the row just before it hides its divider line.
     * Used only once the list holds at least 12 entries.
     */
    private int dividerPos = 10;
    /**
     * Pixel width of a full bar, shared by all rows; it stays 0 until a layout pass measures a
     * row.
     */
    private int length;
    /**
     * Selects the count format in dealType: "0", "1" or anything else. It is empty by default,
     * which takes the last branch.
     */
    private String type = "";

    public RankListAdapter(Context context) {
        super(context);
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    Holder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_star_list, null);
            holder.divider = convertView.findViewById(R.id.layout_divider);
            holder.rankUserName = (TextView) convertView.findViewById(R.id.rankUserName);
            holder.rankCount = (TextView) convertView.findViewById(R.id.rankCount);
            holder.rankIndex = (TextView) convertView.findViewById(R.id.rankIndex);
            holder.pgView = convertView.findViewById(R.id.progress_view);
            holder.layout = convertView.findViewById(R.id.layout_progress);
            // Keeps the layout's default text colours so that a recycled row tinted orange can be
            // restored.
            holder.textColors = holder.rankUserName.getTextColors();

            // Waits for a layout pass with a non-zero width, stores that width less 50 pixels as
            // the full bar length, and removes itself. It then rebinds all rows, so bars first
            // drawn with length 0 get their real width.
            holder.pgView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    length = holder.layout.getWidth();
                    if (length > 0) {
                        length = length - 50;
                        holder.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        notifyDataSetChanged();
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        RankModel model = list.get(position);
        // Reset the background and bar colour first, because a recycled view may come from a medal
        // row; the switch then overrides them for the top three.
        holder.rankIndex.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.rankIndex.setText(model.getRankIndex());
        holder.rankUserName.setText(model.getRankUserName());
        setProgressColor(context.getResources().getColor(R.color.main_color), holder.pgView);
        // Positions 0 to 2 replace the number with a medal icon in a fixed 20dp square; all other
        // rows keep the number text and wrap its width.
        switch (position) {
            case 0:
                holder.rankIndex.setBackgroundResource(R.drawable.ic_gold_medal);
                holder.rankIndex.setText("");
                setProgressColor(Color.parseColor("#f7e53c"), holder.pgView);
                setWidth(false, holder.rankIndex);
                break;
            case 1:
                setProgressColor(Color.parseColor("#d5d5d5"), holder.pgView);
                holder.rankIndex.setBackgroundResource(R.drawable.ic_silver_medal);
                holder.rankIndex.setText("");
                setWidth(false, holder.rankIndex);
                break;
            case 2:
                setProgressColor(Color.parseColor("#da9223"), holder.pgView);
                holder.rankIndex.setBackgroundResource(R.drawable.ic_copper_medal);
                holder.rankIndex.setText("");
                setWidth(false, holder.rankIndex);
                break;
            default:
                setWidth(true, holder.rankIndex);
                break;
        }

        dealType(holder.rankCount, model.getRankCount());
        setProgress(holder.pgView, model.getRankCount());
        // Example with 15 entries: row 9 hides its bottom line and row 10 shows the divider block,
        // which sets the first ten apart. With fewer than 12 entries these views keep whatever
        // state they were inflated or recycled with.
        if (list.size() >= 12) {
            if (position == (dividerPos - 1)) {
                convertView.findViewById(R.id.divider_line).setVisibility(View.GONE);
            } else {
                convertView.findViewById(R.id.divider_line).setVisibility(View.VISIBLE);
            }

            if (position == dividerPos) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
        }
        UserModel user = XJXApplication.getInstance().getUserModel();
        // A row matching the signed-in user's id has all three texts coloured orange. Other rows
        // get back the saved default colours, since a recycled view would otherwise stay orange.
        if (user.getUserId().equals(model.getRankUserId())) {
            int color = context.getResources().getColor(R.color.orange);
            holder.rankIndex.setTextColor(color);
            holder.rankUserName.setTextColor(color);
            holder.rankCount.setTextColor(color);
        } else {
            holder.rankIndex.setTextColor(holder.textColors);
            holder.rankUserName.setTextColor(holder.textColors);
            holder.rankCount.setTextColor(holder.textColors);
        }
        return convertView;
    }

    /**
     * Height is always 20dp converted to pixels. isWrap false gives a 20dp square for medal icons;
     * true lets the width grow with the rank text but never below 20dp.
     */
    private void setWidth(boolean isWrap, TextView tv) {
        int size = (int) TypedValue.applyDimension(TypedValue.
                COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp;
        if (isWrap) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, size);
        } else {
            lp = new LinearLayout.LayoutParams(size, size);
        }
        tv.setMinWidth(size);
        tv.setGravity(Gravity.CENTER);
        lp.gravity = Gravity.CENTER_VERTICAL;
        tv.setLayoutParams(lp);
    }

    /**
     * Example: type "0" with 25000 passes 2.5 to formatNum (the value in units of ten thousand),
     * type "1" with 3.6 shows 4, and any other type passes the raw value to formatNum.
     */
    private void dealType(TextView tv, float value) {
        if (type.equals("0")) {
            tv.setText(context.getResources().getString(R.string.rank_type_money, CommonUtils.formatNum(value / 10000)));
        } else if (type.equals("1")) {
            tv.setText(context.getResources().getString(R.string.rank_type_deal_count, Math.round(value)));
        } else {
            tv.setText(context.getResources().getString(R.string.rank_type_deal_space, CommonUtils.formatNum(value)));
        }
    }

    public void setProgressColor(int color, View view) {
        // mutate() gives this view its own drawable state, so recolouring one bar does not change
        // others loaded from the same resource. The background must be a GradientDrawable or the
        // cast fails.
        GradientDrawable myGrad = (GradientDrawable) view.getBackground().mutate();
        myGrad.setColor(color);
    }

    public void setProgress(View view, float value) {
        // Scales against entry 0, so the first row's bar spans the full length. Example: length
        // 300, first count 80 and value 40 give a 150 pixel bar.
        float progress = value / (list.get(0).getRankCount());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = (int) (length * progress);
        view.setLayoutParams(lp);
    }

    class Holder {
        View layout;
        View divider;
        TextView rankIndex;
        TextView rankUserId;
        TextView rankUserName;
        TextView rankType;
        TextView rankCount;
        View pgView;
        ColorStateList textColors;
    }
}
