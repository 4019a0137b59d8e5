package stub.xkpserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.http.LocalHttpServer;

/**
 * Stand-in for the device SDK's server (the address the host hands to SDKUtils.setUrl). It
 * listens on 127.0.0.1 and answers the two calls a job can reach here:
 * getSecret hands out the app secret this server made at start, and login2 logs in a user it keeps
 * (added with addUser), giving him a fresh loginCode. Every form it was sent is kept in requests.
 */
public class XkpServer {

    /** The root address to give SDKUtils.setUrl; the API lies under appI/api/. */
    public final String url;
    public final String secret = randomHex(16);
    /** Phone → the user's record, as login2 returns it in data. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Each request as (path, form fields in order). */
    public final List<Map.Entry<String, List<String[]>>> requests = new CopyOnWriteArrayList<>();
    private final LocalHttpServer server;

    private XkpServer() throws IOException {
        server = new LocalHttpServer("/appI/api/", this::handle);
        url = server.url + "/";
    }

    public static XkpServer start() throws IOException {
        return new XkpServer();
    }

    public void stop() {
        server.stop();
    }

    /** A user of the project; GroupID 1 is an administrator, 2 a user. */
    public void addUser(String phone, int groupId, int prjId, int accId, String prjName) {
        JsonObject user = new JsonObject();
        user.addProperty("TelPhone", phone);
        user.addProperty("GroupID", groupId);
        user.addProperty("PrjID", prjId);
        user.addProperty("AccID", accId);
        user.addProperty("PrjName", prjName);
        user.addProperty("AccMoney", 0);
        user.addProperty("GivenAccMoney", 0);
        users.put(phone, user);
    }

    /** The value of the first field with that name in a form, or null. */
    public static String field(List<String[]> form, String name) {
        for (String[] pair : form) {
            if (pair[0].equals(name)) {
                return pair[1];
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/appI/api/".length());
        List<String[]> form = parse(LocalHttpServer.read(exchange));
        requests.add(new AbstractMap.SimpleEntry<>(name, form));
        JsonObject reply = new JsonObject();
        if (name.equals("getSecret")) {
            reply.addProperty("error_code", 0);
            reply.addProperty("secret", secret);
        } else if (name.equals("login2")) {
            JsonObject user = users.get(String.valueOf(field(form, "TelPhone")));
            if (user == null) {
                reply.addProperty("error_code", "1");
                reply.addProperty("message", "该用户不存在");
            } else {
                user.addProperty("loginCode", randomHex(8));
                reply.addProperty("error_code", "0");
                reply.addProperty("message", "登录成功");
                reply.add("data", user);
            }
        } else {
            LocalHttpServer.send(exchange, 404, null, null);
            return;
        }
        LocalHttpServer.send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
    }

    private static List<String[]> parse(String body) throws IOException {
        List<String[]> form = new ArrayList<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            form.add(new String[]{URLDecoder.decode(kv[0], "UTF-8"),
                    kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : ""});
        }
        return form;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }
}
