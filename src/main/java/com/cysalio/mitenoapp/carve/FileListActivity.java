/*
 * Lists the names of the entries in the FileUtils.APP_DOWNS directory and, when a row is tapped,
 * opens that file with a viewer chosen by its extension. loadData scans the directory on a worker
 * thread into tmpList and then sends code 100 or -100 through the inherited handler. handleMessage
 * switches on those codes: it copies tmpList into list, the adapter's backing list, and refreshes
 * the view, or it shows a message. Each row is a map holding only the "name" key, which the click
 * handler joins back onto APP_DOWNS to rebuild the file's path.
 */
package com.cysalio.mitenoapp.carve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.widget.OpenFileByExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileListActivity extends BaseActivity {
    private ListView      listView;
    /**
     * list backs the adapter and is only changed in handleMessage; tmpList is filled by the loader
     * thread and copied into list once loading is done.
     */
    private List<HashMap<String, String>>   list,tmpList;
    private SimpleAdapter adapter;
    private TextView txt_title;
    private ImageView img_back;
    private ImageView img_icon;
    /**
     * Back icon listener; it only closes this screen.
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
        list = new ArrayList<HashMap<String, String>>();
        tmpList = new ArrayList<HashMap<String, String>>();

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("下载列表");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);

        // Each row shows its map's "name" value in the platform's one-line text layout.
        adapter = new SimpleAdapter(this, list,
                android.R.layout.simple_list_item_1, new String[]{"name"},
                new int[]{android.R.id.text1});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap data = (HashMap) listView.getItemAtPosition(position);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String fname = (String) data.get("name");
                // The extension is the text after the last dot and is compared case-sensitively,
                // so "a.b.PDF" gives "PDF", which matches no branch below; a name with no dot
                // gives lastIndexOf -1, so the whole name becomes the extension.
                String ends = fname.substring(fname.lastIndexOf(".") + 1);
                // The name is appended directly to APP_DOWNS, so that constant must already end
                // with a path separator.
                fname = FileUtils.APP_DOWNS + fname;

                if ("doc".equals(ends) || "docx".equals(ends)) {//word文档
                    intent = OpenFileByExtension.getWordFileIntent(fname);
                    startActivity(intent);
                } else if ("png".equals(ends) || "gif".equals(ends) || "jpg".equals(ends) || "jpeg".equals(ends) || "bmp".equals(ends)) {//图片
                    intent = OpenFileByExtension.getImageFileIntent(fname);
                    startActivity(intent);
                } else if ("mp3".equals(ends) || "wav".equals(ends) || "ogg".equals(ends) || "midi".equals(ends)) {//音频
                    intent = OpenFileByExtension.getAudioFileIntent(fname);
                    startActivity(intent);
                } else if ("jar".equals(ends) || "zip".equals(ends) || "rar".equals(ends) || "gz".equals(ends)) {//压缩文件
                    intent = OpenFileByExtension.getjarFileIntent(fname);
                    startActivity(intent);
                } else if ("txt".equals(ends)) {//文本文件
                    intent = OpenFileByExtension.getTextFileIntent(fname, true);
                    startActivity(intent);
                } else if ("ppt".equals(ends)  || "pptx".equals(ends)) {//ppt
                    intent = OpenFileByExtension.getPptFileIntent(fname);
                    startActivity(intent);
                } else if ("xls".equals(ends) || "xlsx".equals(ends)) {//excel
                    intent = OpenFileByExtension.getExcelFileIntent(fname);
                    startActivity(intent);
                } else if ("pdf".equals(ends)) {//pdf
                    intent = OpenFileByExtension.getPdfFileIntent(fname);
                    startActivity(intent);
                } else {
                    // Any extension not listed above, including upper-case forms of listed ones,
                    // ends here with a message instead of an intent.
                    showMsg("无法打开，请安装相应的软件！");
                }
            }
        });

        loadData();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                // Clearing first means a reload replaces the rows instead of adding duplicates.
                list.clear();
                list.addAll(tmpList);
                adapter.notifyDataSetChanged();
                break;
            case -100:
                showMsg("没有文件！");
                break;
            default:
                break;
        }
        // The progress indicator is dismissed for every message code, including codes this switch
        // ignores.
        dissmissProgress();
    }

    private void loadData() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Cleared so that each scan starts from empty.
                tmpList.clear();
                File dir = new File(FileUtils.APP_DOWNS);
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    // listFiles returns null when the path is not a readable directory; in that
                    // case neither code is sent and the list keeps its old rows.
                    if (files != null) {
                        HashMap<String, String> map = null;
                        for (File f : files) {
                            map = new HashMap<String, String>();
                            map.put("name", f.getName());
                            tmpList.add(map);
                        }
                        // An existing but empty directory still sends 100, which yields an empty
                        // list rather than the no-files message.
                        handler.sendEmptyMessage(100);
                    }
                }else{
                    // -100 is sent only when the directory does not exist at all.
                    handler.sendEmptyMessage(-100);
                }
            }
        };
        new Thread(runnable).start();
    }
}
