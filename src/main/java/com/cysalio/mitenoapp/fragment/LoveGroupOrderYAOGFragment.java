/*
 * Shows the signed-in user's PublishHelp records in a list with pull-to-refresh and load-more, and
 * lets the user delete a record after confirming. init() sends page_info, page_size and isLog from
 * a background thread and reports back through handler message codes. handleMessage clears the
 * shared infos list on page 1, appends the results and refreshes the adapter. A row's remove
 * button stores the record id in miid, logOut() asks for confirmation, and MyOraderQG() sends the
 * delete; on success the list reloads from page 1. Tapping a row opens a detail screen, or
 * LoveGroupIYaoRoadActivity when loveStatus is 1.
 */
package com.cysalio.mitenoapp.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.LoveGroupIYaoRoadActivity;
import com.cysalio.mitenoapp.LoveGroupOrdernoActivity;
import com.cysalio.mitenoapp.LoveGroup_RoadDetailActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.LoveGroupWYDAdapter;
import com.cysalio.mitenoapp.aixinbang.dto.RequestPublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.dto.ResponsePublishHelpDTO;
import com.cysalio.mitenoapp.aixinbang.entity.PublishHelp;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的邀工预定
 */
public class LoveGroupOrderYAOGFragment extends BaseFragment {
	private View rootView;
	private MyPullToListView listView_xc;
	private LoveGroupWYDAdapter adapter;
	/**
	 * Backing list handed to the adapter; it is only changed in place, so the adapter sees new
	 * rows after notifyDataSetChanged.
	 */
	private List<PublishHelp> infos;
	private TextView emptyTxt;
	// 分页的第几页
	private int page_info = 1;
	// 分页的条目数
	private int page_size = 10;
	// 首次加载时为true
	private boolean isLog;
	// 给接口传的id值
	private int miid;

	/**
	 * Builds the list and loads page 1 at once, with isLog true, only if the network is up at
	 * creation. It then wires the refresh, load-more, row-tap and row-button callbacks.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.lovegroup_orderqiang_layout, null);
		infos = new ArrayList<PublishHelp>();// 存放我要预定信息对象的集合

		listView_xc = (MyPullToListView) rootView
				.findViewById(R.id.listView_qiang);

		adapter = new LoveGroupWYDAdapter(getActivity(), infos);// 我要预定适配器

		listView_xc.setAdapter(adapter);

		RelativeLayout view = (RelativeLayout) rootView
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootView.findViewById(R.id.emptylist_txt);

		// With no network nothing is requested here, and the empty view set below shows until a
		// later refresh succeeds.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
		}

		listView_xc.setEmptyView(view);

		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			public void onLoadMore() {
				// Every later load sends isLog false, so only the automatic first load is flagged.
				isLog = false;
				// 上拉翻页
				page_info++;
				// If the network is down, init() steps page_info back so the same page is asked
				// for next time, e.g. 3 becomes 2 again.
				init();
			}
		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			public void onRefresh() {
				isLog = false;
				// 下拉刷新
				page_info = 1;
				// Page 1 makes handleMessage clear infos before adding the fresh rows.
				init();
			}
		});

		listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PublishHelp tPublishHelp = (PublishHelp) parent
						.getItemAtPosition(position);

				if (tPublishHelp == null || "".equals(tPublishHelp)) {

				} else {
					// A record with no loveStatus opens the detail screen, with applyStatus sent
					// as both publish and publishStatus.
					if (tPublishHelp.getLoveStatus() == null
							|| "".equals(tPublishHelp.getLoveStatus())) {
						Intent intent_help = new Intent(getActivity(),
								LoveGroup_RoadDetailActivity.class);

						Bundle bundle = new Bundle();
						bundle.putInt("LoveId", tPublishHelp.getPhId());
						bundle.putString("Help", "PublishHelp");

						if (tPublishHelp.getLoveStatus() == null
								|| "".equals(tPublishHelp.getLoveStatus())) {
							bundle.putInt("publish",
									tPublishHelp.getApplyStatus());
							bundle.putInt("publishStatus",
									tPublishHelp.getApplyStatus());
						} else {
							bundle.putInt("publishStatus",
									tPublishHelp.getLoveStatus());
							bundle.putInt("ahId", tPublishHelp.getPhId());
							bundle.putString("LoveNo",
									tPublishHelp.getLoveNo());
							bundle.putString("contributorId",
									tPublishHelp.getContributorId());
						}
						// The detail screen receives a relative action path that carries the
						// record's phId as its query value.
						bundle.putString("url", "findMyselfPhById.action?phId="
								+ tPublishHelp.getPhId());

						intent_help.putExtras(bundle);
						startActivity(intent_help);
					} else {
						// A loveStatus of 1 opens LoveGroupIYaoRoadActivity with the record's ids
						// and type, and finishes the hosting activity, so back does not return
						// here.
						if (tPublishHelp.getLoveStatus() == 1) {
							Intent intent = new Intent(getActivity(),
									LoveGroupIYaoRoadActivity.class);
							Bundle bundle = new Bundle();

							bundle.putInt("ahId", tPublishHelp.getPhId());
							bundle.putString("LoveNo",
									tPublishHelp.getLoveNo());
							bundle.putString("contributorId",
									tPublishHelp.getContributorId());
							bundle.putInt("lovetype",
									tPublishHelp.getLoveType());

							intent.putExtras(bundle);
							startActivity(intent);
							getActivity().finish();
						} else {
							// Any other loveStatus opens the detail screen with loveStatus as
							// publishStatus, plus ahId, LoveNo and contributorId.
							Intent intent_help = new Intent(getActivity(),
									LoveGroup_RoadDetailActivity.class);

							Bundle bundle = new Bundle();
							bundle.putInt("LoveId", tPublishHelp.getPhId());
							bundle.putString("Help", "PublishHelp");

							if (tPublishHelp.getLoveStatus() == null
									|| "".equals(tPublishHelp.getLoveStatus())) {
								bundle.putInt("publish",
										tPublishHelp.getApplyStatus());
								bundle.putInt("publishStatus",
										tPublishHelp.getApplyStatus());
							} else {
								bundle.putInt("publishStatus",
										tPublishHelp.getLoveStatus());
								bundle.putInt("ahId", tPublishHelp.getPhId());
								bundle.putString("LoveNo",
										tPublishHelp.getLoveNo());
								bundle.putString("contributorId",
										tPublishHelp.getContributorId());
							}
							bundle.putString("url",
									"findMyselfPhById.action?phId="
											+ tPublishHelp.getPhId());

							intent_help.putExtras(bundle);
							startActivity(intent_help);
						}
					}
				}
			}
		});

		adapter.setAdaterItem(new LoveGroupWYDAdapter.OnClickWYDAdaterItem() {

			@Override
			public void onClickWYDItem(View v, PublishHelp publishHelp, int idd) {
				// miid is the only way the chosen record reaches MyOraderQG(), so it is set before
				// the dialog opens; a tap on another row's button overwrites it.
				miid = publishHelp.getPhId();

				switch (v.getId()) {

				case R.id.img_itemDonateLove_remove:

					logOut();

					break;
				default:
					break;
				}
			}
		});

		((LoveGroupOrdernoActivity) getActivity())
				.setOnKeyDownListener(downListener);

		return rootView;
	}

	/**
	 * The network is checked again here because the load-more and refresh callbacks call init()
	 * without checking.
	 */
	private void init() {
		if (NetState.isAvilable(getActivity())) {
			showProgressDialog("正在处理，请耐心等待...");
			new Thread(new Runnable() {
				public void run() {
					RequestPublishHelpDTO request = new RequestPublishHelpDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setLog(isLog);
					request.setPage(page_info);
					request.setPageSize(page_size);

					PublishHelp publishHelp = new PublishHelp();
					publishHelp.setIsValid(1);
					publishHelp.setRecipientId(application.getUserId_2()); // 登录用户的ID
					request.setPublishHelp(publishHelp);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost(
								"http://axb.example/axb_app/findMyPublishHelp.action",
								param);
						System.out.println("result--" + result);
						// A null or empty body becomes -100. A resultCode other than 1 becomes 0,
						// which handleMessage treats in its default branch. Any exception,
						// including a decode failure, becomes -300.
						if (result == null || "".equals(result)) {
							handler.sendEmptyMessage(-100);
						} else {
							ResponsePublishHelpDTO dto = decoder(result,
									ResponsePublishHelpDTO.class);
							if (dto.getResultCode() == 1) {
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 100;
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(0);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
				}
			}).start();
		} else {
			// Load-more has already raised page_info, so the raise is undone here; page 1 is never
			// lowered.
			if (page_info > 1) {
				page_info--;
			}
			// Sending -100 here still runs handleMessage's tail, which ends the refresh indicator
			// and calls dissmissProgressDialog.
			handler.sendEmptyMessage(-100);
		}
	}

	/**
	 * 我要预定删除
	 */
	private void MyOraderQG() {
		// With no network the delete is skipped and no message is sent.
		if (NetState.isAvilable(getActivity())) {
			showProgressDialog("正在处理，请耐心等待...");
			new Thread(new Runnable() {
				public void run() {
					RequestPublishHelpDTO request = new RequestPublishHelpDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setLog(isLog);

					PublishHelp publishHelp = new PublishHelp();
					// Only the phId taken from miid identifies the target; the delete request sets
					// no paging fields.
					publishHelp.setPhId(miid);
					request.setPublishHelp(publishHelp);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost(
								"http://axb.example/axb_app/deletePublishHelp.action",
								param);
						System.out.println("result--" + result);
						// Results map to -200 for an empty body, 150 for resultCode 1, 250 for any
						// other code, and -300 for an exception.
						if (result == null || "".equals(result)) {
							handler.sendEmptyMessage(-200);
						} else {
							ResponsePublishHelpDTO dto = decoder(result,
									ResponsePublishHelpDTO.class);

							if (dto.getResultCode() == 1) {
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 150;
								handler.sendMessage(mesge);

							} else {
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 250;
								handler.sendMessage(mesge);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
				}
			}).start();
		}

	}

	@Override
	protected void handleMessage(Message msg) {
		// Handles each code sent by init() or MyOraderQG(). Every branch then ends the pull
		// refresh and dismisses the progress dialog.
		switch (msg.what) {
		case -300:
			showMsg("网络异常,请重试！");
			break;

		case -200:
			showMsg("刪除失败,请重试！");
			break;

		case -100:
			showMsg("网络异常,请重试！");
			break;

		case 100:
			if (msg.obj != null && msg.obj instanceof ResponsePublishHelpDTO) {
				ResponsePublishHelpDTO helpDTO = (ResponsePublishHelpDTO) msg.obj;
				// Page 1 replaces the list and later pages add to it; e.g. a refresh followed by
				// page 2 holds 10 rows plus up to 10 more.
				if (page_info == 1) {
					infos.clear();
				}

				List<PublishHelp> getInfos = helpDTO.getPublishHelpList();

				if (getInfos == null
						|| (getInfos != null && getInfos.size() == 0)) {
					// The text belongs to the empty view, so it is seen only when the whole list
					// is empty.
					emptyTxt.setText("没有更多信息!");
				}

				if (getInfos != null && getInfos.size() > 0) {
					// Keeps the largest first-row phId seen under the "policy" key. With 40
					// stored, a first row of 52 stores 52, while a first row of 30 leaves 40.
					int maxNum = preferences.getInt("policy", 0);
					if (maxNum < getInfos.get(0).getPhId()) {
						preferences.edit()
								.putInt("policy", getInfos.get(0).getPhId())
								.commit();
					}
				}

				if (getInfos != null) {
					infos.addAll(getInfos);
				}

				adapter.notifyDataSetChanged();
			}
			break;

		case 150:
			showMsg("取消成功");
			page_info = 1;
			// init() is asynchronous, so the deleted row disappears only when its 100 message
			// arrives; the notify call just redraws the current rows.
			init();
			adapter.notifyDataSetChanged();
			break;
		case 250:
			showMsg("不允许取消");
			break;
		default:
			// Code 0, a fetch whose resultCode was not 1, lands here along with any other unlisted
			// code.
			emptyTxt.setText("暂无信息,请稍后再试！");

			break;
		}
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	/**
	 * Finishes the hosting activity for clicks on img_back; other ids are ignored.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击关闭当前页面
			case R.id.img_back:
				getActivity().finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Registered with LoveGroupOrdernoActivity in onCreateView. Back finishes the hosting
	 * activity, and every key returns false.
	 */
	private LoveGroupOrdernoActivity.OnKeyDownListener downListener = new LoveGroupOrdernoActivity.OnKeyDownListener() {

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				getActivity().finish();
			}
			return false;
		}
	};

	/**
	 * Asks the user to confirm deleting the record whose id is in miid. Only the positive button
	 * calls MyOraderQG(); the negative one just closes the dialog.
	 */
	private void logOut() {
		MyAlertDialog dialog = new MyAlertDialog(getActivity());
		dialog.setMessage("确定要删除此条数据吗？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				MyOraderQG();
			}
		});
		dialog.showAlertDialog();
	}
}
