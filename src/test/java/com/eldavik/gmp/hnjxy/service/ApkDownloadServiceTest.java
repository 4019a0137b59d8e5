package com.eldavik.gmp.hnjxy.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadServiceTest {

    @Test
    public void bindingDownloadsTheOfferedApk() {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(provider);
        Robolectric.buildService(ApkDownloadService.class, new Intent()
                .putExtra(ApkDownloadService.EXTRA_DOWNLOAD_URL, "https://service.example/apk/app-1.1.2.apk")
                .putExtra(ApkDownloadService.EXTRA_DOWNLOAD_VERSION, "1.1.2")).create().bind();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(0));
        assertEquals("https://service.example/apk/app-1.1.2.apk", request.getUri().toString());
        assertEquals("校园卡APP_1.1.2", request.getTitle());
    }
}
