package com.eldavik.gmp.hnjxy.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stub.hostserver.HostServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadServiceTest {

    @Test
    public void bindingDownloadsTheOfferedApkUpToTheSignatureCheck() throws Exception {
        String offered = HostServer.start().latest.getString("downUrl");
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(provider);
        Robolectric.buildService(ApkDownloadService.class, new Intent()
                .putExtra(ApkDownloadService.EXTRA_DOWNLOAD_URL, offered)
                .putExtra(ApkDownloadService.EXTRA_DOWNLOAD_VERSION, "1.1.2")).create().bind();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals(offered, request.getUri().toString());
        assertEquals("校园卡APP_1.1.2", request.getTitle());

        // The system's download manager fetches the file to the request's destination and says it's done.
        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(offered).openStream()) {
            Files.copy(in, apk.toPath());
        }
        assertTrue(apk.length() > 0);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // Not signed as the app: deleted, not installed.
        assertFalse(apk.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The downloads table changes again after the end: no polling starts anew.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
