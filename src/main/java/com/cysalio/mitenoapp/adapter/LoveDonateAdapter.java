/*
 * Binds a list of DonateLove entries to lovegroup_national_item rows, with a ViewHolder kept as
 * each row's tag so recycled rows skip the view lookups. Each bind sets a fixed contributor icon,
 * then fills the time, item name, item number, contributor and description. A placeholder or blank
 * text is substituted where a field is null, empty or the literal text null.
 */
package com.cysalio.mitenoapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.entity.DonateLove;
import com.cysalio.mitenoapp.utils.DateTools;

import java.util.List;

/**
 * 爱心捐赠适配器
 */
public class LoveDonateAdapter extends BaseAdapter {

    private List<DonateLove> list;
    /**
     * Created once from the constructor's context and shared by every getView call.
     */
    private LayoutInflater inflater;

    public LoveDonateAdapter(Context context, List<DonateLove> list) {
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
            // Passing the parent with attach set to false lets the row take layout params from the
            // list without being added to it; the list attaches the row itself.
            convertView = inflater.inflate(R.layout.lovegroup_national_item, parent, false);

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

        DonateLove model = list.get(position);
        holder.img_type.setImageResource(R.drawable.contributor_aixindashi);
        // Missing times show "--" instead of being passed to DateTools.setformatDateHelp.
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
            // The literal text null, as a string, is blanked just like a missing value.
            holder.txt_itId.setText("");
        } else {
            holder.txt_itId.setText(model.getItName());
        }

        // TextUtils.isEmpty covers both null and the empty string, so either one shows "--".
        if (!TextUtils.isEmpty(model.getContributorId())) {
            holder.txt_contributor.setText("爱心大使:" + model.getContributorId());
        } else {
            holder.txt_contributor.setText("--");
        }

        // Only the exact empty string gets the 无简介 placeholder; every other value goes through the
        // prefixed branch.
        if ("".equals(model.getItemsDesc())) {
            holder.txt_desc.setText("无简介");
        } else {
            holder.txt_desc.setText("简介: " + model.getItemsDesc());
        }

        return convertView;
    }


    /**
     * One per inflated row, reached again through getTag when the row is recycled.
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
