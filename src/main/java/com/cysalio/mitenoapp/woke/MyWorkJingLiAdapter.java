/*
 * Binds work-experience entries to swipe rows and keeps at most one row open, because each row's
 * slide listener collapses the row opened before it. Tapping a row's delete area reports that
 * row's position and the action "删除" to the DonatingRemove the caller registered. The caller does
 * the actual removal.
 */
package com.cysalio.mitenoapp.woke;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.PerworkexperienceSlideview;

import java.util.List;

/** 工作/实习经历列表（可侧滑删除），与 MyXueLiAdapter 同样的行。 */
public class MyWorkJingLiAdapter extends BaseAdapter {
	private List<PerworkexperienceSlideview> items;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * The row whose delete area was last opened, shared by the slide listeners of all rows.
	 */
	private SlideitemView lastOpened;
	private DonatingRemove removeDonating;

	public MyWorkJingLiAdapter(Context context, List<PerworkexperienceSlideview> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public void setRemoveDonating(DonatingRemove removeDonating) {
		this.removeDonating = removeDonating;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SlideitemView slideitemView = (SlideitemView) convertView;
		if (slideitemView == null) {
			// The slide listener is attached only when a row is first built; recycled rows keep
			// it.
			slideitemView = new SlideitemView(context, 1);
			slideitemView.setContentView(inflater.inflate(R.layout.item_horizontal_slide_listview, null));
			slideitemView.setOnSlideListener(new SlideitemView.OnSlideListener() {
				@Override
				public void onSlide(View view, int status) {
					// Opening a different row shrinks the previously open one; only an opening row
					// becomes the new lastOpened.
					if (lastOpened != null && lastOpened != view) {
						lastOpened.shrink();
					}
					if (status == SlideitemView.SLIDE_STATUS_ON) {
						lastOpened = (SlideitemView) view;
					}
				}
			});
		}
		// A recycled row may still be open from its old position, so each bind collapses it first.
		slideitemView.shrink();
		PerworkexperienceSlideview item = items.get(position);
		((TextView) slideitemView.findViewById(R.id.txt_jyrxsj)).setText("起止时间: " + item.getStartDate() + "--" + item.getEndDate());
		((TextView) slideitemView.findViewById(R.id.txt_jyxxmc)).setText("公司名称:  " + item.getCompanyName());
		((TextView) slideitemView.findViewById(R.id.txt_jyzymc)).setText("职位名称:  " + item.getPosition());
		// The listener is set again on every bind so it captures the current position, not the one
		// the row first showed.
		slideitemView.findViewById(R.id.holder).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDonating.onDonatingRemove(position, "删除");
			}
		});
		return slideitemView;
	}

	/** 删除后回调接口 */
	public interface DonatingRemove {
		void onDonatingRemove(int position, String action);
	}
}
