/*
 * Lists InviteReward records, each row showing the invitee's login name rendered as HTML, a points
 * badge, the formatted creation time and an avatar. getView recycles rows through a Holder tag.
 * Before a background fetch starts, the avatar path is stored as the image view's tag, and the
 * UI-thread callback applies the bitmap only if the tag still matches, so a recycled row does not
 * take another record's picture. Missing fields fall back to placeholder text or the default head
 * image.
 */
package com.cysalio.mitenoapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.InviteReward;
import com.cysalio.mitenoapp.utils.DataFormatUtils;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

import java.util.List;

/**
 * 描    述:邀请有奖适配器
 */
public class InviteRewardAdapter extends BaseAdapter {
	private List<InviteReward> listInviteRew;
	private Context context;
	private LayoutInflater inflater;
	
	public InviteRewardAdapter(Context context,
			List<InviteReward> listInviteRew) {
		super();
		this.context = context;
		this.listInviteRew = listInviteRew;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, giving zero rows.
		return listInviteRew!=null ?  listInviteRew.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listInviteRew.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		Holder holder ;
		View v;
		if(arg1 == null){
			holder = new Holder();
			v = inflater.inflate(R.layout.item_invite_reward_list_item, null);
			holder.img_head = (ImageView) v.findViewById(R.id.itemInvite_img);
			holder.txt_id = (TextView) v.findViewById(R.id.txt_itemInvite_id);
			holder.txt_date = (TextView) v.findViewById(R.id.txt_itemInvite_date);
			holder.txt_score = (TextView) v.findViewById(R.id.txt_itemInvite_score);
			v.setTag(holder);
		}else{
			v = arg1;
			holder = (Holder) v.getTag();
		}
		InviteReward inviteReward = listInviteRew.get(position);
		// With a login name present, the row shows the name and points: the continuous value as
		// "+N分", or the fixed "+30分." when that value is null. Otherwise both fields show "....".
		if(inviteReward.getUserLoginName() != null){
//			说明id不等于空
			holder.txt_id.setText(Html.fromHtml(inviteReward.getUserLoginName()));
			holder.txt_score.setTextColor(resColor(R.color.invite_reward_sco));
			if(inviteReward.getContinuous() !=null){
				holder.txt_score.setText("+"+inviteReward.getContinuous()+"分");	
			}
			else{
				holder.txt_score.setText("+30分."); 	
			}
		}
		else{
			holder.txt_id.setText("....");
			holder.txt_score.setText("....");
		}
		//-----时间格式转换
		if(!TextUtils.isEmpty(inviteReward.getUserCreateTime())){
			if(!("null").equals(inviteReward.getUserCreateTime())){
				String time = DataFormatUtils.setformatDateString(inviteReward.getUserCreateTime());
				holder.txt_date.setText(time);
			}else{
				holder.txt_date.setText("--"+inviteReward.getUserCreateTime());	
			}
		}else{
			holder.txt_date.setText("....");
		}
		//-----用户头像的设置
//		去服务器中取到
		final String headImage = inviteReward.getUserHead();
		if(!TextUtils.isEmpty(headImage)){
			final Holder viewHolder = holder;
			// The tag is set before the thread starts, so a later bind of the same view replaces
			// it and cancels the apply step of this fetch.
			viewHolder.img_head.setTag(headImage);
			 new Thread(new Runnable() {
			    public void run() {
			       // Any exception from the fetch or the Activity cast is caught and printed, so
			       // the row keeps its current image and the app keeps running.
			       try{
			       final Bitmap bitmap = ImageCacheUtil.newInstance(context).getBitmap("http://app.example/yulu/" + headImage);
			       System.out.println("---"+headImage);
			       ((Activity) context).runOnUiThread(new Runnable() {
			        public void run() {
			        	// Because equals is called on the captured path, a tag cleared to null by
			        	// a later bind never matches.
			        	if(headImage.equals(viewHolder.img_head.getTag())){
			        		viewHolder.img_head.setImageBitmap(bitmap);
			        	}
			         }	
			      });
			       }catch(Exception ex){
			    	   ex.printStackTrace();
			       }
			    }
			  }).start();
		}
		else{
			// Clearing the tag stops any pending fetch from an earlier bind of this view from
			// replacing the default image.
			holder.img_head.setTag(null);
			holder.img_head.setImageResource(R.drawable.head_default_yixin);
		}
		return v;
	}
	/**
	 * 资源的颜色
	 * @param id
	 * @return
	 */
	private int resColor(int id){
		return context.getResources().getColor(id);
	}
	class Holder{
		private ImageView img_head; 
		private TextView txt_id;
		private TextView txt_date;
		private TextView txt_score;
	}
	
	
}
