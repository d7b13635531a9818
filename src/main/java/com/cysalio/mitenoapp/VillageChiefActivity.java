/*
 * Hosts the village-chief screens, picking the first fragment and whether the bottom bar shows
 * from the user's role. The bar's two buttons switch between the sent list and the publish form.
 * Key and touch events are also passed to at most one registered listener each, so fragments can
 * observe them.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.GSSXPublishedFragment;
import com.cysalio.mitenoapp.fragment.PublishedFragment;
import com.cysalio.mitenoapp.fragment.VillageChiefFragment;
import com.cysalio.mitenoapp.utils.TransferTools;
import com.umeng.analytics.MobclickAgent;

public class VillageChiefActivity extends BaseActivity {
    private View botttom;
    private Button btn_publish, btn_sent;

    /**
     * Holds one listener at a time: a later setter call replaces the earlier one, and null turns
     * forwarding off.
     */
    private OnKeyDownListener onKeyDownListener;

    private OnTouchEventListener onTouchEventListener;

    /**
     * 监听页面回调事件
     */
    public interface OnKeyDownListener {
        public boolean onKeyDown(int keyCode, KeyEvent keyEvent);
    }

    /**
     * 角色0,1,2,3显示GSSXPublishedFragment，其余角色显示PublishedFragment；角色4,5显示底部按钮栏
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.villagechief);
        botttom = findViewById(R.id.bottom);
        // The role is read from the app object several times here rather than stored once.
        if (application.getRole() == 5 || application.getRole() == 4) {
            botttom.setVisibility(View.VISIBLE);
        } else {
            botttom.setVisibility(View.GONE);
        }
        if (application.getRole() == 0 || application.getRole() == 1 || application.getRole() == 2
                || application.getRole() == 3) {
            // The first fragment is shown with a ZOOM transition, while later button switches use
            // PUSHUP.
            TransferTools.transferToPage(VillageChiefActivity.this, new GSSXPublishedFragment(), AnimationType.ZOOM, true, null);

        } else {
            TransferTools.transferToPage(VillageChiefActivity.this, new PublishedFragment(), AnimationType.ZOOM, true, null);

        }

        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_sent = (Button) findViewById(R.id.btn_sent);
        // One shared listener serves both buttons and tells them apart by view id.
        btn_publish.setOnClickListener(listener);
        btn_sent.setOnClickListener(listener);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // "Sent" shows PublishedFragment and "publish" shows VillageChiefFragment. Each
                // press creates a new fragment instance.
                case R.id.btn_sent:
                    TransferTools.transferToPage(VillageChiefActivity.this, new PublishedFragment(), AnimationType.PUSHUP, true, null);
                    break;
                case R.id.btn_publish:
                    TransferTools.transferToPage(VillageChiefActivity.this, new VillageChiefFragment(), AnimationType.PUSHUP, true, null);
                    break;
            }
        }
    };

    /**
     * Same pattern as OnKeyDownListener, for touch events that reach this activity.
     */
    public interface OnTouchEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    public OnKeyDownListener getOnKeyDownListener() {
        return onKeyDownListener;
    }

    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    public OnTouchEventListener getOnTouchEventListener() {
        return onTouchEventListener;
    }

    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The listener's boolean result is ignored, and the default key handling runs every time,
        // so a listener can watch keys but cannot consume them.
        if (onKeyDownListener != null) {
            onKeyDownListener.onKeyDown(keyCode, keyEvent);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // As with keys, the listener only observes. The activity's own handling always decides the
        // return value.
        if (onTouchEventListener != null) {
            onTouchEventListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void onResume() {
        super.onResume();
        // Reports the resume and pause of this screen to the analytics agent, the same way as in
        // other activities.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
