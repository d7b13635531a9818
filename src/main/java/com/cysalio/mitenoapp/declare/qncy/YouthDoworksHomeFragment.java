/*
 * Edits contact details for two family members: a name, a phone number and a relation picked from
 * a spinner. onCreateView binds the widgets and fills both spinners from the "youth_hzgx.xml"
 * asset, so it must run before the host calls setYouthStartupApply, which copies stored values
 * into the fields. Relation ids are mapped to spinner positions by code. getYouthStartupApply
 * validates the phones, then writes all six values into the shared static
 * YouthCentralActivity.youthDoWorkApply and returns the object the host supplied.
 */
package com.cysalio.mitenoapp.declare.qncy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.YouthStartupApply;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 青年创业 --- > 首页
 */

public class YouthDoworksHomeFragment extends Fragment {

    /**
     * Fields ending in 2 belong to the second family member and mirror the first set.
     */
    private EditText txtName, txtPhone, txtName2, txtPhone2;         // 输入家庭成员相关信息框
    private Spinner spinGuanxi, spinGuanxi2;         // 选择关系
    private YouthStartupApply youthStartupApply;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youthdoworks_home, container, false);
        initPageContent(view);
        return view;
    }

    //获取相关信息
    public YouthStartupApply getYouthStartupApply() {
        String reporterName = txtName.getText().toString().trim();
        String reporterPhone = txtPhone.getText().toString().trim();
        // The relation code is read from the "spinnerCode" TextView inside the currently shown
        // spinner row, not from the adapter item.
        String reporterGuanxi = ((TextView) spinGuanxi.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();

        String reporterName2 = txtName2.getText().toString().trim();
        String reporterPhone2 = txtPhone2.getText().toString().trim();
        String reporterGuanxi2 = ((TextView) spinGuanxi2.getSelectedView().findViewById(R.id.spinnerCode)).getText().toString();

        // A phone number is optional: an empty one passes, and a non-empty one must satisfy
        // SmsUtils.isMobileNO, otherwise the field gets a red error and null is returned.
        if (!TextUtils.isEmpty(reporterPhone) && !SmsUtils.isMobileNO(reporterPhone)) {
            txtPhone.requestFocus();
            txtPhone.setError(Html.fromHtml("<font color='red'>联系电话有误！</font>"));
            return null;
        }
        if (!TextUtils.isEmpty(reporterPhone2) && !SmsUtils.isMobileNO(reporterPhone2)) {
            txtPhone2.requestFocus();
            txtPhone2.setError(Html.fromHtml("<font color='red'>联系电话有误！</font>"));
            return null;
        }

        // The first relation is stored as code text, while the second is parsed with
        // Integer.parseInt, so the second code text must be a decimal integer or a
        // NumberFormatException is thrown.
        if (YouthCentralActivity.youthDoWorkApply != null) {
            YouthCentralActivity.youthDoWorkApply.setFamilyMemberOne(reporterName);
            YouthCentralActivity.youthDoWorkApply.setTeleNumOne(reporterPhone);
            YouthCentralActivity.youthDoWorkApply.setRelationIdOne(reporterGuanxi);
            YouthCentralActivity.youthDoWorkApply.setFamilyMemberTwo(reporterName2);
            YouthCentralActivity.youthDoWorkApply.setTeleNumTwo(reporterPhone2);
            YouthCentralActivity.youthDoWorkApply.setRelationIdTwo(Integer.parseInt(reporterGuanxi2));
        }

        // The held object is returned as it was; the entered values go only to the shared static
        // record.
        return youthStartupApply;
    }

    public void setYouthStartupApply(YouthStartupApply youthStartupApply) {
        this.youthStartupApply = youthStartupApply;
        setYouthStartupApplyData();
    }

    /**
     * Each relation id is turned into a string and looked up by code; for example, id 3 becomes
     * "3" and selects the spinner row whose code is "3", and an id not found selects row 0.
     * Exceptions are caught and shown as a toast.
     */
    private void setYouthStartupApplyData() {

        try {
            txtName.setText(youthStartupApply.getFamilyMemberOne());
            txtPhone.setText(youthStartupApply.getTeleNumOne());
            spinGuanxi.setSelection(getPosition(spinGuanxi, youthStartupApply.getRelationIdOne() + "", true));

            txtName2.setText(youthStartupApply.getFamilyMemberTwo());
            txtPhone2.setText(youthStartupApply.getTeleNumTwo());
            spinGuanxi2.setSelection(getPosition(spinGuanxi2, youthStartupApply.getRelationIdTwo() + "", true));

        } catch (Exception e) {
            Toast.makeText(getActivity(), "家庭信息赋值异常", Toast.LENGTH_SHORT).show();
        }

    }

    private void initPageContent(View view) {

        txtName = (EditText) view.findViewById(R.id.youthdowkHome_txtname);
        txtPhone = (EditText) view.findViewById(R.id.youthdowkHome_txtphone);
        spinGuanxi = (Spinner) view.findViewById(R.id.youthdowkHome_spin_GuanXi);

        txtName2 = (EditText) view.findViewById(R.id.youthdowkHome_txtname2);
        txtPhone2 = (EditText) view.findViewById(R.id.youthdowkHome_txtphone2);
        spinGuanxi2 = (Spinner) view.findViewById(R.id.youthdowkHome_spin_GuanXi2);

        // The adapters must exist before setYouthStartupApplyData, because getPosition reads their
        // items.
        setSpinnerLocalData();

    }

    // 设置本地Spinner相关数据
    private void setSpinnerLocalData() {
        // The asset is loaded and parsed separately for each spinner, so each one gets its own
        // list and adapter.
        setSpinnerAdapter(spinGuanxi, "code", "name", DomHelper.getDocuementFromAssets(getActivity(), "youth_hzgx.xml"));
        setSpinnerAdapter(spinGuanxi2, "code", "name", DomHelper.getDocuementFromAssets(getActivity(), "youth_hzgx.xml"));
    }

    /**
     * 用Document中的 //root/item 节点填充Spinner
     *
     * @param codeKey 代码Key
     * @param nameKey 名称Key
     * @param doc     数据源Document
     */
    private void setSpinnerAdapter(View spinner, String codeKey, String nameKey,
                                   Document doc) {
        // A null view or one that is not a Spinner gets no adapter at all.
        if (spinner != null && spinner instanceof Spinner) {
            Spinner spin = (Spinner) spinner;
            spin.setPadding(0, 0, 0, 0);

            List<Map<String, String>> spinList = new ArrayList<Map<String, String>>();
            // With a null document or no //root/item nodes the list stays empty, and the spinner
            // still gets an adapter with no entries.
            if (doc != null) {
                List ilist = doc.selectNodes("//root/item");
                if (ilist != null) {
                    String code, name;
                    // Whatever attribute names are passed in, each map is stored under the fixed
                    // keys "code" and "name", which getPosition depends on; with dom4j, an
                    // attribute that is missing gives a null value.
                    for (Element el : (List<Element>) ilist) {
                        code = el.attributeValue(codeKey);
                        name = el.attributeValue(nameKey);

                        Map<String, String> spinMap = new HashMap<String, String>();
                        spinMap.put("code", code);
                        spinMap.put("name", name);
                        spinList.add(spinMap);
                    }
                }
            }


            MySpinnerAdapter adapter = new MySpinnerAdapter(getActivity(),
                    spinList);
            spin.setAdapter(adapter);
        }
    }

    /**
     * getPosition:集合循环比较 Spinner 相关选项位置，找不到时返回0
     */
    private int getPosition(Spinner spinner, String valueByCodeOrName,
                            boolean byCode) {

        // Linear scan over the adapter; the cast assumes the items are the HashMaps built in
        // setSpinnerAdapter.
        int count = spinner.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            HashMap<String, String> item = (HashMap<String, String>) spinner
                    .getAdapter().getItem(i);
            String cmp = byCode ? item.get("code") : item.get("name");
            // A null value never matches, so it falls through to the default.
            if (valueByCodeOrName != null && valueByCodeOrName.equals(cmp)) {
                return i;
            }
        }

        // Row 0 is returned both for a real match at 0 and for no match, so callers cannot tell
        // the two cases apart.
        return 0;
    }

}
