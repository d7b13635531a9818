/*
 * Binds CountApply rows to short_managersnumber_item views over a list that the calling activity
 * owns and mutates. getView reuses row views through Holder, fills in the caption and applicant
 * count, then splits the 12-character region id into segments of 2, 2, 2, 3 and 3 characters.
 * These segments decide whether the start and end time rows are shown: ids that pass the first
 * three tests and have characters 7 to 9 other than "000" show formatted times, and the
 * higher-level patterns hide them. Empty ids, and ids whose first nine characters are zeros, get
 * placeholder text. Any exception while filling a row is logged, and the partly filled view is
 * still returned.
 */
package com.cysalio.mitenoapp.dqpx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.CountApply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 短期培训申请列表Adapter
 */
public class ManagerShortNumAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so changes the activity makes appear after
     * notifyDataSetChanged.
     */
    private List<CountApply> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Formats times as year-month-day hour:minute:second; it is created once per adapter and used
     * only from getView.
     */
    private SimpleDateFormat format;
    private Date nowTime;

    @SuppressLint("SimpleDateFormat")
    public ManagerShortNumAdapter(Context context,
                                  List<CountApply> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        nowTime = new Date();// 设置当前日期
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置时间输出格式
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflation and the findViewById lookups run only for new views; a recycled view brings
        // its Holder back through the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.short_managersnumber_item, null);
            holder.txt1 = (TextView) convertView.findViewById(R.id.txt_short_qu);
            holder.txt2 = (TextView) convertView.findViewById(R.id.txt_short_ren);
            holder.txt4 = (TextView) convertView.findViewById(R.id.txt_short_start);
            holder.txt5 = (TextView) convertView.findViewById(R.id.txt_short_end);
            holder.lin_short_ren = (LinearLayout) convertView.findViewById(R.id.lin_short_ren);
            holder.lin_short_start = (LinearLayout) convertView.findViewById(R.id.lin_short_start);
            holder.lin_short_end = (LinearLayout) convertView.findViewById(R.id.lin_short_end);
            holder.line1 = convertView.findViewById(R.id.shortline1);
            holder.line2 = convertView.findViewById(R.id.shortline2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CountApply funds = list.get(position);

        try {
            // A null caption shows a dash placeholder instead of the text null.
            if (funds.getCaption() != null) {// 是否为名
                holder.txt1.setText(" " + funds.getCaption());
            } else {
                holder.txt1.setText("-----");
            }
            int num = funds.getCountPerson();
            holder.txt2.setText(" " + num + "人");
            Date staTime = funds.getStartTime();
            Date endTime = funds.getEndTime();

            String regionId = funds.getRegionId();
            // The substrings below need at least 12 characters. A shorter id throws inside the
            // try, which leaves the caption and count already set and the time rows as the
            // recycled view had them.
            if (regionId != null && !"".equals(regionId)) {
                String regin_1 = regionId.substring(0, 2);
                String regin_2 = regionId.substring(2, 4);
                String regin_3 = regionId.substring(4, 6);
                String regin_4 = regionId.substring(6, 9);
                String regin_5 = regionId.substring(9, 12);
                // 上级地区不显示培训起止时间
                if (!regin_1.equals("00") && "00".equals(regin_2)) {
                    holder.lin_short_start.setVisibility(View.GONE);
                    holder.lin_short_end.setVisibility(View.GONE);
                    holder.line1.setVisibility(View.GONE);
                    holder.line2.setVisibility(View.GONE);
                } else if (!"00".equals(regin_2) && "00".equals(regin_3)) {
                    holder.lin_short_start.setVisibility(View.GONE);
                    holder.lin_short_end.setVisibility(View.GONE);
                    holder.line1.setVisibility(View.GONE);
                    holder.line2.setVisibility(View.GONE);
                } else if (!"00".equals(regin_3) && "000".equals(regin_4)) {
                    holder.lin_short_start.setVisibility(View.GONE);
                    holder.lin_short_end.setVisibility(View.GONE);
                    holder.line1.setVisibility(View.GONE);
                    holder.line2.setVisibility(View.GONE);
                } else if (!"000".equals(regin_4) && "000".equals(regin_5)) {
                    holder.lin_short_start.setVisibility(View.VISIBLE);
                    holder.lin_short_end.setVisibility(View.VISIBLE);
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.txt4.setText(" " + format.format(staTime));
                    holder.txt5.setText(" " + format.format(endTime));
                } else if (!"000".equals(regin_5) && !"000".equals(regin_4)) {
                    holder.lin_short_start.setVisibility(View.VISIBLE);
                    holder.lin_short_end.setVisibility(View.VISIBLE);
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                    holder.txt4.setText(" " + format.format(staTime));
                    holder.txt5.setText(" " + format.format(endTime));
                } else {
                    // Hidden time rows are not set back to VISIBLE here, so a recycled view can
                    // keep them hidden for this row.
                    holder.txt1.setText("--" + funds.getCaption() + "该区未编号--");
                    // Reached only when the first nine characters are all zeros, as in
                    // "000000000001"; the count is replaced by a not-set placeholder.
                    holder.txt2.setText(" ---未设置---");
                    holder.txt4.setText("   ------");
                    holder.txt5.setText("   ------");
                }
            } else {
                // A null or empty region id gets placeholders only, and time-row visibility is
                // left as the recycled view had it.
                holder.txt1.setText("--" + funds.getCaption() + "该区未编号--");
                holder.txt2.setText(" ------");
                holder.txt4.setText(" ------");
                holder.txt5.setText(" ------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Stored in each row's tag. lin_short_start, lin_short_end, line1 and line2 are always toggled
     * together, and txt4 and txt5 hold the start and end times.
     */
    class Holder {

        private TextView txt1, txt2, txt4, txt5;
        private LinearLayout lin_short_ren, lin_short_start, lin_short_end;// 布局
        private View line1, line2;
    }

}
