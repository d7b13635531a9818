/*
 * Shows, in a grid, the courseware entries of the user passed in the "Sysuserall" extra. After the
 * user confirms a data-usage warning, it opens the chosen entry's address in
 * ExpertVideoPlayActivity. Tapping a cell stores that entry's address in unitAddr, and the
 * dialog's confirm button reads it later.
 */
package com.cysalio.mitenoapp.carve;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ExpertInfoVideoAdapter;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.entity.SysUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件列表
 */
public class VideoListActivity extends BaseActivity {

  private ImageView img_back;
  private TextView txt_title;
  private GridView all_zjVideo;
  private SysUser sysUser;
  private ExpertInfoVideoAdapter vadapter;
  private List<Expertinfo> list;
  /**
   * Address of the most recently tapped entry. Each grid tap sets it before the dialog opens, and
   * a null or empty value leads to an error message instead of playback.
   */
  private String unitAddr = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.expert_videolist_layout);
    final Bundle bundle = getIntent().getExtras();
    System.out.println("bundle.getSerializable===" + bundle.getSerializable("Sysuserall"));
    // The user must be available before the list is built
    if (bundle.getSerializable("Sysuserall") != null) {
      sysUser = (SysUser) bundle.getSerializable("Sysuserall");

    } else {

      // Without a user the grid, title and back button are never set up; only a retry message is
      // shown.
      showMsg("请重新试！");
      return;
    }
    videoList();
  }

  private void videoList() {
    img_back = (ImageView) findViewById(R.id.img_back);
    img_back.setOnClickListener(listener);
    txt_title = (TextView) findViewById(R.id.txt_title);
    txt_title.setText("专家课件");
    list = new ArrayList<Expertinfo>();
    // The entries are copied into a list that both the adapter and the click handler use, so a
    // grid position maps directly to the entry it shows.
    list.addAll(sysUser.getEinfoList());

    vadapter = new ExpertInfoVideoAdapter(this, list);
    all_zjVideo = (GridView) findViewById(R.id.all_zjVideogrid);
    all_zjVideo.setAdapter(vadapter);
    all_zjVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        unitAddr = list.get(position).getUnitAddr();
        mAlertDilog();
      }
    });
  }

  public View.OnClickListener listener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.img_back:
          finish();
          break;
        default:
          break;
      }
    }
  };

  private void mAlertDilog() {
    AlertDialog alert = null;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The negative button only closes the dialog; nothing is started.
    alert = builder.setTitle("提示:").setMessage("观看课件将产生一定流量,确定继续？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int which) {
      }
    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface dialog, int which) {
        // The address is checked here rather than at tap time, so an entry without one still shows
        // the warning first and then the error.
        if (unitAddr != null && !"".equals(unitAddr)) {
          Intent intent = new Intent();
          intent.setClass(VideoListActivity.this, ExpertVideoPlayActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("Videounitaddr", unitAddr);
          intent.putExtras(bundle);
          startActivity(intent);
        } else {
          showMsg("课件无法观看，请稍后再试! ");
        }
      }
    }).create();
    alert.show();

  }
}
