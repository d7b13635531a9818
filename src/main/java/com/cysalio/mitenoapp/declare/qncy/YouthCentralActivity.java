/*
 * Loads, edits and submits the user's youth startup application. onCreate places the six section
 * fragments and a description panel, then fetches the saved record on a worker thread.
 * handleMessage passes that record to setYouthStartupApply, which hands it to every section
 * fragment and to the static youthDoWorkApply. The overflow menu starts
 * resultSaveYouthStartupApply, which checks each section, then sends the record, the cached head
 * image and any chosen attachment in one multipart request. Worker threads report back only
 * through numeric codes posted to handler. onActivityResult collects the picked attachment and
 * head image, and getDeal scales the image and writes it to the fixed cache file that the save
 * uploads.
 */
package com.cysalio.mitenoapp.declare.qncy;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestYouthStartupApplyDTO;
import com.cysalio.mitenoapp.dto.ResponseYouthStartupApplyDTO;
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.pictrue.ZoomPictrue;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyMenuPopuWindow;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明:青年创业公告界面
 */

public class YouthCentralActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by setYouthStartupApply and cleared in onDestroy; the save sets its state and sends
     * it as the application body, so a save needs a completed load first.
     */
    public static YouthStartupApply youthDoWorkApply;
    /**
     * Request code for the uncropped photo picker; onActivityResult accepts a picture on that path
     * only with this code and RESULT_OK.
     */
    public static final int TO_SELECT_PHOTO = 3;//选择图片
    /**
     * Request code for the attachment picker; its result extras must carry both "filePath" and
     * "filetype".
     */
    public static final int TO_SELECT_File = 111;//选择文件
    private ImageView img_more;
    private FragmentManager fmentManager;
    private FrameLayout main1_frame;
    /**
     * 1 while a submit is in progress or while a loaded record with state 1 is being applied;
     * handleMessage sets it back to 0 after each message it handles.
     */
    private int biaoIsState;
    private YouthStartupApply youthStartupApply;
    /**
     * When equal to "timeout", back finishes at once without the discard prompt.
     */
    private String notime;
    /**
     * "1" once an attachment is picked in onActivityResult; sent as fileisnew and reset to "0"
     * after a successful load or save.
     */
    private String isNewFile="0";
    /**
     * "1" once a head image is picked; together with returnBitmap it decides whether the cache
     * image is uploaded, and it is sent as imgisnew.
     */
    private String isNewPic="0";
    /**
     * Attachment path the server reported at load, or the last local path uploaded; if it is
     * non-empty, a save can pass the attachment check without a new pick.
     */
    private String oldFilePath="";
    /**
     * Head image path from the load, or the cache file path after an upload; if it is non-empty, a
     * save can go ahead without a newly picked photo.
     */
    private String oldIsUpPicPath="";
    private int _progress = 0;

    //申明控件

    private YouthDoworksDescFragment fmDescri;
    /**
     * Section fragments, each placed in its own container; the save stops when fmTcInfos,
     * fmTcHome, fmExpe or fmProj returns null, and fmUpda shows the attachment name and head
     * image.
     */
    private YouthDoworksInfosFragment fmTcInfos;
    private YouthDoworksHomeFragment fmTcHome;
    private YouthDoworksWorksFragment fmWork;
    private YouthDoworksExperienFragment fmExpe;
    private YouthDoworksProjectFragment fmProj;
    private YouthDoworksUpdataFragment fmUpda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_youth_central);
        fmentManager = getSupportFragmentManager();
        ImageView img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        img_more = findViewById(R.id.img_more);
        img_more.setOnClickListener(this);

        img_more.setVisibility(View.VISIBLE);

        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText("青年创业");
        // The fragments must exist before the load starts, because handling its result passes the
        // record to all of them.
        initPageContent();
        resultGetYSApply();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                backStackActivity();
                break;
            case R.id.img_more://提交保存等操作
                initMenu(v);
                break;
        }
    }

    //实例化所有fragment模块
    private void initPageContent() {
        // The description panel is hidden at start, and again each time its own button callback
        // fires.
        fmDescri = new YouthDoworksDescFragment();
        main1_frame = findViewById(R.id.main1_frame);
        main1_frame.setVisibility(View.GONE);
        fmDescri.setFmdescbtnClick(new YouthDoworksDescFragment.FmdescBtn() {
            @Override
            public void onClickFmdescbtn(View view) {
                main1_frame.setVisibility(View.GONE);
            }
        });
        setDefaultFragment(R.id.main1_frame, fmDescri);

        setChuangyeFragment();
    }

    //向指定容器添加fragment
    private void setDefaultFragment(int resId, Fragment fr) {
        FragmentManager fm = fmentManager;
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out whatever the container held; commit only schedules the change, so
        // fragment views appear after this method returns.
        transaction.replace(resId, fr);
        transaction.commit();
    }

    //青年创业模块
    private void setChuangyeFragment() {
        fmTcInfos = new YouthDoworksInfosFragment();
        setDefaultFragment(R.id.main1_frame1, fmTcInfos);
        fmTcHome = new YouthDoworksHomeFragment();
        setDefaultFragment(R.id.main1_frame2, fmTcHome);
        fmWork = new YouthDoworksWorksFragment();
        setDefaultFragment(R.id.main1_frame3work, fmWork);
        fmExpe = new YouthDoworksExperienFragment();
        setDefaultFragment(R.id.main1_frame4expe, fmExpe);
        fmProj = new YouthDoworksProjectFragment();
        setDefaultFragment(R.id.main1_frame5proj, fmProj);
        fmUpda = new YouthDoworksUpdataFragment();
        setDefaultFragment(R.id.main1_frame6updata, fmUpda);
    }


    /**
     * 进入本人查询本人申请列表
     */
    public void resultGetYSApply() {
        // 如果没有网络
        if (!NetState.isAvilable(this)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestYouthStartupApplyDTO reDTO = new RequestYouthStartupApplyDTO();
                reDTO.setDeviceId(application.getDeviceId_2());
                reDTO.setUserId(application.getUserId_2());
                reDTO.setLog(false);
                String url = "http://app.appserver.example/api/getYSApply.do";
                String call = requestByPost(url, encoder(reDTO));
                if (!TextUtils.isEmpty(call)) {
                    ResponseYouthStartupApplyDTO reDTO1 = null;
                    reDTO1 = parserJson(call, ResponseYouthStartupApplyDTO.class);
                    // Only resultCode 1 counts as success; an empty body, a failed parse or, for
                    // example, resultCode 0 all post -103, which shows the "network busy" message.
                    if (reDTO1 != null && reDTO1.getResultCode() == 1) {
                        Message message = new Message();
                        message.obj = reDTO1;
                        message.what = 200;
                        handler.sendMessage(message);
                    } else {
                        Message msg = new Message();
                        msg.what = -103;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = -103;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 保存
     */
    private void resultSaveYouthStartupApply(final int isLock) {
        // 如果没有网络
        if (!NetState.isAvilable(this)) {
            // No network: returns silently, so nothing reaches handleMessage.
            return;
        }
        //如果必填项为空，则不保存
        if (fmTcInfos.getYouthStartupApply() == null) {
            return;
        }
        if (fmTcHome.getYouthStartupApply() == null) {
            return;
        }
        // The return value is ignored, so the works section never blocks a save.
        fmWork.getYouthStartupApply();
        if (fmExpe.getYouthStartupApply() == null) {
            return;
        }
        if (fmProj.getYouthStartupApply() == null) {
            return;
        }
        // An attachment is required: either one picked this session (filePath) or one already
        // known (oldFilePath). A first save with neither shows "请选择附件!" and sends nothing.
        if(TextUtils.isEmpty(filePath)&&TextUtils.isEmpty(oldFilePath)){
            showMsg("请选择附件!");
            return;
        }
        // isLock 1 is a final submit: state 1 marks the record, and biaoIsState 1 makes
        // handleMessage show the submit text and close the screen. createTime is nulled in both
        // branches.
        if (isLock == 1) {
            youthDoWorkApply.setState(1);
            youthDoWorkApply.setCreateTime(null);
            biaoIsState = 1;
        } else {
            youthDoWorkApply.setState(0);
            youthDoWorkApply.setCreateTime(null);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, File> files = new HashMap<String, File>();
                    // A photo is uploaded only when one was picked since the last load or successful save.
                    // Otherwise the earlier server image path must exist, or the save aborts with
                    // -101.
                    if(returnBitmap != null && "1".equals(isNewPic)) {
                        // Reads back the fixed cache file that getDeal last wrote, not
                        // returnBitmap itself.
                        file = new File(FileUtils.APP_CACHE+"satartup_headimg.jpg");
                        //用以保存上传头像用
                        if (file != null) {
                            // Storing the cache path here lets later saves without a new pick pass
                            // the image check below.
                            oldIsUpPicPath=FileUtils.APP_CACHE + "satartup_headimg.jpg";
                            youthDoWorkApply.setHeaderImg(file.getName());
                            // Files are keyed by content type: the photo uses "image/jpeg" and the
                            // attachment uses the type string from the picker.
                            files.put("image/jpeg", file);
                        } else {
                            Message msg = new Message();
                            msg.what = -101;
                            handler.sendEmptyMessage(msg.what);
                            return;
                        }
                    } else {
                        // With no new image, a known earlier path is enough; imgisnew "0" tells
                        // the server to keep its copy. With neither, the save stops with -101
                        // ("未选择本人照片").
                        if(!TextUtils.isEmpty(oldIsUpPicPath)){
                            isNewPic="0";
                        }else{
                            Message msg = new Message();
                            msg.what = -101;
                            handler.sendEmptyMessage(msg.what);
                            return;
                        }
                    }
                    //若已选择附件，则一并上传
                    if(!TextUtils.isEmpty(filePath)){
                        try {
                            File fileback = new File(filePath);
                            if (fileback != null) {
                                oldFilePath=filePath;
                                files.put(fileType, fileback);
                            }
                        } catch (Exception e) {
                            Message msg = new Message();
                            msg.what = -102;
                            handler.sendEmptyMessage(msg.what);
                            return;
                        }
                    }

                    RequestYouthStartupApplyDTO reDTO = new RequestYouthStartupApplyDTO();
                    reDTO.setDeviceId(application.getDeviceId_2());
                    reDTO.setUserId(application.getUserId_2());
                    reDTO.setLog(false);
                    reDTO.setRegionId(application.getRegionId());
                    reDTO.setYsapply(youthDoWorkApply);//申请信息
                    reDTO.setFileisnew(isNewFile);//判断文件是否更新过
                    reDTO.setImgisnew(isNewPic);//判断头像是否更新过
                    reDTO.setOldfilepath(oldFilePath);//原文件路径

                    String url = "http://app.appserver.example/api/addYSApply.do";
                    // The response stream is read into bytes; a null result posts -104, which has
                    // no case of its own and so shows the default "network busy" message.
                    InputStream inputStream = com.cysalio.mitenoapp.utils.Httputils.uploadHttpPostDataFileJson(url, files,
                            encoder(reDTO));
                    byte[] datas = FileUtils.stream2bytes(inputStream);
                    if (datas != null) {
                        String temp = new String(datas, "UTF-8");
                        if (!TextUtils.isEmpty(temp)) {
                            ResponseYouthStartupApplyDTO reDTO1 = null;
                            reDTO1 = parserJson(temp, ResponseYouthStartupApplyDTO.class);
                            // Success is resultCode 1 only; any other parsed response posts -201,
                            // which shows either submit-failed or save-failed depending on
                            // biaoIsState.
                            if (reDTO1 != null && reDTO1.getResultCode() == 1) {
                                Message message = new Message();
                                message.obj = reDTO1;
                                message.what = 300;
                                handler.sendMessage(message);
                                // After a successful submit, the attachment chosen this session is
                                // dropped so it is not sent again.
                                if(biaoIsState==1){
                                    //清除缓存
                                    fileType=null;
                                    filePath=null;
                                }
                            } else {

                                Message msg = new Message();
                                msg.what = -201;
                                handler.sendEmptyMessage(msg.what);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = -103;
                            handler.sendEmptyMessage(msg.what);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = -104;
                        handler.sendEmptyMessage(msg.what);
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = -103;
                    handler.sendEmptyMessage(msg.what);
                }
            }
        }).start();
    }

    /**
     * 上传文件
     */
    private File upLoadfile;

    /**
     * Reads filePath when the worker runs, so it must be set before this is called. Failures are
     * only printed, and nothing is posted to handler, so the user gets no feedback.
     */
    public void uploadFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upLoadfile = new File(filePath);
                Map<String, Object> params = new HashMap<String, Object>();
                try {
                    params.put("deviceId", application.getDeviceId_2());
                    params.put("userId", application.getUserId_2());
                    params.put("username", "张三");
                    params.put("pwd", "zhangsan");
                    params.put("age", "21");
                    params.put("fileName", upLoadfile.getName());
                    FormFile formfile = new FormFile(upLoadfile.getName(), upLoadfile, "image", "application/msword");
                    SocketHttpRequester.post("http://app.appserver.example/api/upysaFile.do", params, formfile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 处理后台线程返回的消息
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Codes: 200 load done, 300 save done, -201 save rejected, -102 attachment unreadable,
        // -101 no photo, -103 network or parse failure, 301 shows the Integer in obj; anything
        // else shows the default text.
        switch (msg.what) {
            case 200:
                if (msg.obj instanceof ResponseYouthStartupApplyDTO) {
                    ResponseYouthStartupApplyDTO reDTO = (ResponseYouthStartupApplyDTO) msg.obj;
                    reDTO.getMessage();
                    // Applied before the file path and image are read, so the fragments already
                    // hold the record when fmUpda receives the attachment path.
                    setYouthStartupApply(reDTO.getYouthStartupApply());
                    if (!TextUtils.isEmpty(reDTO.getFilepath())) {
                        oldFilePath=reDTO.getFilepath();
                        fmUpda.setFilePathShow(oldFilePath);
                    }

                    // A record without a head image clears all local image state; a later save
                    // then needs a newly picked photo, or it stops with -101.
                    if (TextUtils.isEmpty(reDTO.getYouthStartupApply().getHeaderImg())) {
                        file = null;
                        picPath = null;
                        returnBitmap = null;
                    }else{
                        // The server path is kept as the known image, so saves work without a new
                        // pick, and downImg fetches a local copy in the background.
                        oldIsUpPicPath=reDTO.getYouthStartupApply().getHeaderImg();
                        //下载对应照片
                        downImg(oldIsUpPicPath);
                    }
                } else {
                    showMsg("网络故障，数据加载失败");
                }
                break;
            case 300:
                if (msg.obj instanceof ResponseYouthStartupApplyDTO) {
                    ResponseYouthStartupApplyDTO reDTO = (ResponseYouthStartupApplyDTO) msg.obj;
                    // A submit shows a fixed confirmation and closes the screen; a plain save
                    // shows the server's own message and stays open.
                    if(biaoIsState==1){
                        showMsg("提交成功");
                    }else {
                        showMsg(reDTO.getMessage());
                    }
                    if(biaoIsState==1){
                        super.finish();
                    }
                } else {
                    showMsg("网络故障，数据上传异常");
                }
                break;
            case -201:
                if (biaoIsState == 1) {
                    showMsg("提交失败");
                } else {
                    showMsg("保存失败");
                }

                break;
            case -102:
                showMsg("附件为添加失败，请重选！");
                break;
            case -101:
                showMsg("未选择本人照片");
                break;
            case -103:

                showMsg("网络繁忙，请稍后！！!");
                break;
            case 301:

                // This case expects obj to be an Integer and shows its number as the message.
                showMsg(((Integer) msg.obj).intValue() + "");
                break;
            default:
                showMsg("网络繁忙，请稍后！！!");
                break;
        }
        // Every handled message, success or failure, clears the submit flag and hides the
        // progress dialog. Both "is new" markers are cleared only after a successful load or
        // save, so a retry after a failed save still sends the newly picked file and image.
        biaoIsState=0;
        if (msg.what == 200 || msg.what == 300) {
            isNewFile="0";
            isNewPic="0";
        }
        dissmissProgress();
    }

    public YouthStartupApply getYouthStartupApply() {
        return youthStartupApply;
    }

    public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
        // The record must be non-null, since its state is read immediately. State 1 hides the
        // menu, so a submitted application cannot be saved or submitted again from this screen.
        this.youthStartupApply = youthStartupApply;
        biaoIsState = youthStartupApply.getState();
        if (biaoIsState == 1) {
            img_more.setVisibility(View.GONE);
        }
        // The same object goes to the static field and to all six fragments, so each of them works
        // on one shared record.
        youthDoWorkApply = youthStartupApply;
        fmTcInfos.setYouthStartupApply(youthStartupApply);
        fmTcHome.setYouthStartupApply(youthStartupApply);
        fmWork.setYouthStartupApply(youthStartupApply);
        fmExpe.setYouthStartupApply(youthStartupApply);
        fmProj.setYouthStartupApply(youthStartupApply);
        fmUpda.setYouthStartupApply(youthStartupApply);
    }

    private MyMenuPopuWindow.OnMenuItemClickListener menuListener = new MyMenuPopuWindow.OnMenuItemClickListener() {
        @Override
        public void OnMenuItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            // The code is read from the tapped row's menuCode text, so it must match "save" or
            // "upload" exactly.
            String menuCode = ((TextView) view.findViewById(R.id.menuCode))
                    .getText().toString();
            if ("save".equals(menuCode)) {
                resultSaveYouthStartupApply(0);

            }
            else if ("upload".equals(menuCode)) {
                // A submit is confirmed first because it locks the record; if biaoIsState is
                // already 1, the user sees "提交过" instead.
                if (biaoIsState != 1) {
                    MyAlertDialog dialog = new MyAlertDialog(YouthCentralActivity.this);
                    dialog.setMessage("提交后则不能再进行修改！");
                    dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
                        @Override
                        public void OnClick(View v, AlertDialog alertDialog) {
                            resultSaveYouthStartupApply(1);
                            alertDialog.dismiss();
                        }
                    });
                    dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
                        @Override
                        public void OnClick(View v, AlertDialog alertDialog) {
                            alertDialog.dismiss();
                        }
                    });
                    dialog.showAlertDialog();
                } else {
                    showMsg("提交过");
                }

            }
        }
    };

    /**
     * 更多的菜单
     */
    private void initMenu(View v) {
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        // The two arrays are paired by index, so the code at position i is stored with the label
        // at position i; the upload item is listed first.
        String menuCode[] = {"upload", "save"};
        String menuName[] = {"提  交", "保  存"};
        for (int i = 0; i < menuCode.length; i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("code", menuCode[i]);
            item.put("name", menuName[i]);
            items.add(item);
        }
        MyMenuPopuWindow menu = new MyMenuPopuWindow(this, items);
        menu.setMenuItemClickListener(menuListener);
        menu.showMenuWindow(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static record so it does not outlive this screen.
        youthDoWorkApply = null;
    }

    /**
     * Request code for the cropping flow, whose result carries the bitmap itself in the "data"
     * extra.
     */
    private static final int TO_SELECT_PHOTO2 = 4;//选择图片并裁剪
    /**
     * Set by the save to the head image cache file; cleared when the loaded record has no image.
     */
    File file = null;
    /**
     * The current head image: set by the pickers and by downImg on a worker thread, and cleared by
     * a load without an image; if it is non-null and isNewPic is "1", the save uploads the cache
     * file.
     */
    private Bitmap returnBitmap = null;
    private String picPath = null;
    /**
     * Attachment picked this session; cleared after a successful submit.
     */
    private String filePath = null;
    private String fileType=null;

    //接收调用返回的图片结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without data, such as a cancelled picker, changes nothing.
        if (data != null) {
            if (requestCode == TO_SELECT_File) {
                // Cleared first, so a pick that fails the checks below leaves no attachment from
                // this session.
                filePath=null;
                //接收文件路径，并且显示上传文件的名字
                if (requestCode == TO_SELECT_File) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String path = bundle.getString("filePath");
                        String type = bundle.getString("filetype");
                        // Both the path and the type are required, because the type becomes the
                        // upload key for the file.
                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(type)) {
                            if (fmUpda != null) {
                                isNewFile="1";
                                fmUpda.setFilePathShow(path);
                                filePath = path;
                                fileType = type;
                            } else {
                                showMsg("控件失联了，请重试");
                            }
                        } else {
                            showMsg("上传文件路径获取失败");
                        }
                    } else {
                        showMsg("上传文件路径获取失败");
                    }
                } else {
                    showMsg("上传附件指令错误");
                }
            } else if (requestCode == TO_SELECT_PHOTO2) {
                //用于接收裁剪后返回的图片，结果直接是图片
                Bundle thisbundle = data.getExtras();
                if (thisbundle != null) {
                    Bitmap bitmap = thisbundle.getParcelable("data");
                    returnBitmap = thisbundle.getParcelable("data");
                    isNewPic="1";
                    if (fmUpda != null) {
                        fmUpda.setBitmpHeadImgSelect(bitmap);
                    }
                }
            } else {
                //不裁剪路径保存
                //判断是否有选择照片
                Bundle bundle = data.getExtras();
                String isSelect = bundle.getString("isSelect");
                if ((isSelect == null) || ("0".equals(isSelect))) {
                    //未选择照片
                    picPath = null;
                    return;
                } else {
                    if (resultCode == RESULT_OK && requestCode == TO_SELECT_PHOTO) {
                        if (fmUpda != null) {
                            // Clears the preview before decoding, so a decode that fails leaves no
                            // picture shown.
                            fmUpda.setBitmpHeadImgSelect(null);
                        }
                        String cameraOrLocalPhoto = bundle.getString("picUrl");
                        // Both branches decode picPath the same way; getDeal also rewrites the
                        // cache file that the save uploads.
                        if ((cameraOrLocalPhoto != null) && (!"".equals(cameraOrLocalPhoto)) && ("1".equals(isSelect))) {
                            picPath = bundle.getString("picUrl");
                            try {
                                returnBitmap = getDeal(picPath);
                                isNewPic="1";
                                if (fmUpda != null) {
                                    fmUpda.setBitmpHeadImgSelect(returnBitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            picPath = bundle.getString("picUrl");
                            try {
                                Bitmap bitmap = getDeal(picPath);
                                isNewPic="1";
                                returnBitmap = bitmap;
                                if (fmUpda != null) {
                                    fmUpda.setBitmpHeadImgSelect(bitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 读取图片文件，缩放压缩后保存为头像缓存文件
     *
     * @throws Exception
     */
    private Bitmap getDeal(String url) throws Exception {
        // Returns null when the file is missing or cannot be decoded; errors inside the try are
        // printed, so only closing the stream can throw to the caller.
        Bitmap bitmap = null;
        Bitmap resizedBitmap = null;
        FileInputStream fis = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        //不进行抖动处理
        options.inDither = false;
        //内存不足时允许回收像素数据
        options.inPurgeable = true;
        //与inPurgeable配合，共享输入数据
        options.inInputShareable = true;
        //设置临时存储
        options.inTempStorage = new byte[12 * 1024];
        try {
            File file = new File(url);
            if (file != null) {
                if (file.exists()) {
                    fis = new FileInputStream(file);
                    if (fis != null) {
                        // First pass reads only the image bounds, which ZoomPictrue uses to pick a
                        // power-style sample size for a 480 by 480 target; the second pass decodes
                        // from the already open descriptor with that sample size.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(url, options);
                        options.inSampleSize = ZoomPictrue.sampleSize(options, 480, 480);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
                    }
                    if (bitmap != null) {
                        int bheight = bitmap.getHeight();
                        int bwidth = bitmap.getWidth();
                        //重新定义的宽度和高度
                        int deswidth = 480;
                        int desheight = 320;
                        //缩放并压缩图片
                        resizedBitmap = reduce(bitmap, deswidth, desheight, true);
                        resizedBitmap = compressBmpFromBmp(resizedBitmap);

                        // The cache directory is created first so that opening the output stream
                        // cannot fail because the folder is missing.
                        FileUtils.mkDir(FileUtils.APP_CACHE);
                        // Always the same file name, so each decode replaces the previous head
                        // image that the save would upload.
                        FileOutputStream out = new FileOutputStream(FileUtils.APP_CACHE+"satartup_headimg.jpg");
                        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (bitmap != null) {
                bitmap.isRecycled();
            }
        }
        return resizedBitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same discard check as the back icon; the method returns true for
        // every key, so no key event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backStackActivity();

        }
        return true;
    }

    private void backStackActivity(){
        // No prompt when the record is locked or the session is marked "timeout"; otherwise the
        // user must confirm discarding unsaved input.
        if(biaoIsState==1){
            finish();
        }else if("timeout".equals(notime)){
            finish();
        }else {
            MyAlertDialog dialog = new MyAlertDialog(YouthCentralActivity.this);
            dialog.setMessage("确定放弃保存数据吗？已填信息将不被保存?");
            dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
                @Override
                public void OnClick(View v, AlertDialog alertDialog) {
                    alertDialog.dismiss();
                }
            });
            dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
                @Override
                public void OnClick(View v, AlertDialog alertDialog) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            dialog.showAlertDialog();
        }
    }

    /**
     * 下载头像到缓存目录并解码为Bitmap
     */
    private void downImg(final String pathName) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    //避免重复下载
                    String oldName=pathName.substring(6);
                    String savAddress = FileUtils.APP_CACHE + oldName;
                    // If the resolved cache path leaves the cache directory, the method returns
                    // without downloading anything.
                    if (!isInsideDir(FileUtils.APP_CACHE, savAddress)) {
                        return;
                    }
                    // A file already cached under that name is decoded directly, with no new
                    // download.
                    if (!FileUtils.exists(savAddress)) {
                        String url = "http://app.appserver.example/api/" + pathName;
                        try {
                            Httputils.download(url, savAddress);
                            // Runs on the worker thread and sets only returnBitmap; the fmUpda
                            // preview is not updated here.
                            returnBitmap = getDeal(savAddress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        returnBitmap = getDeal(savAddress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    private static boolean isInsideDir(String dir, String path) throws IOException {
        // Canonical paths resolve "." and ".." parts before comparing, so an entry such as "../x"
        // is judged by where it really points.
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        // The trailing separator stops a sibling from matching: with base /c, the path /c2/a fails
        // the prefix /c/, while /c/a passes; the directory itself also fails.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
