/*
 * Robolectric tests that drive the app's update and pay screens against a shadowed DownloadManager
 * and a logging WeChat stub. update() launches UpdateActivity with a download URL and returns the
 * request it enqueued. complete() marks that request with a status and broadcasts its completion,
 * returning whatever activity the app then started. So each test calls update() first and then
 * complete() as often as needed. The NamedDownloads shadow serves the filename column from the
 * local URI's path, so code reading that column gets a real path.
 */
package com.lanbeza.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.*;
import android.net.Uri;
import android.os.*;

import com.lanbeza.mobile.App.MobileApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

/**
 * Installing NamedDownloads here makes every DownloadManager query in these tests, the app's
 * included, go through the wrapped cursor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MobileAppTest.NamedDownloads.class)
public class MobileAppTest {

    /** The host's DownloadManager, answering COLUMN_LOCAL_FILENAME with the file's path. */
    @Implements(DownloadManager.class)
    public static class NamedDownloads extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                public String getString(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)
                            ? Uri.parse(getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath()
                            : super.getString(column);
                }
            };
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager downloads = app.getSystemService(DownloadManager.class);

    /**
     * The activity must already be finishing after create(). Index 0 assumes no earlier request
     * exists in this test.
     */
    private ShadowRequest update() {
        Intent intent = new Intent().putExtra("downLoadUrl", "http://localhost/a.apk");
        assertTrue(Robolectric.buildActivity(UpdateActivity.class, intent).create().get().isFinishing());
        return shadowOf(shadowOf(downloads).getRequest(0));
    }

    private Intent complete(ShadowRequest request, int status) {
        request.setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        // Draining the main looper lets the completion receiver run before the started activity is
        // read; null means nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void updateEnqueuesTheApkDownload() {
        ShadowRequest request = update();
        // This shows the test application is the app's MobileApp singleton.
        assertSame(app, MobileApp.getInstance());
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://localhost/a.apk", request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/m.store.example.apk"));
        assertEquals(app.getString(R.string.app_name), request.getTitle());
        assertEquals("application/com.trinea.download.file", request.getMimeType());
        // Launching without the URL extra must fail inside create().
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(UpdateActivity.class).create());
    }

    @Test
    public void finishedApkDownloadOffersTheInstall() {
        ShadowRequest request = update();
        // A failed download starts nothing, and the same request is then reported again as
        // successful.
        assertNull(complete(request, DownloadManager.STATUS_FAILED));
        Intent install = complete(request, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(request.getDestination(), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags());

        // This second download is enqueued directly, so its id is not the one the app is waiting
        // for, and its success must start nothing.
        long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/b.apk"))
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "b.apk"));
        assertNull(complete(shadowOf(shadowOf(downloads).getRequest(other)), DownloadManager.STATUS_SUCCESSFUL));
    }

    @Test
    public void weixinPayRegistersTheAppId() {
        Robolectric.buildActivity(WeixinPayActivity.class).create();
        // The stub logs each registerApp call under this tag, so the first entry shows the id
        // passed.
        assertEquals("registerApp YOUR_WX_APP_ID", ShadowLog.getLogsForTag("IWXAPI").get(0).msg);
    }
}
