package stub.payserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stub.http.LocalHttpServer;

/**
 * Stand-in for the pay server the pay SDK talks to (the domain of R.string.xq_drarara_pay_domain)
 * and for the CMB H5 pay host that CMBAppPayEntryActivity names by IP. It listens on 127.0.0.1 and
 * keeps its own state: tokens it issued for host tokens, and the orders created through it, each
 * unpaid until a gateway's notice (notifyPaid) says otherwise. Runs and tests point the SDK at it
 * with the system properties in {@link #start()}.
 */
public class PayServer {

    private static PayServer instance;

    public final String baseUrl;
    /** How long an issued token stays valid. */
    public long tokenTtlMillis = 2 * 60 * 60 * 1000L;
    /** Token → host token it was issued for, and token → expiry. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Long> expiries = new ConcurrentHashMap<>();
    /** Business number → order record (order, gateway_type, paid). */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    private PayServer() throws IOException {
        baseUrl = new LocalHttpServer("/", this::handle).url;
    }

    /** Starts the server once per JVM and points the SDK's pay domain and CMB H5 host at it. */
    public static synchronized PayServer start() throws IOException {
        if (instance == null) {
            PayServer pay = new PayServer();
            instance = pay;
            System.setProperty("xq_drarara_pay_domain", pay.baseUrl);
            System.setProperty("xq_drarara_cmb_h5_host", pay.baseUrl.substring("http://".length()));
        }
        return instance;
    }

    /** The gateway's notice that the order has been paid. */
    public void notifyPaid(String businessNo) {
        order(businessNo).put("paid", true);
    }

    private JSONObject order(String businessNo) {
        JSONObject order = orders.get(businessNo);
        if (order == null) {
            order = new JSONObject();
            order.put("businessno", businessNo);
            order.put("paid", false);
            orders.put(businessNo, order);
        }
        return order;
    }

    /** The pay app's APK offered under /apk/. */
    public byte[] apk = "PK stand-in pay app".getBytes();

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/wap".equals(path)) {
            // A bank's wap page: the customer can only leave it, unpaid.
            byte[] page = ("<a href=\"/wap?pay_state=2&" + exchange.getRequestURI().getQuery() + "\">未支付，返回</a>").getBytes("UTF-8");
            LocalHttpServer.send(exchange, 200, "text/html;charset=UTF-8", page);
            return;
        }
        if (path.startsWith("/apk/")) {
            LocalHttpServer.send(exchange, 200, null, apk);
            return;
        }
        String body = LocalHttpServer.read(exchange);
        if (path.startsWith("/netpayment/")) {
            cmbH5Pay(exchange, body);
            return;
        }
        JSONObject reply;
        try {
            if ("/user/change".equals(path)) {
                reply = changeUser(JSON.parseObject(body));
            } else {
                JSONObject req = JSON.parseObject(body);
                Long expiry = expiries.get(String.valueOf(req.getString("token")));
                if (expiry == null || expiry < System.currentTimeMillis()) {
                    reply = answer("401", "token无效");
                } else if ("/pay/ways".equals(path)) {
                    reply = answer("0", "ok");
                    reply.put("payways", JSON.parseArray("[{\"paywayid\":\"11\",\"paywayclass\":\"alipay\",\"paywayname\":\"支付宝\"},"
                            + "{\"paywayid\":\"12\",\"paywayclass\":\"bankpay\",\"paywayname\":\"校园卡\"}]"));
                } else if ("/pay/create".equals(path)) {
                    reply = create(req);
                } else if ("/pay/query".equals(path)) {
                    reply = query(req.getString("businessno"));
                } else {
                    reply = answer("404", "no such interface");
                }
            }
        } catch (RuntimeException e) {
            reply = answer("500", String.valueOf(e));
        }
        LocalHttpServer.send(exchange, 200, "application/json;charset=UTF-8", reply.toJSONString().getBytes("UTF-8"));
    }

    private JSONObject changeUser(JSONObject req) {
        if (isEmpty(req.getString("host_token")) || isEmpty(req.getString("source")) || isEmpty(req.getString("norce_str"))) {
            return answer("1", "宿主token无效");
        }
        String token = UUID.randomUUID().toString();
        long expiry = System.currentTimeMillis() + tokenTtlMillis;
        tokens.put(token, req.getString("host_token"));
        expiries.put(token, expiry);
        JSONObject reply = answer("0", "ok");
        reply.put("token", token);
        reply.put("invalid_time", String.valueOf(expiry));
        reply.put("pay_domain", baseUrl);
        return reply;
    }

    private JSONObject create(JSONObject req) {
        JSONObject order = req.getJSONObject("order");
        String businessNo = order.getString("business_no");
        String type = req.getString("gateway_type");
        JSONObject params = new JSONObject();
        if (type.startsWith("alipay")) {
            params.put("businessno", businessNo);
            params.put("alipayparam", "out_trade_no=" + businessNo + "&total_fee=" + order.getString("amount"));
        } else if (type.startsWith("bankpay")) {
            params.put("businessno", businessNo);
        } else if (type.startsWith("bestpay")) {
            params.put("ORDERSEQ", businessNo);
            params.put("ORDERAMOUNT", order.getString("amount"));
        } else if (type.startsWith("1501")) {
            params.put("TOKEN", UUID.randomUUID().toString());
            params.put("request_content", baseUrl + "/wap?businessno=" + businessNo);
        } else if (type.startsWith("1002")) {
            params.put("business_no", businessNo);
            params.put("ccb_params", "{\"DragonPayParam\":\"ORDERID=" + businessNo + "\"}");
        } else {
            return answer("2", "不支持的支付方式");
        }
        order(businessNo).put("gateway_type", type);
        order(businessNo).put("amount", order.getString("amount"));
        JSONObject reply = answer("0", "ok");
        reply.put("businessno", businessNo);
        reply.put("pay_params", params.toJSONString());
        return reply;
    }

    private JSONObject query(String businessNo) {
        JSONObject order = orders.get(String.valueOf(businessNo));
        if (order == null) {
            return answer("1", "订单不存在");
        }
        boolean paid = order.getBooleanValue("paid");
        JSONObject reply = answer("0", paid ? "已支付" : "未支付");
        reply.put("pay_status", paid ? "1" : "0");
        if (paid) {
            reply.put("pay_result", order.toJSONString());
        }
        return reply;
    }

    /**
     * CMB H5 pay: "jsonRequestData=<order>"; the answer says whether that order has been paid.
     * Request data that is missing, not JSON or without an order number is a bad request (HTTP 400).
     */
    private void cmbH5Pay(HttpExchange exchange, String body) throws IOException {
        JSONObject req = null;
        try {
            String data = URLDecoder.decode(body, "UTF-8");
            req = JSON.parseObject(data.substring(data.indexOf('=') + 1));
        } catch (RuntimeException e) {
            // not JSON
        }
        JSONObject reply = new JSONObject();
        int status = 200;
        if (req == null || isEmpty(req.getString("orderNo"))) {
            status = 400;
            reply.put("respCode", 2);
            reply.put("respMsg", "请求数据有误");
        } else {
            JSONObject order = orders.get(req.getString("orderNo"));
            boolean paid = order != null && order.getBooleanValue("paid");
            reply.put("respCode", paid ? 0 : 1);
            reply.put("respMsg", paid ? "支付成功" : "未支付");
        }
        LocalHttpServer.send(exchange, status, "application/json;charset=UTF-8", reply.toJSONString().getBytes("UTF-8"));
    }

    private static JSONObject answer(String code, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
