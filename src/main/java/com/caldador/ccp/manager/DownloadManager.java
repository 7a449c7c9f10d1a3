/*
 * Downloads an APK update to external storage, shows its progress in a status-bar notification,
 * and opens the installer only when the downloaded package has the same signatures as the running
 * app. startDownload posts a message to mHandler, which builds the notification and then starts
 * the download. The download callbacks update the shared notification fields and post toast
 * messages back through the same handler. showDownloadNotification must run before downloadApk,
 * because progress and completion updates are skipped while those fields are null.
 */
package com.caldador.ccp.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.caldador.xjxccpsys.R;

import java.io.File;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class DownloadManager {

	/**
	 * Message codes that mHandler dispatches on: 0 shows msg.obj as a toast, and 1 builds the
	 * notification and starts the download.
	 */
	protected static final int MSG_SHOWTOAST = 0;
	protected static final int MSG_SHOWLOADNOTIF = 1;
	private NotificationManager mNotificationManager;
	private Notification mNotification;

	private Context mContext;
	private String downloadUrl;
	private String saveName;

	/**
	 * Last computed percentage, kept so the completion update draws the bar at the value reached
	 * while loading.
	 */
	private int progress = 0;

	public DownloadManager(Context mContext, String url, String saveName) {
		super();
		this.downloadUrl = url;
		this.mContext = mContext;
		this.saveName = saveName;
	}

	/**
	 * The work is posted through mHandler rather than done here, so notification setup and the
	 * download start run on the handler's thread.
	 */
	public void startDownload() {
		Message msg = Message.obtain();
		msg.what = MSG_SHOWLOADNOTIF;
		mHandler.sendMessage(msg);
	}

	public void showDownloadNotification() {

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(mContext.NOTIFICATION_SERVICE);
		mNotification = new Notification();
		mNotification.icon = R.drawable.icon_logo;
		mNotification.tickerText = "星云经纪人平台软件正在下载";
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.updata_loading);
		mNotification.contentView = contentView;
		// Notification id 0 is reused by every later notify call, so progress and completion
		// updates replace this same entry.
		mNotificationManager.notify(0, mNotification);
	}

	private void downloadApk() {
		// The download only goes ahead when external storage is mounted; otherwise a failure toast
		// is posted instead.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			FinalHttp fh = new FinalHttp();

			fh.download(
					downloadUrl,
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/download/" + saveName + ".apk",
					new AjaxCallBack<File>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							Message msg = Message.obtain();
							msg.what = MSG_SHOWTOAST;
							msg.obj = "网络异常，更新失败";
							mHandler.sendMessage(msg);
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							// Percentage of bytes received over the total, multiplied as long
							// before dividing so large files don't overflow int; for example, 512
							// of 2048 bytes gives 25.
							progress = (int) (100L * current / count);
							if (null != mNotificationManager
									&& null != mNotification) {
								mNotification.contentView.setTextViewText(
										R.id.updata_text, "正在下载："
												+ progress + "%");
								mNotification.contentView.setProgressBar(
										R.id.updata_progressbar, 100, progress,
										false);
								mNotificationManager.notify(0, mNotification);
							}

						}

						@Override
						public void onSuccess(File t) {
							// A file whose signatures differ from the installed app's is deleted
							// and never offered for install.
							if (!isSignedLikeThisApp(t)) {
								if (t != null) {
									t.delete();
								}
								Message msg = Message.obtain();
								msg.what = MSG_SHOWTOAST;
								msg.obj = "安装包校验失败，更新失败";
								mHandler.sendMessage(msg);
								return;
							}
							// The installer opens at once, and the notification also gets a
							// tap-to-install intent pointing at the same file.
							installApk(t);
							if (null != mNotificationManager
									&& null != mNotification) {
								Intent i = new Intent(
										android.content.Intent.ACTION_VIEW);
								i.setDataAndType(Uri.fromFile(t),
										"application/vnd.android.package-archive");
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								PendingIntent pIntent = PendingIntent
										.getActivity(mContext, 0, i, 0);
								mNotification.icon = R.drawable.icon_logo;
								mNotification.tickerText = "星云经纪人平台软件下载完成";
								mNotification.contentIntent = pIntent;
								mNotification.contentView.setTextViewText(
										R.id.updata_text, "下载完成:点击安装");
								mNotification.contentView.setProgressBar(
										R.id.updata_progressbar, 100, progress,
										false);
								mNotificationManager
										.notify(0, mNotification);

							}
						}
					});

		} else {
			Message msg = Message.obtain();
			msg.what = MSG_SHOWTOAST;
			msg.obj = "sd卡不可用，更新失败";
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Returns true only when the archive has at least one signature and its signature array equals
	 * the installed package's, compared element by element in order; a missing file, an unreadable
	 * archive or an unknown own package gives false.
	 */
	private boolean isSignedLikeThisApp(File apkfile) {
		if (apkfile == null || !apkfile.exists()) {
			return false;
		}
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Does nothing if the file no longer exists. NEW_TASK lets the activity start from a context
	 * that is not an activity.
	 */
	private void installApk(File apkfile) {
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(android.content.Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates this
	 * object, so toasts and notification work run there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOWTOAST:
				Toast.makeText(mContext, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;

			case MSG_SHOWLOADNOTIF:
				showDownloadNotification();
				// The notification is created first, so the fields checked in onLoading and
				// onSuccess are already set when the callbacks arrive.
				downloadApk();
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

}
