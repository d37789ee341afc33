/*
 * Shows an about screen whose version label and buttons lead to text pages, an update check and a
 * back link. Four buttons open TongyongActivity with a toolbar_title extra and an intro_string
 * extra, so the texts live here and not in that activity. The update path runs checkUpdate, then
 * showUpdateDialog, downloadFile, DownLoadFileTask and finally update, which checks the signature
 * before handing the archive to the installer. loadLayout must run before setAllClick and process,
 * because both use the fields that ButterKnife.bind fills. Shared state is mContext, set in
 * process, versionCode, read before the request, and mProDialog, owned by the download task.
 */
package com.torravo.cg.jutubao.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.R;
import com.torravo.cg.jutubao.base.AppContext;
import com.torravo.cg.jutubao.base.BaseActivity;
import com.torravo.cg.jutubao.bean.CheckUpdateEntity;
import com.torravo.cg.jutubao.util.PopWindowUtil;
import com.torravo.cg.jutubao.util.StringFormatUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.activity_about_us_iv_back)
	View mBack;
	@Bind(R.id.activity_about_us_tv_version)
	TextView mVersion;
	@Bind(R.id.activity_about_us_btn_jtbjj)
	View mJtbjj;
	@Bind(R.id.activity_about_us_btn_appgnjs)
	View mAppgnjs;
	@Bind(R.id.activity_about_us_btn_bzyfk)
	View mBzyfk;
	@Bind(R.id.activity_about_us_btn_jcxbb)
	View mJcxbb;
	@Bind(R.id.activity_about_us_btn_sytkhyszc)
	View mSytkhyszc;// 《使用条款和隐私政策》

	/*
	 * 版本检测
	 */
	private int versionCode;
	/**
	 * Null until process runs. The update callbacks, dialogs and toasts use it, so an update check
	 * needs process to have run.
	 */
	private Context mContext;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_about_us);
		// Must follow setContentView, since the generated binder finds each view by id in the
		// inflated layout and fails on a missing one.
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		// none
	}

	@Override
	protected void setAllClick() {
		mBack.setOnClickListener(this);
		mJtbjj.setOnClickListener(this);
		mAppgnjs.setOnClickListener(this);
		mBzyfk.setOnClickListener(this);
		mJcxbb.setOnClickListener(this);
		mSytkhyszc.setOnClickListener(this);
	}

	@Override
	protected void process() {
		// Stored so that anonymous callbacks and the inner task can reach the activity as a
		// Context without qualifying this.
		mContext = this;
		String versionName = AppContext.getVersionName(this);
		mVersion.setText("聚土宝 " + versionName);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Ids that belong to none of the cases fall to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.activity_about_us_iv_back:
			Intent myIntent = new Intent(this, MainActivity.class);
			// Passes the id of the main screen's mine radio button under check_id, for
			// MainActivity to read.
			myIntent.putExtra("check_id", R.id.activity_main_rbtn_mine);
			startActivity(myIntent);
			break;
		case R.id.activity_about_us_btn_jtbjj:
			Intent jtbjj = new Intent(this, TongyongActivity.class);
			jtbjj.putExtra("toolbar_title", "聚土宝简介");
			jtbjj.putExtra(
					"intro_string",
					"聚土宝简介：\n\n聚土宝，一款让你轻松找到土地需求、顺利拿到金融贷款并且能赚钱的应用。");
			startActivity(jtbjj);
			break;
		case R.id.activity_about_us_btn_appgnjs:
			Intent intro = new Intent(this, TongyongActivity.class);
			intro.putExtra("toolbar_title", "App功能介绍");
			intro.putExtra("intro_string", "APP功能介绍：\n\n"
					+ "「找地」运用GPS高清定位地图以及土地信息列表筛选来找到你所需的土地。\n\n"
					+ "「金融贷款」多种类别的信用贷款和抵押贷款金融服务产品，任你选择。\n\n"
					+ "「委托」用户可以通过此功能委托聚土宝帮你找土地和流转土地，也可以申请帮你申办农业补贴和相关土地 产权证件。\n\n"
					+ "「发布土地」自助发布你自己的土地资源或收集来的真实土地信息。\n\n"
					+ "「百宝箱」常用的手机应用都有，比如选吉日、问天气、测血压、量面积等等。\n\n"
					+ "「测亩仪」专业的土地测量工具，对土地的距离、面积、位置、坡度等进行精确测量。");
			startActivity(intro);
			break;
		case R.id.activity_about_us_btn_bzyfk:
			Intent bzyfk = new Intent(this, TongyongActivity.class);
			bzyfk.putExtra("toolbar_title", "帮助");
			bzyfk.putExtra(
					"intro_string",
					"帮助>热点问题\n"
							+ "如何找地？\n"
							+ "1.您可以进入“找地”通过搜索框查询你需要的土地。\n"
							+ "2.您可以直接在地图上找附近的土地。\n"
							+ "3.您可以通过对土地类型的筛选来查询。\n"
							+ "\n"
							+ "如何成为合伙人？\n"
							+ "1、注册成为普通用户；\n"
							+ "2、进入个人中心，点击合伙人申请；\n"
							+ "3、按要求提交资料，等待我们审核；\n"
							+ "4、审核通过后就可以成为合伙人并开始赚钱；\n"
							+ "\n"
							+ "如何利用APP赚钱？\n"
							+ "1.成为聚土网合伙人。\n"
							+ "2.成为合伙人后发布土地信息赚钱。\n"
							+ "\n"
							+ "如何贷款？\n"
							+ "您可以在金融贷款功能里选择适合您的金融贷款服务产品，然后按照提示填写相关资料，等待审核通过后将 有专人为您提供服务。\n"
);
			startActivity(bzyfk);
			break;
		case R.id.activity_about_us_btn_jcxbb:
			// The request only starts when the application's network check passes. Otherwise the
			// user gets a no-network toast and nothing is sent.
			if (mApp.checkNetworkState()) {
				checkUpdate();
			} else {
				PopWindowUtil.showNoNetworkToast(this);
			}
			break;
		case R.id.activity_about_us_btn_sytkhyszc:
			Intent sytkhyszc = new Intent(this, TongyongActivity.class);
			sytkhyszc.putExtra("toolbar_title", "使用协议");
			sytkhyszc.putExtra("intro_string", "使用协议\n\n"
					+ "聚土网（www.landapp.example）旨在通过本网站为农村产权流转提供一个高效的交易服务平台，本协议在用户和聚土网之间具有合同的法律效力。\n\n"
					+ "聚土网在此特别提醒您认真阅读、充分理解本协议各条款，特别是其中所涉及的免除、限制聚土责任的条款、对用户权利限制条款、争议解决和法律适用等条款。\n\n"
					+ "您应当阅读并遵守本协议。请您务必审慎阅读、充分理解各条款内容，特别是以黑体加粗形式提示您注意的条款。点击“同意以下协议并注册”按钮后，本协议即构成对双方有约束力的法律文件。\n\n"
					+ "一、协议确认\n\n"
					+ "1、您同意并点击确认本协议条款并完成注册程序后，才能成为聚土网的正式注册用户并享受网站提供的各项服务。\n\n"
					+ "2、根据国家法律法规变化及网站运营的需要，聚土网有权不定时对相关规则和条款进行相应的调整或修改，修改后的条款发布并经您确认后立即生效，如若您不同意新修改的条款，则不能享受本网站修改条款对应的相应服务内容。\n\n"
					+ "3、本协议内容包括此协议内容及所有聚土网发布的或将来可能发布的各项条款和规则，所有的规则都将作为本协议不可分割的部分，具有同等法律效力。\n\n"
					+ "二、用户注册\n\n"
					+ "1、为了保障您的权益，请在自愿注册前务必仔细阅读本服务协议的所有条款。如您同意并接受注册条款、完成注册程序的，视为您对本协议中相关条款和规则的认可和理解。另：请确保您本人具备前述行为应具备的民事行为能力，否则您的监护人应按照相关法律规定承担由此造成的一切后果。\n\n"
					+ "2、您在注册申请时，请务必保证您提交的个人信息合法、真实、有效，如注册后有改动的请及时更新账户信息，如若因注册信息不真实或未更新而导致的后果，由您全权承担。聚土网保留追究和终止用户使用网站的权利。\n\n"
					+ "3、用户点击同意本协议的，即视为用户确认自己具有享受聚土网服务、约谈交易方的权利能力和行为能力，能够独立承担法律责任。\n\n"
					+ "4、禁止一切单位或个人利用注册的名义恶意侵犯聚土网网站权利的行为存在。\n\n"
					+ "三、账户管理\n\n"
					+ "1、您在聚土网注册成功后，聚土网会为您开通一个账户，作为您在本网站享受服务和使用本网站的唯一身份凭证，您的账户信息由您负责妥善保管，所有通过您的账户所为的行为都将被默认您的行为。聚土网提醒您切勿轻易将自己的账户信息告知他人，防止因此造成不必要的损失，造成损失的由您承担全部损失。\n\n"
					+ "2、聚土网只允许每位用户享有一个网站账号，如有证据或本网站相信您存在多个账户的，聚土网有权采取包括冻结账户、屏蔽账户、删除账户等的合法措施，由此给本网站造成损失的，由您承担全部的赔偿责任。\n\n"
					+ "3、每位用户应该利用自己的账户从事合法行为，如有利用本网站账户从事非法行为的，聚土网有权采取相应的法律手段来捍卫自己的合法权利，也有权进行检举揭发。\n\n"
					+ "4、每位用户使用聚土网时，应该谨慎、安全的使用自己的用户名和密码，如发现可能存在泄漏、盗用等情况时，应及时与聚土网的客服人员取得联系，经核实存在安全漏洞的，聚土网有权依法采取相应手段进行处理，但因黑客行为、木马病毒或用户保管疏忽等导致泄漏或被盗用的，聚土网不承担任何责任。\n\n"
					+ "四、商品信息\n\n"
					+ "聚土网作为产品服务平台，信息数量、类别繁多，且多为会员上载信息，信息中包括图片、文字、数据、描述、构架等可能存在与实际有差距、不详细等情况，每位用户应于访问时自己理解并进行甄别，聚土网对包含上述内容在内的一切信息的真实性免责。\n\n"
					+ "五、用户信息收集和保护\n\n"
					+ "1、用户在使用聚土网时需要根据要求披露一些信息，如：真实姓名、联系方式、地址等，聚土网无比重视每位用户的信息保护和隐私保护，聚土网会采取一切尽可能的手段来保护用户的信息安全。\n\n"
					+ "2、用户应在使用信息时持谨慎态度，切勿登陆除聚土网外其他任何第三方应用软件或安装类似软件，若因此类行为导致信息泄漏的，由用户独立承担责任，但用户须及时通知聚土网，聚土网将采取一切可能采取的手段防止您的损失扩大。\n\n"
					+ "3、聚土网保证不会向任何第三方提供用户的个人信息，但是下列情况除外：\n\n"
					+ "A、公开前获得用户合法授权的；\n\n"
					+ "B、根据相关法律规定或政策允许公开的；\n\n"
					+ "C、根据司法机关、行政机关等的要求提供的；\n\n"
					+ "D、其他根据本协议应该公开的情形；\n\n"
					+ "4、每位用户应遵守法律法规的规定及聚土网的相关规则，不得发布违法违规信息，如发现违反法律规定或聚土网协议规则的信息的，聚土网有权采取通知删除、自行删除等行为保障信息的合法性。\n\n"
					+ "六、知识产权条款\n\n"
					+ "1、聚土网上的文字、图片、数据、编码、商标等出现在本网站上的信息都属于聚土网运营方及关联方财产，受中国和国际知识产权法的保护，未经许可，任何单位或个人不得使用、复制或采取其他损害本网站知识产权的行为。\n\n"
					+ "2、聚土网上会员上载的图片、文字等信息属会员所有，但一经上载则表明其同意将上载信息内容授权聚土网进行免费的使用。\n\n"
					+ "3、聚土网尊重每位知识产权权利人的权利，如您发现本网站有可能存在侵权信息的，请及时联系本网站客服人员并提交相关证据材料，聚土网会及时核实并依法处理。\n\n"
					+ "七、责任及限制\n\n"
					+ "1、聚土网负责提供平台服务客户，但聚土网不对任何信息和服务做任何形式的保证，亦不对平台上的任何信息的准确性、正确性、真实性、合法性做任何形式的承诺和保证。\n\n"
					+ "2、除非法律明确要求，聚土网无义务对所有用户发布的信息、数据、图片、文字等进行任何方面的事先审查，故无义务对此承担任何责任。\n\n"
					+ "3、用户应对自己发布的信息承担责任，如因信息造成其他任何人损失的，应承担相应的赔偿责任，聚土网对此免责。\n\n"
					+ "4、不论在何种情况下，聚土网不对由于信息网络正常的设备维护，信息网络连接故障，电脑、通讯或其他系统的故障，电力故障，罢工，劳动争议，暴乱，起义，骚乱，火灾，洪水，风暴，爆炸，战争，政府行为，司法行政机关的命令或第三方的不作为而造成的不能服务或延迟服务承担责任。\n\n"
					+ "八、法律适用及争议管辖\n\n"
					+ "1、履行本协议产生争议的适用中华人民共和国法律进行解决；\n\n"
					+ "2、本协议规定与相关法律相抵触的，按照相关法律规定解释，其他条款按照本协议规定执行；\n\n"
					+ "3、因执行本协议产生纠纷的，双方应友好协商，协商不能的，任一方有权提交聚土网所在地人民法院管辖。\n\n"
					+ "九、其他\n\n"
					+ "1、本协议条款因与相关法律相抵触导致无效的，不影响其他条款的效力。\n\n"
					+ "2、聚土网保留对本协议的法律解释权。");
			startActivity(sytkhyszc);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the installed version code in a field before the request so the asynchronous callback
	 * can compare against it.
	 */
	private void checkUpdate() {
		versionCode = AppContext.getVersionCode(this);
		RequestParams params = new RequestParams(
				"http://www.landapp.example/api/index/app_update");
		// Performs an xUtils GET. Only onSuccess and onError act; the other callbacks are empty.
		x.http().get(params, new ProgressCallback<String>() {

			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
			}

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				// Gson maps the JSON body onto CheckUpdateEntity. The status field and a nested
				// data object carry the version code, name, description and download url.
				CheckUpdateEntity entity = gson.fromJson(result,
						CheckUpdateEntity.class);
				// Only status 1 is handled. Any other status ends silently, with no toast.
				if (1 == entity.getStatus()) {
					int vcode = entity.getData().getCode();
					// The check is plain equality, so any differing code offers an update. With
					// installed code 12, server code 13 opens the dialog, 12 shows the up-to-date
					// toast, and 11 also opens the dialog.
					if (vcode == versionCode) {// 已是最新版本
						PopWindowUtil.showThostCenter(mContext, "已是最新版本!");
					} else {
						String vname = entity.getData().getVname();
						String ms = entity.getData().getMs();
						String url = entity.getData().getUrl();
						showUpdateDialog(vname, ms, url);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				PopWindowUtil.showThostCenter(mContext, "版本检测失败，请重试!");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Dismisses a still-showing download dialog before the window goes away. Unbinding after
	 * super.onDestroy clears the bound fields last.
	 */
	@Override
	protected void onDestroy() {
		if (mProDialog != null && mProDialog.isShowing()) {
			mProDialog.dismiss();
		}
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	/**
	 * Built with setCancelable(false), so back or an outside touch cannot close it; the user must
	 * pick a button. The negative button has a null listener and only closes the dialog.
	 */
	protected void showUpdateDialog(final String vName, String vDescribe,
			final String vUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("升级到新版本" + vName);
		builder.setMessage(vDescribe);
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downloadFile(vUrl);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	protected void downloadFile(final String url) {
		// Saves into the app-specific external files directory, the same directory that update
		// later reads from.
		File sdcard = getExternalFilesDir(null);
		// The file name comes from the url, and update rebuilds the path from this name alone.
		String app = StringFormatUtil.getAppFileName(url);
		// The task gets the directory, name and url through its constructor, so execute is called
		// without arguments.
		DownLoadFileTask task = new DownLoadFileTask(sdcard, app, url);
		task.execute();
	}

	protected void update(String app) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Rebuilds the path the download wrote to: external files directory plus the name derived
		// from the url.
		File file = new File(getExternalFilesDir(null), app);
		// The archive must pass the package and signature check before any install intent is sent.
		// On failure the user sees a toast and nothing is installed.
		if (!matchesInstalledSignature(mContext, file)) {
			PopWindowUtil.showThostCenter(mContext, "安装包校验失败，请重试!");
			return;
		}
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Lets the installer open only an archive that has the same package name as this app and the
	 * same signature array as the installed app, compared element by element and in order. If the
	 * archive cannot be parsed, has no signatures, or this package cannot be looked up, the result
	 * is false. The update offered at start (AppUpdateUtil) uses it too.
	 */
	public static boolean matchesInstalledSignature(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
					PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			// The explicit null and empty check matters because Arrays.equals treats two null
			// arrays as equal.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			// Arrays.equals needs equal length and pairwise equal Signature objects in the same
			// order. Signature equality compares the signature bytes.
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * An inner class, so it uses the activity's mProDialog, mContext and update directly. The
	 * String parameters passed to doInBackground are not used.
	 */
	class DownLoadFileTask extends AsyncTask<String, Integer, File> {
		private File mFile;
		private String mUrl;
		private String app;

		public DownLoadFileTask(File file, String app, String url) {
			mFile = file;
			mUrl = url;
			this.app = app;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// mProDialog is a field of the activity. It is created and shown on the UI thread
			// before the download starts and dismissed in onPostExecute, or in onDestroy if the
			// activity goes away first.
			mProDialog = new ProgressDialog(mContext);
			mProDialog.setTitle("下载中，请稍后...");
			mProDialog.setCanceledOnTouchOutside(false);
			mProDialog.show();
		}

		@Override
		protected void onPostExecute(File file) {
			super.onPostExecute(file);
			mProDialog.dismiss();
			// Passes the stored name instead of the task result, so update locates the file by
			// name in the same directory.
			update(app);
		}

		/**
		 * values[0] is the byte count so far and values[1] the Content-Length. The message uses
		 * integer division by 1024, so 5120 of 20480 bytes reads "5/20KB".
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mProDialog.setMax(values[1]);
			mProDialog.setProgress(values[0]);
			mProDialog.setMessage((values[0] / 1024) + "/" + (values[1] / 1024)
					+ "KB");
		}

		@Override
		protected File doInBackground(String... params) {
			try {
				URL url = new URL(mUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				try {
					// Only a 200 response writes a file. Any other code skips straight to
					// disconnect and returns null.
					if (conn.getResponseCode() == 200) {
						int length = conn.getContentLength();
						int downloadLength = 0;
						// Reads in 2 KB chunks and publishes progress after every chunk, so each
						// call passes the running total and the fixed length.
						byte[] buf = new byte[1024 * 2];
						InputStream is = conn.getInputStream();
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(new File(mFile, app));
							int lenStep;
							// read returns -1 at end of stream, which ends the loop. A short read
							// only adds its own lenStep to the total.
							while ((lenStep = is.read(buf)) != -1) {
								fos.write(buf, 0, lenStep);
								downloadLength = downloadLength + lenStep;
								publishProgress(downloadLength, length);
							}
						} finally {
							// Nested finally blocks close the input stream even if closing the
							// output stream throws. The connection is disconnected in the outer
							// finally in every case.
							try {
								if (fos != null) {
									fos.close();
								}
							} finally {
								is.close();
							}
						}
					}
				} finally {
					conn.disconnect();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The result is null on every path. onPostExecute does not read it.
			return null;

		}
	}
	
	/**
	 * Stays null until the first download starts, which is why onDestroy tests it before
	 * dismissing.
	 */
	private ProgressDialog mProDialog;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking under the page name; this start is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("关于我们"); 
		MobclickAgent.onResume(this);          
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page session opened in onResume before the Umeng session pauses.
		MobclickAgent.onPageEnd("关于我们");; 
		MobclickAgent.onPause(this);          
	}
}
