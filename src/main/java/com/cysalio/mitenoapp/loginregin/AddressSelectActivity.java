/*
 * Lets the user pick a region in five cascading spinners (sheng, shi, xian, xiang, cun) and
 * returns the chosen region code and joined address text to the calling activity. The sheng list
 * is read once from the city.xml asset in onCreate. Each later level is fetched from the server by
 * requestAddresData, which posts the parent code and level on a worker thread. The reply then
 * refills that level's list and empties the levels below it on the UI thread. Each spinner
 * listener saves its selection's code and position in fields, and onClick reads those fields to
 * build the result Intent.
 */
package com.cysalio.mitenoapp.loginregin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_Name;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_shi;
import com.cysalio.mitenoapp.dto.CityBean;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Listens for clicks on the back image and the select button. Spinner selections are handled by
 * anonymous listeners set up in onCreate.
 */
public class AddressSelectActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * These two constants are the extra keys the caller reads from the result Intent in
	 * onActivityResult.
	 */
	public static final String RESULT_RETURN_DATA_TAG_ADDRESS = "RegionAddress";
	public static final String RESULT_RETURN_DATA_TAG_REGICON_CODE = "RegionCode";
	private ImageView img_back;// 后退按钮
	private TextView txt_title;
	private Button cuil_btn_complete;

	/**
	 * The five spinners form a chain: a selection in one fills the next. Apart from sheng, they
	 * stay disabled until their list has been loaded.
	 */
	private Spinner asfcl_spinner_sheng, asfcl_spinner_shi, asfcl_spinner_xian,
			asfcl_spinner_xiang, asfcl_spinner_cun;

	/**
	 * Sheng entries are CityBean items from the asset, read through getCode and getName. The other
	 * four levels hold RegionInfo items from the server, read through getRegionId and getCaption.
	 */
	private List<CityBean> listDataSheng;// 省
	private List<RegionInfo> listDataShi, listDataXian, listDataXiang, // 市县乡村数据源
			listDataCun;

	private BaseAdapter adapterSheng, adapterShi, adapterXian, adapterXiang,
			adapterCun;// 省市县乡村适配器

	private Dialog loadingDialog;

	/**
	 * Each listener compares the last selected code with the newly reported one and skips the
	 * request when they match. Starting them as "" makes the first real selection always count as
	 * a change.
	 */
	private String selectRegionCodeSheng = "", selectRegionCodeShi = "",
			selectRegionCodeXian = "", selectRegionCodeXiang = "",
			selectRegionCodeCun = "";
	/**
	 * Indexes into the matching lists. onClick uses them to build the address text, so each must
	 * be set in the same step as its code.
	 */
	private int selectPositionSheng, selectPositionShi, selectPositionXian,
			selectPositionXiang, selectPositionCun;

	/**
	 * Holds the code of whichever level was selected most recently, so the result carries the
	 * deepest level the user actually chose.
	 */
	String regionCodeForIntent = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_select_for_complete_layout);
		// 初始化View
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_title.setText("完善信息");
		img_back = (ImageView) this.findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		asfcl_spinner_sheng = (Spinner) this
				.findViewById(R.id.asfcl_spinner_sheng);
		asfcl_spinner_shi = (Spinner) this.findViewById(R.id.asfcl_spinner_shi);
		asfcl_spinner_xian = (Spinner) this
				.findViewById(R.id.asfcl_spinner_xian);
		asfcl_spinner_xiang = (Spinner) this
				.findViewById(R.id.asfcl_spinner_xiang);
		asfcl_spinner_cun = (Spinner) this.findViewById(R.id.asfcl_spinner_cun);
		cuil_btn_complete = (Button) this.findViewById(R.id.asfcl_btn_select);
		// 选择地址按钮默认不可用
		cuil_btn_complete.setEnabled(false);
		cuil_btn_complete.setOnClickListener(this);
		// The lists are created once and handed to the adapters. Later code clears and refills
		// these same list objects rather than replacing them.
		listDataSheng = new ArrayList<CityBean>();
		listDataShi = new ArrayList<RegionInfo>();
		listDataXian = new ArrayList<RegionInfo>();
		listDataXiang = new ArrayList<RegionInfo>();
		listDataCun = new ArrayList<RegionInfo>();

		adapterSheng = new SpinnerAdapter_Name(this, listDataSheng);
		asfcl_spinner_sheng.setAdapter(adapterSheng);
		adapterShi = new SpinnerAdapter_shi(this, listDataShi);
		asfcl_spinner_shi.setAdapter(adapterShi);
		adapterXian = new SpinnerAdapter_shi(this, listDataXian);
		asfcl_spinner_xian.setAdapter(adapterXian);
		adapterXiang = new SpinnerAdapter_shi(this, listDataXiang);
		asfcl_spinner_xiang.setAdapter(adapterXiang);
		adapterCun = new SpinnerAdapter_shi(this, listDataCun);
		asfcl_spinner_cun.setAdapter(adapterCun);

		// 初始化时全部不可用
		asfcl_spinner_shi.setEnabled(false);
		asfcl_spinner_xian.setEnabled(false);
		asfcl_spinner_xiang.setEnabled(false);
		asfcl_spinner_cun.setEnabled(false);

		// 初始化地址
		// 先加载assets里city.xml的省份信息
		Document document = DomHelper.getDocuementFromAssets(this, "city.xml");
		// Each //root/item element gives one sheng entry from its name and code attributes. If the
		// asset cannot be read, the sheng spinner stays empty and no listener fires.
		if (document != null && !"".equals(document)) {
			listDataSheng.clear();
			List<Node> listNodes = DomHelper.getNodes(document, "//root/item");
			for (Iterator iterator = listNodes.iterator(); iterator.hasNext();) {

				Node node = (Node) iterator.next();
				Element element = (Element) node;

				CityBean city = new CityBean();
				city.setName(element.attributeValue("name"));
				city.setCode(element.attributeValue("code"));
				listDataSheng.add(city);
			}
		}
		adapterSheng.notifyDataSetChanged();

		// The dialog is built once here and shown or dismissed around each network request.
		loadingDialog = createLoadingDialog(this, "正在加载，请稍后！");

		asfcl_spinner_sheng
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// A spinner can report the same item again, for example when it lays out a
						// new adapter. Without this check, each repeat would send another request
						// and reset the lower levels.
						if (!selectRegionCodeSheng.equals(listDataSheng.get(
								position).getCode())) {
							// 请求获取该地区下的地区信息
							selectPositionSheng = position;
							selectRegionCodeSheng = listDataSheng
									.get(position).getCode();
							regionCodeForIntent = selectRegionCodeSheng;
							// For this one fixed code no request is sent. The lower levels are
							// emptied and disabled right here instead, and the select button stays
							// off until something is chosen in cun.
							if (!"0101010101".equals(selectRegionCodeSheng)) {
								requestAddresData(selectRegionCodeSheng, 2);
							} else {
								listDataShi.clear();
								listDataXian.clear();
								listDataXiang.clear();
								listDataCun.clear();
								// The lower codes are reset to "" so that a later selection at
								// those levels counts as a change and triggers its request. The
								// stored positions are not reset.
								selectRegionCodeShi = "";
								selectRegionCodeXian = "";
								selectRegionCodeXiang = "";
								asfcl_spinner_shi.setEnabled(false);
								asfcl_spinner_xian.setEnabled(false);
								asfcl_spinner_xiang.setEnabled(false);
								asfcl_spinner_cun.setEnabled(false);
								adapterShi.notifyDataSetChanged();
								adapterXian.notifyDataSetChanged();
								adapterXiang.notifyDataSetChanged();
								adapterCun.notifyDataSetChanged();
								cuil_btn_complete.setEnabled(false);
							}
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		asfcl_spinner_shi
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (!selectRegionCodeShi.equals(listDataShi.get(
								position).getRegionId())) {
							// 请求获取该地区下的地区信息
							selectPositionShi = position;
							selectRegionCodeShi = listDataShi.get(position)
									.getRegionId();
							regionCodeForIntent = selectRegionCodeShi;
							// A shi selection asks for level 3. The xian and xiang listeners below
							// follow the same pattern, each asking for the next level (4 and 5).
							requestAddresData(selectRegionCodeShi, 3);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		asfcl_spinner_xian
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (!selectRegionCodeXian.equals(listDataXian.get(
								position).getRegionId())) {
							// 请求获取该地区下的地区信息
							selectPositionXian = position;
							selectRegionCodeXian = listDataXian.get(position)
									.getRegionId();
							regionCodeForIntent = selectRegionCodeXian;
							requestAddresData(selectRegionCodeXian, 4);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		asfcl_spinner_xiang
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						if (!selectRegionCodeXiang.equals(listDataXiang.get(
								position).getRegionId())) {
							// 请求获取该地区下的地区信息
							selectPositionXiang = position;
							selectRegionCodeXiang = listDataXiang.get(position)
									.getRegionId();
							regionCodeForIntent = selectRegionCodeXiang;
							requestAddresData(selectRegionCodeXiang, 5);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		asfcl_spinner_cun.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Cun is the last level, so no request is made here. Any selection enables the
				// select button.
				selectPositionCun = position;
				cuil_btn_complete.setEnabled(true);
				selectRegionCodeCun = listDataCun.get(position).getRegionId();
				regionCodeForIntent = selectRegionCodeCun;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.asfcl_btn_select:

			Intent intent = new Intent();
			StringBuffer sb = new StringBuffer();

			// Each part falls back to "" when its stored position is past the end of its list. For
			// example, a position of 2 with an empty list adds nothing. The text is the selected
			// names joined with no separator.
			sb.append((listDataSheng == null || listDataSheng.size() <= selectPositionSheng ? ""
					: listDataSheng.get(selectPositionSheng).getName()));
			sb.append((listDataShi == null || listDataShi.size() <= selectPositionShi ? ""
					: listDataShi.get(selectPositionShi).getCaption()));
			sb.append((listDataXian == null || listDataXian.size() <= selectPositionXian ? ""
					: listDataXian.get(selectPositionXian).getCaption()));
			sb.append((listDataXiang == null || listDataXiang.size() <= selectPositionXiang ? ""
					: listDataXiang.get(selectPositionXiang).getCaption()));
			sb.append((listDataCun == null || listDataCun.size() <= selectPositionCun ? ""
					: listDataCun.get(selectPositionCun).getCaption()));

			// The returned code is regionCodeForIntent. It may belong to a higher level than cun
			// if the user stopped early, and the select button is enabled once levels 3–5 have
			// loaded.
			intent.putExtra(AddressSelectActivity.RESULT_RETURN_DATA_TAG_REGICON_CODE,
					regionCodeForIntent);
			intent.putExtra(RESULT_RETURN_DATA_TAG_ADDRESS, sb.toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求地址数据
	 * 
	 * @param regionId
	 * @param gradeType
	 *            级别(2:市,3:县区,4:街道乡镇,5:居委村)
	 */
	private void requestAddresData(final String regionId, final int gradeType) {
		// With no network the method returns before the dialog is shown. The user gets no message,
		// and the lower spinners keep whatever they held.
		if (!NetState.isAvilable(this)) {
			return;
		}
		// Shown before the worker thread starts. It is dismissed by the last runOnUiThread block,
		// which runs on every path through run() that reaches it.
		loadingDialog.show();
		// The request runs off the UI thread. The lists and views change on the UI thread, through runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestApplicationPersonDTO persionDTO = new RequestApplicationPersonDTO();
				persionDTO.setRegionId(regionId);
				persionDTO.setGradeType(gradeType);
				persionDTO.setDeviceId(application.getDeviceId_2());
				persionDTO.setUserId(application.getUserId_2());

				HashMap<String, String> parmMap = new HashMap<String, String>();
				parmMap.put("jsonData", encoder(persionDTO));
				// The request DTO is serialised by encoder and sent as the single form field
				// jsonData. The reply text is parsed as a ResponseApplicationPersonDTO.
				String xmlStr = requestByPost(
						"http://app.example/yulu/getRegion.do", parmMap);

				ResponseApplicationPersonDTO responseDTO = parserJson(
						xmlStr, ResponseApplicationPersonDTO.class);
				// Only resultCode 1 with a null message counts as success. A null response, any
				// other code, or any message shows the same error toast.
				if (responseDTO != null && responseDTO.getResultCode() == 1) {
					if (responseDTO.getMessage() == null) {
						// An empty or null region list clears the requested level and those below
						// it. No toast is shown, but the dialog is still
						// dismissed below.
						if (responseDTO.getRegionInfoList() != null
								&& responseDTO.getRegionInfoList().size() > 0) {
							// The switch uses the level echoed back in the response, not the
							// gradeType argument. A reply with a level outside 2–5 changes
							// nothing.
							switch (responseDTO.getGradeType()) {
							case 2:
								// The lists are changed only inside runOnUiThread, because the
								// adapters read them on the UI thread. New adapters are set on
								// this level and every level below, and the levels below start
								// empty and disabled.
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listDataShi.clear();
										listDataXian.clear();
										listDataXiang.clear();
										listDataCun.clear();
										listDataShi.addAll(responseDTO
												.getRegionInfoList());
										asfcl_spinner_shi.setEnabled(true);
										asfcl_spinner_xian.setEnabled(false);
										asfcl_spinner_xiang.setEnabled(false);
										asfcl_spinner_cun.setEnabled(false);
										// 初始化市、县、乡、村
										adapterShi = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataShi);
										asfcl_spinner_shi
												.setAdapter(adapterShi);
										adapterXian = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataXian);
										asfcl_spinner_xian
												.setAdapter(adapterXian);
										adapterXiang = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataXiang);
										asfcl_spinner_xiang
												.setAdapter(adapterXiang);
										adapterCun = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataCun);
										asfcl_spinner_cun
												.setAdapter(adapterCun);

										// After a shi list loads, the select button is turned off.
										// Levels 3–5 turn it on, so a result can be returned once
										// a shi has been picked.
										cuil_btn_complete.setEnabled(false);
									}
								});
								break;
							case 3:
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listDataXian.clear();
										listDataXiang.clear();
										listDataCun.clear();
										listDataXian.addAll(responseDTO
												.getRegionInfoList());
										asfcl_spinner_shi.setEnabled(true);
										asfcl_spinner_xian.setEnabled(true);
										asfcl_spinner_xiang.setEnabled(false);
										asfcl_spinner_cun.setEnabled(false);
										// 初始化县、乡、村
										adapterXian = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataXian);
										asfcl_spinner_xian
												.setAdapter(adapterXian);
										adapterXiang = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataXiang);
										asfcl_spinner_xiang
												.setAdapter(adapterXiang);
										adapterCun = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataCun);
										asfcl_spinner_cun
												.setAdapter(adapterCun);

										cuil_btn_complete.setEnabled(true);
									}
								});

								break;
							case 4:
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listDataXiang.clear();
										listDataCun.clear();
										listDataXiang.addAll(responseDTO
												.getRegionInfoList());
										asfcl_spinner_shi.setEnabled(true);
										asfcl_spinner_xian.setEnabled(true);
										asfcl_spinner_xiang.setEnabled(true);
										asfcl_spinner_cun.setEnabled(false);
										// 初始化乡、村
										adapterXiang = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataXiang);
										asfcl_spinner_xiang
												.setAdapter(adapterXiang);
										adapterCun = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataCun);
										asfcl_spinner_cun
												.setAdapter(adapterCun);
										cuil_btn_complete.setEnabled(true);
									}
								});
								break;
							case 5:
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										listDataCun.clear();
										listDataCun.addAll(responseDTO
												.getRegionInfoList());
										asfcl_spinner_shi.setEnabled(true);
										asfcl_spinner_xian.setEnabled(true);
										asfcl_spinner_xiang.setEnabled(true);
										asfcl_spinner_cun.setEnabled(true);
										// 初始化村
										adapterCun = new SpinnerAdapter_shi(
												AddressSelectActivity.this,
												listDataCun);
										asfcl_spinner_cun
												.setAdapter(adapterCun);
										cuil_btn_complete.setEnabled(true);
									}
								});
								break;
							default:
								break;
							}
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									// Uses the requested gradeType because the empty reply gives
									// nothing else to act on. For example, gradeType 4 clears
									// xiang and cun and leaves shi and xian untouched.
									clearLowerLevels(gradeType);
								}
							});
						}
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(AddressSelectActivity.this,
										"地区数据请求异常,请重新选择", Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(AddressSelectActivity.this,
									"地区数据请求异常,请重新选择", Toast.LENGTH_SHORT).show();
						}
					});
				}

				// Queued after any list update or toast has been posted, so the dialog closes only
				// after those changes are applied.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadingDialog.dismiss();
						
					}
				});

			}
		}).start();
	}

	/**
	 * Clears the requested level and every level below it, each test cascading into the next. The
	 * cleared codes are reset to "" so the next selection at that level sends a new request. Cun
	 * is always cleared, whatever the level, and the spinners' enabled state is not changed.
	 */
	private void clearLowerLevels(int gradeType) {
		if (gradeType <= 2) {
			listDataShi.clear();
			selectRegionCodeShi = "";
			adapterShi.notifyDataSetChanged();
		}
		if (gradeType <= 3) {
			listDataXian.clear();
			selectRegionCodeXian = "";
			adapterXian.notifyDataSetChanged();
		}
		if (gradeType <= 4) {
			listDataXiang.clear();
			selectRegionCodeXiang = "";
			adapterXiang.notifyDataSetChanged();
		}
		// Reached for every gradeType, including 5, where only cun is emptied. selectRegionCodeCun
		// is not reset because the cun listener never compares it.
		listDataCun.clear();
		adapterCun.notifyDataSetChanged();
	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	private Dialog createLoadingDialog(Context context, String msg) {
		// Inflates loading_dialog_defalut, sets its text view to msg, and wraps it in a Dialog
		// with the network loading style.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.loading_dialog_defalut, null);// 得到加载view
		TextView tipTextView = (TextView) v.findViewById(R.id.text);// 提示文字
		tipTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context,
				R.style.loading_dialog_for_network);// 创建自定义样式dialog
		// Blocking both cancel paths keeps the user from changing spinners while a request is
		// running. Only the dismiss call in requestAddresData closes the dialog.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
		return loadingDialog;
	}
}
