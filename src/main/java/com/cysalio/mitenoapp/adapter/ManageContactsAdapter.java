/*
 * Feeds an expandable list where each group is a ContactsRegion and its children are that region's
 * contacts. Group rows show the caption with a head count and switch background and arrow icon
 * with the expanded state. Child rows show name and phone, then split the 12-character region id
 * into province, city, county, township and village segments to decide whether the last child
 * shows txt_white or the chilbottom link row for the next level's contacts. Link taps go to the
 * OnMyClickListener set through setOnMyClickListener, along with the group's ContactsRegion.
 */
package com.cysalio.mitenoapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.entity.ContactsRegion;

import java.util.List;

/**
 * 说明：管理互动联系人查询
 * 
 */

public class ManageContactsAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ContactsRegion> listGroup;
	private OnMyClickListener onMyClickListener;

	public OnMyClickListener getOnMyClickListener() {
		return onMyClickListener;
	}

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}

	public ManageContactsAdapter(Context context,
			List<ContactsRegion> listGroup) {
		this.context = context;
		this.listGroup = listGroup;
	}

	@Override
	public int getGroupCount() {
		// The group list must not be null; getChildrenCount and getChild likewise need each
		// group's contact list to be non-null.
		return listGroup.size();
	}

	@Override
	public Object getGroup(int paramInt) {
		return listGroup.get(paramInt);
	}

	@Override
	public long getGroupId(int paramInt) {
		return paramInt;
	}

	@Override
	public int getChildrenCount(int paramInt) {
		return listGroup.get(paramInt).getContactList().size();
	}

	@Override
	public Object getChild(int paramInt1, int paramInt2) {
		return listGroup.get(paramInt1).getContactList().get(paramInt2);
	}

	@Override
	public long getChildId(int paramInt1, int paramInt2) {
		return paramInt2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int paramInt, boolean paramBoolean, View convertView,
			ViewGroup paramViewGroup) {

		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.manageinteract_group_item, null);

			holder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_groupitem1);
			holder.img_group = (ImageView) convertView
					.findViewById(R.id.img_groupitem1);
			holder.group = (LinearLayout) convertView
					.findViewById(R.id.groupitem_t);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// paramBoolean is the expanded flag: an expanded group gets shape_corners_bgtop and the
		// open icon, a collapsed one shape_corners_bg2 and the closed icon, both set on every bind
		// so recycled rows follow the current state.
		if (paramBoolean) {
			holder.group.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shape_corners_bgtop));
			holder.img_group.setBackgroundResource(R.drawable.expandable_open);
		} else {
			holder.group.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.shape_corners_bg2));
			holder.img_group
					.setBackgroundResource(R.drawable.expandable_close);
		}

		// The caption must not be null; the title adds the group's contact count, so a caption "A"
		// with 3 contacts reads "A (3人)".
		String caption = listGroup.get(paramInt).getCaption().toString();

		int conut = listGroup.get(paramInt).getContactList().size();

		holder.txt_title.setText(caption + " " + "(" + conut + "人)");

		return convertView;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(final int paramInt1, final int paramInt2,
			boolean paramBoolean, View convertView, ViewGroup paramViewGroup) {

		ViewHolder holder = null;
		// Group and child rows share the ViewHolder class; child rows fill only its child fields.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.manageinteract_child_item, null, true);

			holder.img_child = (ImageView) convertView
					.findViewById(R.id.img_childitem1);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_childitem1);
			holder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_childitem2);
			holder.txt_qita = (TextView) convertView
					.findViewById(R.id.txt_chilitem3);

			holder.chilbottom = (LinearLayout) convertView
					.findViewById(R.id.chilitem_bottom);
			holder.txt_white = convertView
					.findViewById(R.id.view_childitem3);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactsRegion contactsRegion = listGroup.get(paramInt1);
		final List<Contacts> contactList = contactsRegion.getContactList();

		final Contacts contacts = contactList.get(paramInt2);

		String nameStr = contacts.getUsername();
		// A missing name or phone shows a placeholder after the label instead of the text "null".
		if (nameStr == null) {
			nameStr = "无";
		}

		String phoneStr = contacts.getOfficetel();
		if (phoneStr == null) {
			phoneStr = "无";
		}
		holder.txt_name.setText("姓名:" + nameStr);
		holder.txt_phone.setText("电话:" + phoneStr);

		final String regionId = contactsRegion.getRegionId();

		// A group without a region id returns after name and phone, so none of the level logic
		// below runs.
		if (regionId == null || "".equals(regionId)) {
			contacts.getHeadImage();
			return convertView;
		}

		/** 省 */
		String s1 = regionId.substring(0, 2);
		/** 市 */
		String s2 = regionId.substring(2, 4);
		/** 县(区) */
		String s3 = regionId.substring(4, 6);
		/** 乡 */
		String s4 = regionId.substring(6, 9);
		/** 村 */
		String s5 = regionId.substring(9, 12);

		// The region id must hold at least 12 characters: characters 0-2, 2-4, 4-6, 6-9 and 9-12
		// are the segments, and trailing zero segments mark the level, so an id like
		// "120000000000" is province level because its city segment is "00". With two or more
		// groups, the second group's (index 1) region id is split the same way and must also be
		// non-null and at least 12 long.
		if (listGroup.size() >= 2) {

			ContactsRegion nextContactsRegion = listGroup.get(1);
			String nextRegionId = nextContactsRegion.getRegionId();

			/** 下一个市 */
			String ns2 = nextRegionId.substring(2, 4);
			/** 下一个县 */
			String ns3 = nextRegionId.substring(4, 6);
			/** 下一个乡 */
			String ns4 = nextRegionId.substring(6, 9);
			/** 下一个村 */
			String ns5 = nextRegionId.substring(9, 12);

			// Province level: if the second group is city level (city segment set, county "00"),
			// the link row is hidden and only the last child shows txt_white; otherwise the last
			// child shows the city-level link built from the contact's caption.
			if (!s1.equals("00") && "00".equals(s2)) {
				if (nextContactsRegion != null && !"00".equals(ns2)
						&& "00".equals(ns3)) {
					holder.chilbottom.setVisibility(View.GONE);

					if (paramInt2 == contactList.size() - 1) {
						holder.txt_white.setVisibility(View.VISIBLE);
					} else {
						holder.txt_white.setVisibility(View.GONE);
					}

				} else {
					holder.txt_white.setVisibility(View.GONE);
					if (paramInt2 == contactList.size() - 1) {
						holder.chilbottom.setVisibility(View.VISIBLE);
						holder.txt_qita.setText("查看" + contacts.getCaption()
								+ "市级联系人");
						// A new listener is set on each bind, so a tap reports this child's group
						// region.
						holder.txt_qita.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (onMyClickListener != null) {
									onMyClickListener.OnClick(v, contactsRegion);
								}
							}
						});

					} else {
						holder.chilbottom.setVisibility(View.GONE);
					}
				}
			} else if (!"00".equals(s2) && "00".equals(s3)) {
				// City level: when the second group is county level (county set, township "000"),
				// the link row hides and the last child shows txt_white; otherwise the last child
				// shows the county-level link, but never in the first group (paramInt1 0).
				if (nextContactsRegion != null && !"00".equals(ns3)
						&& "000".equals(ns4)) {

					holder.txt_white.setVisibility(View.GONE);
					holder.chilbottom.setVisibility(View.GONE);
					if (paramInt2 == contactList.size() - 1) {
						holder.txt_white.setVisibility(View.VISIBLE);
					} else {
						holder.txt_white.setVisibility(View.GONE);
					}

				} else {
					holder.txt_white.setVisibility(View.GONE);
					if (paramInt2 == contactList.size() - 1 && paramInt1 != 0) {
						holder.chilbottom.setVisibility(View.VISIBLE);
						holder.txt_qita.setText("查看" + contacts.getCaption()
								+ "县级联系人");
						holder.txt_qita
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(
											View paramAnonymousView) {
										if (onMyClickListener != null) {
											onMyClickListener.OnClick(
													paramAnonymousView,
													contactsRegion);
										}
									}
								});

					} else {
						holder.chilbottom.setVisibility(View.GONE);
					}
				}

			} else if (!"00".equals(s3) && "000".equals(s4)) {
				// County level follows the same pattern one step down, checking whether the second
				// group is township level and offering the township-level link on the last child
				// of groups after the first.
				if (nextContactsRegion != null && !"000".equals(ns4)
						&& "000".equals(ns5)) {
					holder.txt_white.setVisibility(View.GONE);
					holder.chilbottom.setVisibility(View.GONE);
					if (paramInt2 == contactList.size() - 1) {
						holder.txt_white.setVisibility(View.VISIBLE);
					} else {
						holder.txt_white.setVisibility(View.GONE);
					}

				} else {
					holder.txt_white.setVisibility(View.GONE);
					if (paramInt2 == contactList.size() - 1 && paramInt1 != 0) {
						holder.chilbottom.setVisibility(View.VISIBLE);
						holder.txt_qita.setText("查看" + contacts.getCaption()
								+ "乡级联系人");
						holder.txt_qita
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (onMyClickListener != null) {
											onMyClickListener.OnClick(v,
													contactsRegion);
										}
									}
								});

					} else {
						holder.chilbottom.setVisibility(View.GONE);
					}
				}
				
			} else if (!"000".equals(s4) && "000".equals(s5)) {

				// Township level (township set, village "000") only toggles txt_white, showing it
				// on the last child.
				if (paramInt2 == contactList.size() - 1) {
					holder.txt_white.setVisibility(View.VISIBLE);
				} else {
					holder.txt_white.setVisibility(View.GONE);
				}
				
			}

		} else {

			// With a single group, a province-level region hides the link row and shows txt_white
			// on every child, not only the last; other levels show txt_white on the last child
			// only.
			if (!s1.equals("00") && "00".equals(s2)) {
				if (listGroup.size() == 1) {
					holder.chilbottom.setVisibility(View.GONE);
					holder.txt_white.setVisibility(View.VISIBLE);
				} else {
					if (paramInt2 == contactList.size() - 1) {
						holder.chilbottom.setVisibility(View.VISIBLE);
						holder.txt_qita.setText("查看" + contacts.getCaption()
								+ "市级联系人");

						holder.txt_qita.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (onMyClickListener != null) {
									onMyClickListener.OnClick(v, contactsRegion);
								}
							}
						});
					} else {
						holder.chilbottom.setVisibility(View.GONE);
					}
				}

			} else if (paramInt2 == contactList.size() - 1) {
				holder.txt_white.setVisibility(View.VISIBLE);
			} else {
				holder.txt_white.setVisibility(View.GONE);
			}
		}

		contacts.getHeadImage();

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int paramInt1, int paramInt2) {
		return true;
	}

	/**
	 * One holder type serves both row kinds: group rows use the first three fields, child rows the
	 * rest.
	 */
	class ViewHolder {

		private ImageView img_group;
		private TextView txt_title;
		private LinearLayout group;

		private ImageView img_child;
		private TextView txt_name;
		private TextView txt_phone;

		private LinearLayout chilbottom;
		private TextView txt_qita;
		private View txt_white;

	}

	/**
	 * Receives taps on a child row's link together with the ContactsRegion of the group the child
	 * belongs to.
	 */
	public interface OnMyClickListener {

		void OnClick(View v, ContactsRegion contactsRegion);
	}

}
