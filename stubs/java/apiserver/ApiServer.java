// Stand-in for the app's API server, which can't be had here (see README.md).
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server (not to be had here): the six /clerk/*.do calls of LdxApis,
 * the update check and the release download, on 127.0.0.1. Users, organs, grants, notifications
 * and releases come from a JSON data file (stubs/apiserver/data.json); tokens and the recorded
 * often-used organs live in memory. Every answer is {code, message, data}, code 0 for success.
 * <p>
 * Start: {@code java apiserver.ApiServer [port] [data file]}, then point the app at it with
 * {@code -Dmp.server=http://127.0.0.1:port}.
 */
public class ApiServer {

    private final JSONObject data;
    private final File dataDir;
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<Long>> oftenOrgans = new ConcurrentHashMap<>();
    private HttpServer server;

    public ApiServer(File dataFile) throws IOException {
        this.data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        this.dataDir = dataFile.getAbsoluteFile().getParentFile();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/apiserver/data.json");
        ApiServer apiServer = new ApiServer(dataFile);
        apiServer.start(port);
        System.out.println("API stand-in listening on " + apiServer.url());
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free one.
     */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Long> oftenOrgans(String username) {
        return oftenOrgans.getOrDefault(username, new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/download/")) {
                download(exchange, path.substring("/download/".length()));
                return;
            }
            Map<String, String> params = params(exchange);
            Object answer;
            switch (path) {
                case "/clerk/login.do":
                    answer = login(params);
                    break;
                case "/clerk/logout.do":
                    answer = logout(params);
                    break;
                case "/clerk/queryGrantOrgan.do":
                    answer = organs(params);
                    break;
                case "/clerk/addAdminOftenOperation.do":
                    answer = addOftenOrgan(params);
                    break;
                case "/clerk/getUnReadNotifyCount.do":
                    answer = unreadCount(params);
                    break;
                case "/clerk/checkAppVersion.do":
                    answer = checkVersion(params, exchange.getRequestHeaders().getFirst("Host"));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=UTF-8", JSON.toJSONBytes(answer));
        } catch (Refused refused) {
            send(exchange, 200, "application/json; charset=UTF-8", JSON.toJSONBytes(result(refused.code, refused.getMessage(), null)));
        }
    }

    private JSONObject login(Map<String, String> params) {
        String username = params.get("username");
        String password = params.get("password");
        JSONObject user;
        String token;
        if (username == null && password == null) {
            token = params.get("token");
            user = user(params);
        } else {
            user = find("users", "username", username);
            if (user == null || !user.getString("password").equals(password)) {
                throw new Refused(1001, "Wrong user name or password");
            }
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
        }
        JSONObject info = new JSONObject();
        info.put("name", user.getString("name"));
        info.put("username", user.getString("username"));
        info.put("headUrl", user.getString("headUrl"));
        info.put("token", token);
        info.put("adminId", user.getLong("adminId"));
        info.put("organType", user.getInteger("organType"));
        info.put("organList", grantedOrgans(user, ""));
        return result(0, "success", info);
    }

    private JSONObject logout(Map<String, String> params) {
        user(params);
        tokens.remove(params.get("token"));
        return result(0, "success", "ok");
    }

    private JSONObject organs(Map<String, String> params) {
        JSONObject user = user(params);
        int pageNum = Math.max(1, intParam(params, "pageNum", 1));
        int pageSize = Math.max(1, intParam(params, "pageSize", 10));
        List<JSONObject> organs = grantedOrgans(user, params.getOrDefault("organName", ""));
        int from = Math.min((pageNum - 1) * pageSize, organs.size());
        JSONObject page = new JSONObject();
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("total", organs.size());
        page.put("pages", (organs.size() + pageSize - 1) / pageSize);
        page.put("list", organs.subList(from, Math.min(from + pageSize, organs.size())));
        return result(0, "success", page);
    }

    private JSONObject addOftenOrgan(Map<String, String> params) {
        JSONObject user = user(params);
        long organId = Long.parseLong(params.getOrDefault("organId", "0"));
        if (!user.getJSONArray("organIds").contains((int) organId)) {
            throw new Refused(403, "Organ " + organId + " is not granted to this user");
        }
        oftenOrgans.computeIfAbsent(user.getString("username"), k -> new ArrayList<>()).add(organId);
        return result(0, "success", "ok");
    }

    private JSONObject unreadCount(Map<String, String> params) {
        JSONObject user = user(params);
        int categoryId = intParam(params, "categoryId", 0);
        int count = 0;
        for (Object item : data.getJSONArray("notifications")) {
            JSONObject notification = (JSONObject) item;
            if (notification.getString("username").equals(user.getString("username"))
                    && notification.getIntValue("categoryId") == categoryId
                    && !notification.getBooleanValue("read")) {
                count++;
            }
        }
        JSONObject message = new JSONObject();
        message.put("count", count);
        return result(0, "success", message);
    }

    /**
     * Answers the LdxAppUpdateBean fields: upgradeType 0 when the sent version is the newest.
     */
    private JSONObject checkVersion(Map<String, String> params, String host) throws IOException {
        JSONObject newest = null;
        for (Object item : data.getJSONArray("releases")) {
            JSONObject release = (JSONObject) item;
            if (newest == null || compareVersions(release.getString("versionName"), newest.getString("versionName")) > 0) {
                newest = release;
            }
        }
        String version = params.getOrDefault("version", params.getOrDefault("appVersion", "0"));
        JSONObject bean = new JSONObject();
        bean.put("upgradeType", 0);
        if (newest != null && compareVersions(newest.getString("versionName"), version) > 0) {
            byte[] file = Files.readAllBytes(new File(dataDir, newest.getString("file")).toPath());
            bean.put("versionName", newest.getString("versionName"));
            bean.put("releaseTime", newest.getString("releaseTime"));
            bean.put("upgradeType", newest.getIntValue("upgradeType"));
            bean.put("remark", newest.getString("remark"));
            bean.put("downloadUrl", "http://" + host + "/download/" + new File(newest.getString("file")).getName());
            bean.put("fileSize", file.length);
            bean.put("hash", md5(file));
        }
        return result(0, "success", bean);
    }

    private void download(HttpExchange exchange, String name) throws IOException {
        for (Object item : data.getJSONArray("releases")) {
            File file = new File(dataDir, ((JSONObject) item).getString("file"));
            if (file.getName().equals(name)) {
                send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject user(Map<String, String> params) {
        JSONObject user = tokens.get(params.getOrDefault("token", ""));
        if (user == null) {
            throw new Refused(401, "Login expired, please log in again");
        }
        return user;
    }

    private List<JSONObject> grantedOrgans(JSONObject user, String nameFilter) {
        List<JSONObject> organs = new ArrayList<>();
        JSONArray granted = user.getJSONArray("organIds");
        for (Object item : data.getJSONArray("organs")) {
            JSONObject organ = (JSONObject) item;
            if (granted.contains(organ.getIntValue("organId")) && organ.getString("organName").contains(nameFilter)) {
                organs.add(organ);
            }
        }
        return organs;
    }

    private JSONObject find(String list, String key, String value) {
        for (Object item : data.getJSONArray(list)) {
            if (((JSONObject) item).getString(key).equals(value)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static JSONObject result(int code, String message, Object data) {
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    /**
     * Query parameters, then the body's: JSON object fields or form fields.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            for (Map.Entry<String, Object> field : JSON.parseObject(body).entrySet()) {
                params.put(field.getKey(), String.valueOf(field.getValue()));
            }
        } else {
            decodeForm(body, params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
