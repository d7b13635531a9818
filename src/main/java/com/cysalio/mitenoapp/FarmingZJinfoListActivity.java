/*
 * Shows the information entries of one expert picked on the previous screen. onCreate reads the
 * expert's user id from the launching Intent, starts a background POST for that expert, and binds
 * an initially empty list whose adapter reads the shared field list. The worker thread parses the
 * reply and passes it to handleMessage through the base class handler, with code 44 on success or
 * -1 otherwise. Code 44 refills list newest first and refreshes the adapter, and every message
 * dismisses the progress dialog. Tapping a row reports a count for that entry and opens it in
 * FarmingWebNewsActivity.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ListExpertNewsAdapter;
import com.cysalio.mitenoapp.business.FarmingBusi;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 农业专家信息
 */

public class FarmingZJinfoListActivity extends BaseActivity {

  private ImageView img_back;
  private TextView txt_title;
  private TextView txt_listEmpty;
  private MyPullToListView listView;
  /**
   * Backing data shared with the adapter; handleMessage replaces its contents in place, so the
   * adapter keeps reading the same list object.
   */
  private List<Expertinfo> list;
  private ListExpertNewsAdapter adapter;

  private SysUser sysUser;

  /** 专家UserID */
  private int userId;

  /**
   * Only the back arrow finishes the screen; any other view using this listener, such as the title
   * set in onCreate, shows the error message instead.
   */
  private View.OnClickListener listener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.img_back:
          finish();
          break;
        default:
          showMsg("操作出错,请重试！");
          break;
      }

    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.policy_detail_layout);

    img_back = (ImageView) findViewById(R.id.img_back);
    img_back.setOnClickListener(listener);

    txt_title = (TextView) findViewById(R.id.txt_title);
    txt_title.setText("农业专家信息");
    txt_title.setOnClickListener(listener);


    // Must run before requestZJinfoExpert, because the worker thread reads userId when it builds
    // the request.
    getRequestDataUseID();
    // 请求专家信息接口
    requestZJinfoExpert();
    list = new ArrayList<Expertinfo>();

    listView = (MyPullToListView) findViewById(R.id.listView_zcxc);
    adapter = new ListExpertNewsAdapter(this, list);
    listView.setAdapter(adapter);

    // 提示
    txt_listEmpty = (TextView) findViewById(R.id.emplis_cente);
    txt_listEmpty.setTextSize(19);
    txt_listEmpty.setTextColor(getResources().getColor(R.color.gray_1));
    listView.setEmptyView(txt_listEmpty);

    // Pull-to-refresh and load-more are both switched off, because the whole result arrives in one
    // reply.
    listView.setRefreshable(false);
    listView.setIsLoadMoreAble(false);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
          // A failed cast or a null entry falls into the catch below, and nothing is opened.
          Expertinfo new1=(Expertinfo) parent.getItemAtPosition(position);
          Intent intent=new Intent();
          FarmingBusi farmingBusi = new FarmingBusi(FarmingZJinfoListActivity.this);

          // Reports a count for this entry's number to the server before the entry is opened.
          farmingBusi.StatCount(new1.getNum(), "http://app.farmservice.example/yulu/changeExpertCount.do");
          intent.setClass(FarmingZJinfoListActivity.this, FarmingWebNewsActivity.class);
          Bundle bundle=new Bundle();
          // The entry travels as a Serializable extra under the key WebNewsExpert.
          bundle.putSerializable("WebNewsExpert", new1);
          intent.putExtras(bundle);
          System.out.println("bundle----" + bundle.toString() + "----" + new1.toString());
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

  }

  /** 从Intent获取 UserID */
  private void getRequestDataUseID() {
    Bundle bundle = this.getIntent().getExtras();

    // getInt returns 0 when the key is absent, so a missing id and an id of 0 both show the
    // reselect message and leave userId at 0.
    if (bundle.getInt("userId") == 0) {
      showMsg("请重新选择专家！");
    } else {
      userId = bundle.getInt("userId");

    }
  }

  /**
   * 获取专家信息
   */
  public void requestZJinfoExpert() {
    // With no network, nothing is sent and no progress dialog is shown.
    if (NetState.isAvilable(this)) {
      showProgress();
      new Thread(new Runnable() {
        @Override
        public void run() {

          RequestExpertDTO request = new RequestExpertDTO();
          request.setDeviceId(application.getDeviceId_2());
          request.setUserId(application.getUserId_2());
          request.setExpertUserId(userId);

          HashMap<String, String> param = new HashMap<String, String>();
          // The whole DTO is encoded into a single form field named jsonData.
          param.put("jsonData", encoder(request));

          String result = requestByPost("http://app.farmservice.example/yulu/getExpertInfo.do", param);

          System.out.println("result---" + result);

          ResponseExpertDTO responseUserDTO = parserJson(result, ResponseExpertDTO.class);
          // A null parse result, or any result code other than 1, is sent as -1, which
          // handleMessage handles only by dismissing the progress dialog.
          if (responseUserDTO != null && responseUserDTO.getResultCode() == 1) {
            Message mesge = Message.obtain();
            mesge.obj = (ResponseExpertDTO) responseUserDTO;
            mesge.what = 44;
            handler.sendMessage(mesge);
          } else {
            handler.sendEmptyMessage(-1);
          }
        }
      }).start();
    }
  }


  @Override
  protected void handleMessage(Message msg) {
    switch (msg.what) {
      case 44:
        try {
          if (msg.obj != null && msg.obj instanceof ResponseExpertDTO) {

            ResponseExpertDTO responseExpert = (ResponseExpertDTO) msg.obj;
            sysUser = responseExpert.getSysUser();
            // The entries are nested inside the expert's SysUser; a null list keeps the previous
            // rows and shows the no-data text.
            List<Expertinfo> video = sysUser.getEinfoList();
            if (video != null) {
              list.clear();
              list.addAll(video);

              Collections.sort(list, new Comparator<Expertinfo>() {

                @Override
                public int compare(Expertinfo lhs, Expertinfo rhs) {
                  // Sorts descending by creation date: if lhs was created before rhs, the result 1
                  // puts lhs after rhs; otherwise lhs goes first.
                  Date date1 = lhs.getCreateDate();
                  Date date2 = rhs.getCreateDate();

                  // 按创建日期降序，最新的排在前面
                  if (date1.before(date2)) {
                    return 1;
                  }
                  return -1;
                }
              });


              adapter.notifyDataSetChanged();
              

            } else {
              showMsg("暂无信息");
              txt_listEmpty.setText("暂无信息");

            }
          }
        } catch (Exception e) {
          // Any failure while unpacking, such as a null SysUser, is only logged; the dialog is
          // still dismissed below.
          e.printStackTrace();
        }
        break;
    }
    // Runs for every message code, so the dialog opened by requestZJinfoExpert closes on both
    // success and failure.
    dissmissProgress();

  }

  @Override
  public void onResume() {
    super.onResume();
    // Pairs with the call in onPause so the analytics library can time this screen.
    MobclickAgent.onResume(this);

  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}
