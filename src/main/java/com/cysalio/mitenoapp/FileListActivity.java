/*
 * Lists the files in the app's download folder and opens a tapped file with an intent chosen by
 * its extension. loadData scans the folder on a worker thread into tmpList and signals the base
 * class handler with 100 when the folder exists, or -100 when it does not. handleMessage then
 * copies tmpList into list, which is the adapter's backing data, and refreshes the view. Filling
 * tmpList first means list, which the adapter reads, changes only on the handler side. Each row
 * shows the map value stored under the key "name".
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.widget.OpenFileByExtension;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe:下载列表
 */

public class FileListActivity extends BaseActivity {

  private ListView listView;
  private ImageView img_back;
  private TextView txt_title;
  private ImageView img_icon;
  private SimpleAdapter adapter;
  private List<HashMap<String, String>> list;
  private List<HashMap<String, String>> tmpList;

  /**
   * Attached only to the back arrow, so any click here closes the screen.
   */
  private View.OnClickListener listener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      finish();
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.filelist_layout);

    listView = (ListView) findViewById(R.id.file_list);
    // list backs the adapter; tmpList is filled by the worker thread and copied into list in
    // handleMessage.
    list = new ArrayList<HashMap<String, String>>();
    tmpList = new ArrayList<HashMap<String, String>>();

    txt_title = (TextView) findViewById(R.id.txt_title);
    txt_title.setText("下载列表");

    img_back = (ImageView) findViewById(R.id.img_back);

    img_back.setOnClickListener(listener);

    // Binds each map's "name" entry to the single text view of the stock one-line row layout.
    adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_1,
        new String[] {"name"}, new int[] {android.R.id.text1});
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> map = (HashMap<String, String>) listView
            .getItemAtPosition(position);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String fileName = map.get("name"); // 获取文件名
        // Takes the text after the last dot, so "report.final.pdf" gives "pdf". A name with no dot
        // gives lastIndexOf -1, so ext becomes the whole name and reaches the final else.
        String ext = fileName.substring(fileName.lastIndexOf(".") + 1); // 获取文件后缀
        // The path is APP_DOWNS followed directly by the file name, with nothing inserted between
        // them.
        fileName = FileUtils.APP_DOWNS + fileName;
        // Matching is case-sensitive, so "PHOTO.JPG" gives ext "JPG" and reaches the final else.
        if ("doc".equals(ext) || "docx".equals(ext)) {
          intent = OpenFileByExtension.getWordFileIntent(fileName);
          startActivity(intent);

        } else if ("png".equals(ext) || "gif".equals(ext) || "jpg".equals(ext)
            || "jpeg".equals(ext) || "bmp".equals(ext)) {
          intent = OpenFileByExtension.getImageFileIntent(fileName);
          startActivity(intent);
        } else if ("mp3".equals(ext) || "wav".equals(ext) || "ogg".equals(ext)
            || "midi".equals(ext)) {
          intent = OpenFileByExtension.getAudioFileIntent(fileName);
          startActivity(intent);
        } else if ("jar".equals(ext) || "zip".equals(ext) || "rar".equals(ext)
            || "gz".equals(ext)) {
          intent = OpenFileByExtension.getjarFileIntent(fileName);
          startActivity(intent);
        } else if ("txt".equals(ext)) {
          intent = OpenFileByExtension.getTextFileIntent(fileName, true);
          startActivity(intent);
        } else if ("ppt".equals(ext) || "pptx".equals(ext)) {
          intent = OpenFileByExtension.getPptFileIntent(fileName);
          startActivity(intent);
        } else if ("xls".equals(ext) || "xlsx".equals(ext)) {
          intent = OpenFileByExtension.getExcelFileIntent(fileName);
          startActivity(intent);
        } else if ("pdf".equals(ext)) {
          intent = OpenFileByExtension.getPdfFileIntent(fileName);
          startActivity(intent);
        } else {
          // Extensions not listed in the branches above are never opened; only this message is
          // shown.
          showMsg("无法打开，请安装相应的软件！");
        }
      }
    });
    loadData();
  }

  @Override
  protected void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Code 100 means the scan finished. Replacing the contents rather than the reference keeps the
    // adapter bound to list.
    if (msg.what == 100) {
      list.clear();
      list.addAll(tmpList);
      adapter.notifyDataSetChanged();
    } else if (msg.what == -100) {
      showMsg("没有文件！");
    }
    // Dismisses the dialog opened by loadData for either code.
    dissmissProgress();
  }

  private void loadData() {
    showProgress("正在加载文件...");
    new Thread(new Runnable() {
      @Override
      public void run() {
        // Cleared first, so a repeated scan does not keep names from an earlier one.
        tmpList.clear();
        File file = new File(FileUtils.APP_DOWNS);
        if (file.exists() == true) {
          File[] files = file.listFiles();
          // listFiles returns null when the path is not a directory or cannot be read. An empty
          // folder still sends 100, which leaves the list empty with no message.
          if (files != null) {
            for (File file2 : files) {
              HashMap<String, String> map = new HashMap<String, String>();
              map.put("name", file2.getName());
              tmpList.add(map);
            }
            handler.sendEmptyMessage(100);
          }
        } else {
          handler.sendEmptyMessage(-100);
        }
      }
    }).start();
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
