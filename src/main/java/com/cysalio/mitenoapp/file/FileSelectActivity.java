/*
 * Hosts an attachment-upload screen whose container shows one of two fragments, file selection or
 * picture selection, swapped by two tab views. onCreate inflates the layout and keeps the support
 * fragment manager. initPageContent then wires the click handlers, builds both fragments once and
 * shows the file fragment first. Each later tab click puts the same pre-built instance back into
 * the container. The more button opens a popup menu whose items are matched back by code string in
 * menuListener.
 */
package com.cysalio.mitenoapp.file;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;

import java.util.ArrayList;
import java.util.HashMap;

public class FileSelectActivity extends BaseActivity implements View.OnClickListener {

    private FileSelectFileFragment fmSelectFile;
    private FileSelectPicFragment fmSelectPic;

    /**
     * Set in onCreate before initPageContent runs, because setDefaultFragment needs it for the
     * first transaction.
     */
    private FragmentManager fmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);

        fmentManager = getSupportFragmentManager();
        initPageContent();
    }

    @Override
    public void onClick(View v) {

        // One listener handles all four clickable views, so each id registered in initPageContent
        // needs a case here.
        switch (v.getId()) {
            case R.id.img_back: {
                finish();
                break;
            }
            case R.id.img_more: {
                initMenu(v);
                break;
            }
            case R.id.file_select_t1: {
                setDefaultFragment(R.id.file_select_framlayout, fmSelectFile);
                break;
            }
            case R.id.file_select_t2: {
                setDefaultFragment(R.id.file_select_framlayout, fmSelectPic);
                break;
            }
        }
    }

    /**
     * 初始化页面显示内容
     */
    @SuppressWarnings({"deprecation", "unchecked"})
    private void initPageContent() {
        findViewById(R.id.img_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.img_more)).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText("附件上传");
        findViewById(R.id.file_select_t1).setOnClickListener(this);
        findViewById(R.id.file_select_t2).setOnClickListener(this);

        fmSelectFile = new FileSelectFileFragment();
        fmSelectPic = new FileSelectPicFragment();

        View view_framlayout = findViewById(R.id.file_select_framlayout);
        setDefaultFragment(R.id.file_select_framlayout, fmSelectFile);
    }

    /**
     * 在容器中显示指定的fragment
     */
    private void setDefaultFragment(int resId, Fragment frgm) {
        // replace drops whatever fragment the container holds before adding frgm, so only one of
        // the two fragments sits in the container at a time.
        FragmentTransaction transaction = fmentManager.beginTransaction();
        transaction.replace(resId, frgm);
        transaction.commit();
    }


    // 右上角菜单项选择事件
    private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {

        @Override
        public void OnMenuItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            // The compared value is the text of the tapped row's menuCode view, which is matched
            // against the code strings from initMenu, not the displayed labels.
            String code = ((TextView) view.findViewById(R.id.menuCode))
                    .getText().toString();

            if ("save".equals(code)) {


            } else if ("upload".equals(code)) {

            }

        }
    };

    /**
     * 右上角菜单初始化
     */
    private void initMenu(View v) {

        // arrId and arrName are parallel, so entry i pairs code arrId[i] with label arrName[i].
        // For example, i = 0 gives code upload with the submit label, so both arrays must keep the
        // same length.
        ArrayList<HashMap<String, String>> menuList = new ArrayList<HashMap<String, String>>();
        String[] arrId = {"upload", "save"};
        String[] arrName = {"提  交", "保  存"};

        for (int i = 0; i < arrId.length; i++) {
            HashMap<String, String> menuHashMap = new HashMap<String, String>();
            menuHashMap.put("code", arrId[i]);
            menuHashMap.put("name", arrName[i]);
            menuList.add(menuHashMap);
        }
        // A new popup is built on every tap of the more button, anchored to the tapped view v.
        MyMenuPopuWindow menuPopuWindow = new MyMenuPopuWindow(
                this, menuList);
        menuPopuWindow.setMenuItemClickListener(menuListener);
        menuPopuWindow.showMenuWindow(v);
    }

}
