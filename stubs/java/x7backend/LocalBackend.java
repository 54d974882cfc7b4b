/*
 * Stand-in for the SDK backend (the game's sign-in and payment server, not rebuilt): a small HTTP
 * server on 127.0.0.1 serving every AccountService path as POST, with its state in memory.
 * It reads the request protocol of RequestSigner (authString decoded with the shared secret, sign
 * checked), answers in the shapes of the client's response classes, and answers an error body
 * {status, errorCode, errorMsg, debugMessage} with a non-2xx status where the request is refused.
 * No mail can be sent: each verification code it issues is printed.
 */
package x7backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalBackend {
    private static final long CODE_LIFETIME_MILLIS = 10 * 60 * 1000;

    /** Notices game-notice answers, each {title, content}; empty by default. */
    public final List<Map<String, String>> notices = new CopyOnWriteArrayList<>();
    /** What check-game-update answers. */
    public final Map<String, Object> update = new ConcurrentHashMap<>();
    /** Every request served, as path, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> consumptionReports = new CopyOnWriteArrayList<>();
    public final Map<Integer, Integer> playSeconds = new ConcurrentHashMap<>();

    private final String secret;
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, int[]> failures = new HashMap<>();
    private int nextUserId = 10001;
    private int nextOrder = 1;

    public LocalBackend(String secret) throws IOException {
        this.secret = secret;
        update.put("isForceUpdate", 0);
        update.put("isRemindUpdate", 0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Where the client is pointed: the base URL, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The next {@code times} requests to {@code path} fail with {@code status}; status 0 drops the connection unanswered. */
    public synchronized void failNext(String path, int times, int status) {
        failures.put(path, new int[]{times, status});
    }

    /** An account that exists before the test, as if registered on another device. */
    public synchronized void addAccount(String name, String email, String pwd) throws Refusal {
        create(name, pwd, false).email = email;
    }

    /** Binds a Google (1) or Facebook (2) account to an account, as done on another device. */
    public synchronized void bind(String nameOrEmail, int type, String unionId) {
        find(nameOrEmail).bindings.put(type, unionId);
    }

    public synchronized boolean hasAccount(String nameOrEmail) {
        return find(nameOrEmail) != null;
    }

    /** The bindings of an account, type (1 Google, 2 Facebook) to union id. */
    public synchronized Map<Integer, String> bindings(String nameOrEmail) {
        return new HashMap<>(find(nameOrEmail).bindings);
    }

    public synchronized Map<String, String> order(String orderId) {
        Order order = orders.get(orderId);
        Map<String, String> view = new HashMap<>();
        view.put("productId", order.productId);
        view.put("userId", "" + order.userId);
        view.put("purchaseToken", order.purchaseToken);
        return view;
    }

    private static class Account {
        int userId;
        int said;
        String userName;
        String email = "";
        String pwd;
        boolean tourist;
        String avatar = "";
        final Map<Integer, String> bindings = new HashMap<>();
    }

    private static class Code {
        final String value;
        final long expiresAt;

        Code(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private static class Order {
        int userId;
        String productId;
        String purchaseToken;
    }

    /** A refusal that becomes the error body. */
    public static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        Object answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new Refusal(405, "Only POST is served");
            }
            Map<String, String> params = verify(exchange);
            synchronized (this) {
                requests.add(path);
                int[] failure = failures.get(path);
                if (failure != null && failure[0] > 0) {
                    failure[0]--;
                    if (failure[1] == 0) {
                        exchange.close();
                        return;
                    }
                    throw new Refusal(failure[1], "Service unavailable");
                }
                answer = handle(path, params, exchange.getRequestHeaders().getFirst("G7-User-Token"));
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("status", "" + status);
            error.put("errorCode", "" + status);
            error.put("errorMsg", refusal.getMessage());
            error.put("debugMessage", path + ": " + refusal.getMessage());
            answer = error;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Decodes authString with the secret and checks sign; answers the real parameters. */
    private Map<String, String> verify(HttpExchange exchange) throws IOException, Refusal {
        Map<String, String> form = new HashMap<>();
        for (String pair : read(exchange.getRequestBody()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String authString = form.getOrDefault("authString", "");
        Map<String, String> params = new TreeMap<>();
        if (!authString.isEmpty()) {
            byte[] data = Base64.getDecoder().decode(authString.replace('-', '+').replace('_', '/'));
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ secret.charAt(i % secret.length()));
            }
            for (String pair : new String(data, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Map<String, String> signed = new TreeMap<>(params);
        signed.put("timeStamp", form.get("timeStamp"));
        signed.put("nonce", form.get("nonce"));
        String ua = exchange.getRequestHeaders().getFirst("User-Agent");
        signed.put("ua", ua == null ? "null" : ua);
        StringBuilder raw = new StringBuilder();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            raw.append(raw.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : entry.getValue().trim());
        }
        if (!md5(raw + secret).equals(form.get("sign"))) {
            throw new Refusal(401, "Invalid signature");
        }
        return params;
    }

    private Object handle(String path, Map<String, String> p, String userToken) throws Refusal {
        switch (path) {
            case "install-device-report":
            case "user-logout":
                return new HashMap<>();
            case "tourist-register": {
                Account account = create("guest" + digits(6), randomText(8), true);
                Map<String, Object> credentials = new LinkedHashMap<>();
                credentials.put("userId", account.userId);
                credentials.put("userName", account.userName);
                credentials.put("pwd", account.pwd);
                return credentials;
            }
            case "user-login": {
                Account account = find(p.get("userAccount"));
                if (account == null) {
                    throw new Refusal(404, "The account does not exist");
                }
                if (!account.pwd.equals(p.get("pwd"))) {
                    throw new Refusal(400, "Wrong password");
                }
                return login(account, "");
            }
            case "user-auto-login": {
                Account account = find(p.get("userAccount"));
                Integer owner = tokens.get(userToken);
                if (account == null || owner == null || owner != account.userId) {
                    throw new Refusal(401, "The login has expired, please log in again");
                }
                return login(account, "");
            }
            case "user-register-by-name": {
                String name = p.get("userName");
                if (find(name) != null) {
                    throw new Refusal(409, "The account name is taken");
                }
                return login(create(name, p.get("pwd"), false), "");
            }
            case "user-register-by-email": {
                String email = p.get("email");
                if (find(email) != null) {
                    throw new Refusal(409, "The e-mail is taken");
                }
                useCode(email, 1, p.get("verifyCode"));
                Account account = create(email, p.get("pwd"), false);
                account.email = email;
                return login(account, "");
            }
            case "user-third-party-login": {
                int type = Integer.parseInt(p.get("type"));
                String unionId = p.get("thirdPartyUnionId");
                requireFilled(unionId, p.get("thirdPartyToken"));
                Account account = boundTo(type, unionId);
                if (account != null) {
                    return login(account, "");
                }
                account = create((type == 1 ? "google" : "facebook") + digits(6), randomText(8), false);
                account.avatar = p.getOrDefault("avatar", "");
                account.bindings.put(type, unionId);
                return login(account, account.pwd);
            }
            case "user-binding": {
                int type = Integer.parseInt(p.get("type"));
                String unionId = p.get("thirdPartyUnionId");
                requireFilled(unionId, p.get("thirdPartyToken"));
                Account account = user(p.get("userId"));
                Account bound = boundTo(type, unionId);
                if (bound != null) {
                    throw new Refusal(409, bound == account ? "Already bound" : "That account is bound to another user");
                }
                account.bindings.put(type, unionId);
                return bindAnswer("Bound", "");
            }
            case "user-unbinding": {
                Account account = user(p.get("userId"));
                if (account.bindings.remove(Integer.parseInt(p.get("type"))) == null) {
                    throw new Refusal(400, "Nothing is bound");
                }
                return bindAnswer("", "Unbound");
            }
            case "send-email-verify-code":
                return sendCode(p.get("userAccount"), Integer.parseInt(p.get("codeType")));
            case "check-email-verify-code":
                checkCode(p.get("userAccount"), Integer.parseInt(p.get("codeType")), p.get("verifyCode"), false);
                return new HashMap<>();
            case "reset-login-pwd": {
                Account account = find(p.get("userAccount"));
                if (account == null) {
                    throw new Refusal(404, "The account does not exist");
                }
                useCode(p.get("userAccount"), 2, p.get("verifyCode"));
                account.pwd = p.get("newLoginPwd");
                return new HashMap<>();
            }
            case "modify-login-pwd": {
                Account account = user(p.get("userId"));
                if (!account.pwd.equals(p.get("oldLoginPwd"))) {
                    throw new Refusal(400, "Wrong password");
                }
                account.pwd = p.get("newLoginPwd");
                return new HashMap<>();
            }
            case "bind-email": {
                Account account = user(p.get("userId"));
                String email = p.get("email");
                if (find(email) != null) {
                    throw new Refusal(409, "The e-mail is taken");
                }
                useCode(email, 3, p.get("verifyCode"));
                account.email = email;
                account.tourist = false;
                return new HashMap<>();
            }
            case "unbind-email": {
                Account account = user(p.get("userId"));
                if (!account.email.equals(p.get("email"))) {
                    throw new Refusal(400, "The e-mail is not bound to this account");
                }
                useCode(p.get("email"), 5, p.get("verifyCode"));
                account.email = "";
                return new HashMap<>();
            }
            case "cancel-user-account": {
                Account account = user(p.get("userId"));
                useCode(account.email, 6, p.get("verifyCode"));
                accounts.remove(account.userId);
                tokens.values().removeIf(id -> id == account.userId);
                return new HashMap<>();
            }
            case "game-notice":
                return java.util.Collections.singletonMap("noticeInfos", new ArrayList<>(notices));
            case "check-game-update":
                return new HashMap<>(update);
            case "game-orders": {
                Account account = user(p.get("userId"));
                if (!("" + account.said).equals(p.get("said"))) {
                    throw new Refusal(400, "Unknown small account");
                }
                Order order = new Order();
                order.userId = account.userId;
                order.productId = p.get("gameProductId");
                String orderId = "X" + (nextOrder++);
                orders.put(orderId, order);
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("platformProductId", order.productId);
                answer.put("xqsyOrderId", orderId);
                answer.put("productQuantity", Integer.parseInt(p.get("productQuantity")));
                return answer;
            }
            case "game-orders/confirm-purchase": {
                Map<?, ?> payInfo = gson.fromJson(p.get("googlePayInfo"), Map.class);
                Order order = orders.get(String.valueOf(payInfo.get("xqsyOrderId")));
                if (order == null || !order.productId.equals(p.get("platformProductId"))) {
                    throw new Refusal(400, "Unknown order");
                }
                String token = String.valueOf(payInfo.get("token"));
                if (order.purchaseToken != null && !order.purchaseToken.equals(token)) {
                    throw new Refusal(400, "The order was paid with another purchase");
                }
                order.purchaseToken = token;
                return new HashMap<>();
            }
            case "product-consumption-report":
                consumptionReports.add(new HashMap<>(p));
                return new HashMap<>();
            case "usage-duration-report": {
                Account account = user(p.get("userId"));
                playSeconds.merge(account.userId, Integer.parseInt(p.get("duration")), Integer::sum);
                return new HashMap<>();
            }
            default:
                throw new Refusal(404, "Unknown path " + path);
        }
    }

    private Map<String, Object> login(Account account, String newPassword) {
        String token = randomText(24);
        tokens.put(token, account.userId);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", account.userId);
        r.put("userName", account.userName);
        r.put("email", account.email);
        r.put("pwd", newPassword);
        r.put("userToken", token);
        r.put("tokenkey", "tk" + randomText(16));
        r.put("isTourist", account.tourist ? 1 : 0);
        r.put("gameIsAllowLogin", 1);
        Map<String, Object> small = new LinkedHashMap<>();
        small.put("said", account.said);
        small.put("smallAccountName", account.userName);
        r.put("userSmallAccounts", java.util.Collections.singletonList(small));
        r.put("emailVerifyStatus", account.email.isEmpty() ? 0 : 1);
        r.put("csEmail", "support@localhost");
        r.put("avatar", account.avatar);
        r.put("x7GameOfficialUrl", "http://127.0.0.1/official");
        r.put("facebookOfficialUrl", "http://127.0.0.1/facebook");
        r.put("loginSuccessShowMessage", "Welcome, " + account.userName);
        List<Map<String, Object>> bindings = new ArrayList<>();
        for (int type = 1; type <= 2; type++) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("type", type);
            b.put("bindingResult", account.bindings.containsKey(type) ? 1 : 0);
            bindings.add(b);
        }
        r.put("userThirdPartyBindings", bindings);
        return r;
    }

    private Map<String, String> bindAnswer(String bound, String unbound) {
        Map<String, String> answer = new HashMap<>();
        answer.put("bindingSuccessShowMessage", bound);
        answer.put("unbindingSuccessShowMessage", unbound);
        return answer;
    }

    private Map<String, Object> sendCode(String userAccount, int type) throws Refusal {
        Account account = find(userAccount);
        if ((type == 1 || type == 3) && account != null) {
            throw new Refusal(409, "The e-mail is taken");
        }
        if ((type == 2 || type == 5 || type == 6) && account == null) {
            throw new Refusal(404, "The account does not exist");
        }
        String code = digits(6);
        codes.put(type + ":" + userAccount, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MILLIS));
        System.out.println("[backend] verification code for " + userAccount + " (type " + type + "): " + code);
        return new HashMap<>();
    }

    private void checkCode(String userAccount, int type, String value, boolean use) throws Refusal {
        Code code = codes.get(type + ":" + userAccount);
        if (code == null || code.expiresAt < System.currentTimeMillis() || !code.value.equals(value)) {
            throw new Refusal(400, "Wrong or expired code");
        }
        if (use) {
            codes.remove(type + ":" + userAccount);
        }
    }

    private void useCode(String userAccount, int type, String value) throws Refusal {
        checkCode(userAccount, type, value, true);
    }

    private Account create(String name, String pwd, boolean tourist) throws Refusal {
        if (name == null || name.trim().isEmpty() || pwd == null || pwd.isEmpty()) {
            throw new Refusal(400, "The account and the password are needed");
        }
        Account account = new Account();
        account.userId = nextUserId++;
        account.said = account.userId * 10 + 1;
        account.userName = name;
        account.pwd = pwd;
        account.tourist = tourist;
        accounts.put(account.userId, account);
        return account;
    }

    private Account find(String nameOrEmail) {
        for (Account account : accounts.values()) {
            if (account.userName.equals(nameOrEmail) || (!account.email.isEmpty() && account.email.equals(nameOrEmail))) {
                return account;
            }
        }
        return null;
    }

    private Account user(String userId) throws Refusal {
        Account account = userId == null ? null : accounts.get(Integer.parseInt(userId));
        if (account == null) {
            throw new Refusal(404, "The account does not exist");
        }
        return account;
    }

    private Account boundTo(int type, String unionId) {
        for (Account account : accounts.values()) {
            if (unionId.equals(account.bindings.get(type))) {
                return account;
            }
        }
        return null;
    }

    private static void requireFilled(String unionId, String token) throws Refusal {
        if (unionId == null || unionId.isEmpty() || token == null || token.isEmpty()) {
            throw new Refusal(401, "The third-party sign-in was not verified");
        }
    }

    private String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String randomText(int count) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
