/*
 * Shows CourseLog sign-up records (name and phone) and can be narrowed by a text filter on the
 * name. The full source list is kept in listall and the rows shown are in list; each filter pass
 * reads from listall, and publishResults swaps list. The match is case-insensitive and can be a
 * prefix, suffix or substring match, set by filterType, and the number of matches can be capped
 * with setMax.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.CourseLog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CourseMSignListAdapter extends BaseAdapter implements Filterable {

	private Context context;
	private List<CourseLog> list;
	/** 判断是否需要排序 ,默认不需要 */
	private boolean needSort = false;

	/**
	 * The source every filter pass reads from, set only in the constructor, so setList changes
	 * what is shown but not what a later filter searches.
	 */
	private List<CourseLog> listall;

	private ArrayFilter filter;

	/**
	 * Match modes on the lowercased name: HEAD uses startsWith, FOOT uses endsWith, and BODY
	 * matches anywhere by indexOf.
	 */
	public final static int FILTER_HEAD = 0;
	public final static int FILTER_FOOT = 1;
	public final static int FILTER_BODY = 2;
	private int filterType = FILTER_HEAD;

	/**
	 * Used as a max value, it means no cap on the number of matches.
	 */
	public static final int ALL = -1;

	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}

	public int getFilterType() {
		return filterType;
	}

	public CourseMSignListAdapter(Context context, List<CourseLog> list) {
		this.context = context;
		this.list = list;
		// Both fields start as the same list object, until a filter publishes a new list into
		// list.
		this.listall = list;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder vo = null;
		if (convertView == null) {
			vo = new Holder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.course_msign_list_item, null);
			vo.txt_name = (TextView) convertView
					.findViewById(R.id.txt_signinfo_name);
			vo.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_signinfo_phone);
			convertView.setTag(vo);
		} else {
			vo = (Holder) convertView.getTag();
		}
		CourseLog ci = list.get(position);
		vo.txt_name.setText("姓名:" + ci.getReName());
		// isSelf 0 marks a proxy sign-in (代签) with no phone; 1 shows the phone, or "...." when it
		// is null; any other value shows 暂无信息.
		if (ci.getIsSelf() == 0) {
			vo.txt_phone.setText("手机号:" + "代签");
		} else if (ci.getIsSelf() == 1) {
			if (ci.getRePhone() != null) {
				vo.txt_phone.setText("手机号:" + ci.getRePhone());
			} else {
				vo.txt_phone.setText("手机号:" + Html.fromHtml("...."));
			}
		} else {
			vo.txt_phone.setText("手机号:" + "暂无信息");
		}
		return convertView;
	}

	public List<CourseLog> getList() {
		return list;
	}

	public void setList(List<CourseLog> list) {
		this.list = list;
	}

	public boolean isNeedSort() {
		return needSort;
	}

	public void setNeedSort(boolean needSort) {
		this.needSort = needSort;
	}

	private Comparator<CourseLog> comparator = new Comparator<CourseLog>() {
		private final Collator collator = Collator.getInstance();

		public int compare(CourseLog o1, CourseLog o2) {
			return collator.compare(o1, o2);
		}
	};

	private List<CourseLog> dosort(List<CourseLog> list) {
		Collections.sort(list, comparator);
		return list;
	}

	@Override
	public Filter getFilter() {

		// One filter is created lazily and reused on later calls.
		if (filter == null) {
			filter = new ArrayFilter();
		}
		return filter;
	}

	private class ArrayFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {

			FilterResults results = new FilterResults();
			if (prefix == null || prefix.length() == 0) { // 没过滤条件，显示所有的数据。如当文本框为空的时候，显示所有的数据。
				// Publishes a copy, so later changes to list leave listall as it was.
				ArrayList<CourseLog> list = new ArrayList<CourseLog>(listall);
				results.values = list;
				results.count = list.size();
			} else {
				if (needSort) {
					boolean showHead = !list.isEmpty();
				}
				// Both sides are lowercased with the default locale, so "Li" matches a name
				// starting with "li".
				String prefixString = prefix.toString().toLowerCase();
				ArrayList<CourseLog> allList = new ArrayList<CourseLog>(listall);
				final int count = allList.size();
				final ArrayList<CourseLog> newValues = new ArrayList<CourseLog>(
						count);
				for (int i = 0; i < count; i++) {
					String phone = allList.get(i).getRePhone();
					String name = allList.get(i).getReName();
                    String idkey=allList.get(i).getiDKey();
                    Integer isself=allList.get(i).getIsSelf();
                    String signname=allList.get(i).getSignName();
                    String signphone=allList.get(i).getSignPhone();
                    String readdress=allList.get(i).getReAddress();
                    Long redate=allList.get(i).getReDate();
                    int iuse=allList.get(i).getIsUse();
                    int igrasp=allList.get(i).getIsGrasp();
                    int isatisfaction=allList.get(i).getIsSatisfaction();
                    int teacherlevel=allList.get(i).getTeacherLevel();

					// Each candidate is copied field by field into a new CourseLog, so the
					// filtered list holds new objects, not those in listall.
					CourseLog courseLog = new CourseLog();
					courseLog.setReName(name);
					courseLog.setRePhone(phone);
					courseLog.setiDKey(idkey);
					courseLog.setIsSelf(isself);
					courseLog.setSignName(signname);
					courseLog.setSignPhone(signphone);
					courseLog.setReAddress(readdress);
					courseLog.setReDate(redate);
					courseLog.setIsUse(iuse);
					courseLog.setIsGrasp(igrasp);
					courseLog.setIsSatisfaction(isatisfaction);
					courseLog.setTeacherLevel(teacherlevel);


					String filterString = name.toString().toLowerCase();

					filterType = getFilterType();
					// Any filterType outside the three modes adds nothing, so the result comes out
					// empty.
					switch (filterType) {
					case FILTER_HEAD:
						if (filterString.startsWith(prefixString)) {
							newValues.add(courseLog);
						}
						break;
					case FILTER_FOOT:
						if (filterString.endsWith(prefixString)) {
							newValues.add(courseLog);
						}
						break;
					case FILTER_BODY:
						final int k = filterString.indexOf(prefixString);
						if (k != -1) {
							newValues.add(courseLog);
						}
						break;
					default:
						break;
					}
					// Stops as soon as max matches are collected: with max = 5 the loop breaks
					// once newValues.size() > 4. With ALL (-1) it scans every record.
					if (max > -1) {
						if (newValues.size() > max - 1) {
							break;
						}
					}
				}

				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Filter calls publishResults on the UI thread, so list is replaced there, and an
			// empty result invalidates the list instead of just refreshing it.
			list = (List<CourseLog>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}

	}

	/**
	 * Caches the row's two text views and is stored as the view tag.
	 */
	class Holder {
		private TextView txt_name, txt_phone;
	}

	/**
	 * Defaults to ALL, so filtering returns every match until setMax is called.
	 */
	private int max = ALL;

	public void setMax(int max) {
		this.max = max;
	}
}
