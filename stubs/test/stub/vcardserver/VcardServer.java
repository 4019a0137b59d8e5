package stub.vcardserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stub.http.LocalHttpServer;
import unnamed.DataCrypto;

/**
 * Stand-in for the virtual card's two servers: the pay-result push server
 * (https://push.vcard.example, /api/v1/result.action?subscriber=...) and the H5 host
 * (https://h5.vcard.example, /vitualcardh5/h5/src/pay-result.html?reqjson=...). It listens on
 * 127.0.0.1 and keeps its own state: the payments made with a pay code, each under the subscriber
 * it was made for (customer code + student number) and an id of its own. The push server answers
 * a poll, sealed as the host service's envelope, with the subscriber's latest payment (code 1 when
 * there is none); the pay-result page shows the payment whose id the page is given. {@link #start()}
 * points the settings push.vcard.example and h5.vcard.example at it.
 */
public class VcardServer {

    private static VcardServer instance;

    public final String baseUrl;
    /** Payment id → payment (id, subscriber, amount, merchant). */
    public final Map<String, JSONObject> payments = new ConcurrentHashMap<>();
    /** Subscriber → id of its latest payment. */
    private final Map<String, String> latest = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private VcardServer() throws IOException {
        baseUrl = new LocalHttpServer("/", this::handle).url;
    }

    public static synchronized VcardServer start() throws IOException {
        if (instance == null) {
            instance = new VcardServer();
        }
        System.setProperty("push.vcard.example", instance.baseUrl);
        System.setProperty("h5.vcard.example", instance.baseUrl);
        return instance;
    }

    /** A cashier takes a payment (amount in cents) with the pay code shown for this subscriber. */
    public JSONObject pay(String subscriber, int amount, String merchant) {
        JSONObject payment = new JSONObject();
        payment.put("id", "P" + ids.incrementAndGet());
        payment.put("subscriber", subscriber);
        payment.put("amount", amount);
        payment.put("merchant", merchant);
        payments.put(payment.getString("id"), payment);
        latest.put(subscriber, payment.getString("id"));
        return payment;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        String answer;
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/api/v1/result.action")) {
            String sealed = LocalHttpServer.read(exchange);
            String session = JSON.parseObject(DataCrypto.decrypt(sealed)).getString("sessionId");
            String id = latest.get(String.valueOf(query.get("subscriber")));
            answer = session == null ? reply(1038, "登录已失效，请重新登录", null)
                    : id == null ? reply(1, "暂无支付结果", null) : reply(0, null, payments.get(id));
        } else if (path.equals("/vitualcardh5/h5/src/pay-result.html")) {
            type = "text/html;charset=UTF-8";
            JSONObject shown = JSON.parseObject(String.valueOf(query.get("reqjson")).replace("z300z248y", "#"));
            JSONObject payment = shown == null ? null : payments.get(shown.getString("id"));
            answer = payment == null ? "<p>未找到支付结果</p>"
                    : String.format("<p>支付成功</p><p>%s</p><p>￥%.2f</p>", payment.getString("merchant"), payment.getIntValue("amount") / 100f);
        } else {
            status = 404;
            answer = "not found";
        }
        LocalHttpServer.send(exchange, status, type, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The host service's envelope; data is sealed with DataCrypto. */
    private static String reply(int code, String message, JSONObject data) {
        JSONObject envelope = new JSONObject();
        envelope.put("result", code == 0);
        envelope.put("code", code);
        envelope.put("message", message);
        if (data != null) {
            envelope.put("data", DataCrypto.encrypt(data.toJSONString()));
            envelope.put("encrypt", true);
        }
        return envelope.toJSONString();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new ConcurrentHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
