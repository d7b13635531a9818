/*
 * Base class for the app's fragments: it wires shared setup, page switching, HTTP and JSON
 * helpers, a progress dialog, analytics, sharing and the RongIM chat connection. onCreate builds
 * the preferences handle, arguments snapshot, progress dialog and a main-thread Handler that every
 * background result is posted to. Work runs off the main thread and posts integer codes to that
 * Handler, whose overridable handleMessage by default only closes the progress dialog. onResume
 * records this fragment in MyApplication, and backConfirm later reads it back. Pages are swapped
 * into R.id.f_content through transferToPage, with optional animation and back-stack entry.
 */
package com.cysalio.mitenoapp.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cysalio.mitenoapp.MyApplication;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestTokenDTO;
import com.cysalio.mitenoapp.dto.ResponseTokenDTO;
import com.cysalio.mitenoapp.utils.FileUtils;
import com.cysalio.mitenoapp.utils.Httputils;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.service.share.IShareListener;
import com.cysalio.service.share.SHARE_PLATFORM;
import com.cysalio.service.share.ShareClient;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * The four private fields below are used only by showdialoglist.
     */
    private android.app.Dialog builder = null;
    private ListView lv = null;
    // 存放字典 名字
    private java.util.List<java.util.HashMap<String, Object>> mapLists = null;
    // 自定义的数据适配器
    private android.widget.SimpleAdapter adapter = null;
    /**
     * @des 共享数据
     */
    protected SharedPreferences preferences;

    /**
     * Captured in onCreate, so it is null in any code that runs before onCreate.
     */
    protected FragmentActivity mActivity;
    protected MyApplication application;
    protected Handler handler;
    /**
     * @des 页面间传递参数
     */
    protected Bundle transeferArgs;
    private ProgressDialog progressDialog;
    /**
     * Both buttons stay null until showdialoglist inflates its layout; clicks on them go to this
     * fragment's onClick.
     */
    public Button but_on;//返回到有路首页
    public Button but_okk;//确定可用物品

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs after the fragment is attached; the
        // helpers below rely on this cached reference.
        mActivity = getActivity();
        preferences = mActivity.getSharedPreferences(
                "profile", Context.MODE_PRIVATE);
        // Snapshot of the arguments at creation, including any keys merged in by transferToPage
        // before the fragment was added.
        transeferArgs = getArguments();
        application = (MyApplication) mActivity.getApplication();
        progressDialog = new ProgressDialog(getActivity());
        // Alpha 0.1 makes the dialog window nearly transparent, and dimAmount 0.1 only lightly
        // darkens the page behind it.
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.alpha = 0.1f; // 透明度
        lp.dimAmount = 0.1f; // 黑暗度
        progressDialog.getWindow().setAttributes(lp);
        // Created on the main thread, so it binds to the main Looper; messages sent from worker
        // threads or SDK callbacks are handled on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BaseFragment.this.handleMessage(msg);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // 保存Fragment
        application.setCurrentFragment(this);
        // Paired with onUMPageEnd in onPause under the same simple class name; a subclass that
        // overrides either method without calling super leaves the page timing unbalanced.
        onUMPageStart(this.getClass().getSimpleName());
    }

    /**
     * @Title: onPause
     * @Description: 子Fragment需要调用super.onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        onUMPageEnd(this.getClass().getSimpleName());
    }

    protected void onBackClick(View v) {
        Log.v("VV", "====" + this.getClass().getName());
        // Pops asynchronously; the previous back-stack entry is shown once the fragment manager
        // runs the pending operation.
        mActivity.getSupportFragmentManager().popBackStack();
    }

    /**
     * @param msg
     * @des 子类有特定的处理转发信息,否则只关闭进度框
     */
    protected void handleMessage(Message msg) {
        // Receives the codes sent by connectRongClound: 200 connected or already connected, -200
        // no token, and -1 connect error or exception.
        dissmissProgressDialog();
    }

    /**
     * 提示返回
     *
     * @param msg 提示内容
     */
    protected void showMsg(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    protected void showProgressDialog(String message) {
        // If the dialog is already showing the call returns early, so the message is not updated:
        // a second call with new text keeps the first text.
        if (progressDialog == null || progressDialog.isShowing()) {
            return;
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    protected void dissmissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 页面之间的跳转
     *
     * @param act
     * @param destFragment
     * @param stype
     * @param addToBackStack
     * @param args
     */
    protected void transferToPage(FragmentActivity act,
                                  Fragment destFragment, AnimationType stype,
                                  boolean addToBackStack, Bundle args) {
        // Caller arguments are merged into any the destination already has; on equal keys the
        // values from args win because putAll overwrites.
        Bundle argm = destFragment.getArguments() == null ? new Bundle()
                : destFragment.getArguments();
        if (args != null) {
            argm.putAll(args);
        }
        FragmentTransaction ft = act.getSupportFragmentManager()
                .beginTransaction();
        // A null stype throws NullPointerException here. DEFAULT sets no animation, and any enum
        // constant not listed falls back to zoom.
        switch (stype) {
            case DEFAULT:
                break;
            case ZOOM:
                // The same enter/exit pair is also passed as pop-enter/pop-exit, so going back
                // replays the same animation.
                ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out,
                        R.anim.zoom_in, R.anim.zoom_out);
                break;
            case PUSHUP:
                ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out,
                        R.anim.push_up_in, R.anim.push_up_out);
                break;
            case SLIDE:
                ft.setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_right, R.anim.slide_in_left,
                        R.anim.slide_out_right);
                break;
            case REVERSESLIDE:
                ft.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left, R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;

            case HYPERSPACE:
                ft.setCustomAnimations(R.anim.hyperspace_in,
                        R.anim.hyperspace_out, R.anim.hyperspace_in,
                        R.anim.hyperspace_out);
                break;

            default:
                ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out,
                        R.anim.zoom_in, R.anim.zoom_out);
                break;
        }
        // Arguments are set on destFragment itself, so it should be a fresh instance that is not
        // yet active in a fragment manager.
        destFragment.setArguments(argm);
        ft.replace(R.id.f_content, destFragment);
        if (addToBackStack)
            ft.addToBackStack(destFragment.getClass().getName());
        ft.commit();
    }

    /**
     * Same steps as the method above, but it uses this fragment's own activity, so this fragment
     * must still be attached when it is called.
     */
    protected final void transferToPage(Fragment topFrag,
                                        AnimationType stype, boolean addToBackStack,
                                        Bundle args) {
        Bundle argm = topFrag.getArguments() == null ? new Bundle() : topFrag
                .getArguments();
        if (args != null) {
            argm.putAll(args);
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        switch (stype) {
            case DEFAULT:
                break;
            case ZOOM:
                ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out,
                        R.anim.zoom_in, R.anim.zoom_out);
                break;
            case PUSHUP:
                ft.setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out,
                        R.anim.push_up_in, R.anim.push_up_out);
                break;
            case SLIDE:
                ft.setCustomAnimations(R.anim.slide_in_left,
                        R.anim.slide_out_right, R.anim.slide_in_left,
                        R.anim.slide_out_right);
                break;
            case REVERSESLIDE:
                ft.setCustomAnimations(R.anim.slide_in_right,
                        R.anim.slide_out_left, R.anim.slide_in_right,
                        R.anim.slide_out_left);

                break;

            case HYPERSPACE:
                ft.setCustomAnimations(R.anim.hyperspace_in,
                        R.anim.hyperspace_out, R.anim.hyperspace_in,
                        R.anim.hyperspace_out);
                break;

            default:
                ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out,
                        R.anim.zoom_in, R.anim.zoom_out);
                break;
        }
        topFrag.setArguments(argm);
        ft.replace(R.id.f_content, topFrag);
        if (addToBackStack)
            ft.addToBackStack(topFrag.getClass().getName());
        ft.commit();
    }

    protected void backConfirm() {
        // Uses the fragment stored in onResume rather than this one, so the dialog and the finish
        // act on the activity of the last resumed page.
        MyAlertDialog mydailog = new MyAlertDialog(application
                .getCurrentFragment().getActivity());
        mydailog.setMessage("确定要退出系统？");
        mydailog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }
        });
        mydailog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
            @Override
            public void OnClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                // Finishing the activity ends every fragment it hosts, not only the current page.
                application.getCurrentFragment().getActivity().finish();
            }
        });
        mydailog.showAlertDialog();
    }

    /**
     * Returns the response body decoded as UTF-8, or null when the stream yields no bytes or when
     * any exception is thrown; callers must check for null.
     */
    protected String requestByPost(String url, java.util.Map<String, String> jsonData) {
        String result = null;
        try {
            InputStream is = Httputils.post(url, jsonData);
            byte[] responseByte = FileUtils.stream2bytes(is);
            if (responseByte != null) {
                result = new String(responseByte, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps the string under the single form key "jsonData", which is the same shape
     * connectRongClound builds by hand.
     */
    protected String requestByPost(String url, String jsonData) {
        String result = null;
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("jsonData", jsonData);
            InputStream is = Httputils.post(url, param);
            byte[] responseByte = FileUtils.stream2bytes(is);
            if (responseByte != null) {
                result = new String(responseByte, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param json
     * @param type
     * @return java.util.List<T>
     * @Title: decoder
     * @Description: json to list
     */
    protected <T> java.util.List<T> decoder(String json, TypeToken<List<T>> type) {
        // Null and empty input return null without parsing; malformed JSON makes Gson throw, which
        // reaches the caller.
        if (json != null && !"".equals(json)) {
            GsonBuilder gson = new GsonBuilder();
            // Dates are read as year-month-day, then a literal T, then hour:minute:second, with no
            // zone or fraction.
            gson.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            return gson.create().fromJson(json, type.getType());
        }
        return null;
    }

    /**
     * @param json
     * @param clazz
     * @return T
     * @Title: decoder
     * @Description: json to object
     */
    protected <T> T decoder(String json, Class<T> clazz) {
        if (json != null && !"".equals(json)) {
            GsonBuilder gson = new GsonBuilder();
            gson.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            return gson.create().fromJson(json, clazz);
        }
        return null;
    }

    /**
     * @param data
     * @return String
     * @Title: encoder
     * @Description: object to json
     */
    protected <T> String encoder(T data) {
        // Uses default Gson settings, with no custom date format.
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    /**
     * Guards against rapid repeated taps: onMultiClick runs only when at least 2000 ms have passed
     * since the last accepted click.
     */
    public abstract static class OnMultiClickListener implements
            View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于2000毫秒
        private static final int MIN_CLICK_DELAY_TIME2 = 2000;
        /**
         * Static, so it is shared by every OnMultiClickListener: an accepted click on one button
         * also blocks all others for the window.
         */
        private static long lastClickTime;

        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // Example: an accepted click at 5000 ms sets the time; a tap at 6500 (gap 1500) is
            // dropped without resetting it; a tap at 7000 (gap 2000) is accepted.
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME2) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);
    }

    @Override
    public void onClick(View view) {
        // The switch has no cases, so clicks do nothing here; subclasses override onClick to
        // handle their own views, including the dialog buttons.
        switch (view.getId()) {
            default:
                break;
        }
    }

    protected void logger(String errorMessage) {
        Log.i("TT", errorMessage);
    }

    /**
     * 连接融云：先向服务器请求 Token，再用 Token 调用 RongIM.connect。
     * 已连接过时直接发送 200 消息。
     */
    public void connectRongClound() {

        // The static flag is set only after a successful connect, so later calls on any fragment
        // skip the network step and report 200 at once.
        if(MyApplication.IsConnectRongClound != true) {

            showMsg("正在连接，请稍等...");

            // The token request is blocking network I/O, so it runs on a worker thread; all
            // results return through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (application == null) {
                            // Re-fetching needs the fragment to still be attached, since
                            // getActivity returns null after detach; that null pointer would be
                            // caught below and reported as -1.
                            application = (MyApplication) getActivity().getApplication();
                        }

                        RequestTokenDTO tokenDTO = new RequestTokenDTO();
                        tokenDTO.setAppKey("YOUR_RONG_APP_KEY");
                        tokenDTO.setAppSecret("YOUR_RONG_APP_SECRET");

                        tokenDTO.setUserId(application.getUserId_2());
                        tokenDTO.setName(application.getLoginName());
                        tokenDTO.setDeviceId(application.getDeviceId_2());
                        tokenDTO.setUserId(application.getUserId_2());
                        tokenDTO.setPortraitUri("http://app.example/app/" + application.getHeadimage());

                        HashMap<String, String> param = new HashMap<String, String>();
                        // The DTO is serialised to JSON and sent under the "jsonData" form key
                        // that the token endpoint reads.
                        param.put("jsonData", encoder(tokenDTO));
                        String responseJson = requestByPost("http://app.example/app/rongtoken.do", param);
                        // A null or empty body, which includes any failure inside requestByPost,
                        // is treated as no token and reported as -200.
                        if (responseJson != null && !"".equals(responseJson)) {
                            ResponseTokenDTO resToken = decoder(responseJson,
                                    ResponseTokenDTO.class);
                            // A result code of 1 means a token was issued; any other code is
                            // reported as -200.
                            if (resToken.getResultCode() == 1) {// 获取Token成功
                                if (resToken.getToken() != null) {
                                    // The nested token string is handed to RongIM; the callbacks
                                    // below may run on another thread, which is why they report
                                    // only through handler.
                                    RongIM.connect(resToken.getToken().getToken(), new RongIMClient.ConnectCallback() {
                                        @Override
                                        public void onTokenIncorrect() {
                                        }

                                        /**
                                         * 连接融云成功
                                         *
                                         * @param userid 当前用户 id
                                         */
                                        @Override
                                        public void onSuccess(String userid) {
                                            MyApplication.IsConnectRongClound = true;
                                            // Code 200 is the same value sent when the connection
                                            // was already made, so handleMessage treats both cases
                                            // alike.
                                            handler.sendEmptyMessage(200);
                                        }

                                        /**
                                         * 连接融云失败
                                         *
                                         * @param errorCode 错误码
                                         */
                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            handler.sendEmptyMessage(-1);
                                            logger("此处处理登录失败---" + errorCode.getMessage());

                                        }
                                    });
                                }

                            } else {// 获取Token失败
                                handler.sendEmptyMessage(-200);

                            }
                        } else {
                            handler.sendEmptyMessage(-200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the request, a JSON parse error, or a null field
                        // reports -1, the same code as an RongIM connect error.
                        handler.sendEmptyMessage(-1);
                    }
                }
            }).start();
        }else{
            logger("融云连接过...");
            handler.sendEmptyMessage(200);
        }
    }

    /**
     * @param json
     * @param clazz
     * @return T
     * @Title: parserJson
     * @Description: 解析json
     */
    protected <T> T parserJson(String json, Class<T> clazz) {
        // Unlike decoder, this logs the raw JSON and turns any parse exception into a null return,
        // so callers only need a null check.
        try {
            logger("----" + json);
            if (json != null && !"".equals(json)) {
                return decoder(json, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void showdialoglist() {
        android.view.View view = android.view.LayoutInflater.from(getActivity()).inflate(
                com.cysalio.mitenoapp.R.layout.dialog, null);
        android.view.Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        int width = display.getWidth();
        // 初始化下拉列表
        lv = (ListView) view.findViewById(com.cysalio.mitenoapp.R.id.lv_remain_item);
        // The list holds one row, named "ITEM1" and unchecked; each map's "checked" value is bound
        // to the row's checkbox by SimpleAdapter.
        mapLists = new java.util.ArrayList<java.util.HashMap<String, Object>>();
        String name = "ITEM";
        for (int i = 0; i < 1; i++) {
            java.util.HashMap<String, Object> map = new java.util.HashMap<String, Object>();
            map.put("name", name + (i + 1));
            map.put("checked", false);
            mapLists.add(map);
        }
        adapter = new android.widget.SimpleAdapter(getActivity(), mapLists,
                com.cysalio.mitenoapp.R.layout.dialog_item, new String[]{"name",
                "checked"}, new int[]{
                com.cysalio.mitenoapp.R.id.tv_shortcut_text,
                com.cysalio.mitenoapp.R.id.cb_shortcut_check});

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    android.widget.AdapterView<?> parent, android.view.View view,
                    int position, long id) {
                // The tapped row's checkbox and its map entry are flipped together, so the data
                // stays in step with the screen when the adapter rebinds rows.
                android.widget.CheckBox box = (android.widget.CheckBox) (view
                        .findViewById(com.cysalio.mitenoapp.R.id.cb_shortcut_check));
                java.util.HashMap<String, Object> map = mapLists.get(position);
                // Unboxing assumes every row map holds a Boolean under "checked", as the loop
                // above puts.
                boolean check = (boolean) map.get("checked");
                if (check == true) {
                    box.setChecked(false);
                    map.put("checked", false);
                } else {
                    box.setChecked(true);
                    map.put("checked", true);
                }
            }
        });

        but_on = (Button) view.findViewById(R.id.btn_on);
        but_on.setOnClickListener(this);
        but_okk = (Button) view.findViewById(R.id.btn_okk);
        but_okk.setOnClickListener(this);

    }

    /**
     * @param content
     * @param thumb
     * @return void
     * @Description 分享
     */
    public void setShareContent(String content, String thumb) {

        // Shares to all platforms, with the app name as title, the given content and thumbnail,
        // and a fixed logo image URL.
        ShareClient.getInstance().share(getActivity(),
                this.getResources().getString(R.string.app_name), content,
                thumb,
                "http://app.example/WebFpbAppSite/UpLoadFile/Logo/logo.png",
                new IShareListener() {

                    @Override
                    public void onResult(SHARE_PLATFORM platform) {
                        // Each callback only shows a short toast; no result is passed back to the
                        // caller.
                        Toast.makeText(getContext(), "分享成功!",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_PLATFORM platform, Throwable arg1) {
                        Toast.makeText(getContext(), "分享失败!",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_PLATFORM platform) {
                        Toast.makeText(getContext(), "取消分享!",
                                Toast.LENGTH_SHORT).show();
                    }
                }, SHARE_PLATFORM.ALL);
    }

    protected void umengEvent(String event) {
        // Logs a custom analytics event under the given event id, using this fragment's context.
        MobclickAgent.onEvent(getContext(), event);
    }

    protected void onUMPageStart(String pageName) {
        // Called from onResume with the class's simple name, so each subclass shows up as its own
        // page in the analytics.
        MobclickAgent.onPageStart(pageName);
    }

    protected void onUMPageEnd(String pageName) {
        // Closes the page timing started by onUMPageStart; the page name must match for the two
        // calls to pair up.
        MobclickAgent.onPageEnd(pageName);
    }
}
