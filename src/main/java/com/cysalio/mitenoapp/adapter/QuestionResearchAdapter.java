/*
 * Feeds a list view with Questionnaire rows for the answering user. It inflates the same
 * question_research_item layout as the management adapter but shows fill-in status instead of a
 * count. Binding is wrapped in one try block, so an error is logged and the recycled row keeps its
 * old text. The author falls back to an anonymous label, and the status text depends on the
 * isFillin code.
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

public class QuestionResearchAdapter extends BaseAdapter {
	private Context context;
	private List<Questionnaire> list;

	public QuestionResearchAdapter(Context context,List<Questionnaire> list) {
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
			// Looked up in the same layout the management adapter inflates.
			holder.isFillin = (TextView) convertview.findViewById(R.id.txt_quest_isFillin);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		
		try {
			Questionnaire info = list.get(position);
			String name = info.getQuestionnaireName();
			Date createDate = info.getCreateDate();
			Date endDate = info.getEndDate();
			SimpleDateFormat simpleDateFormatC = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat simpleDateFormatE = new SimpleDateFormat("yyyy-MM-dd");
			String strDateC = simpleDateFormatC.format(createDate);
			String strDateE = simpleDateFormatE.format(endDate);
			String user =info.getUserName();
			int isFillin = info.getIsFillin();
			holder.name.setText(""+name);
			// Null, empty and the literal string "null" all show the anonymous label;
			// "".equals(user) cannot throw on null, so the order of the two tests does not matter.
			if(!"".equals(user)&&user!=null){
				if("null".equals(user)){
					holder.user.setText("作者:匿名");
				}else{
					holder.user.setText("作者:"+ user);
				}
			}else{
				holder.user.setText("作者:匿名");
			}
			
			holder.date.setText("发布时间:"+ strDateC+"\n截止时间:"+strDateE);
			// A code of 0 shows a red unfilled status after a grey label, and 1 shows a plain
			// filled status. Any other code is printed as it is, so 2 gives "状态:2".
			if(isFillin==0){
				holder.isFillin.setText(Html.fromHtml("<font color='#878787'>状态:</font><font color='#ff0000'>未填</font>"));
			}else if(isFillin==1){
				holder.isFillin.setText("状态:已填");
			}else{
				holder.isFillin.setText("状态:"+isFillin);
			}
			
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
		private TextView isFillin;
	}

}
