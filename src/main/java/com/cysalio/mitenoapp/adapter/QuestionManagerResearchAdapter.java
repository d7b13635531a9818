/*
 * Feeds a list view with Questionnaire rows for the management screen. Each row shows the name,
 * the author, the creation and end dates on two lines, and how many people filled the
 * questionnaire in. Views are cached in a ViewHolder stored in the view's tag. All binding sits in
 * one try block, so a failure such as a missing date is logged and the row keeps whatever text its
 * recycled view already had.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Questionnaire;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuestionManagerResearchAdapter extends BaseAdapter {
	
	private Context context;
	private List<Questionnaire> list;

	public QuestionManagerResearchAdapter(Context context,List<Questionnaire> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertview == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new ViewHolder();
			convertview = inflater.inflate(R.layout.question_research_item, null);
			holder.name = (TextView) convertview.findViewById(R.id.txt_quest_name);
			holder.user = (TextView) convertview.findViewById(R.id.txt_quest_user);
			holder.date = (TextView) convertview.findViewById(R.id.txt_quest_date);
			holder.count = (TextView) convertview.findViewById(R.id.txt_quest_count);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		
		try {
			Questionnaire info = list.get(position);
			String name = info.getQuestionnaireName();
			Date createDate = info.getCreateDate();
			Date endDate = info.getEndDate();
			// Two formatters with the same yyyy-MM-dd pattern: a four-digit year, then a two-digit
			// month and day.
			SimpleDateFormat simpleDateFormatC = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat simpleDateFormatE = new SimpleDateFormat("yyyy-MM-dd");
			String strDateC = simpleDateFormatC.format(createDate);
			String strDateE = simpleDateFormatE.format(endDate);
			String user =info.getUserName();
			int fillCount = info.getCountPerson();
			
			// Concatenation shows a null name as the text "null" instead of throwing.
			holder.name.setText(""+name);
			holder.user.setText("作者:"+ user);
			holder.date.setText("发布时间:"+ strDateC+"\n截止时间:"+strDateE);
			// Html.fromHtml colours only the count red; the surrounding label keeps its default
			// colour.
			holder.count.setText(Html.fromHtml("填写人数:<font color='#ff0000'>"+fillCount+"</font>人"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertview;
	}
	
	/**
	 * Holds the four text views of one row.
	 */
	class ViewHolder{
		private TextView name;
		private TextView user;
		private TextView date;
		private TextView count;
	}

}
