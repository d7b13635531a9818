/*
 * Shows a youth entrepreneurship policy page and lets users with the right role go on to apply.
 * onCreate reads HTML policy text and a "notimeout" string from the launching intent, then renders
 * the text in a scrollable view. One shared click listener handles both the back image and the
 * apply button. The apply button forwards the same "notimeout" value to YouthCentralActivity, but
 * only for application role 7 or 8; any other role gets a refusal message instead.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.activity.doworks.YouthCentralActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 青年创业
 */
public class YouthActivity extends BaseActivity {
    private TextView txt_title, txt_ts_ljsq;
    private ImageView img_back;
    private Button btn_Applyimmediately;
    private String time;// 传给下一页的 notimeout 参数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.becone_layout);
        String policyDesc = this.getIntent().getStringExtra("policyDesc");
        time = this.getIntent().getStringExtra("notimeout");
        txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_ts_ljsq = (TextView) this.findViewById(R.id.txt_ts_ljsq);
        txt_title.setText("青年创业");
        btn_Applyimmediately = (Button) this
                .findViewById(R.id.btn_Applyimmediately);
        img_back = (ImageView) this.findViewById(R.id.img_back);
        img_back.setOnClickListener(listener);
        btn_Applyimmediately.setOnClickListener(listener);
        // Html.fromHtml turns the markup in policyDesc into styled text, and
        // ScrollingMovementMethod lets this TextView scroll on its own when the text is taller
        // than the view.
        txt_ts_ljsq.setText(Html.fromHtml(policyDesc));
        txt_ts_ljsq.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause; together they mark the start and
        // end of this page's analytics session.
        MobclickAgent.onResume(this); // 友盟统计
    }

    /**
     * One listener dispatches on the view id. As a field initializer it already exists when
     * onCreate attaches it to both views.
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.btn_Applyimmediately:
                    // 仅角色 7、8 有申请权限
                    if (application.getRole() == 7
                            || application.getRole() == 8) {
                        // The role is read from application on every click, so a role change takes
                        // effect without reopening the page.
                        Intent intent = new Intent(YouthActivity.this,
                                YouthCentralActivity.class);
                        intent.putExtra("notimeout", time);
                        startActivity(intent);
                    } else {
                        showMsg("没有该权限");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }
}
