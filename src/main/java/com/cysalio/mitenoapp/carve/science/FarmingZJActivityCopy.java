/*
 * Shows the experts of one farming category as an expandable list, and lets the user search for
 * experts by name through a drop-down popup. onCreate reads the ClassifyType from the intent. For
 * type id 407 it starts a name search, and for any other type it starts a category request. Each
 * request runs on a background thread and posts a coded Message; handleMessage then refills the
 * shared ecatiList or writes status text into the empty view. Tapping an expert opens
 * FarmingZJinfoActivity with the expert id and an encoded UserInfo for chat, while the popup, the
 * title and the search icon all go through one click listener.
 */
package com.cysalio.mitenoapp.carve.science;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ExpertExpandListAdapter;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.ClassifyType;
import com.cysalio.mitenoapp.entity.Expertcati;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 农业专家类别信息界面
 */

public class FarmingZJActivityCopy extends BaseActivity {

    private ExpandableListView list_content_data;
    /**
     * Backing list handed to the adapter once in onCreate; handleMessage clears and refills this
     * same instance, so assigning a new list here would detach it from the adapter.
     */
    private List<Expertcati> ecatiList;
    private ExpertExpandListAdapter adapter;
    private TextView emptyTxt;
    private TextView txt_title;
    private ImageView img_back;
    private ImageView img_search;
    /**
     * Category read from the "classify" extra; stays null when the activity starts without extras,
     * which the title click checks before reloading.
     */
    private ClassifyType classifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmingzj);

        list_content_data = (ExpandableListView) findViewById(R.id.list_content_data);

        ecatiList = new ArrayList<Expertcati>();
        adapter = new ExpertExpandListAdapter(FarmingZJActivityCopy.this, ecatiList);
        // Row clicks deliver the expert's SysUser; the UserInfo built here is encoded into the
        // intent and read back with parserJson by FarmingZJinfoActivity, so both sides must agree
        // on its form.
        adapter.setOnMyClickListener(new ExpertExpandListAdapter.OnMyClickListener() {
            @Override
            public void OnClick(View v, SysUser sysUser) {
                    Intent intent = new Intent();
                    intent.setClass(FarmingZJActivityCopy.this, FarmingZJinfoActivity.class);
                    intent.putExtra("userId", sysUser.getUserid());

                    //融云聊天所需参数
                    UserInfo userInfo = new UserInfo();
                    userInfo.setName(sysUser.getUsername());
                    userInfo.setUserId(sysUser.getUserid() + "");
                    // Portrait address is the server base followed by the stored head image path.
                    userInfo.setPortraitUri("http://server.example/app/"+sysUser.getHeadimage());
                    userInfo.setSysUser(sysUser);

                    intent.putExtra("userId", sysUser.getUserid());
                    intent.putExtra("userInfo", encoder(userInfo));
                    startActivity(intent);

            }
        });

        // Null removes the default group expand arrow.
        list_content_data.setGroupIndicator(null);
        list_content_data.setAdapter(adapter);

        RelativeLayout emptyLay = (RelativeLayout) findViewById(R.id.emptylist_lay);
        emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
        emptyTxt.setText("正在加载中...");
        // Until data arrives the empty layout shows the loading text; the error cases in
        // handleMessage overwrite emptyTxt.
        list_content_data.setEmptyView(emptyLay);

        if (list_content_data.getCount() > 0) {
            list_content_data.expandGroup(1);
        }
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);

        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setVisibility(View.VISIBLE);
        img_search.setOnClickListener(listener);

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setOnClickListener(listener);

        // Without extras nothing is requested and -1 is posted, which handleMessage logs and then
        // hides the progress.
        dataBundle = getIntent().getExtras();
        if (dataBundle != null) {
            classifyType= (ClassifyType) dataBundle.getSerializable("classify");
            txt_title.setText(classifyType.getTypeName()+"专家");
            // Type id 407 takes the name-search path with SEARCH_NAME still empty, so its results
            // arrive as code 111 or 103; every other type lists its category, and those results
            // arrive as 44 or 403.
            if(classifyType.getTypeId() == 407) {
                RequestSeachExpertcatiData();
                connectRongClound();
            }else {
                RequestExpertcatiData();
                connectRongClound();
            }
        }else {
            handler.sendEmptyMessage(-1);
        }
    }

    /**
     * Codes 44 and 111 carry a ResponseExpertDTO whose list replaces ecatiList and opens the first
     * group; 103 and 403 carry a server message; -100, -200 and 404 put error text in the empty
     * view. dissmissProgress runs after every case, including unknown codes that fall to default.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 44:
                if(msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
                    ResponseExpertDTO payDto = (ResponseExpertDTO) msg.obj;
                    ecatiList.clear();
                    ecatiList.addAll(payDto.getEcatiList());
                    adapter.notifyDataSetChanged();
                    list_content_data.expandGroup(0);
                }
                break;

            case 200:
                logger("融云注册专家信息成功稍后可发信息");
                break;

            case -1:
                logger("融云注册专家信息失败");
                break;

            case -100:
                emptyTxt.setText("网络异常！请稍后重试！");
                Toast.makeText(this, "网络异常,请重试！", Toast.LENGTH_LONG).show();
                break;

            case -200:
                emptyTxt.setText("网络异常,请重试！");
                showMsg("网络异常,请重试！");
                break;

            case 111:
                // Only the name search posts 111, so the title switches from the category name to
                // the generic expert title.
                txt_title.setText("农业专家");

                if(msg.obj != null && msg.obj instanceof ResponseExpertDTO) {
                    ResponseExpertDTO payDto = (ResponseExpertDTO) msg.obj;
                    ecatiList.clear();
                    ecatiList.addAll(payDto.getEcatiList());
                    adapter.notifyDataSetChanged();
                    list_content_data.expandGroup(0);
                }

                break;

            case 103:
                if(msg.obj!=null && msg.obj instanceof  ResponseExpertDTO){
                    ResponseExpertDTO responseExpert = (ResponseExpertDTO) msg.obj;
                    String teacherError=responseExpert.getMessage();
                    showMsg(teacherError+"!");
                    emptyTxt.setText(" "+teacherError+" ");
                }
                break;
            case 403:
                // 403 carries the message String itself rather than the DTO, as posted by
                // RequestExpertcatiData.
                showMsg(""+msg.obj.toString());
                emptyTxt.setText(" "+msg.obj.toString()+" ");
                break;

            case 404:
                emptyTxt.setText("抱歉！没有该专家！");
                break;

            default:
                showMsg("加载完！");
                break;
                
        }
        dissmissProgress();
    }

    private void RequestExpertcatiData() {

        // Without a network the method returns before showProgress, so no thread starts and the
        // empty view keeps its current text.
        if(!NetState.isAvilable(this)) {
            return;
        }

        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestClassifyInfoDTO requset = new RequestClassifyInfoDTO();
                // Reads classifyType on the worker thread; both callers reach this only after
                // classifyType has been read from the intent.
                requset.setTypeId(classifyType.getTypeId());
                requset.setDeviceId(application.getDeviceId_2());
                requset.setUserId(application.getUserId_2());

                String json = requestByPost("http://server.example/app/" + "searchExperts.do",
                        encoder(requset));
                if (json != null && !"".equals(json)) {
                    ResponseExpertDTO payDto = parserJson(json, ResponseExpertDTO.class);
                    // A non-null message wins over the result code: any response with a message is
                    // shown as 403, even when resultCode is 1. Only resultCode 1 without a message
                    // becomes 44, and everything else, including a body that fails to parse,
                    // becomes -100.
                    if(payDto != null && payDto.getMessage() != null){
                        Message msg = Message.obtain();
                        msg.obj = payDto.getMessage();
                        msg.what = 403;
                        handler.sendMessage(msg);
                    }else if (payDto != null && payDto.getResultCode() == 1) {
                        Message msg = Message.obtain();
                        msg.obj = payDto;
                        msg.what = 44;
                        handler.sendMessage(msg);
                    }else {
                        handler.sendEmptyMessage(-100);
                    }
                }else {
                    handler.sendEmptyMessage(-100);
                }
            }
        }).start();
    }

    /**
     * Name typed in the popup; it starts empty, so the search started from onCreate for type 407
     * sends an empty name.
     */
    String SEARCH_NAME = "";
    private void RequestSeachExpertcatiData() {
        if(!NetState.isAvilable(this)) {
            return;
        }

        try {
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestExpertDTO expertDto = new RequestExpertDTO();
                expertDto.setDeviceId(application.getDeviceId_2());
                expertDto.setUserId(application.getUserId_2());
                expertDto.setName(SEARCH_NAME);

                HashMap<String, String> params = new HashMap<String, String>();
                // Unlike the category request, this one posts the encoded DTO as the form field
                // jsonData.
                params.put("jsonData", encoder(expertDto));

                String json = requestByPost("http://server.example/app/"+"searchExpert.do",
                        params);
                if(json != null && !"".equals(json)){
                    ResponseExpertDTO resDto = parserJson(json, ResponseExpertDTO.class);

                    // Here resultCode is checked first. With resultCode 1, a message gives 103 and
                    // no message gives 111. Other codes give -100, and an empty or null body gives
                    // 404 instead of a network error.
                    if(resDto != null && resDto.getResultCode() == 1) {
                        if(resDto.getMessage()!=null){
                            Message msg = Message.obtain();
                            msg.obj = resDto;
                            msg.what = 103;
                            handler.sendMessage(msg);
                        }else{
                            Message msg = Message.obtain();
                            msg.obj = resDto;
                            msg.what = 111;
                            handler.sendMessage(msg);
                        }

                    }else {
                        handler.sendEmptyMessage(-100);
                    }

                }else {
                    handler.sendEmptyMessage(404);
                }
            }
        }).start();
    }

    /**
     * Built lazily by initPopuptWindow; onTouchEvent nulls it after dismissing, so the next search
     * tap inflates a new one.
     */
    private PopupWindow mPopupWindow;
    private void getPopupWindowInstance() {
        // A popup that is already showing is dismissed and its reference kept; otherwise a new one
        // is built. The img_search case calls showAsDropDown right after this, so mPopupWindow
        // must be non-null on return.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        initPopuptWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Assigned only when the popup is inflated; the popup search button that reads it belongs to
     * that same view, so the read can only happen after the assignment.
     */
    private EditText txt_zj_name;

    private PopupWindow initPopuptWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.farming_popuwindow_item, null,
                false);
        ImageView img_search = (ImageView) popupWindow_view.findViewById(R.id.img_popupwindow_search);

        txt_zj_name = (EditText) popupWindow_view.findViewById(R.id.txt_popupwindow_info);
        // A long press closes the popup but returns false, so the long click is not consumed and
        // the EditText's default handling still runs.
        txt_zj_name.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    return false;
                }

                return false;
            }
        });
        img_search.setOnClickListener(listener);
        // The popup width is the full screen width in pixels, for example 1080 on a 1080x1920
        // display, while its height wraps the inflated layout.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取当前分辨率
        int width = dm.widthPixels;// 得到屏幕的宽度
        int screenheight = dm.heightPixels;// 屏幕的高度
        Log.i("TT", width + "宽度//高度" + screenheight);

        // 创建PopupWindow实例,宽度为屏幕宽度,高度自适应
        mPopupWindow = new PopupWindow(popupWindow_view, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        mPopupWindow
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.title_bg)));
        // Outside touches close the popup, and making it focusable lets the EditText take keyboard
        // input while it shows.
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setFocusable(true);
        // 设置popWindow的显示和消失动画
        mPopupWindow.setAnimationStyle(R.style.AppTheme);
        return mPopupWindow;
    }

    private Bundle dataBundle = null;

    /**
     * Shared by the back icon, the search icon, the title and the popup's search button.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_popupwindow_search:

                    if(mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }

                    // Copies the typed name before the search thread reads SEARCH_NAME; for
                    // example, typing Wang sends the name Wang.
                    SEARCH_NAME = txt_zj_name.getText().toString();
                    RequestSeachExpertcatiData();
                    break;

                case R.id.txt_title:
                    if (classifyType != null) {
                        // Tapping the title replaces whatever is listed with the experts of the
                        // current category.
                        RequestExpertcatiData();
                    }
                    break;

                case R.id.img_search:
                    getPopupWindowInstance();
                    mPopupWindow.showAsDropDown(v);
                    break;

                case R.id.img_back:
                    finish();
                    break;
            }

        }
    };
}
