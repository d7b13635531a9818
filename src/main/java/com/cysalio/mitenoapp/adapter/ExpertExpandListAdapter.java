/*
 * Drives an expandable list in which each group is an Expertcati category and its children are the
 * SysUser experts returned by that category's getSysUserList. Group rows show the category name
 * with a fixed icon. Child rows show an avatar, name, unit and shortened bio, plus a button that
 * passes the row's user to an optional OnMyClickListener. Each child bind starts a background
 * thread that fetches the avatar through ImageCacheUtil and posts it back with runOnUiThread, so
 * the context must be an Activity. One ViewHolder class serves both row kinds, and only the fields
 * of the matching kind are filled.
 */
package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Expertcati;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;
import com.cysalio.mitenoapp.widget.CircularImageView;

import java.util.List;

/**
 * 描    述:专家Exlist集合适配器
 */
public class ExpertExpandListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Expertcati> listGroup;
	/**
	 * Replaced with the current group's children on each getChildView call, so it only holds the
	 * group drawn last.
	 */
	private List<SysUser> sysUserList;

	public OnMyClickListener getOnMyClickListener() {
		return onMyClickListener;
	}

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}

	/**
	 * Stays null until set, and button clicks do nothing while it is null.
	 */
	private OnMyClickListener onMyClickListener;
	
	public ExpertExpandListAdapter(Context context, List<Expertcati> listGroup) {
		this.context = context;
		this.listGroup = listGroup;
	}

	@Override
	public int getGroupCount() {  //分组个数
		return listGroup.size();
	}

	@Override
	public Object getGroup(int groupPosition) {  //分组中的对象
		return listGroup.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {  //返回分组中的ID
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) { //分组中子元素个数
		// The child count comes straight from the group's user list, so every group must supply a
		// non-null list.
		return listGroup.get(groupPosition).getSysUserList().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) { //分组中子元素
		return listGroup.get(groupPosition).getSysUserList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) { //分组中子ID
		return childPosition;
	}

	@Override
	public boolean hasStableIds() { //所有子元素是否都有ID

		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup parent) { //绘制分组项
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.farming_zjgroup_item, null);
			viewHolder.zjgroup_txt = (TextView) convertView.findViewById(R.id.zjgroup_txt1);
			viewHolder.zjgroup_imgv = (ImageView) convertView.findViewById(R.id.zjgroup_imgv1);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// toString is called on the category name, so each group needs a non-null name.
		String group = listGroup.get(groupPosition).getCatiName().toString();   
		viewHolder.zjgroup_txt.setText(group);
		viewHolder.zjgroup_imgv.setImageResource(R.drawable.xuanze);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) { //绘制分组子项
		final ViewHolder viewHolder;
		if(view == null){
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.farming_zj_item, null,true);
			viewHolder.img_listcontent = (CircularImageView) view.findViewById(R.id.img_listcontent);
			viewHolder.bton_content_list  = (Button) view.findViewById(R.id.bton_content_list);
			viewHolder.txt_listaddr = (TextView) view.findViewById(R.id.txt_listaddr);
			viewHolder.txt_listknow = (TextView) view.findViewById(R.id.txt_listknow);
			viewHolder.txt_listname = (TextView) view.findViewById(R.id.txt_listname);
			view.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder) view.getTag();
		}
		sysUserList = listGroup.get(groupPosition).getSysUserList();
		final SysUser user = sysUserList.get(childPosition);
		// The user is tagged on the avatar view so the delayed image callback can tell whether the
		// row has since been rebound to another user.
		viewHolder.img_listcontent.setTag(user);
		// Each bind starts a new thread, so scrolling back over a row fetches again; any reuse of
		// images happens inside ImageCacheUtil.
		new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageCacheUtil.newInstance(context).getBitmap("http://app.example/yulu/" + user.getHeadimage());
                ((Activity) context).runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                    	// Reference comparison: if the recycled row now shows a different user,
                    	// the stale bitmap is dropped.
                    	if (viewHolder.img_listcontent.getTag() == user) {
                    		viewHolder.img_listcontent.setImageBitmap(bitmap);
                    	}
                    }
                });
            }
        }).start();
		String username = user.getUsername();
    	if(username == null){
    		username = "";
    	}
    	String unitdes = user.getUnitdes();
    	if(unitdes == null){
    		unitdes = "";
    	}
    	String infodes = user.getInfodes();
    	if(infodes == null){
    		infodes = "";
    	}
    	else if(infodes != null && infodes.length()> 120 ){
    		infodes = infodes.substring(0, 90) + "...";
    	}
		viewHolder.txt_listname.setText(username);
		viewHolder.txt_listaddr.setText("单位信息:"+unitdes);
		viewHolder.txt_listknow.setText("个人简介:"+infodes);
		
		// A new listener replaces the old one on every bind, so a click always reports the user
		// this row currently shows.
		viewHolder.bton_content_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onMyClickListener != null) {  //调用接口回调函数
					onMyClickListener.OnClick(v, user);
				}
			}
		});
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) { //分组中子元素是否可选
		return true;
	}
	
	/**
	 * Callback for the button in a child row; it receives the clicked view and the SysUser bound
	 * to that row.
	 */
	public interface OnMyClickListener {
		public void OnClick(View view, SysUser user);
	}

	/**
	 * Group rows fill only the first two fields and child rows only the rest, because each row
	 * kind inflates its own layout.
	 */
	class ViewHolder{
		private TextView zjgroup_txt; //分组的text
		private ImageView zjgroup_imgv; //分组的img

		private CircularImageView img_listcontent; //子组用户头像
		private Button bton_content_list;
		private TextView txt_listname; //用户名称
		private TextView txt_listaddr; //单位信息
		private TextView txt_listknow; //个人简介
	}

}
