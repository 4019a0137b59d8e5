package com.eldavik.gmp.hnjxy.reactnative.view;

import android.app.Activity;
import android.webkit.WebView;

import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.webview.WebViewWrapper;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.reactnative.JsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The React pages and the React view NativeWebView. */
@RunWith(RobolectricTestRunner.class)
public class ReactPagesTest {

    @Test
    public void startPageShowsTheJsPageNamed() throws Exception {
        AppRun.start();
        MineReactActivity.startPage(RuntimeEnvironment.getApplication(), "cardBalance", false);
        AppRun.open(AppRun.nextStarted());
        AppRun.await(() -> JsApp.calls.stream().filter(c -> "runApplication".equals(c.get(1))).count() == 2);
        List<Object> run = JsApp.calls.stream().filter(c -> "runApplication".equals(c.get(1))).reduce((a, b) -> b).get();
        Map<?, ?> params = (Map<?, ?>) ((List<?>) run.get(2)).get(1);
        assertEquals(Arrays.asList("GMP", Collections.singletonMap("page", "cardBalance")),
                Arrays.asList(((List<?>) run.get(2)).get(0), params.get("initialProps")));
    }

    @Test
    public void nativeWebViewLoadsAndTellsTitlesForTheViewConcerned() throws Exception {
        Activity launcher = AppRun.start();
        ThemedReactContext context = new ThemedReactContext((ReactApplicationContext) AppRun.react(), launcher);
        ReactWebViewManager manager = new ReactWebViewManager();
        WebViewWrapper first = manager.createViewInstance(context);
        first.setId(21);
        WebViewWrapper second = manager.createViewInstance(context);
        second.setId(22);

        manager.receiveCommand(first, 1, JavaOnlyArray.of("https://h5.example/news"));
        assertEquals("https://h5.example/news", ((WebView) first.getChildAt(0)).getUrl());
        assertNull(((WebView) second.getChildAt(0)).getUrl());

        WebView page = (WebView) first.getChildAt(0);
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "校园新闻");
        AppRun.await(() -> JsApp.calls.stream().anyMatch(c -> "receiveEvent".equals(c.get(1))));
        List<Object> event = JsApp.calls.stream().filter(c -> "receiveEvent".equals(c.get(1))).findFirst().get();
        assertEquals(Arrays.asList(21.0, "onTitleChange", Collections.singletonMap("title", "校园新闻")), event.get(2));
    }
}
