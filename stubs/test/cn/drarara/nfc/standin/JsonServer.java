package cn.drarara.nfc.standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * A local HTTP server that takes a JSON body by POST and answers with the text {@link #answer}
 * computes. Subclasses stand in for one back end each.
 */
public abstract class JsonServer {
    private final HttpServer server;
    /** While set, requests wait for it: a test holds the server to act while a call is open. */
    public volatile java.util.concurrent.CountDownLatch hold;
    public volatile int received;

    protected JsonServer() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            received++;
            if (hold != null) {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            String reply;
            synchronized (JsonServer.this) {
                reply = answer(JSONObject.parseObject(body.toString("UTF-8")));
            }
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/tsm_iface/app_service.action";
    }

    public void stop() {
        server.stop(0);
    }

    protected abstract String answer(JSONObject request);

    /** A reply of the CommonDataResp shape. */
    protected static String reply(int resultCode, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("resultCode", resultCode);
        reply.put("resultMessage", message);
        reply.put("data", data == null ? null : data instanceof String ? data : JSONObject.toJSONString(data));
        return reply.toJSONString();
    }
}
