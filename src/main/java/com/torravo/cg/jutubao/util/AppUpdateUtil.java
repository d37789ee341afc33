/*
 * Handles app updates in two stages. checkUpdate asks the server for the latest version and
 * compares its code with the installed one. Every branch of its result handling starts
 * MainActivity with an isupdate flag and, when the codes differ, the new version's name,
 * description and download URL. showUpdateDialog lets the user confirm, downloadFile streams the
 * package to the app's external files directory in a background task with a progress dialog, and
 * update opens it for installation only after a signature check. The download task and its
 * callbacks share the mProDialog field.
 */
package com.torravo.cg.jutubao.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.torravo.cg.jutubao.MainActivity;
import com.torravo.cg.jutubao.activity.AboutUsActivity;
import com.torravo.cg.jutubao.base.AppContext;
import com.torravo.cg.jutubao.bean.CheckUpdateEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppUpdateUtil {
    private Context mContext;
    private ProgressDialog mProDialog;
    /**
     * Installed version code, read in checkUpdate before the request so onFinished can compare
     * against it.
     */
    private int versionCode;
    private AppContext mApp;

    public AppUpdateUtil(Context mContext){
        this.mContext = mContext;
    }

    public AppUpdateUtil(Context mContext, AppContext mApp) {
        this.mContext = mContext;
        this.mApp = mApp;
    }

    /**
     * 获取服务器上版本信息
     */
    public void checkUpdate() {
        versionCode = AppContext.getVersionCode(mContext);
        RequestParams params = new RequestParams("http://www.landapp.example/api/index/app_update");

        x.http().get(params, new Callback.ProgressCallback<String>() {

            // Per-request state: onSuccess and onError only record the outcome, and the decision
            // is made in onFinished, which xUtils calls after either.
            private boolean hasError = false;
            private String result;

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
                this.result = result;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                if (ex instanceof HttpException) {
                    PopWindowUtil.showToast(mContext, "网络错误");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // A failed request or an empty result falls to the else branch, which still opens
                // the main screen without an update.
                if (!hasError && result != null) {
                    CheckUpdateEntity entity = new Gson().fromJson(result, CheckUpdateEntity.class);

                    // Status 1 means the server returned version data; any other status opens the
                    // main screen without update extras.
                    if (1 == entity.getStatus()) {
                        //进入主界面
                        int vcode = entity.getData().getCode();
                        //版本相等，说明当前为最新版本，不更新
                        if (vcode == versionCode) {
                            System.out.println("已是最新版本!");
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("isupdate", false);
                            mContext.startActivity(intent);
                        } else {//版本不等，则更新
                            // Any difference, not only a higher server code, counts as an update;
                            // e.g. installed 5 and server 6 passes isupdate true with the vname,
                            // vms and vurl extras.
                            String vname = entity.getData().getVname();
                            String ms = entity.getData().getMs();
                            String url = entity.getData().getUrl();
                            Intent intent = new Intent(mContext, MainActivity.class);
                            intent.putExtra("isupdate", true);
                            intent.putExtra("vname", vname);
                            intent.putExtra("vms", ms);
                            intent.putExtra("vurl", url);
                            mContext.startActivity(intent);

                        }
                    } else {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra("isupdate", false);
                        mContext.startActivity(intent);
                    }
                } else {
                    //连接超时或者连接失败，都进入到主界面的
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("isupdate", false);
                    mContext.startActivity(intent);
                }
            }
        });


    }

    /**
     * 弹出对话框，提示更新
     */
    public void showUpdateDialog(String vName, String vDescribe, final String vUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("升级到新版本" + vName);
        builder.setMessage(vDescribe);
        // The back key cannot dismiss it; only the two buttons close it.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //下载新版本文件，下载完成之后，要去安装文件
                //下载文件  url
                downloadFile(vUrl);

            }
        });
        // A null listener just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * @param url 要下载的文件
     */
    protected void downloadFile(String url) {
        // App-specific external directory; update() rebuilds the path from the same directory and
        // name, so both must agree.
        File file = mContext.getExternalFilesDir(null);
        // File name derived from the URL; it is passed through the task so the installer opens the
        // same file.
        String app = StringFormatUtil.getAppFileName(url);
        new DownLoadFileTask(file, app, url).execute();
    }

    /**
     * @param app 要更新的文件
     */
    protected void update(String app) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(mContext.getExternalFilesDir(null), app);
        // Installation proceeds only if AboutUsActivity.matchesInstalledSignature accepts the
        // downloaded file; otherwise a centered toast asks the user to retry.
        if (!AboutUsActivity.matchesInstalledSignature(mContext, file)) {
            PopWindowUtil.showThostCenter(mContext, "安装包校验失败，请重试!");
            return;
        }
        // The APK MIME type lets the system package installer handle this intent.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    class DownLoadFileTask extends AsyncTask<String, Integer, File> {

        private File mFile;
        private String mUrl;
        private String app;

        public DownLoadFileTask(File file, String app, String mUrl) {
            mFile = file;
            this.mUrl = mUrl;
            this.app = app;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the dialog is stored in the shared
            // field so the progress and completion callbacks can reach it.
            mProDialog = new ProgressDialog(mContext);
            mProDialog.setTitle("下载中，请稍后...");
            mProDialog.setCanceledOnTouchOutside(false);
            mProDialog.show();
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Dismissed whether or not the download worked; a null file means it failed and no
            // install is attempted.
            mProDialog.dismiss();
            //下载完成，安装文件
            if (file != null) {
                update(app);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values holds bytes read so far and the total length; the total is -1 when the server
            // sends no length, so only the downloaded amount is shown. E.g. 51200 of 102400 shows
            // 50/100KB.
            if (values[1] > 0) {
                mProDialog.setMax(values[1]);
                mProDialog.setProgress(values[0]);
                mProDialog.setMessage(values[0] / 1024 + "/" + values[1] / 1024 + "KB");
            } else {
                mProDialog.setMessage(values[0] / 1024 + "KB");
            }
        }

        @Override
        protected File doInBackground(String... params) {
            try {
                URL url = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                    // Any status other than 200 skips the download and returns null.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // 计算进度，子线程下载文件，主线程更新UI
                        int length = conn.getContentLength();
                        int sum = 0;
                        // 2 KB read buffer; progress is published after every chunk.
                        byte[] buf = new byte[1024 * 2];
                        InputStream is = conn.getInputStream();
                        try {
                            // Writes into mFile/app, the same path update() opens later.
                            FileOutputStream fos = new FileOutputStream(new File(mFile, app));
                            try {
                                int len = -1;
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                    sum += len;
                                    publishProgress(sum, length);
                                }
                            } finally {
                                // The nested finally blocks close the file, then the input stream,
                                // then the connection, even when a read or write throws.
                                fos.close();
                            }
                        } finally {
                            is.close();
                        }
                        return new File(mFile, app);
                    }
                } finally {
                    conn.disconnect();
                }

            } catch (MalformedURLException e) {
                // Errors are only logged; the method falls through to return null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
