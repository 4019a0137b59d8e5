package cn.drarara.nfc.standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import stub.http.LocalHttpServer;

/**
 * A local HTTP server that takes a JSON body by POST and answers with the text {@link #answer}
 * computes. Subclasses stand in for one back end each.
 */
public abstract class JsonServer {
    private final LocalHttpServer server;
    /** While set, requests wait for it: a test holds the server to act while a call is open. */
    public volatile java.util.concurrent.CountDownLatch hold;
    public volatile int received;

    protected JsonServer() {
        try {
            server = new LocalHttpServer("/", this::handle);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String body = LocalHttpServer.read(exchange);
        received++;
        if (hold != null) {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String reply;
        synchronized (this) {
            reply = answer(JSONObject.parseObject(body));
        }
        LocalHttpServer.send(exchange, 200, null, reply.getBytes("UTF-8"));
    }

    public String url() {
        return server.url;
    }

    public void stop() {
        server.stop();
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
