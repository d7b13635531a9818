/*
 * Shows education experience entries as swipeable rows, each wrapping
 * item_horizontal_slide_listview in a SlideitemView. getView recycles rows through a ViewHolder
 * kept in the view tag, and binds dates, school and major to them. It also keeps at most one row
 * slid open by shrinking the previously opened row. Tapping a row's holder area reports its
 * position to the DonatingRemove callback, which must be set with setRemoveDonating before any
 * tap.
 */
package com.cysalio.mitenoapp.woke;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.PerEduExperienceSlideview;

import java.util.List;

public class MyXueLiAdapter extends BaseAdapter {
	private List<PerEduExperienceSlideview> mMessageItems;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * The single row currently slid open, shared across all rows so that a newly opened row can
	 * close it.
	 */
	private SlideitemView mLastSlideViewWithStatusOn;
	private DonatingRemove removeDonating;
	
	public DonatingRemove getRemoveDonating() {
		return removeDonating;
	}

	public void setRemoveDonating(DonatingRemove removeDonating) {
		this.removeDonating = removeDonating;
	}




	class ViewHolder {
		private TextView txt_jyrxsj,txt_jyxxmc,txt_jyzymc;
		private LinearLayout layoutHua;
		
		ViewHolder(View view) {
			txt_jyrxsj=(TextView) view.findViewById(R.id.txt_jyrxsj);
			txt_jyxxmc=(TextView) view.findViewById(R.id.txt_jyxxmc);
			txt_jyzymc=(TextView) view.findViewById(R.id.txt_jyzymc);
			layoutHua=(LinearLayout) view.findViewById(R.id.holder);
		}
	}

	public MyXueLiAdapter(Context context,
			List<PerEduExperienceSlideview> mMessageItems) {
		this.context = context;
		this.mMessageItems = mMessageItems;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mMessageItems != null ? mMessageItems.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		// Returns a boxed 0 instead of an item when there is no list; getCount reports 0 in that
		// case.
		return mMessageItems != null ? mMessageItems.get(i) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	/* 返回重绘的单元格图形 */
	public View getView(final int position, View mView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view is assumed to be a SlideitemView built by this method, with its
		// ViewHolder stored in the tag.
		SlideitemView slideitemView = (SlideitemView) mView;
		if (slideitemView == null) {
			View itemView = mInflater.inflate(
					R.layout.item_horizontal_slide_listview, null);
			slideitemView = new SlideitemView(context, 1);
			slideitemView.setContentView(itemView);

			holder = new ViewHolder(slideitemView);

			slideitemView.setOnSlideListener(new SlideitemView.OnSlideListener() {

				@Override
				public void onSlide(View view, int status) {
					// Any slide event from a different row shrinks the previously opened row,
					// whatever status that event reports.
					if (mLastSlideViewWithStatusOn != null
							&& mLastSlideViewWithStatusOn != view) {
						mLastSlideViewWithStatusOn.shrink();
					}

					// 2 表示滑开状态
					if (status == 2) {
						mLastSlideViewWithStatusOn = (SlideitemView) view;
					}
				}
			});
			slideitemView.setTag(holder);
		} else {
			holder = (ViewHolder) slideitemView.getTag();
		}
		PerEduExperienceSlideview slideview = mMessageItems.get(position);
		// The entry keeps a link to the view now showing it, and shrink resets a recycled row that
		// may have been left open.
		slideview.setSlideView(slideitemView);
		slideview.getSlideView().shrink();
		
		holder.txt_jyrxsj.setText("入学/毕业: " + slideview.getEntranceDate()+"--"+slideview.getGraduation());
		holder.txt_jyxxmc.setText("学校名称:  " + slideview.getSchoolName());
		holder.txt_jyzymc.setText("专业名称:  " + slideview.getProfessional());
		// A new listener on every bind captures the current position, so a recycled row reports
		// the entry it now shows rather than an earlier one.
		holder.layoutHua.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeDonating.onDonatingRemove(position, "删除");
			}
		});
		return slideitemView;
	}

	/**删除后回调接口*/
	public interface DonatingRemove {
		/**
		 * Receives the tapped position and a fixed action label; removing the entry and refreshing
		 * the list are up to the implementer.
		 */
		public void onDonatingRemove(int pos,String values);
	}
}
