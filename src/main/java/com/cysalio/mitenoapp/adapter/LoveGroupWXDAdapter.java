/*
 * Lists ApplyHelp applications in lovewydlist_item rows, with a ViewHolder kept as each row's tag.
 * Each bind fills the application time, love number, item name and description, blanking null,
 * empty or literal "null" values. It then sets the status label and the remove icon from isValid
 * and loveStatus. Taps on the remove icon go to the registered OnClickWQDAdaterItem with the row's
 * entry and position, and no other view in the row forwards taps.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.entity.ApplyHelp;
import com.cysalio.mitenoapp.utils.DateTools;

import java.util.List;

/**
 * '申请需求' fragment 已申请
 */
public class LoveGroupWXDAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ApplyHelp> list;

    /**
     * Receiver for remove taps; set it through setAdaterItem before rows can be tapped, since the
     * handler calls it directly.
     */
    private OnClickWQDAdaterItem adaterItem;

    public OnClickWQDAdaterItem getAdaterItem() {
        return adaterItem;
    }

    public void setAdaterItem(OnClickWQDAdaterItem adaterItem) {
        this.adaterItem = adaterItem;
    }

    public interface OnClickWQDAdaterItem {
        /**
         * position is the row index at bind time, matching the entry's index in the adapter's
         * list.
         */
        void onClickWQDItem(View v, ApplyHelp item, int position);
    }

    public LoveGroupWXDAdapter(Context context, List<ApplyHelp> list) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root layout params from the XML are not applied;
            // the lint check for this is suppressed above.
            convertView = inflater.inflate(R.layout.lovewydlist_item, null);

            holder.txt_time = (TextView) convertView
                    .findViewById(R.id.txt_itemDonateLove_time);// 申请时间
            holder.txt_loveNo = (TextView) convertView
                    .findViewById(R.id.txt_itemDonateLove_loveNo);// 爱心编号
            holder.txt_name = (TextView) convertView
                    .findViewById(R.id.txt_itemDonateLove_name);// 物品名称
            holder.txt_desc = (TextView) convertView
                    .findViewById(R.id.txt_itemDonateLove_desc);//物品描述
            holder.img_remove = (ImageView) convertView
                    .findViewById(R.id.img_itemDonateLove_remove);// 移除
            // Declared as a TextView: it shows the status label as text and is hidden when there
            // is no status.
            holder.img_type = (TextView) convertView
                    .findViewById(R.id.img_itemDonateLove_type);// 物品标识

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the remove handler below captures this row's entry.
        final ApplyHelp dto = list.get(position);

        if (dto.getApplyTime() == null || "".equals(dto.getApplyTime())) {
            holder.txt_time.setText("--");
        } else {
            // Only non-empty times are formatted with DateTools.setformatDateHelp; otherwise "--"
            // is shown.
            String daString = DateTools.setformatDateHelp(dto.getApplyTime());
            holder.txt_time.setText("" + daString);
        }

        // The empty and "null" string checks both blank the name, and the "" prefix below turns
        // the value into a String before display.
        if ("".equals(dto.getItemsName()) || dto.getItemsName() == null) {
            holder.txt_name.setText("");
        } else if ("null".equals(dto.getItemsName())) {
            holder.txt_name.setText("");
        } else {
            holder.txt_name.setText("" + dto.getItemsName());
        }

        if ("".equals(dto.getItemsDesc()) || dto.getItemsDesc() == null) {
            holder.txt_desc.setText("");
        } else if ("null".equals(dto.getItemsDesc())) {
            holder.txt_desc.setText("");
        } else {
            holder.txt_desc.setText("" + dto.getItemsDesc());
        }


        // The love number is blanked the same way as the name and description.
        if ("".equals(dto.getLoveNo()) || dto.getLoveNo() == null) {
            holder.txt_loveNo.setText("");
        } else if ("null".equals(dto.getLoveNo())) {
            holder.txt_loveNo.setText("");
        } else {
            holder.txt_loveNo.setText(dto.getLoveNo());
        }

        // Both views are made visible first, so a reused row starts shown; with no isValid value
        // there is no status to show.
        holder.img_type.setVisibility(View.VISIBLE);
        holder.img_remove.setVisibility(View.VISIBLE);
        if ("".equals(dto.getIsValid()) || dto.getIsValid() == null) {
            // Without an isValid value the status label is hidden, but remove stays shown.
            holder.img_type.setVisibility(View.GONE);
        } else {
            if (dto.getIsValid() == 1) {
                // Status codes: 0 and 4 applied, 1 on the way, 2 signed, 3 recycled; 1, 2 and 4
                // hide remove.
                if (dto.getLoveStatus() == null || "".equals(dto.getLoveStatus())) {
                    // A missing loveStatus hides the label and leaves remove visible.
                    holder.img_type.setVisibility(View.GONE);
                } else if (dto.getLoveStatus() == 0) {
                    holder.img_type.setText("爱心已申请");
                } else if (dto.getLoveStatus() == 1) {
                    holder.img_type.setText("爱心在路上");
                    // Hiding remove here relies on the reset above, so the next row bound to this
                    // view shows remove again.
                    holder.img_remove.setVisibility(View.GONE);
                } else if (dto.getLoveStatus() == 2) {
                    holder.img_type.setText("爱心已签收");
                    holder.img_remove.setVisibility(View.GONE);
                } else if (dto.getLoveStatus() == 3) {
                    holder.img_type.setText("爱心已回收");
                } else if (dto.getLoveStatus() == 4) {
                    holder.img_type.setText("爱心已申请");
                    holder.img_remove.setVisibility(View.GONE);
                } else {
                    // Codes outside 0 to 4 hide the label and keep remove shown.
                    holder.img_type.setVisibility(View.GONE);
                }
            } else {
                // isValid other than 1 means someone else claimed the item; remove stays shown.
                holder.img_type.setText("别人已认领");
            }
        }

        // Set on every bind so a recycled row reports its current entry and position, not the ones
        // it was first built for.
        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adaterItem.onClickWQDItem(v, dto, position);
            }
        });

        return convertView;
    }


    /**
     * Holds the looked-up views of one row, reached again through getTag when the row is reused.
     */
    class ViewHolder {
        TextView txt_time;
        TextView txt_loveNo;
        TextView txt_name;
        TextView txt_desc;
        TextView img_type;
        ImageView img_remove;
        private Button img_itemDonateLove_remove;
    }

}
