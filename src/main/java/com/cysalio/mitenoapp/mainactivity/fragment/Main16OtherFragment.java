/*
 * Shows the community page: a titled screen with two visible entry tiles (village chief broadcast
 * and chat), two hidden tiles, and a bottom bar linking to the home and settings screens.
 * onCreateView reads the user's role once, then builds the title and the content. Every clickable
 * view shares one listener, onClickpage, which dispatches on view id. The role decides what each
 * tile does: some roles get a permission message instead of navigation, and the chat tile picks
 * between two activities. Tile navigations finish the host activity afterward, while the
 * bottom-bar navigations leave it on the back stack.
 */
package com.cysalio.mitenoapp.mainactivity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.llchat.ChitChatSpinnerActivity;
import com.cysalio.mitenoapp.llchat.InteractActivity;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.mysetting.SettingActivity_New;
import com.cysalio.mitenoapp.village.VillageChiefActivity;

public class Main16OtherFragment extends BaseFragment {

    private final String mPageName = "Main16OtherFragment";
    private LinearLayout main16_layout_shouye;
    private LinearLayout main16_layout_wode;
    private int role;

    /**
     * Inflates without attaching to the container, because the fragment framework attaches the
     * returned view. The role is cached before the listeners are wired, so no click can run before
     * it is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main16other_layout,
                container, false);
        // Read once per view creation; a role change made elsewhere is only seen after the view is
        // recreated.
        role = application.getRole();
        initPageTitle(view);
        initPageContent(view);
        return view;
    }

    /**
     * 页面部分控件初始化
     */
    private void initPageContent(View view) {
        ImageView iv_1 = (ImageView) view.findViewById(R.id.main16other_img1);
        LinearLayout layout_1 = (LinearLayout) view
                .findViewById(R.id.main16other_layout1);
        TextView txt_1 = (TextView) view.findViewById(R.id.main16other_txt1);
        ImageView iv_2 = (ImageView) view.findViewById(R.id.main16other_img2);
        LinearLayout layout_2 = (LinearLayout) view
                .findViewById(R.id.main16other_layout2);
        TextView txt_2 = (TextView) view.findViewById(R.id.main16other_txt2);
        ImageView iv_3 = (ImageView) view.findViewById(R.id.main16other_img3);
        LinearLayout layout_3 = (LinearLayout) view
                .findViewById(R.id.main16other_layout3);
        TextView txt_3 = (TextView) view.findViewById(R.id.main16other_txt3);
        ImageView iv_4 = (ImageView) view.findViewById(R.id.main16other_img4);
        LinearLayout layout_4 = (LinearLayout) view
                .findViewById(R.id.main16other_layout4);
        TextView txt_4 = (TextView) view.findViewById(R.id.main16other_txt4);
        // All four tiles share onClickpage, but only tiles 1 and 2 are visible. Tiles 3 and 4 have
        // no case in the switch, so a click on them would fall to default and do nothing.
        layout_1.setOnClickListener(onClickpage);
        layout_1.setVisibility(View.VISIBLE); // 本村
        layout_2.setOnClickListener(onClickpage);
        layout_2.setVisibility(View.VISIBLE); // 聊聊
        layout_3.setOnClickListener(onClickpage);
        layout_3.setVisibility(View.GONE);
        layout_4.setOnClickListener(onClickpage);
        layout_4.setVisibility(View.GONE);
        iv_1.setImageResource(R.drawable.main16o_erjicunzhang2x);
        iv_2.setImageResource(R.drawable.main16o_erjiliaoliao2x);
        iv_3.setImageResource(R.drawable.main16o_zhifu2x);
        iv_4.setImageResource(R.drawable.main16o_qingnianchuangye2x);
        txt_1.setText("村长大喇叭");
        txt_2.setText("聊聊");
        txt_3.setText("");
        txt_4.setText("");
        main16_layout_shouye = (LinearLayout) view.findViewById(R.id.main16_layout_shouye);
        main16_layout_wode = (LinearLayout) view.findViewById(R.id.main16_layout_wode);
        main16_layout_wode.setOnClickListener(onClickpage);
        main16_layout_shouye.setOnClickListener(onClickpage);
    }

    /**
     * 页面部分标题初始化
     */
    private void initPageTitle(View view) {
        View backButton = view
                .findViewById(R.id.img_back);
        backButton.setOnClickListener(onClickpage);
        TextView title = (TextView) view.findViewById(R.id.txt_title);
        title.setText("社区");
    }

    /**
     * Single handler for the back button, both bottom-bar items and the tiles, chosen by view id;
     * ids without a case are ignored.
     */
    private View.OnClickListener onClickpage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main16_layout_shouye:
                    umengEvent("1054");
                    Intent intent_main16 = new Intent(getActivity(), New_BannerMainActivity.class);
                    startActivity(intent_main16);
                    break;
                case R.id.main16_layout_wode:
                    umengEvent("1036");
                    startActivity(new Intent(getActivity(), SettingActivity_New.class));
                    break;
                case R.id.img_back: // 返回
                    // Back closes the whole host activity, not just this fragment.
                    getActivity().finish();
                    break;
                case R.id.main16other_layout1: // 本村
                    umengEvent("1039");
                    // Roles 6, 9 and 10 are refused; any other role, including unexpected values,
                    // opens the village info screen. For example, role 3 opens it, while role 9
                    // sees the message.
                    if (role == 9 || role == 10 || role == 6) {
                        showMsg("没有该权限！");
                    } else {
                        Intent intent1 = new Intent(getActivity(),
                                VillageChiefActivity.class);
                        intent1.putExtra("table", "Groups");
                        intent1.putExtra("title", "本村信息");
                        startActivity(intent1);
                        // Finishing after startActivity removes the current screen from the back
                        // stack, so Back from the village screen does not return here.
                        getActivity().finish();
                    }
                    break;
                case R.id.main16other_layout2:// 聊聊
                    umengEvent("1038");
                    // Resets the "p5" preference to 0 on every click, before the role check, so
                    // even a refused user clears it; commit writes it synchronously.
                    preferences.edit().putInt("p5", 0).commit();
                    // Roles 4 to 8 go to InteractActivity, roles 0 to 3 go to
                    // ChitChatSpinnerActivity, and anything else is refused. Role 6 is therefore
                    // allowed here even though it is refused for the village tile, and role 9 is
                    // refused on both.
                    if (role == 4 || role == 5 || role == 6 || role == 7
                            || role == 8) {
                        Intent it1 = new Intent(getActivity(),
                                InteractActivity.class);
                        it1.putExtra("table", "Interact");
                        it1.putExtra("title", "帮扶交流");
                        startActivity(it1);
                        getActivity().finish();
                    } else if (role == 3 || role == 0 || role == 1 || role == 2) {
                        Intent it1 = new Intent(getActivity(),
                                ChitChatSpinnerActivity.class);
                        it1.putExtra("table", "Interact");
                        it1.putExtra("title", "联系人");
                        startActivity(it1);
                        getActivity().finish();
                    } else {
                        showMsg("没有该权限！");
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
