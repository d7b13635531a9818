/*
 * Lists AudioProgress records as review-progress rows. Results longer than 20 characters use the
 * relativeada block (txt2 to txt4), and shorter ones use relativeada2 (txt22 to txt42); both write
 * the step id into txt1. A result equal to 通过 is coloured green and any other result red, rendered
 * through an HTML font tag. Views are recycled through a Holder stored as the view tag. Any
 * exception while binding is caught and printed, so the list keeps drawing but that row may be
 * left partly filled.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.AudioProgress;

import java.text.SimpleDateFormat;
import java.util.List;

public class CheckResultAdapter extends BaseAdapter {
	private Context context;
	private List<AudioProgress> list;  
	private LayoutInflater inflater;

	public CheckResultAdapter(Context context, List<AudioProgress> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Assumes a non-null list, because this count has no null check.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		Holder holder = null;

		// On first inflate the child views are looked up once and cached in a Holder on the view's
		// tag, and recycled views read them back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.checkresult_item, null);
			holder.txt1 = (TextView) convertView.findViewById(R.id.check_text1);
			holder.txt2 = (TextView) convertView.findViewById(R.id.check_text2);
			holder.txt3 = (TextView) convertView.findViewById(R.id.check_text3);
			holder.txt4 = (TextView) convertView.findViewById(R.id.check_text4);
			holder.txt22 = (TextView) convertView.findViewById(R.id.check_text22);
			holder.txt32 = (TextView) convertView.findViewById(R.id.check_text32);
			holder.txt42 = (TextView) convertView.findViewById(R.id.check_text42);
			holder.relativeada = (RelativeLayout) convertView.findViewById(R.id.relativeada);
			holder.relativeada2 = (RelativeLayout) convertView.findViewById(R.id.relativeada2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		try {
			
			// Rows with an empty result have their text fields cleared, so a recycled view shows
			// nothing from the previous row.
			if (!TextUtils.isEmpty(list.get(index).getAudioResult())) {
				String result=list.get(index).getAudioResult();
				// The length decides the layout: a 25-character result goes to the first block,
				// while 通过 (2 characters) goes to the second.
				if(result.length()>20){
					// Exactly one of the two blocks is made visible, so a recycled row never shows
					// both.
					holder.relativeada.setVisibility(View.VISIBLE);
					holder.relativeada2.setVisibility(View.GONE);
					holder.txt1.setText("流程环节:"+ list.get(index).getId());
					if (!TextUtils.isEmpty(list.get(index).getAudioState())) {
						holder.txt2.setText("审核状态:"+ list.get(index).getAudioState());
					} else {
						holder.txt2.setText("审核状态:暂无更新状态");
					}
					if (!TextUtils.isEmpty(list.get(index).getAudioResult())) {
						String color="";
						if("通过".equals(result)){
							color="Green";
						}else{
							color="Red";
						}			
						// Html.fromHtml turns the font tag into a coloured span, for example <font
						// color='Red'>...</font> for a rejected result.
						String t = "<font color='"+color+"'>"+ result +"</font>";
						holder.txt3.setText(Html.fromHtml(t));
					} else {
						holder.txt3.setText("");
					}
					// SimpleDateFormat.format accepts a Date or a Number of epoch milliseconds,
					// and any other type throws IllegalArgumentException, which the catch below
					// absorbs.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					holder.txt4.setText(formatter.format(list.get(index).getAudioTime()));
				}else{
					holder.relativeada2.setVisibility(View.VISIBLE);
					holder.relativeada.setVisibility(View.GONE);	
					holder.txt1.setText("流程环节:"+ list.get(index).getId());
					if (!TextUtils.isEmpty(list.get(index).getAudioState())) {
						holder.txt22.setText("审核状态:"+ list.get(index).getAudioState());
					} else {
						holder.txt22.setText("审核状态:暂无更新状态");
					}
					if (!TextUtils.isEmpty(list.get(index).getAudioResult())) {
						String color="";
						if("通过".equals(result)){
							color="Green";
						}else{
							color="Red";
						}			
						String t = "<font color='"+color+"'>"+ result +"</font>";
						holder.txt32.setText(Html.fromHtml(t));
					} else {
						holder.txt32.setText("");
					}
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					holder.txt42.setText(formatter.format(list.get(index).getAudioTime()));
				}
			} else {
				// Only the text is cleared; the visibility of the two blocks stays as the recycled
				// view last had it.
				holder.txt1.setText("");
				holder.txt2.setText("");
				holder.txt3.setText("");
				holder.txt4.setText("");
				holder.txt22.setText("");
				holder.txt32.setText("");
				holder.txt42.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * One Holder per inflated row, kept as that view's tag.
	 */
	class Holder {
		TextView txt1, txt2, txt3, txt4,txt22, txt32, txt42;
		RelativeLayout relativeada,relativeada2;
	}
}
