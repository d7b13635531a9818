/*
 * Shows the applicant's header image and a chosen attachment. Taps start the camera activity
 * (request code 3) or the file picker (request code 111) through the host activity, so their
 * results arrive in the activity's onActivityResult, not in this fragment. The activity can then
 * display the picked values through setBitmpHeadImgSelect and setFilePathShow.
 * setYouthStartupApply downloads an existing header image on a background thread and shows it on
 * the UI thread. getYouthStartupApply performs no checks and returns the held object.
 */
package com.cysalio.mitenoapp.activity.doworks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.photo.Camera_BecomeActivity;
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.file.FileSelectActivity;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

public class YouthDoworksUpdataFragment extends Fragment implements View.OnClickListener
{
	private ImageView imgHead;
	private Button btnFujian;
	
	private TextView txtView;

	private YouthStartupApply youthStartupApply;

	public YouthDoworksUpdataFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View viewHome = inflater.inflate(R.layout.fragment_youthdoworks_updata, container, false);
		// 初始化页面内容
		initPageContent(viewHome);
		return viewHome;
	}

	public YouthStartupApply getYouthStartupApply()
	{
		// No view is read and nothing is validated; picked images and files are not stored in the
		// apply object here.
		return this.youthStartupApply;
	}

	public void setYouthStartupApply(YouthStartupApply youthStartupApply)
	{
		this.youthStartupApply = youthStartupApply;
		this.setYouthStartupApplyData();
	}

	private void setYouthStartupApplyData()
	{
		try
		{
			// The catch below only covers starting the thread. An exception thrown inside the
			// thread is not handled.
			if(!TextUtils.isEmpty(youthStartupApply.getHeaderImg()))
			{
				// 在后台线程加载头像，再回到UI线程显示
				new Thread(new Runnable() 
				{	
					@Override
					public void run()
					{
						// getActivity is checked before and after the slow download because the
						// fragment may be detached in between. In that case the image is simply
						// not shown.
						Activity activity=getActivity();
						if(activity==null)
							return;
						final Bitmap bitmap=ImageCacheUtil.newInstance(activity)
							.getBitmap("http://files.example/uploads/"+youthStartupApply.getHeaderImg());
						activity=getActivity();
						if(activity==null)
							return;
						activity.runOnUiThread(new Runnable() 
						{	
							@Override
							public void run()
							{
								imgHead.setImageBitmap(bitmap);
							}
						});
					}
				}).start();
			}
			
		}
		catch (Exception e)
		{
			Toast.makeText(this.getActivity(), "附件赋值异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化内容数据
	 */
	private void initPageContent(View rootView)
	{
		this.imgHead=(ImageView) rootView.findViewById(R.id.youthdowkUpd_img);
		this.btnFujian=(Button) rootView.findViewById(R.id.youthdowkUpd_btnfujian);
		this.imgHead.setOnClickListener(this);
		this.btnFujian.setOnClickListener(this);
		
		this.txtView=(TextView) rootView.findViewById(R.id.youthdowkUpd_txtfilepath);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.youthdowkUpd_img:
			Intent cropIntent = new Intent(getActivity(),Camera_BecomeActivity.class);
			// Started from the activity rather than the fragment, so request codes 3 and 111 are
			// delivered to the activity's result handler.
			this.getActivity().startActivityForResult(cropIntent, 3);
			break;
		case R.id.youthdowkUpd_btnfujian:
			Intent fileIntent = new Intent(getActivity(),FileSelectActivity.class);
			this.getActivity().startActivityForResult(fileIntent, 111);
			break;
		default:
			break;
		}
	}
	
	public void setBitmpHeadImgSelect(Bitmap bitmpHeadImgSelect)
	{
		// Ignored if called before onCreateView has bound the image view.
		if(imgHead!=null)
			imgHead.setImageBitmap(bitmpHeadImgSelect);
	}
	
	public void setFilePathShow(String filePath)
	{
		try
		{
			txtView.setText(filePath);
			// The button shows only the file name: "/sdcard/docs/a.pdf" becomes "a.pdf". A path
			// with no slash gives lastIndexOf -1, so substring(0) keeps the whole string. A null
			// path throws, and the button falls back to the "附件" label.
			btnFujian.setText(filePath.substring(filePath.lastIndexOf("/")+1));
		}
		catch (Exception e)
		{
			btnFujian.setText("附件");
		}
	}
}
