/*
 * Binds Questionnaire items to rows showing the name, author, publish and end dates and the
 * fill-in status. Fixed texts stand in for missing values. getView reuses a cached ViewHolder, and
 * all binding runs inside one try block.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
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

/**
 * 提供适配器. 主要作用是存储以及更新列表.
 */
public class New_QuestionManagerResearchAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Kept by reference and read by getCount, getItem and getView.
	 */
	private List<Questionnaire> list;

	public New_QuestionManagerResearchAdapter(Context context,
			List<Questionnaire> list) {
		this.context = context;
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
		// Uses the position as the row id.
		return position;
	}

	/**
	 * Suppresses lint about the locale-default date format and inflating with a null parent.
	 */
	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its five text views cached; a recycled row gets them from its
		// tag.
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.new_question_research_item,
					null);
			holder.name = (TextView) view.findViewById(R.id.txt_quest_newname);
			holder.user = (TextView) view.findViewById(R.id.txt_quest_newuser);
			holder.date = (TextView) view.findViewById(R.id.txt_quest_newdate);
			holder.count = (TextView) view.findViewById(R.id.txt_quest_newcount);
			holder.newisFillin = (TextView) view.findViewById(R.id.txt_quest_newisFillin);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Any failure while binding is caught, leaving the row
		// with whatever text it already had.
		try {
			Questionnaire questionnaire = list.get(position); // 得到调查

			String name = questionnaire.getQuestionnaireName(); // 调查名称
			Date startDate = questionnaire.getCreateDate(); // 起始时间
			Date endDate = questionnaire.getEndDate(); // 结束时间
			// A new formatter is built per bind; the pattern yields zero-padded year-month-day
			// text.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式;
			// A null date gives an empty string, so the "---" fallback below is shown.
			String newstartDate = startDate != null ? df.format(startDate) : "";
			String newsendDate = endDate != null ? df.format(endDate) : "";

			String user = questionnaire.getUserName(); // 用户
			questionnaire.getCountPerson(); // 填写总数

			// A null or empty name shows 未定义标题 instead.
			if (!TextUtils.isEmpty(name)) {
				holder.name.setText("" + name);
			} else {
				holder.name.setText("未定义标题");
			}

			// The author is prefixed with 作者:, and 匿名 stands in when the name is null or empty.
			if (!TextUtils.isEmpty(user)) {
				holder.user.setText("作者:" + user);
			} else {
				holder.user.setText("作者:匿名");
			}

			// Both dates must be present; if either is missing, both lines show --- instead.
			if (!TextUtils.isEmpty(newstartDate) && !TextUtils.isEmpty(newsendDate)) {
				holder.date.setText("发布时间:" + newstartDate + "\n截止时间:"
						+ newsendDate);
			} else {
				holder.date.setText("发布时间:---\n截止时间:---");
			}
			// Cleared on every bind so a recycled row shows no leftover count.
			holder.count.setText("");
			// Status 0 shows a red 未填 and 1 a green 已填; any other value blanks the line, which
			// also clears text left by a recycled row.
			if(!"".equals(questionnaire.getIsFillin()) && !"null".equals(questionnaire.getIsFillin())){
				if (questionnaire.getIsFillin()==0) {
					holder.newisFillin.setText(Html.fromHtml("状态:<font color='Red'>未填</font>"));
				} else if (questionnaire.getIsFillin()==1){
					holder.newisFillin.setText(Html.fromHtml("状态:<font color='Green'>已填</font>"));
				}else {
					holder.newisFillin.setText("");
				}
			}else {
				holder.newisFillin.setText("");
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Caches the row's views in its tag so rebinding skips findViewById.
	 */
	class ViewHolder {
		private TextView name; // 调查名称
		private TextView user; // 用户
		private TextView date; // 日期
		private TextView count; // 填写人数
		private TextView newisFillin; // 是否填写
	}

}
