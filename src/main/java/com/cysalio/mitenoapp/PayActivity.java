/*
 * Runs a top-up screen that swaps three fragment pages inside one activity through
 * TransferTools.transferToPage. The first page, HFFragment, opens with a zoom animation. Three
 * buttons replace the page with HFFragment, LLFragment or QBFragment using a push-up animation,
 * and the back image leaves for MainActivityTitle. Other code can register one key hook and one
 * touch hook. The activity hands each event to the matching hook before its own default handling,
 * and it ignores the hook's return value, so a hook can observe events but cannot consume them.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.HFFragment;
import com.cysalio.mitenoapp.fragment.LLFragment;
import com.cysalio.mitenoapp.fragment.QBFragment;
import com.cysalio.mitenoapp.utils.TransferTools;

/**
 * 
 * 充值类
 * 
 */
public class PayActivity extends BaseActivity {
    private Button btn_hf, btn_ll, btn_qb;
    private ImageView mBtnBack;
    private TextView txt_title;

    /**
     * Set through setOnKeyDownListener. While it is null, key events go straight to the default
     * handling.
     */
    private OnKeyDownListener onKeyDownListener;
    private OnTouchEventListener onTouchEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_detail_layout);
        // The first page is placed before any views are looked up. It uses the same call the
        // buttons use, but with ZOOM instead of PUSHUP.
        TransferTools.transferToPage(this, new HFFragment(), AnimationType.ZOOM, true, null);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("充值中心");
        btn_hf = (Button) findViewById(R.id.btn_hf);
        btn_ll = (Button) findViewById(R.id.btn_ll);
        btn_qb = (Button) findViewById(R.id.btn_qb);
        mBtnBack = (ImageView) findViewById(R.id.img_back);
        // All four clickable views share one listener, which tells them apart by view id in its
        // switch.
        btn_hf.setOnClickListener(listener);
        btn_ll.setOnClickListener(listener);
        btn_qb.setOnClickListener(listener);
        mBtnBack.setOnClickListener(listener);
    }

    /**
     * A field initializer runs when the object is built, before onCreate, so this listener is
     * already non-null when the buttons receive it.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_hf:
                TransferTools.transferToPage(PayActivity.this, new HFFragment(), AnimationType.PUSHUP,
                        true, null);
                break;
            case R.id.btn_ll:
                TransferTools.transferToPage(PayActivity.this, new LLFragment(), AnimationType.PUSHUP,
                        true, null);
                break;
            case R.id.btn_qb:
                TransferTools.transferToPage(PayActivity.this, new QBFragment(), AnimationType.PUSHUP,
                        true, null);
                break;
            // Back does not simply finish. It starts MainActivityTitle explicitly and then
            // finishes, so the next screen is that activity whatever sits below on the back stack.
            case R.id.img_back:
                Intent intent = new Intent(PayActivity.this,MainActivityTitle.class);
                PayActivity.this.startActivity(intent);
                PayActivity.this.finish();
            	break;
            default:
                break;
            }
        }
    };

    /**
     * Shows the clicked view's tag as a message. Concatenating with "" turns a null tag into the
     * text "null" instead of throwing.
     */
    public void moneyClick(View v) {
        showMsg(v.getTag() + "");
    }

    public static interface OnKeyDownListener {
        /**
         * 
         * 按健监听事件
         * 
         * @param keyCode
         * @param event
         * @return
         */
        public boolean onKeyDown(int keyCode, KeyEvent event);
    }

    public static interface OnTouchEventListener {
        /**
         * 
         * 触屏事件监听
         * 
         * @param event
         * @return
         */
        public boolean onTouchEvent(MotionEvent event);
    }

    /**
     * 
     * 得到按健监听事件
     * 
     * @return
     */
    public OnKeyDownListener getOnKeyDownListener() {
        return onKeyDownListener;
    }

    /**
     * 
     * 设置按健监听事件
     * 
     * @param onKeyDownListener
     */
    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    /**
     * 
     * 得到触屏事件监听
     * 
     * @return
     */
    public OnTouchEventListener getOnTouchEventListener() {
        return onTouchEventListener;
    }

    /**
     * 
     * 设置触屏事件监听
     * 
     * @param onTouchEventListener
     */
    public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
        this.onTouchEventListener = onTouchEventListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hook's boolean is discarded and super always supplies the return value, so default
        // key handling runs even when the hook reports the event as handled.
        if (onKeyDownListener != null) {
            onKeyDownListener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same pattern as onKeyDown: the hook sees every touch event first, but super decides
        // whether it counts as consumed.
        if (onTouchEventListener != null) {
            onTouchEventListener.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
