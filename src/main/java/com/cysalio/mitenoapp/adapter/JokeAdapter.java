/*
 * Binds a list of EntertainmentInfo entries to rows inflated from new_joke_item. Each row's six
 * TextViews are cached in a Holder stored as the view's tag, so recycled rows skip the lookups.
 * Each bind writes the title and content, then the two vote counts. When isonclick is 1 or 2 a
 * vote was already cast: the matching count is shown one higher and recolored, and both vote views
 * lose their listeners. Otherwise both vote views, the collect view (unless isCollection is 3) and
 * the share view forward taps to the one registered OnClickJokeAdaterItem with the tapped view,
 * the entry and its position.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;

import java.util.List;

public class JokeAdapter extends BaseAdapter {

	/**
	 * Single receiver for every tap in every row; set it before any row can be tapped, because the
	 * handlers call it directly.
	 */
	private OnClickJokeAdaterItem onClickAdaterJokeItem;
	public OnClickJokeAdaterItem getOnClickAdaterJokeItem() {
		return onClickAdaterJokeItem;
	}
	public void setOnClickAdaterJokeItem(
			OnClickJokeAdaterItem onClickAdaterJokeItem) {
		this.onClickAdaterJokeItem = onClickAdaterJokeItem;
	}

	public interface OnClickJokeAdaterItem {
		/**
		 * v is the tapped view, and it is what tells the vote, collect and share sources apart,
		 * since all of them call this one method.
		 */
		void onClickJokeItem(View v, EntertainmentInfo item, int potision);
	}
	
	private Context context;
	private List<EntertainmentInfo> list;

	public JokeAdapter(Context context, List<EntertainmentInfo> list) {
		super();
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
		// The row position doubles as the id, so ids follow positions and change when the list is
		// reordered.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int potisithis, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			LayoutInflater inlater = LayoutInflater.from(context);
			holder = new Holder();
			view = inlater.inflate(R.layout.new_joke_item, null);
			holder.txt_joketitle = (TextView) view
					.findViewById(R.id.txt_joketitle);
			holder.txt_jokecontent = (TextView) view
					.findViewById(R.id.txt_jokecontent);
			holder.txt_jokedaozan = (TextView) view
					.findViewById(R.id.txt_jokedaozan);
			holder.txt_jokedianzan = (TextView) view
					.findViewById(R.id.txt_jokedianzan);
			holder.txt_jokeMore = (TextView) view
					.findViewById(R.id.txt_jokeMore);
			holder.txt_jokefenx = (TextView) view
					.findViewById(R.id.txt_jokefenx);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		// Final so the anonymous click handlers below capture this row's entry.
		final EntertainmentInfo dto = list.get(potisithis);
		String content = dto.getContent();
		String title = dto.getTitle();
		int praiseHit = dto.getPraiseHit();//点赞
		int hit = dto.getHit();//倒赞
		
		//设置title内容
		holder.txt_joketitle.setText(title);
		//设置详情内容
		holder.txt_jokecontent.setText(content);
		//判断点赞是否为点击一次有效
		if (dto.getIsonclick() == 1 || dto.getIsonclick() == 2) {
			if (dto.getIsonclick() == 1) {//点击了倒赞按钮
				holder.txt_jokedaozan.setTextColor(view.getResources().getColor(R.color.joke_hou));
				// The stored count does not yet include this vote, so one is added for display: a
				// hit of 5 shows as 6.
				holder.txt_jokedaozan.setText(""+(hit+1));
				holder.txt_jokedianzan.setText(""+praiseHit);
			}else{//点击了点赞按钮
				holder.txt_jokedianzan.setTextColor(view.getResources().getColor(R.color.joke_hou));
				holder.txt_jokedaozan.setText(""+hit);
				holder.txt_jokedianzan.setText(""+(praiseHit+1));
			}
			// Clearing both listeners stops a second vote on the entry and drops any handlers left
			// by the row this view was recycled from.
			holder.txt_jokedianzan.setOnClickListener(null);
			holder.txt_jokedaozan.setOnClickListener(null);
		} else {
			holder.txt_jokedaozan.setText(""+hit);
			holder.txt_jokedianzan.setText(""+praiseHit);
			// Colors are reset here because a recycled view may still carry the highlight set for
			// a voted row.
			holder.txt_jokedaozan.setTextColor(view.getResources().getColor(R.color.joke_red));
			holder.txt_jokedianzan.setTextColor(view.getResources().getColor(R.color.joke_gre));
			holder.txt_jokedianzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickAdaterJokeItem.onClickJokeItem(v, dto, potisithis);
				}
			});
			holder.txt_jokedaozan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickAdaterJokeItem.onClickJokeItem(v, dto, potisithis);
				}
			});
		}
		//设置收藏
		if (dto.getIsCollection() == 3) {
			// isCollection 3 marks an entry already collected: it is highlighted and its taps are
			// no longer forwarded.
			holder.txt_jokeMore.setText("收藏");
			holder.txt_jokeMore.setTextColor(view.getResources().getColor(R.color.joke_hou));
			holder.txt_jokeMore.setOnClickListener(null);
		} else {
			holder.txt_jokeMore.setTextColor(view.getResources().getColor(R.color.joke_fxsc));
			holder.txt_jokeMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickAdaterJokeItem.onClickJokeItem(v, dto, potisithis);
				}
			});
		}
		// Share stays tappable whatever the vote or collection state.
		holder.txt_jokefenx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickAdaterJokeItem.onClickJokeItem(v, dto, potisithis);
			}
		});
		
		return view;
	}

	class Holder {
		private TextView txt_joketitle;
		private TextView txt_jokecontent;
		private TextView txt_jokedaozan;
		private TextView txt_jokedianzan;
		private TextView txt_jokeMore;
		private TextView txt_jokefenx;
	}
}
