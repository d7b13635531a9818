/*
 * Binds a list of PublishHelp entries to lovegroupone_xuqiuitem rows, reusing rows through a
 * ViewHolder stored as the view's tag. Each bind sets a fixed icon and the publish time, formatted
 * through DateTools.setformatDateHelp or shown as "--" when missing. It then sets the item name,
 * plus an item number and a description that are blanked when empty or the literal text null.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.utils.DateTools;

import java.util.List;

/**
 * 爱心求助适配器
 */
public class LoveGroupAdapter extends BaseAdapter {

    private List<PublishHelp> list;
    /**
     * Built once in the constructor and reused for every row.
     */
    private LayoutInflater inflater;

    public LoveGroupAdapter(Context context, List<PublishHelp> list) {
        super();
        inflater = LayoutInflater.from(context);
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The parent is passed with attach set to false, so the row gets layout params from
            // the list, which attaches the row itself.
            convertView = inflater.inflate(R.layout.lovegroupone_xuqiuitem, parent, false);

            holder.txt_time = (TextView) convertView.findViewById(R.id.txt_itemDonateLove_time);
            holder.txt_contributor = (TextView) convertView.findViewById(R.id.txt_itemDonateLove_contributor);
            holder.txt_claimStatus = (TextView) convertView.findViewById(R.id.txt_itemDonateLove_claimStatus);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_itemDonateLove_name);
            holder.txt_itId = (TextView) convertView.findViewById(R.id.txt_itemDonateLove_itId);
            holder.txt_desc = (TextView) convertView.findViewById(R.id.txt_itemDonateLove_desc);
            holder.img_type = (ImageView) convertView.findViewById(R.id.img_itemDonateLove_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PublishHelp model = list.get(position);
        holder.img_type.setImageResource(R.drawable.contributor_aixindashi);
        // A null or empty time is shown as "--" without calling the formatter.
        if (model.getPublishTime() == null || "".equals(model.getPublishTime())) {
            holder.txt_time.setText("--");
        } else {
            String daString = DateTools.setformatDateHelp(model.getPublishTime());
            holder.txt_time.setText("" + daString);
        }

        holder.txt_name.setText(model.getItemsName());

        // Null or empty name shows as a blank item number.
        if (model.getItName() == null || "".equals(model.getItName())) {
            holder.txt_itId.setText("");
        } else if ("null".equals(model.getItName())) {
            // The string "null" is treated like a missing number.
            holder.txt_itId.setText("");
        } else {
            holder.txt_itId.setText(model.getItName());
        }


        // An empty or "null" description is shown blank; a null one reaches the last branch and is
        // passed to setText as it is.
        if ("".equals(model.getItemsDesc())) {
            holder.txt_desc.setText("");
        } else if ("null".equals(model.getItemsDesc())) {
            holder.txt_desc.setText("");
        } else {
            holder.txt_desc.setText(model.getItemsDesc());
        }

        return convertView;
    }


    /**
     * Has the same fields as the donation row holder, since both layouts use the same view ids.
     */
    class ViewHolder {
        TextView txt_time;
        TextView txt_contributor;
        TextView txt_claimStatus;
        TextView txt_name;
        TextView txt_desc;
        ImageView img_type;
        TextView txt_itId;//物品编号
    }
}
