/*
 * Downloads an APK through the system DownloadManager and opens the package installer when it
 * completes. onCreate reads the address from the intent's downLoadUrl extra, queues a request that
 * saves into the public Downloads folder, and finishes at once, leaving no screen. The nested
 * Receiver, on a broadcast carrying a download id, queries that download and starts the installer
 * only if it succeeded and its local name contains FILE_NAME.
 */
package com.lanbeza.mobile;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;

/**
 *
 * 使用系统下载服务来下载apk文件
 * 1.创建下载请求
 * 2.DownloadManager.enqueue
 * 3.广播接收下载完成消息
 */
public class UpdateActivity extends AppCompatActivity {

    /**
     * Base of the saved file name; the receiver matches finished downloads against it, so both
     * sides depend on this one value.
     */
    private static final String FILE_NAME = "m.store.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String _Url = getIntent().getStringExtra("downLoadUrl");
        if(_Url == null) {
            _Url = "";
        }

        DownloadManager _DownloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request _Request = new DownloadManager.Request(Uri.parse(_Url));

        //设置下载路径和文件名
        _Request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FILE_NAME + ".apk");
        //设置通知
        _Request.setTitle(getString(R.string.app_name));
        _Request.setShowRunningNotification(true);
        _Request.setVisibleInDownloadsUi(true);

        _Request.setMimeType("application/com.trinea.download.file");
        _DownloadManager.enqueue(_Request);

        // The download keeps running in the system service after this activity closes.
        finish();
    }

    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager _DownloadManager = (DownloadManager)context.getSystemService(DOWNLOAD_SERVICE);
            long _DownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            DownloadManager.Query _Query = new DownloadManager.Query();
            _Query.setFilterById(_DownloadId);
            Cursor _Cursor = _DownloadManager.query(_Query);
            if (_Cursor.moveToFirst()) {
                int _Status = _Cursor.getInt(_Cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                String _Name =_Cursor.getString(_Cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_FILENAME));
                // Other finished downloads, such as unrelated files from other apps, fail the name
                // check and are ignored.
                if(_Status == DownloadManager.STATUS_SUCCESSFUL && _Name.indexOf(FILE_NAME) != -1){  //是指定文件的下载完成
                    Intent _Intent = new Intent(Intent.ACTION_VIEW);
                    String _FilePath = _Cursor.getString(_Cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                    _Intent.setDataAndType(Uri.parse(_FilePath), "application/vnd.android.package-archive");
                    // Required because the receiver's context is not an activity, so the installer
                    // must be started in a new task.
                    _Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(_Intent);
                }
            }
            _Cursor.close();
        }
    }
}
