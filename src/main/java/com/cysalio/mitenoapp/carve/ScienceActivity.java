/*
 * Shows a paged, pull-to-refresh list of information items for the category passed in the
 * launching intent's "classify" extra, and opens each tapped item in WebBrowserActivity.
 * Background threads post a request carrying the device, user, region, type id and page number,
 * parse the JSON reply, and report back only through numbered handler messages. handleMessage
 * fills the shared list and adapter from those messages and then stops the refresh indicator and
 * progress. The page field is shared by the listeners, the worker threads and the handler: refresh
 * resets it to 1 so the list is replaced, while load-more raises it first and lowers it again on
 * failure.
 */
package com.cysalio.mitenoapp.carve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.PolicyAdapter;
import com.cysalio.mitenoapp.carve.science.FarmingZJActivity;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.entity.ClassifyType;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 科普知识
 */
public class ScienceActivity extends BaseActivity {
  private MyPullToListView listView;
  private List<ClassifyInfo> classifyInfos;
  private PolicyAdapter adapter;
  /**
   * Extras of the launching intent; when null, both loaders post code -1 and send no request, and
   * the title keeps its default.
   */
  private Bundle dataBundle = null;
  /**
   * One-based page number sent with each request; page 1 makes the handler replace the list
   * instead of appending to it.
   */
  private int page = 1;
  private TextView emptyTxt;
  private ImageView img_back;
  private ImageView img_user;
  private TextView txt_title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_farmerlearn);
    dataBundle = this.getIntent().getExtras();
    img_back = (ImageView) findViewById(R.id.img_back);
    img_back.setOnClickListener(listener);
    img_user = (ImageView) findViewById(R.id.img_user);
    img_user.setVisibility(View.VISIBLE);
    img_user.setOnClickListener(listener);
    txt_title = (TextView) findViewById(R.id.txt_title);
    // Default title, replaced below by the category's type name followed by "信息" when a classify
    // extra is present.
    txt_title.setText("农业技术指导");
    if (dataBundle != null) {
      ClassifyType cc = (ClassifyType) dataBundle.getSerializable("classify");
      txt_title.setText(cc.getTypeName() + "信息");
    }
    loadData();
    listView = (MyPullToListView) findViewById(R.id.listView_guide);
    classifyInfos = new ArrayList<ClassifyInfo>();
    adapter = new PolicyAdapter(ScienceActivity.this, classifyInfos);
    listView.setAdapter(adapter);
    RelativeLayout emptyLay = (RelativeLayout) findViewById(R.id.emptylist_lay);
    emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
    listView.setEmptyView(emptyLay);
    listView.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
      @Override
      public void onRefresh() {

        page = 1;
        loadData();
      }
    });
    listView.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        // The page is raised before the request starts and is lowered again when the load-more
        // fails. After an empty load-more, the next attempt asks for the page after that one.
        page++;
        loadMoreData();
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The tapped item's info id becomes a relative path for the web page, and its title is
        // passed along for display.
        ClassifyInfo dto = (ClassifyInfo) listView.getItemAtPosition(index);
        Intent intent = new Intent();
        intent.setClass(ScienceActivity.this, WebBrowserActivity.class);
        intent.putExtra("url", "getClassifyInfoByInfoId.do?infoId=" + dto.getInfoId());
        intent.putExtra("title", dto.getTitle());
        ScienceActivity.this.startActivity(intent);
      }
    });
  }

  @Override
  protected void handleMessage(Message msg) {
    // Codes: 44 carries a page of results, 45 means load-more found nothing more, 46 carries a
    // server message when no list came back, -100 covers network or server failure, and anything
    // else, such as -1 for missing extras, shows a retry text in the empty view.
    switch (msg.what) {
      case 44:
        if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
          ResponseClassifyInfoDTO rDTO = (ResponseClassifyInfoDTO) msg.obj;
          // Page 1 means a first load or a refresh, so the old rows are dropped before the new
          // ones are added; later pages are appended.
          if (page == 1) {
            classifyInfos.clear();
          }
          List<ClassifyInfo> list = rDTO.getClassifyInfoList();
          if (null!=list && list.size()>0) {
            logger("page-list:" + list.size());
            // Keeps the largest first-item id seen under "agriculture": with 120 stored, a page
            // whose first id is 125 writes 125, while 118 leaves 120. Only the first item of each
            // page is compared.
            if (preferences.getInt("agriculture", 0) < list.get(0).getInfoId().intValue()) {
              preferences.edit().putInt("agriculture", list.get(0).getInfoId()).commit();
            }
          }
          classifyInfos.addAll(list);
          adapter.notifyDataSetChanged();
        }
        break;
      case 45:
        showMsg("没有更多信息");
        break;
      case 46:
        // The server's message is shown both in the empty view and as a message.
        emptyTxt.setText("" + msg.obj.toString());
        showMsg("" + msg.obj.toString());
        break;
      case -100:
        // 网络异常,请重试！
        showMsg("网络异常,请重试！");
        break;
      default:
        emptyTxt.setText("请稍后再试！");
        break;
    }
    // Runs after every code, so the refresh or load-more indicator stops whatever the outcome.
    listView.onRefreshComplete();
    dissmissProgress();
  }

  public View.OnClickListener listener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.img_back:
          finish();
          break;
        // Opens FarmingZJActivity, passing on the same classify extra when one was given.
        case R.id.img_user:
          Intent intent = new Intent();
          intent.setClass(ScienceActivity.this, FarmingZJActivity.class);
          Bundle bundle2 = new Bundle();
          if (null!=dataBundle) {
            bundle2.putSerializable("classify", dataBundle.getSerializable("classify"));
          }          
          intent.putExtras(bundle2);
          startActivity(intent);
        default:
          break;
      }
    }
  };

  /**
   * 加载数据
   */
  private void loadData() {

    // With no network nothing is sent and code -100 is posted, which ends the refresh
    // indicator.
    if (!NetState.isAvilable(ScienceActivity.this)) {
      handler.sendEmptyMessage(-100);
      return;
    }

    // The request runs off the main thread; its result reaches the UI only through handler
    // messages.
    new Thread(new Runnable() {
      @Override
      public void run() {
        RequestClassifyInfoDTO requestDto = new RequestClassifyInfoDTO();
        requestDto.setDeviceId(application.getDeviceId_2());
        requestDto.setUserId(application.getUserId_2());
        requestDto.setRegionCode(application.getRegionCode());
        if (null != dataBundle) {
          ClassifyType d = (ClassifyType) dataBundle.getSerializable("classify");
          requestDto.setTypeId(d.getTypeId());
        } else {
          handler.sendEmptyMessage(-1);
          return;
        }
        requestDto.setPage(page);
        String url = "http://app.service.example/yulu/getClassifyInfoById.do";
        String response = requestByPost(url, encoder(requestDto));
        // An empty or null response posts code -100, so the list view is told the request
        // finished.
        if (response != null && !"".equals(response)) {
          ResponseClassifyInfoDTO dto = parserJson(response,
              ResponseClassifyInfoDTO.class);
          // Result code 1 is success. A success without a list carries a server message (code 46),
          // and any other result code is reported like a network failure.
          if (dto.getResultCode() == 1) {
            if (dto.getClassifyInfoList() == null) {
              Message msg = Message.obtain();
              msg.obj = dto.getMessage();
              msg.what = 46;
              handler.sendMessage(msg);
            } else {
              Message msg = Message.obtain();
              msg.obj = dto;
              msg.what = 44;
              handler.sendMessage(msg);
            }
          } else {
            handler.sendEmptyMessage(-100);
          }
        } else {
          handler.sendEmptyMessage(-100);
        }
      }
    }).start();
  }

  /**
   * 加载更多数据
   */
  private void loadMoreData() {

    if (!NetState.isAvilable(ScienceActivity.this)) {
      // onLoadMore already raised the page, so it is lowered when nothing is sent: page 3 becomes
      // 4 and then 3 again, and the next load-more asks for page 4 once more.
      page--;
      handler.sendEmptyMessage(-100);
      return;
    }

    new Thread(new Runnable() {
      @Override
      public void run() {
        RequestClassifyInfoDTO requestDto = new RequestClassifyInfoDTO();
        requestDto.setDeviceId(application.getDeviceId_2());
        requestDto.setUserId(application.getUserId_2());
        requestDto.setRegionCode(application.getRegionCode());
        if (null != dataBundle) {
          ClassifyType d = (ClassifyType) dataBundle.getSerializable("classify");
          requestDto.setTypeId(d.getTypeId());
        } else {
          handler.sendEmptyMessage(-1);
          return;
        }
        requestDto.setPage(page);
        String url = "http://app.service.example/yulu/getClassifyInfoById.do";
        String response = requestByPost(url, encoder(requestDto));
        if (response != null && !"".equals(response)) {
          ResponseClassifyInfoDTO dto = parserJson(response,
              ResponseClassifyInfoDTO.class);
          if (dto.getResultCode() == 1) {
            // During load-more, a successful reply without a list means there are no further items
            // (code 45), and the raised page is kept.
            if (dto.getClassifyInfoList() == null) {
              handler.sendEmptyMessage(45);
            } else {
              Message msg = Message.obtain();
              msg.obj = dto;
              msg.what = 44;
              handler.sendMessage(msg);
            }
          } else {
            // A failed reply undoes the increment from onLoadMore, so the same page is requested
            // on the next attempt.
            page--;
            handler.sendEmptyMessage(-100);
          }
        } else {
          page--;
          handler.sendEmptyMessage(-100);
        }
      }
    }).start();
  }
}
