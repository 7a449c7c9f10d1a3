/*
 * Screen for writing a social post with text, a store name, optional photos and friends to remind,
 * then sending it to the server. onInitData shows the user's store and wires the top bar's right
 * button to publish. Picked photos return through onActivityResult into the grid adapter, and
 * picked friends are read from a static map on AssociatedFrendsActivity2. publish either submits
 * at once or first calls upload, which posts the photos on a worker thread and hands the server's
 * "result" string to submit. submit adds the reminded ids and calls createSns.
 */
package com.caldador.crm.ui.sns;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.json.JSONException;
import com.caldador.core.json.JSONObject;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.PictureUtil;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.NoScrollGridView;
import com.caldador.crm.R;
import com.caldador.crm.adapter.PublishPhotoChooerAdapter;
import com.caldador.crm.api.ServerApi;
import com.caldador.crm.app.XJXApplication;
import com.caldador.crm.model.CusStoreModel;
import com.caldador.crm.task.GetStdObjThread;
import com.caldador.crm.ui.ImageActivity;
import com.caldador.crm.ui.dialog.ChooseStoreDialog;
import com.caldador.crm.ui.sns.bean.FrendsModel;
import com.caldador.crm.ui.sns.bean.SnsBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PublishSnsMsgActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request code handled in onActivityResult, where the result's "data" extra holds image paths
	 * to add to the grid.
	 */
	public static final int REQUEST_IMAGE = 2;

	private NoScrollGridView gridview;
	private PublishPhotoChooerAdapter gridAdapter;
	private ChooseStoreDialog csDialog;
	/**
	 * Last path list returned by the picker. upload reads the adapter's list through a local of
	 * the same name instead.
	 */
	private ArrayList<String> paths;

	/**
	 * Starts as the user's store name and is replaced by a dialog pick. publish sends it along
	 * with the user store's id, which the dialog does not change.
	 */
	private String storeName;

	/**
	 * Set true on the upload worker thread. It is cleared by an upload failure and by submit's
	 * finish and error callbacks, and upload does nothing while it is true.
	 */
	private boolean isUploading;

	private FinalHttp finalHttp;

	/**
	 * Rebuilt from the friend picker's static selection map; submit joins its row_id values into
	 * the remind list.
	 */
	private ArrayList<FrendsModel> nameList;

	/**
	 * Request code for the friend picker started from the "remind" button.
	 */
	private final int REQ_NAME = 22;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sns_msg_publish);
	}

	@Override
	protected void onInitView() {
		gridview = (NoScrollGridView) findViewById(R.id.gv_add_pic);
	}

	@Override
	protected void onInitData() {
		// Initial store label comes from the application's user store, so the post has a store
		// even if the dialog is never opened.
		storeName = XJXApplication.getInstance().getUserStore().getStoreName();
		getTextView(R.id.btn_select_proj, storeName);
		topbar.setRightText("发布");
		topbar.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				publish();
			}
		});

		gridAdapter = new PublishPhotoChooerAdapter(this);
		gridview.setAdapter(gridAdapter);
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press toggles the adapter's delete mode. onBackPressed also leaves that
				// mode before leaving the screen.
				gridAdapter.setDeleteModel(!gridAdapter.isDeleteModel());
				return true;
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the viewer with the whole path list and the tapped position as the start
				// index. The cast expects getList to return an ArrayList.
				Intent intent = new Intent(PublishSnsMsgActivity.this,
						ImageActivity.class);
				intent.putStringArrayListExtra("arg_urs",
						(ArrayList<String>) gridAdapter.getList());
				intent.putExtra("arg_index", position);
				startActivity(intent);
			}
		});

		findViewById(R.id.btn_at_frends).setOnClickListener(this);
		findViewById(R.id.btn_select_proj).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled picker leaves the photos and
		// friends unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 图片返回
			case REQUEST_IMAGE:
				// addAll appends, so each pick adds to the photos already in the grid.
				paths = data.getStringArrayListExtra("data");
				CoreUitls.DEBUG(paths.toString());
				gridAdapter.addAll(paths);
				gridAdapter.notifyDataSetChanged();
				break;
			// @好友返回
			case REQ_NAME:
				// The selection is read from a static field on the picker class, not from the
				// result Intent.
				Map<String, FrendsModel> map = AssociatedFrendsActivity2.nameSelMap;
				if (map != null && map.size() > 0) {
					Iterator<String> keyIterator = map.keySet().iterator(); // 先拿到key集合
					nameList = new ArrayList<FrendsModel>();
					while (keyIterator.hasNext()) {
						nameList.add(map.get(keyIterator.next()));
					}
					// ArrayList.toString gives "[a, b]". Removing the brackets leaves "a, b",
					// built from each FrendsModel's toString.
					String nameStr = nameList.toString().replace("[", "")
							.replace("]", "");
					((TextView) findViewById(R.id.btn_at_frends)).setText(nameStr);
				} else {
					((TextView) findViewById(R.id.btn_at_frends)).setText("提醒谁看");
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While photos exist and delete mode is on, back only turns delete mode off.
		if (gridAdapter.getList().size() > 0 && gridAdapter.isDeleteModel()) {
			gridAdapter.setDeleteModel(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_proj: // 显示商圈列表
			showStoreList();
			break;
		case R.id.btn_at_frends: // 提醒朋友
			// Started for a result so the REQ_NAME branch can refresh the label and nameList.
			Intent intent = new Intent(this, AssociatedFrendsActivity2.class);
			startActivityForResult(intent, REQ_NAME);
			break;
		}
	}

	private void publish() {
		String content = getTextView(R.id.et_snsContent).getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("说点啥吧");
			return;
		}
		final SnsBean bean = new SnsBean();
		bean.setSnsContent(content);
		bean.setUserStoreId(XJXApplication.getInstance().getUserStore()
				.getStoreId());
		bean.setUserStoreName(storeName);
		// An adapter count of 1 or less is treated as no photos, and the post is submitted with an
		// empty image string. Otherwise the photos are uploaded first.
		if (gridAdapter.getCount() <= 1) {
			submit(bean, "");
		} else {
			upload(bean);
		}
	}

	/**
	 * 获取商圈列表
	 */
	private void showStoreList() {
		// The dialog is built once, after the first fetch that returns code 1. A failed fetch
		// leaves it null, so the next click fetches again. Later clicks toggle its visibility.
		if (csDialog == null) {
			new GetListThread<CusStoreModel>(this, new CusStoreModel(),
					getLoadingDialog()) {
				@Override
				public void onEnd(StdModel stdModel,
						final List<CusStoreModel> data) {
					if (stdModel.getCode() == 1) {
						csDialog = new ChooseStoreDialog(
								PublishSnsMsgActivity.this,
								LayoutInflater.from(PublishSnsMsgActivity.this)
										.inflate(R.layout.dialog_with_list,
												null), data);
						csDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// A pick updates both the button label and storeName, which
								// publish sends.
								getTextView(R.id.btn_select_proj, data.get(position)
										.getStoreName());
								storeName = data.get(position).getStoreName();
								csDialog.dismiss();
							}
						});
						csDialog.show();
					}
				}

				@Override
				public StdModel runInBackgroundGetObj() throws IOException,
						NetWorkException, JSONException, ReflectException {
					return ServerApi.getInstance().getStoreList(XJXApplication
							.getInstance().getUserModel().getUserId());
				}
			}.start();
		} else {
			if (csDialog.isShowing()) {
				csDialog.dismiss();
			} else {
				csDialog.show();
			}
		}
	}

	private void submit(final SnsBean bean, final String json) {
		// Runs createSns in the background with a "submitting" loading dialog. On success it shows
		// the server message, broadcasts "com.caldador.crm.update_sns_list" and closes the screen.
		new GetStdObjThread(this, getLoadingDialog("正在提交...")) {
			@Override
			public void onFinish(StdModel model, boolean isSuccess) {
				dismissLoadingDialog();
				isUploading = false;
				if (isSuccess) {
					showToast(model.getCodeDesc());
					sendBroadcast(new Intent("com.caldador.crm.update_sns_list"));
					finish();
				}
			}

			@Override
			protected boolean onError(String errorMsg, int errorType) {
				// Clears the flag so a later upload can start, then keeps the default error
				// handling.
				isUploading = false;
				return super.onError(errorMsg, errorType);
			}

			@Override
			public StdModel runInBackgroundGetObj() throws IOException,
					NetWorkException, JSONException, ReflectException {
				// The ids are joined with commas and no trailing comma. For example, row_ids 5 and
				// 9 give "5,9". With no friends the value is empty.
				String remindUids = "";
				if (nameList != null && nameList.size() > 0) {
					for (int i = 0; i < nameList.size(); i++) {
						remindUids = remindUids + nameList.get(i).row_id;
						remindUids += i == nameList.size() - 1 ? "" : ",";
					}
				}
				bean.setRemindUid(remindUids);
				return ServerApi.getInstance().createSns(bean, json);
			}
		}.start();
	}

	public void upload(final SnsBean bean) {
		if (!isUploading) {

			// A new client is created for each upload, with a 60-second timeout.
			finalHttp = new FinalHttp();
			finalHttp.configTimeout(60000);
			// Created on the calling thread and receives progress from the worker. what 0 carries
			// a 1-based image number in arg1 for the compression text, and what 1 switches to the
			// upload text.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						getLoadingDialog().setText(
								"正在对第" + msg.arg1 + "张图片进行压缩...");
						showLoadingDialog();
						break;
					case 1:
						getLoadingDialog().setText("正在上传图片....");
						if (!getLoadingDialog().isShowing())
							showLoadingDialog();
						break;
					}
				}
			};
			new Thread() {
				public void run() {
					isUploading = true;
					if (gridAdapter.getCount() > 1) {
						final AjaxParams params = new AjaxParams();
						InputStream fis;
						List<String> paths = gridAdapter.getList();
						try {
							for (int i = 0; i < paths.size(); i++) {
								File file = new File(paths.get(i));
								// Files over 500 KB are decoded and compressed. For example,
								// 600000 bytes gives 585 and is compressed, while 512000 bytes
								// gives exactly 500 and is sent unchanged.
								if (file.length() / 1024 > 500) {
									Message msg = handler.obtainMessage();
									msg.what = 0;
									msg.arg1 = (i + 1);
									handler.sendMessage(msg);
									fis = PictureUtil.getCompressImageStream(
											BitmapFactory.decodeFile(paths
													.get(i)), 500);
								} else {
									fis = new FileInputStream(paths.get(i));
								}
								// Form keys are file0, file1 and so on, each carrying the file's
								// own name.
								params.put("file" + i, fis, file.getName());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(1);
						// The POST is started through the handler, on the handler's thread rather
						// than the worker.
						handler.post(new Runnable() {

							@Override
							public void run() {
								String url = ServerApi.getInstance()
										.gentSnsTestUrl("/FileUpLoad"); // 上传图片
								finalHttp
										.post(url, params,
												new AjaxCallBack<String>() {

													@Override
													public void onFailure(
															Throwable t,
															int errorNo,
															String strMsg) {
														super.onFailure(t,
																errorNo, strMsg);
														showToast("上传失败");
														dismissLoadingDialog();
														isUploading = false;
													}

													@Override
													public void onSuccess(
															String t) {
														super.onSuccess(t);
														// If the body is not JSON with a "result" field,
														// strImg stays empty and the post is still
														// submitted.
														String strImg = "";
														try {
															JSONObject json = new JSONObject(
																	t);
															strImg = json
																	.getString("result");
														} catch (JSONException e) {
															e.printStackTrace();
														}
														// The server's image string becomes the json
														// argument that submit passes to createSns.
														submit(bean, strImg);
													}
												});
							}
						});
					}
				};
			}.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
