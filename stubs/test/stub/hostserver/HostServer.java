package stub.hostserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.http.LocalHttpServer;
import unnamed.DataCrypto;

/**
 * Stand-in for the host app's service (https://service.example): the service endpoint
 * /service_iface/serviceNew, whose requests and answers are sealed with the app's DataCrypto, and
 * /api/checkVersion. It listens on 127.0.0.1 and keeps its own state: users by token (the session
 * id requests carry), each with a campus card (password, state, keys), the start's splashes, the
 * codes it knows, the clicks logged, the locations reported, and the latest app version. A request
 * whose session it doesn't know, or one without a session for a service that needs a signed-in
 * user, answers code 1038. {@link #start()} points the setting service.example at it. The latest
 * version's downUrl serves its APK.
 */
public class HostServer {

    private static HostServer instance;

    public final String baseUrl;
    /** Token → user: the fields of LoginUserResult, and "card" with the campus card. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** The splashes of the app's start (SY_QD001). */
    public final List<JSONObject> splashes = new CopyOnWriteArrayList<>();
    /** Code content → the page it leads to (null: known, nowhere to go). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Clicks logged through TY_003. */
    public final List<String> clicks = new CopyOnWriteArrayList<>();
    /** Token → the last location its user's phone reported (LOCATION_UPLOAD). */
    public final Map<String, JSONObject> locations = new ConcurrentHashMap<>();
    /** The latest app version (UpdaterResult's fields but update). */
    public final JSONObject latest = new JSONObject();
    /** The latest version's APK that downUrl offers: a small file, not signed as the app. */
    public final byte[] apk = hex(256).getBytes(StandardCharsets.US_ASCII);

    private HostServer() throws IOException {
        baseUrl = new LocalHttpServer("/", this::handle).url;
    }

    /** Starts the server once per JVM, with one user (token "demo-token"), and points the app at it. */
    public static synchronized HostServer start() throws IOException {
        if (instance == null) {
            HostServer host = new HostServer();
            host.addUser("demo-token", 1001, "张三", "123456");
            host.splashes.add(JSON.parseObject("{\"title\":\"欢迎使用校园卡\"}"));
            host.latest.putAll(JSON.parseObject("{\"appVersionCode\":\"24111102\",\"appVersionName\":\"1.1.2\","
                    + "\"versionNo\":\"1.1.2\",\"mustUpdate\":\"false\",\"updateDesc\":\"问题修复\","
                    + "\"downUrl\":\"" + host.baseUrl + "/apk/app-1.1.2.apk\",\"fileSize\":\"" + host.apk.length + "\"}"));
            instance = host;
        }
        System.setProperty("service.example", instance.baseUrl);
        return instance;
    }

    /** A signed-in user with a campus card that has no virtual card yet; returns the user. */
    public JSONObject addUser(String token, int userId, String name, String cardPassword) {
        JSONObject user = new JSONObject();
        user.put("token", token);
        user.put("userId", userId);
        user.put("customerId", userId);
        user.put("nickName", name);
        user.put("name", name);
        user.put("customId", 10001);
        user.put("customCode", "10001");
        user.put("customName", "示例大学");
        user.put("ecardOutid", "2020" + userId);
        user.put("ecardCustomerid", "C" + userId);
        JSONObject card = new JSONObject();
        card.put("scardsnr", String.format("%08d", userId));
        card.put("password", cardPassword);
        card.put("virtualcardstatus", 0);
        card.put("mainFare", "10000");
        card.put("D", hex(16));
        card.put("E", hex(16));
        user.put("card", card);
        users.put(token, user);
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String body = LocalHttpServer.read(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/service_iface/serviceNew")) {
                answer = service(JSON.parseObject(DataCrypto.decrypt(body)));
            } else if (path.equals("/api/checkVersion")) {
                answer = checkVersion(JSON.parseObject(body));
            } else if (path.equals(URI.create(latest.getString("downUrl")).getPath())) {
                LocalHttpServer.send(exchange, 200, "application/vnd.android.package-archive", apk);
                return;
            } else {
                status = 404;
                answer = "not found";
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "bad request: " + e;
        }
        LocalHttpServer.send(exchange, status, null, answer.getBytes(StandardCharsets.UTF_8));
    }

    private String service(JSONObject request) {
        JSONObject envelope = request.getJSONObject("data");
        JSONObject data = envelope.getJSONObject("data");
        String service = envelope.getString("service");
        String session = request.getString("sessionId");
        JSONObject user = session == null ? null : users.get(session);
        if (session != null && user == null) {
            return reply(1038, "登录已失效，请重新登录", null);
        }
        switch (service) {
            case "SY_QD001":
                JSONObject rows = new JSONObject();
                rows.put("rows", splashes);
                return reply(0, null, rows);
            case "TY_003":
                clicks.add(data.getString("clickData"));
                return reply(0, null, new JSONObject());
        }
        if (user == null) {
            return reply(1038, "登录已失效，请重新登录", null);
        }
        JSONObject card = user.getJSONObject("card");
        switch (service) {
            case "QRCODE001": {
                String content = data.getString("qrContent");
                JSONObject match = new JSONObject();
                match.put("isMatch", codes.containsKey(content));
                match.put("isJump", codes.get(content) != null);
                match.put("toUrl", codes.get(content));
                return reply(0, null, match);
            }
            case "GET_CARD_STATUS": {
                JSONObject status = new JSONObject();
                status.put("virtualcardstatus", card.getIntValue("virtualcardstatus"));
                status.put("name", user.getString("name"));
                status.put("outid", user.getString("ecardOutid"));
                status.put("scardsnr", card.getString("scardsnr"));
                return reply(0, null, status);
            }
            case "USER_PASSWORD_VERIFY": {
                JSONObject checked = new JSONObject();
                if (!card.getString("password").equals(data.getString("password"))) {
                    checked.put("validateStatus", 1);
                } else {
                    card.put("virtualcardstatus", 1);
                    checked.put("validateStatus", 0);
                    checked.put("name", user.getString("name"));
                    checked.put("outid", user.getString("ecardOutid"));
                    checked.put("customerid", user.getString("ecardCustomerid"));
                    checked.put("scardsnr", card.getString("scardsnr"));
                    checked.put("mainFare", card.getString("mainFare"));
                }
                return reply(0, null, checked);
            }
            case "GET_PERSONAL_SECRETKEY": {
                if (!card.getString("scardsnr").equals(data.getString("scardsnr"))) {
                    return reply(1, "卡号不符", null);
                }
                JSONObject keys = new JSONObject();
                keys.put("D", card.getString("D"));
                keys.put("E", card.getString("E"));
                // T2: the milliseconds the app takes off the phone's clock to reach the card
                // system's; this stand-in's card system runs on the phone's clock.
                keys.put("T2", 0L);
                keys.put("T3", 60f);
                return reply(0, null, keys);
            }
            case "LOCATION_UPLOAD":
                locations.put(request.getString("sessionId"), data);
                return reply(0, null, new JSONObject());
            case "1001": {
                JSONObject ecard = new JSONObject();
                ecard.put("_result", "false");
                ecard.put("_code", 1);
                ecard.put("_message", "不支持的命令：" + data.getString("command"));
                return reply(0, null, ecard);
            }
            default:
                return reply(1, "未知业务：" + service, null);
        }
    }

    private String checkVersion(JSONObject request) {
        JSONObject result = new JSONObject(latest);
        result.put("update", String.valueOf(request.getIntValue("appVersionCode") < latest.getIntValue("appVersionCode")));
        JSONObject envelope = new JSONObject();
        envelope.put("result", true);
        envelope.put("code", 0);
        envelope.put("data", result.toJSONString());
        return envelope.toJSONString();
    }

    /** The service's envelope; data is sealed with DataCrypto. */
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

    private static String hex(int bytes) {
        byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        StringBuilder out = new StringBuilder();
        for (byte b : random) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
