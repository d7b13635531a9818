/*
 * Shows the attachment step of the application: a head image and an attachment button, each of
 * which opens a picker activity for a result. The host activity receives those results and is
 * expected to pass them back through setBitmpHeadImgSelect and setFilePathShow.
 * setYouthStartupApply loads an existing head image on a background thread. getYouthStartupApply
 * returns the held record unchanged.
 */
package com.cysalio.mitenoapp.declare.qncy;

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
import com.cysalio.mitenoapp.declare.zfdtr.Camera_BecomeActivity;
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.file.FileSelectActivity;
import com.cysalio.mitenoapp.utils.ImageCacheUtil;

public class YouthDoworksUpdataFragment extends Fragment implements View.OnClickListener{
	private YouthStartupApply youthStartupApply;
	private ImageView imgHead;
	private Button btnFujian;
	private TextView txtView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_youthdoworks_updata, container, false);
        initPageContent(rootView);
		return rootView;
	}
	
	public YouthStartupApply getYouthStartupApply() {
		return youthStartupApply;
	}

	public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
		this.youthStartupApply = youthStartupApply;
		setYouthStartupApplyData();
	}
	private void setYouthStartupApplyData() {
		try {
			// Runs only when the record names a head image; the bitmap is fetched off the main
			// thread through ImageCacheUtil from a server path built from that name, then set on
			// the UI thread.
			if(!TextUtils.isEmpty(youthStartupApply.getHeaderImg())){
				// 在后台线程加载头像，再回到主线程显示
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// getActivity() returns null if the fragment is detached before this runs,
						// so the activity is read once and the load is skipped when it is gone.
						final Activity activity = getActivity();
						if (activity == null) {
							return;
						}
						final Bitmap bitmap =ImageCacheUtil.newInstance(activity).getBitmap("http://app-server.example/uploads/"+youthStartupApply.getHeaderImg());
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								imgHead.setImageBitmap(bitmap);
							}
						});
					}
				}).start();
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "附件赋值异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initPageContent(View view){
		imgHead = (ImageView) view.findViewById(R.id.youthdowkUpd_img);
		btnFujian = (Button) view.findViewById(R.id.youthdowkUpd_btnfujian);
		imgHead.setOnClickListener(this);
		btnFujian.setOnClickListener(this);
		txtView = (TextView) view.findViewById(R.id.youthdowkUpd_txtfilepath);
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.youthdowkUpd_img:
			i = new Intent(getActivity(), Camera_BecomeActivity.class);
			// Started from the host activity, not the fragment, so the result arrives in the
			// host's onActivityResult under TO_SELECT_PHOTO or TO_SELECT_File.
			getActivity().startActivityForResult(i, YouthCentralActivity.TO_SELECT_PHOTO);
			break;
		case R.id.youthdowkUpd_btnfujian:
			i = new Intent(getActivity(), FileSelectActivity.class);
			getActivity().startActivityForResult(i, YouthCentralActivity.TO_SELECT_File);
			break;

		default:
			break;
		}
	}

	public void setBitmpHeadImgSelect(Bitmap photo) {
		// Guards calls that come before onCreateView has bound the image view.
		if(imgHead != null){
			imgHead.setImageBitmap(photo);
		}
	}

	public void setFilePathShow(String path) {
		try {
			txtView.setText(path);
			// Shows only the part after the last slash, so "/sdcard/a/b.pdf" gives "b.pdf", and a
			// path without a slash shows whole (-1 + 1 = 0); a null path throws here and the label
			// falls back to "附件".
			btnFujian.setText(path.substring(path.lastIndexOf("/") + 1));
		} catch (Exception e) {
			btnFujian.setText("附件");
		}
	}
	
}
