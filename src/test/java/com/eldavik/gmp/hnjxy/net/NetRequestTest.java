package com.eldavik.gmp.hnjxy.net;

import com.alibaba.fastjson.JSONObject;
import com.eldavik.gmp.hnjxy.AppRun;
import com.eldavik.gmp.hnjxy.entity.QrcodeRequestData;
import com.eldavik.gmp.hnjxy.virtualcard.entity.GetUserSecretKeyReq;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stub.hostserver.HostServer;
import stub.reactnative.JsApp;
import unnamed.CardSession;
import unnamed.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Service requests as the app makes them, NetRequestBusinessImpl through the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    private HostServer host;
    private HttpServer other;

    /** How a request ended: the callback called and what it got. */
    private static class Outcome implements ResponseCallback<String> {
        volatile String how;
        volatile Object what;

        public void onSuccess(String data) { end("success", data); }
        public void onFailure(String errorInfo) { end("failure", errorInfo); }
        public void onError(Exception e) { end("error", e); }
        public ResponseData<String> createResponseData() { return new BaseResponseData(); }

        private void end(String how, Object what) {
            this.what = what;
            this.how = how;
        }
    }

    @Before
    public void startApp() throws Exception {
        host = HostServer.start();
        AppRun.start();
    }

    @After
    public void stopOther() {
        if (other != null) other.stop(0);
    }

    private static Outcome send(RequestData request) throws Exception {
        Outcome outcome = new Outcome();
        new NetRequestBusinessImpl().requestAsync(request, outcome);
        AppRun.await(() -> outcome.how != null);
        return outcome;
    }

    private static GetUserSecretKeyReq keyRequest(String scardsnr) {
        GetUserSecretKeyReq request = new GetUserSecretKeyReq();
        request.setScardsnr(scardsnr);
        return request;
    }

    /** Points the app's service at a server that answers every request with this status and body. */
    private void serviceAnswers(int status, String body) throws Exception {
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        System.setProperty("service.example", "http://127.0.0.1:" + other.getAddress().getPort());
    }

    @Test
    public void sealedRequestOfTheSessionGetsTheUnsealedAnswer() throws Exception {
        JSONObject user = host.addUser("token-keys", 21, "赵六", "222222");
        CardSession.saveToken("token-keys");
        Outcome outcome = send(keyRequest(user.getJSONObject("card").getString("scardsnr")));
        assertEquals("success", outcome.how);
        assertEquals(user.getJSONObject("card").getString("D"), JSONObject.parseObject((String) outcome.what).getString("D"));
    }

    @Test
    public void serviceRefusalReachesTheCallerWithItsMessage() throws Exception {
        host.addUser("token-refusal", 22, "钱七", "333333");
        CardSession.saveToken("token-refusal");
        Outcome outcome = send(keyRequest("99999999"));
        assertEquals("failure", outcome.how);
        assertEquals("卡号不符", outcome.what);
    }

    @Test
    public void expiredSessionSendsTheLogoutNoticeToJs() throws Exception {
        CardSession.saveToken("token-nobody-knows");
        Outcome outcome = send(new QrcodeRequestData());
        assertEquals("failure", outcome.how);
        assertEquals(Collections.singletonList(Collections.singletonMap("action", "logout")), JsApp.events("NATIVE_NOTICE"));
    }

    @Test
    public void serverErrorIsAFailure() throws Exception {
        serviceAnswers(500, "Internal Server Error");
        Outcome outcome = send(new QrcodeRequestData());
        assertEquals("failure", outcome.how);
        assertEquals("HTTP 500", outcome.what);
    }

    @Test
    public void replyThatIsNotJsonOrEmptyIsAnError() throws Exception {
        serviceAnswers(200, "<html>maintenance</html>");
        assertEquals("error", send(new QrcodeRequestData()).how);
        other.stop(0);
        serviceAnswers(200, "");
        assertEquals("error", send(new QrcodeRequestData()).how);
    }

    @Test
    public void networkDownIsAFailure() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("service.example", "http://127.0.0.1:" + closedPort);
        Outcome outcome = send(new QrcodeRequestData());
        assertEquals("failure", outcome.how);
        assertTrue((String) outcome.what, ((String) outcome.what).contains("ConnectException"));
    }
}
