/*
 * Runs a screen for writing a post with a title of up to 10 characters, a body of up to 1000, one
 * cover image and up to five illustrating images, then uploads it all in one multipart request.
 * The draft is stored in the "image1017" ACache as it changes: title and body on each keystroke,
 * image lists and the current pick type in execTakePhoto. onCreate reloads it from the saved
 * Bundle or that cache, and finish wipes it. Picked images arrive in onActivityResult and are
 * compressed into JPEG files. Each file goes into the cover or illustrating list by currImgType,
 * and execTakePhoto rebuilds the grid list from both. draftLock with draftCleared stops a late
 * background write from bringing back a draft that finish has already removed.
 */
package com.cysalio.mitenoapp._1017;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysalio.frame.network.NetworkClient;
import com.cysalio.frame.network.component.RequestDataUploadDesc;
import com.cysalio.frame.network.component.Responder;
import com.cysalio.frame.network.component.extension.RequestDataFile;
import com.cysalio.frame.network.component.extension.RequestorFile;
import com.cysalio.frame.network.utils.ACache;
import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.frame.hybrid.WebViewActivity;
import com.cysalio.mitenoapp._1017.adapter.InsertImageAdapter;
import com.cysalio.mitenoapp._1017.data.InsertImgItemData;
import com.cysalio.mitenoapp._1017.data.PublishImageItemData;
import com.cysalio.mitenoapp._1017.data.PublishRequestData;
import com.cysalio.mitenoapp._1017.data.PublishResponseData;
import com.cysalio.mitenoapp.dto.ResponseUserLoginData;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.utils.BaiduLocationUtil;
import com.cysalio.mitenoapp.widget.ScoreMallGridView;
import com.jalveRo.lib.ChooseImg.ImageCompressUtil;
import com.jalveRo.lib.ChooseImg.ImgChooseInfo;
import com.jalveRo.lib.ChooseImg.MoreImg.Bimp;
import com.jalveRo.lib.ChooseImg.MoreImg.FileUtils;
import com.jalveRo.lib.ChooseImg.MoreImg.ImageItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishActivity extends BaseActivity implements View.OnClickListener {

    private TextView txt_title;
    private ImageView img_back;
    private TextView p1017l_insert_img_count_tip;
    private TextView publishTipType;//发布类别提示
    private TextView worldCountTipForTitle;//标题提示
    private TextView worldCountTipForContant;//内容提示
    private EditText editTitle;//标题
    private EditText editContant;//内容
    /**
     * Grid of image tiles backed by insertImgItemDatas; item types are 0 add-cover tile, 1
     * add-illustrating tile, 2 cover image, 3 illustrating image.
     */
    private ScoreMallGridView p1017l_publish_imgs_grid;//添加图片
    private InsertImageAdapter insertImageAdapter;//添加图片adapter
    private Button submit;//提交发布


    /**
     * The pairs below are picked by role id in onCreate: roles 7 and 8 get the hometown-change
     * texts, all others the countryside-trip texts.
     */
    private final String PUBLISH_TYPE_XIAXIANGJI = "下乡记";
    private final String PUBLISH_TYPE_JIAXIANGBIANHUA = "家乡变化";
    private final String PUBLISH_TITLE_HINT_XIAXIANGJI = "标题:（下乡记)";
    private final String PUBLISH_TITLE_HINT_JIAXIANGBIANHUA = "标题:（家乡变化)";
    private final String PUBLISH_CONTANT_HINT_XIAXIANGJI = "讲述您的扶贫故事,分享您的扶贫感悟,传播您的扶贫经验......";
    private final String PUBLISH_CONTANT_HINT_JIAXIANGBIANHUA = "讲述您切身感受到的扶贫项目,帮困举措,利民实事带来的家乡新变化~";


    /**
     * Combined list shown by the adapter, rebuilt by execTakePhoto from the two lists below; the
     * adapter holds this exact instance, so it is cleared and refilled, never reassigned.
     */
    private List<InsertImgItemData> insertImgItemDatas = new ArrayList<InsertImgItemData>();
    /**
     * Holds at most one cover image; every add clears it first.
     */
    private List<InsertImgItemData> insertCoverImgItemDatas = new ArrayList<InsertImgItemData>();
    /**
     * Illustrating images; the add tile hides at five, so with the cover the total is at most 6.
     */
    private List<InsertImgItemData> insertIllustratingImgItemDatas = new ArrayList<InsertImgItemData>();

    /**
     * These values are also sent as img_type in publish, so changing them changes what the server
     * receives.
     */
    public final int IMG_TYPE_COVER = 0;
    public final int IMG_TYPE_ILLUSTRATING = 1;
    /**
     * Decides which list the next returned pick goes into; it is set when an add tile is tapped
     * and persisted so it survives a restart between picking and returning.
     */
    private int currImgType = IMG_TYPE_COVER;//标记操作图片类型

    /**
     * Guards the cache writes in execTakePhoto against the cache clear in finish; draftCleared is
     * set once, in finish's cleanup thread, and makes every later image write a no-op.
     */
    private final Object draftLock = new Object();
    private boolean draftCleared = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_1017_layout);


        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("发布");

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);


        p1017l_insert_img_count_tip = (TextView) findViewById(R.id.p1017l_insert_img_count_tip);
        publishTipType = (TextView) findViewById(R.id.p1017l_publish_type_text);
        worldCountTipForTitle = (TextView) findViewById(R.id.p1017l_publish_tip_title_world_count);
        worldCountTipForContant = (TextView) findViewById(R.id.p1017l_publish_tip_contant_world_count);
        editTitle = (EditText) findViewById(R.id.p1017l_publish_edit_title);
        editContant = (EditText) findViewById(R.id.p1017l_publish_edit_contant);
        p1017l_publish_imgs_grid = (ScoreMallGridView) findViewById(R.id.p1017l_publish_imgs_grid);
        submit = (Button) findViewById(R.id.p1017l_publish_submit);
        submit.setOnClickListener(this);


        //校验用户信息是否完善
        if (!AccountManager.getInstance().checkUserInfoOrToComplete(PublishActivity.this)) {
            // An incomplete profile ends the screen before any listener is attached; finish here
            // also wipes the saved draft.
            finish();
            return;
        }


        // Roles 7 and 8 get the hometown-change wording; publish uses the same test to pick
        // article_category 1 or 2.
        if (AccountManager.getInstance().getCurrLoginUserInfo(PublishActivity.this).getUser().getRoleid() == 8 || AccountManager.getInstance().getCurrLoginUserInfo(PublishActivity.this).getUser().getRoleid() == 7) {
            publishTipType.setText(PUBLISH_TYPE_JIAXIANGBIANHUA);
            editTitle.setHint(PUBLISH_TITLE_HINT_JIAXIANGBIANHUA);
            editContant.setHint(PUBLISH_CONTANT_HINT_JIAXIANGBIANHUA);
        } else {
            publishTipType.setText(PUBLISH_TYPE_XIAXIANGJI);
            editTitle.setHint(PUBLISH_TITLE_HINT_XIAXIANGJI);
            editContant.setHint(PUBLISH_CONTANT_HINT_XIAXIANGJI);
        }

        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the live text from the field rather than s, so after the truncating
                // setText below it sees the shortened value.
                Editable editable = editTitle.getText();
                int length = editable.length();
                // Truncates to 10 characters. setText re-enters this method with length 10, which
                // caches and updates the hint itself; then the outer call does the same.
                if (length > 10) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 10);
                    editTitle.setText(newStr);
                    editable = editTitle.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    length = newLen;
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                // Writes on the UI thread on every change, so the title in the draft is current
                // even if the screen is killed before finish.
                ACache.get(PublishActivity.this, "image1017").put("publishTitle", editable.toString());
                // Shown as a hint, e.g. "7/10"; length is the length after truncation.
                worldCountTipForTitle.setHint(length + "/" + "10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editContant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = editContant.getText();
                int length = editable.length();
                // Same truncate, clamp-cursor and cache steps as the title, with a 1000-character
                // limit.
                if (length > 1000) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 1000);
                    editContant.setText(newStr);
                    editable = editContant.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    length = newLen;
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                ACache.get(PublishActivity.this, "image1017").put("publishContant", editable.toString());
                worldCountTipForContant.setHint(length + "/" + "1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Restoring the text fires the watchers above, so the restored values are written straight
        // back to the cache and the counters update.
        editTitle.setText(ACache.get(this, "image1017").getAsString("publishTitle"));
        editContant.setText(ACache.get(this, "image1017").getAsString("publishContant"));


        insertImageAdapter = new InsertImageAdapter(this, insertImgItemDatas);
        p1017l_publish_imgs_grid.setAdapter(insertImageAdapter);

        // Deleting a tile removes it from its source list and rebuilds the grid; a cover delete
        // clears its list since it never holds more than one.
        insertImageAdapter.setOnImageDelListerer(new InsertImageAdapter.OnImageDelListerer() {
            @Override
            public void onImageDel(InsertImgItemData imgItemData) {
                switch (imgItemData.itemType) {
                    case 2:
                        insertCoverImgItemDatas.clear();
                        break;
                    case 3:
                        insertIllustratingImgItemDatas.remove(imgItemData);
                        break;
                }
                execTakePhoto();
            }
        });

        p1017l_publish_imgs_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions map one-to-one onto insertImgItemDatas because the adapter is
                // built on that list; tapping an image tile (type 2 or 3) does nothing.
                InsertImgItemData insertImgItemData = insertImgItemDatas.get(position);
                switch (insertImgItemData.itemType) {
                    case 0:
                        currImgType = IMG_TYPE_COVER;
                        // The shared selection is emptied before each pick, so onActivityResult
                        // case 100 sees only the images chosen in this round.
                        if (Bimp.tempSelectBitmap != null) {
                            Bimp.tempSelectBitmap.clear();
                        }
                        ImgChooseInfo.getInstance().native_method_CameraAndPhoto1017(PublishActivity.this, 1, "");
                        break;
                    case 1:

                        if (Bimp.tempSelectBitmap != null) {
                            Bimp.tempSelectBitmap.clear();
                        }

                        currImgType = IMG_TYPE_ILLUSTRATING;
                        // Asks for only the slots left, e.g. 2 illustrating images already added
                        // allows 5 - 2 = 3 more.
                        ImgChooseInfo.getInstance().native_method_CameraAndPhoto1017(PublishActivity.this, 5 - insertIllustratingImgItemDatas.size(), "");
                        break;
                }
            }
        });

        // A saved Bundle takes priority over the cache; the grid itself is not built here but in
        // onResume via execTakePhoto.
        if (savedInstanceState != null) {
            currImgType = savedInstanceState.getInt("currImgType");
            insertCoverImgItemDatas = (List<InsertImgItemData>) savedInstanceState.getSerializable("coverImgs");
            insertIllustratingImgItemDatas = (List<InsertImgItemData>) savedInstanceState.getSerializable("illustratingImgs");
        } else {
            String currImgTypeStr = ACache.get(this, "image1017").getAsString("currImgType");
            // An empty or missing cached value falls back to the cover type; a cached "1" restores
            // IMG_TYPE_ILLUSTRATING.
            currImgType = Integer.parseInt(TextUtils.isEmpty(currImgTypeStr) ? String.valueOf(IMG_TYPE_COVER) : currImgTypeStr);
            insertCoverImgItemDatas = (List<InsertImgItemData>) ACache.get(this, "image1017").getAsObject("coverImgs");
            insertIllustratingImgItemDatas = (List<InsertImgItemData>) ACache.get(this, "image1017").getAsObject("illustratingImgs");

            // A missing cache entry comes back null, so empty lists are put in place before
            // execTakePhoto calls size on them.
            if (insertCoverImgItemDatas == null) {
                insertCoverImgItemDatas = new ArrayList<InsertImgItemData>();
            }
            if (insertIllustratingImgItemDatas == null) {
                insertIllustratingImgItemDatas = new ArrayList<InsertImgItemData>();
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the grid each time the screen shows, including the first time after onCreate
        // and after returning from the image chooser.
        execTakePhoto();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.p1017l_publish_submit:
                // Disabled before validation and upload so a second tap cannot send the post
                // twice; it is enabled again on a failed check or after the server replies.
                submit.setEnabled(false);
                if (verification()) {
                    publish();
                } else {
                    submit.setEnabled(true);
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        // Request code 100 is the multi-image chooser, which fills Bimp.tempSelectBitmap;
        // TAKE_PICTURE is a single camera shot written to a fixed temp file.
        switch (requestCode) {
            case 100: {//多图
                // A cancelled or empty pick leaves both lists unchanged.
                if (Bimp.tempSelectBitmap == null || Bimp.tempSelectBitmap.size() <= 0) {
                    break;
                }

                //创建文件夹
                File bimpPaths = new File(FileUtils.SDPATH + "1017Photo/");

                if (!bimpPaths.exists()) {
                    bimpPaths.mkdirs();
                }


                try {
                    // Each picked file is compressed and saved under a millisecond timestamp name;
                    // an IO failure ends the loop, keeping the images already added.
                    for (ImageItem item : Bimp.tempSelectBitmap) {
                        File tempFile = new File(item.getImagePath());
                        if (tempFile.exists()) {
                            bitmap = new ImageCompressUtil().execImageComprss(tempFile, ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_MIDDLE);
                            File file = new File(bimpPaths, System.currentTimeMillis() + ".jpg");
                            FileOutputStream out = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            bitmap.recycle();
                            // With the cover type every pick replaces the previous one, so if
                            // several come back only the last stays as the cover.
                            switch (currImgType) {
                                case IMG_TYPE_COVER:
                                    insertCoverImgItemDatas.clear();
                                    insertCoverImgItemDatas.add(new InsertImgItemData(2, file));
                                    break;
                                case IMG_TYPE_ILLUSTRATING:
                                    insertIllustratingImgItemDatas.add(new InsertImgItemData(3, file));
                                    break;
                            }
                        }
                        // Runs once per picked item, including items whose source file is missing,
                        // so the grid and cache are refreshed after each one.
                        execTakePhoto();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                break;
            }
            case TAKE_PICTURE://单图
                // Only a confirmed shot is used; a cancel returns RESULT_CANCELED and is ignored.
                if (resultCode == RESULT_OK) { //-1 RESULT_OK  RESULT_CANCELED   0
                    File tempFile = new File(FileUtils.SDPATH + "takePhotoTemp/temp.jpg");
                    if (tempFile != null && tempFile.exists()) {
                        bitmap = new ImageCompressUtil().execImageComprss(tempFile, ImageCompressUtil.ImageCompressQuality.COMPRESS_QUAL_MIDDLE);
                    }
                    // A missing temp file or a failed compression leaves bitmap null, and nothing
                    // is added.
                    if (bitmap != null) {
                        File bimpPaths = new File(FileUtils.SDPATH + "1017Photo/");
                        if (!bimpPaths.exists()) {
                            bimpPaths.mkdirs();
                        }

                        File file = new File(bimpPaths, System.currentTimeMillis() + ".jpg");
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            bitmap.recycle();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        switch (currImgType) {
                            case IMG_TYPE_COVER:
                                insertCoverImgItemDatas.clear();
                                insertCoverImgItemDatas.add(new InsertImgItemData(2, file));
                                break;
                            case IMG_TYPE_ILLUSTRATING:
                                insertIllustratingImgItemDatas.add(new InsertImgItemData(3, file));
                                break;
                        }
                        execTakePhoto();
                    }
                }
                break;
        }
    }

    private void execTakePhoto() {
        // Counts are taken before the add tiles go in, so the tip counts real images only.
        int currCoverImgCount = insertCoverImgItemDatas.size();
        int currIllustratingImgCount = insertIllustratingImgItemDatas.size();
        insertImgItemDatas.clear();
        insertImgItemDatas.addAll(insertCoverImgItemDatas);
        // Builds the order cover-or-add-tile, illustrating images, then an add tile; e.g. 1 cover
        // and 2 illustrating give types [2,3,3,1] and "3/6", no cover and 5 illustrating give
        // [0,3,3,3,3,3] and "5/6".
        if (insertCoverImgItemDatas.size() < 1) {
            insertImgItemDatas.add(new InsertImgItemData(0));
        }
        insertImgItemDatas.addAll(insertIllustratingImgItemDatas);
        if (insertIllustratingImgItemDatas.size() < 5) {
            insertImgItemDatas.add(new InsertImgItemData(1));
        }
        insertImageAdapter.notifyDataSetChanged();
        p1017l_insert_img_count_tip.setText("图片 " + (currCoverImgCount + currIllustratingImgCount) + "/6");

        // The cache is written off the UI thread from copies of the lists taken at this point.
        final String currImgTypeSnapshot = String.valueOf(currImgType);
        final ArrayList<InsertImgItemData> coverSnapshot = new ArrayList<InsertImgItemData>(insertCoverImgItemDatas);
        final ArrayList<InsertImgItemData> illustratingSnapshot = new ArrayList<InsertImgItemData>(insertIllustratingImgItemDatas);
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (draftLock) {
                    // A write that runs after finish's cleanup is skipped, so whichever thread
                    // gets the lock first, the draft ends up cleared.
                    if (draftCleared) {
                        return;
                    }
                    ACache.get(PublishActivity.this, "image1017").put("currImgType", currImgTypeSnapshot);
                    ACache.get(PublishActivity.this, "image1017").put("coverImgs", coverSnapshot);
                    ACache.get(PublishActivity.this, "image1017").put("illustratingImgs", illustratingSnapshot);
                }
            }
        }.start();

    }


    @Override
    public void finish() {
        // Clears the draft on every exit, whether back, successful publish, or incomplete profile,
        // so a draft only outlives a session that ends without finish.
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (draftLock) {
                    // Set inside the lock before removing, so any pending snapshot write from
                    // execTakePhoto is dropped instead of recreating the keys.
                    draftCleared = true;
                    ACache.get(PublishActivity.this, "image1017").remove("coverImgs");
                    ACache.get(PublishActivity.this, "image1017").remove("illustratingImgs");
                    ACache.get(PublishActivity.this, "image1017").remove("currImgType");
                    ACache.get(PublishActivity.this, "image1017").remove("publishTitle");
                    ACache.get(PublishActivity.this, "image1017").remove("publishContant");
                }

                if (Bimp.tempSelectBitmap != null) {
                    Bimp.tempSelectBitmap.clear();
                }
            }
        }.start();

        // The activity finishes at once; the cleanup thread may complete after it.
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e(getClass().getSimpleName(), "onSaveInstanceState");
        // The two lists go into the Bundle so onCreate can restore them ahead of the cache.
        outState.putSerializable("coverImgs", (Serializable) insertCoverImgItemDatas);
        outState.putSerializable("illustratingImgs", (Serializable) insertIllustratingImgItemDatas);
        outState.putInt("currImgType", currImgType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e(getClass().getSimpleName(), "onSaveInstanceState");
    }

    private boolean verification() {

        // Title and body must be non-empty; each failure shows a toast and stops at the first
        // missing field.
        if (TextUtils.isEmpty(editTitle.getText().toString())) {
            Toast.makeText(this, "请输帖子标题", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(editContant.getText().toString())) {
            Toast.makeText(this, "请输帖子内容", Toast.LENGTH_SHORT).show();
            return false;
        }
        // execTakePhoto always puts the cover or the add-cover tile first, so type 0 at index 0
        // means no cover has been chosen.
        if (insertImgItemDatas == null || insertImgItemDatas.size() == 0 || insertImgItemDatas.get(0).itemType == 0) {
            Toast.makeText(this, "请添加主图图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void publish() {
        final ResponseUserLoginData userLoginData = AccountManager.getInstance().getCurrLoginUserInfo(this);
        // Checks the profile again right before sending.
        if (!AccountManager.getInstance().checkUserInfoOrToComplete(this)) {
            return;
        }

        BaiduLocationUtil.getInstance(this).getLatLon();

        // The request carries the current location and the user id; the body is built lazily in
        // initMessage below.
        NetworkClient.getInstance().upLoadRequest(this, new RequestorFile(BaiduLocationUtil.getInstance(this).getLatLon(), String.valueOf(AccountManager.getInstance().getCurrLoginUserInfo(this).getUser().getUserid())) {

            @Override
            public String initApiPath() {
                return "publishcom.do";
            }

            @Override
            public Map<String, String> initHeaderMap() {
                return null;
            }

            @Override
            public RequestDataFile initMessage() {
                RequestDataFile data = new RequestDataFile();
                PublishRequestData jsonData = new PublishRequestData();
                data.fileDesc = new RequestDataUploadDesc("jsonData", jsonData);
                data.files = new HashMap<>();

                jsonData.user_name = userLoginData.getUser().getUsername();
                jsonData.user_face_img = userLoginData.getUser().getHeadimage();
                jsonData.user_address = userLoginData.getUser().getUnitaddr();
                jsonData.mobile_num = userLoginData.getUser().getMobileid();
                // Same role test as onCreate: 1 for roles 7 and 8, 2 for all others.
                if (userLoginData.getUser().getRoleid() == 8 || userLoginData.getUser().getRoleid() == 7) {
                    jsonData.article_category = 1;    //家乡变化
                } else {
                    jsonData.article_category = 2;    //下乡记
                }
                jsonData.article_title = editTitle.getText().toString();
                jsonData.article_content = editContant.getText().toString();
                jsonData.article_imgs_array = new ArrayList<PublishImageItemData>();

                if (insertImgItemDatas != null) {
                    // Walks the combined grid list, so add tiles (types 0 and 1) match no case and
                    // are skipped.
                    for (int i = 0; i < insertImgItemDatas.size(); i++) {
                        PublishImageItemData imageItem = new PublishImageItemData();

                        switch (insertImgItemDatas.get(i).itemType) {
                            case 2:
                                imageItem.img_type = IMG_TYPE_COVER;
                                imageItem.img_format = "jpg";
                                // Keys follow grid positions; since verification requires a cover
                                // at index 0, [2,3,3,1] gives file1 for the cover and file2, file3
                                // for illustrations.
                                imageItem.img_file_key = "file" + (i + 1);
                                jsonData.article_imgs_array.add(imageItem);
                                // Each JSON entry's key names the multipart part carrying that
                                // image's file.
                                data.files.put(imageItem.img_file_key, insertImgItemDatas.get(i).localImgFile);
                                break;
                            case 3:
                                imageItem.img_type = IMG_TYPE_ILLUSTRATING;
                                imageItem.img_format = "jpg";
                                imageItem.img_file_key = "file" + (i + 1);
                                jsonData.article_imgs_array.add(imageItem);
                                data.files.put(imageItem.img_file_key, insertImgItemDatas.get(i).localImgFile);
                                break;
                        }
                    }
                }
                return data;
            }
        }, new Responder() {
            @Override
            public void onRequestResult(String responseResult) {
                // The reply is parsed with Gson; only a non-null result leads to the success path.
                final PublishResponseData publishResponseData = new Gson().fromJson(responseResult, PublishResponseData.class);
                if (publishResponseData != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submit.setEnabled(true);
                            Toast.makeText(PublishActivity.this, "发布成功", Toast.LENGTH_SHORT).show();


                            // Opens the published article from the returned URL, then finish
                            // clears the draft.
                            Intent goToWebView = new Intent(PublishActivity.this, WebViewActivity.class);
                            goToWebView.putExtra("goUrl", publishResponseData.article_url);
                            goToWebView.putExtra("enableTitle", false);
                            startActivity(goToWebView);
                            finish();
                        }
                    });
                }
            }

            @Override
            public boolean onRequestError(String errorMessage, String errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Enables submit again on failure so the user can retry; the draft stays
                        // cached.
                        submit.setEnabled(true);
                    }
                });
                return false;
            }
        });

    }

    public static final int PICK_FROM_FILE = 3;
    /**
     * Request code matched in onActivityResult for a single camera shot read from the fixed temp
     * path.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};





}
