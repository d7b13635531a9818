/*
 * Shows a flat list of SysUser experts, using the same row layout and binding steps as the child
 * rows of the expandable expert list: avatar, name, unit, shortened bio and a button that passes
 * the row's user to an optional OnExpListClickListener. Rows are recycled through a ViewHolder
 * tag. Each bind fetches the avatar on a new background thread and applies it on the UI thread
 * only if the holder is still bound to the same user, so the context must be an Activity.
 */
package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;
import com.cysalio.mitenoapp.widget.CircularImageView;

import java.util.List;

/**
 * 专家资讯Fragement适配器
 */
public class ExpertListAdapter extends BaseAdapter {

    private Context context;
    private List<SysUser> list_user;

    public OnExpListClickListener getOnExpListClickListener() {
        return clickListener;
    }

    public void setOnExpListClickListener(OnExpListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stays null until set, and button clicks are ignored while it is null.
     */
    private OnExpListClickListener clickListener; //点击事件接口

    public ExpertListAdapter(Context context, List<SysUser> list_user){
        this.context = context;
        this.list_user = list_user;
    }

    @Override
    public int getCount() {
        return list_user.size();
    }

    @Override
    public Object getItem(int i) {
        return list_user.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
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
        final SysUser user = list_user.get(position);
        // Records which user this recycled holder now shows, and the image callback checks against
        // it.
        viewHolder.boundUser = user;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL is a fixed base followed by the user's head image path, and a null path
                // is appended as text.
                final Bitmap bitmap = ImageCacheUtil.newInstance(context).getBitmap("http://app.example/yulu/" + user.getHeadimage());
                ((Activity) context).runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        // Identity check: a row rebound before the download finished keeps its
                        // newer image instead of the stale one.
                        if (viewHolder.boundUser == user) {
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
        
        // A new listener is set on every bind so the click reports the user now shown, not one
        // from an earlier recycled use.
        viewHolder.bton_content_list.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (clickListener != null) {  //调用接口回调函数
					clickListener.OnClick(v, user);
				}
			}
		});
        return view;
    }

    /**
     * Receives the clicked button and the SysUser of its row.
     */
    public interface OnExpListClickListener {   //专家listview点击接口
		public void OnClick(View view, SysUser user);
	}

	class ViewHolder{

        private CircularImageView img_listcontent; //子组用户头像
        private Button bton_content_list;
        private TextView txt_listname; //用户名称
        private TextView txt_listaddr; //单位信息
        private TextView txt_listknow; //个人简介
        /**
         * Written on every bind and compared by reference in the avatar callback.
         */
        private SysUser boundUser;
    }


	public interface OnListItemViewListener {   //专家listview item点击接口
		public void OnClick(View view, SysUser user);
	}
	
	private OnListItemViewListener itemLister;
}
