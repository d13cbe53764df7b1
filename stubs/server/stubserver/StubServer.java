/*
 * Stand-in for the operator's backend server: the charging platform behind R.string.servicer that
 * commands the charging piles. That server cannot be had, so this small one on the JDK's own
 * HttpServer answers every call the app makes, on 127.0.0.1:18080, computing each reply from the
 * request and its own state. The state (users, stations with their piles, guns and inverters, past
 * charge records) is loaded from stubs/server/data.json; tests and the start class use it.
 *
 * Charging is simulated: a session draws its pile's pilePower (kW) and SPEED simulated seconds pass
 * per real second (60, so one real second is one charging minute). Energy = power x simulated hours,
 * fee = energy x PRICE, SOC rises from START_SOC by 100 % per BATTERY_KWH, and the end condition
 * (endType 3 fee, 1 kWh, 2 minutes, 0 full) is met in simulated time. Finished sessions keep their
 * real begin and end times; the manager statistics are computed from those.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StubServer implements HttpHandler {
    private static final String DATA_FILE = "stubs/server/data.json";
    private static final String EXPIRED = "登录已失效，请重新登录";
    /** Simulated seconds per real second while charging. */
    private static final double SPEED = 60;
    /** Price in 元 per kWh. */
    private static final double PRICE = 1.2;
    private static final double START_SOC = 20;
    private static final double BATTERY_KWH = 60;
    /** crgMemo of a session that reached its end condition, indexed by endType. */
    private static final String[] ENDS = {"已充满", "达到设定电量", "达到设定时长", "达到设定金额"};

    private static StubServer instance;

    private final SecureRandom random = new SecureRandom();

    private String constantsId;
    private int appVersion;
    private JSONArray stations;
    private Map<String, User> users;
    /** permitKey → phone */
    private Map<String, String> permits;
    /** phone → last verify code issued */
    private Map<String, String> codes;
    /** channelId + "#" + connectorId → running session */
    private Map<String, Session> sessions;
    private List<Rec> records;
    private List<TopUp> topUps;
    private int orderSeq;
    /** postType, or the call of a request without one → the tests' edit of its replies */
    private Map<String, Edit> edits;
    private final Object gate = new Object();
    private boolean held;

    /** A test's change to a reply, such as a field the server leaves out. */
    public interface Edit {
        void apply(JSONObject reply) throws JSONException;
    }

    private static class User {
        String password;
        double balance;
    }

    /** A finished charging session: a consumption, a manager charge record and an order. */
    private static class Rec {
        String orderNo, phone, connectorId, memo;
        JSONObject station, pile;
        long begin, end, seconds;
        double kwh, fee, beginSoc, endSoc;
    }

    /** A top-up order made by app_pay; only markPaid pays it. */
    private static class TopUp {
        String outTradeNo, prepayId, phone;
        double money, balanceAfter;
        long created, paidTime;
        boolean paid;
    }

    private static class Session {
        String phone, orderNo, connectorId;
        JSONObject station, pile;
        long start;
        int endType;
        double endValue, power;

        /** Simulated seconds after which the end condition is met. */
        double limit() {
            double kwhPerSecond = power / 3600;
            switch (endType) {
                case 3: return endValue / PRICE / kwhPerSecond;
                case 1: return endValue / kwhPerSecond;
                case 2: return endValue * 60;
                default: return (100 - START_SOC) / 100 * BATTERY_KWH / kwhPerSecond;
            }
        }

        double seconds(long now) {
            return Math.min((now - start) / 1000.0 * SPEED, limit());
        }
    }

    /**
     * Starts the server once per JVM on 127.0.0.1:18080; later calls return the running instance.
     */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                StubServer stub = new StubServer();
                stub.load();
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
                server.createContext("/", stub);
                server.start();
                instance = stub;
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    /** Keeps each later reply back until release, as a slow network would. */
    public void hold() {
        synchronized (gate) {
            held = true;
        }
    }

    public void release() {
        synchronized (gate) {
            held = false;
            gate.notifyAll();
        }
    }

    /** Reloads all state from the data file: logins, codes, sessions and top-ups are dropped. */
    public synchronized void reset() {
        release();
        try {
            load();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    /** Pays a top-up order: credits the balance and adds the billList entry. */
    public synchronized void markPaid(String prepayId) {
        for (TopUp t : topUps) {
            if (t.prepayId.equals(prepayId)) {
                if (!t.paid) {
                    User user = users.get(t.phone);
                    if (user != null) {
                        user.balance = round2(user.balance + t.money);
                        t.balanceAfter = user.balance;
                    }
                    t.paid = true;
                    t.paidTime = System.currentTimeMillis();
                }
                return;
            }
        }
        throw new IllegalArgumentException("no top-up order " + prepayId);
    }

    /** The last verify code sent to the phone, as its SMS shows it, or null. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** Passes each later reply to the postType (or to the call, e.g. "xcx/findPassword.so") through edit. */
    public synchronized void editReplies(String postTypeOrCall, Edit edit) {
        edits.put(postTypeOrCall, edit);
    }

    /** The version the login reply announces; above the app's versionCode it asks for an update. */
    public synchronized void setAppVersion(int version) {
        appVersion = version;
    }

    private void load() throws IOException, JSONException {
        long now = System.currentTimeMillis();
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        constantsId = data.getString("constantsId");
        appVersion = data.getInt("appVersion");
        stations = data.getJSONArray("stations");
        users = new HashMap<>();
        JSONArray userList = data.getJSONArray("users");
        for (int i = 0; i < userList.length(); i++) {
            JSONObject u = userList.getJSONObject(i);
            users.put(u.getString("phone"), newUser(u.getString("password"), u.getDouble("balance")));
        }
        permits = new HashMap<>();
        edits = new HashMap<>();
        codes = new HashMap<>();
        sessions = new HashMap<>();
        topUps = new ArrayList<>();
        records = new ArrayList<>();
        orderSeq = 0;
        // A seeded record starts at "begin" or "agoMinutes" before loading and lasts "minutes".
        JSONArray recList = data.getJSONArray("records");
        for (int i = 0; i < recList.length(); i++) {
            JSONObject o = recList.getJSONObject(i);
            JSONObject[] sp = pile(o.getString("pileId"));
            Rec r = new Rec();
            r.orderNo = o.getString("orderNo");
            r.phone = o.getString("phone");
            r.station = sp[0];
            r.pile = sp[1];
            r.connectorId = o.getString("connectorId");
            r.begin = o.has("begin") ? time(o.getString("begin"), now) : now - o.getLong("agoMinutes") * 60000;
            r.seconds = o.getLong("minutes") * 60;
            r.end = r.begin + r.seconds * 1000;
            r.kwh = o.getDouble("kwh");
            r.fee = round2(r.kwh * PRICE);
            r.beginSoc = o.getDouble("beginSoc");
            r.endSoc = soc(r.beginSoc, r.kwh);
            r.memo = r.endSoc >= 100 ? ENDS[0] : "用户停止";
            records.add(r);
        }
    }

    private static User newUser(String password, double balance) {
        User user = new User();
        user.password = password;
        user.balance = balance;
        return user;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        synchronized (gate) {
            while (held) {
                try {
                    gate.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        reply(exchange);
    }

    private synchronized void reply(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String path = exchange.getRequestURI().getPath();
            // The last two path parts name the call, e.g. "android/login_client.so".
            String call = path.substring(path.lastIndexOf('/', path.lastIndexOf('/') - 1) + 1);
            Map<String, String> p = params(exchange);
            reply = answer(call, p);
            if (reply == null) {
                status = 404;
                reply = fail("未知的接口：" + path, 0);
            }
            Edit edit = edits.get(p.containsKey("postType") ? p.get("postType") : call);
            if (edit != null) edit.apply(reply);
        } catch (Exception e) {
            status = 500;
            reply = new JSONObject();
            try {
                reply = fail("服务器错误：" + e, 0);
            } catch (JSONException ignored) {
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Form fields of the body (application/x-www-form-urlencoded, UTF-8) and of the query string. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private JSONObject answer(String call, Map<String, String> p) throws JSONException {
        long now = System.currentTimeMillis();
        endReached(now);
        switch (call) {
            case "android/login_client.so": return login(p);
            case "xcx/query_token.so": return ok().put("accessToken", hex(16));
            case "weixin/js_getVerifyCode.so": {
                String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                // The code goes to the phone by SMS only; the call that uses it is checked here.
                codes.put(phone(val(p, "phoneNumber")), code);
                return new JSONObject().put("result", 1);
            }
            case "android/js_register.so": return register(p);
            case "xcx/findPassword.so": return findPassword(p);
            case "weixin/app_pay.so": return appPay(p, now);
            case "android/clientController.so":
            case "android/manageController.so":
            case "weixin/js_charge_action.so":
            case "weixin/js_getIEDStatus.so": {
                String phone = permits.get(val(p, "permitKey"));
                if (phone == null) {
                    JSONObject failure = fail(EXPIRED, 1);
                    return call.startsWith("weixin") ? failure.put("result", "0") : failure;
                }
                if (call.equals("android/clientController.so")) return client(val(p, "postType"), phone, p);
                if (call.equals("android/manageController.so")) return manage(val(p, "postType"), p, now);
                if (call.equals("weixin/js_charge_action.so")) return chargeAction(phone, p, now);
                return status(phone, p, now);
            }
            default: return null;
        }
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        String phone = phone(val(p, "loginId"));
        User user = users.get(phone);
        if (user == null || !user.password.equals(val(p, "loginPassword"))) return fail("用户名或密码错误", 0);
        String key = hex(16);
        permits.put(key, phone);
        return ok().put("permitKey", key).put("appVersion",
                new JSONObject().put("version", appVersion).put("url", "http://127.0.0.1:18080/app.apk"));
    }

    /** Whether code is the one last sent to the phone. */
    private boolean codeSent(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String phone = phone(val(p, "phoneNumber"));
        String code = val(p, "verifyCode");
        if (!codeSent(phone, code)) return fail("验证码错误", 0);
        if (users.containsKey(phone)) return fail("该手机号已注册", 0);
        codes.remove(phone);
        users.put(phone, newUser(val(p, "password"), 0));
        return ok().put("msg", "注册成功");
    }

    private JSONObject findPassword(Map<String, String> p) throws JSONException {
        String phone = phone(val(p, "phone"));
        String code = val(p, "identifyCode");
        if (!codeSent(phone, code)) return fail("验证码错误", 0);
        User user = users.get(phone);
        if (user == null) return fail("该手机号未注册", 0);
        codes.remove(phone);
        user.password = val(p, "password");
        return ok().put("msg", "密码修改成功");
    }

    private JSONObject appPay(Map<String, String> p, long now) throws JSONException {
        String phone = phone(val(p, "phone"));
        if (!users.containsKey(phone)) return fail("用户不存在", 0);
        double money;
        try {
            money = round2(Double.parseDouble(val(p, "money")));
        } catch (NumberFormatException e) {
            money = 0;
        }
        if (!(money > 0) || Double.isInfinite(money)) return fail("请输入正确金额", 0);
        TopUp t = new TopUp();
        t.outTradeNo = orderNo(now);
        t.prepayId = "wx" + t.outTradeNo + hex(4);
        t.phone = phone;
        t.money = money;
        t.created = now;
        topUps.add(t);
        String nonce = hex(16);
        String timestamp = String.valueOf(now / 1000);
        String sign = md5("appid=" + val(p, "appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&prepayid="
                + t.prepayId + "&timestamp=" + timestamp);
        return ok().put("prepay_id", t.prepayId).put("nonce_str", nonce).put("timestamp", timestamp).put("sign", sign);
    }

    private JSONObject client(String postType, String phone, Map<String, String> p) throws JSONException {
        User user = users.get(phone);
        switch (postType) {
            case "getPileGroup":
            case "getPileSearch": {
                String name = postType.equals("getPileSearch") ? val(p, "name") : "";
                JSONArray rows = new JSONArray();
                for (JSONObject[] sp : piles()) {
                    String text = sp[1].getString("pileName") + sp[0].getString("name") + sp[0].getString("address");
                    if (text.contains(name)) rows.put(pileRow(sp[0], sp[1]));
                }
                return ok().put("data", new JSONObject().put("rows", rows));
            }
            case "js_iedGroupRegion": {
                // groupId is a pile id (getPileGroup/getPileSearch) or a station spaceId (manager screens).
                String groupId = val(p, "groupId");
                JSONArray data = new JSONArray();
                for (JSONObject[] sp : piles()) {
                    if (sp[1].getString("id").equals(groupId) || sp[0].getString("spaceId").equals(groupId)) {
                        JSONObject inverter = inverter(sp[1].getString("inverterId"));
                        data.put(chargePile(sp[0], sp[1]).put("rtvarsAliasJson", new JSONObject())
                                .put("inverterId", sp[1].getString("inverterId"))
                                .put("assemblyName", inverter == null ? "" : inverter.getString("assemblyName")));
                    }
                }
                return ok().put("data", data);
            }
            case "js_charge": {
                JSONObject data = new JSONObject();
                String code = val(p, "deviceCode");
                if (!code.isEmpty()) {
                    JSONObject[] g = gun(null, null, code);
                    if (g == null) return ok().put("data", data.put("success", false).put("msg", "未找到该充电桩"));
                    return ok().put("data", data.put("success", true).put("msg", "").put("channelId", g[1].getString("channelId"))
                            .put("connectorId", g[2].getString("connectorId")).put("chargePile", chargePile(g[0], g[1])));
                }
                for (Session s : sessions.values()) {
                    if (s.phone.equals(phone)) {
                        return ok().put("data", data.put("success", true).put("msg", "").put("channelId", s.pile.getString("channelId"))
                                .put("connectorId", s.connectorId).put("chargePile", chargePile(s.station, s.pile)));
                    }
                }
                return ok().put("data", data.put("success", false).put("msg", "当前没有进行中的充电"));
            }
            case "getClientUserInfo":
                return ok().put("data", new JSONObject().put("balance", fmt(user.balance)));
            case "js_getPayRecord": {
                List<TopUp> paid = new ArrayList<>();
                for (TopUp t : topUps) {
                    if (t.paid && t.phone.equals(phone)) paid.add(t);
                }
                paid.sort(Comparator.comparingLong((TopUp t) -> t.paidTime).reversed());
                int limit = num(p, "limit", 5);
                JSONArray bills = new JSONArray();
                for (TopUp t : page(paid, num(p, "offset", 0) * limit, limit)) {
                    bills.put(new JSONObject().put("dateTime", t.paidTime).put("balance", fmt(t.balanceAfter)).put("money", fmt(t.money)));
                }
                return ok().put("data", new JSONObject().put("billList", bills));
            }
            case "getConsumptions": {
                List<Rec> mine = new ArrayList<>();
                for (Rec r : newest()) {
                    if (r.phone.equals(phone)) mine.add(r);
                }
                int limit = num(p, "limit", 5);
                JSONArray list = new JSONArray();
                for (Rec r : page(mine, num(p, "offset", 0) * limit, limit)) {
                    list.put(new JSONObject().put("endTime", r.end).put("id", constantsId + "@" + r.phone + "@" + r.orderNo)
                            .put("chargeFee", fmt(r.fee)));
                }
                return ok().put("data", new JSONObject().put("chargeRecordList", list));
            }
            case "cancellation": {
                String code = val(p, "identifyCode");
                if (!codeSent(phone, code)) return fail("验证码错误", 0);
                users.remove(phone);
                codes.remove(phone);
                permits.values().removeIf(phone::equals);
                return ok().put("msg", "账户已注销");
            }
            default:
                return fail("未知的postType：" + postType, 0);
        }
    }

    private JSONObject chargeAction(String phone, Map<String, String> p, long now) throws JSONException {
        String key = val(p, "channelId") + "#" + val(p, "connectorId");
        Session running = sessions.get(key);
        if (val(p, "controlType").equals("1")) {
            JSONObject[] g = gun(val(p, "channelId"), val(p, "connectorId"), null);
            if (g == null) return result0("未找到该充电桩");
            if (running != null) return result0("该充电枪正在使用中");
            if (users.get(phone).balance <= 0) return result0("余额不足，请先充值");
            Session s = new Session();
            s.phone = phone;
            s.orderNo = orderNo(now);
            s.station = g[0];
            s.pile = g[1];
            s.connectorId = g[2].getString("connectorId");
            s.start = now;
            s.power = Double.parseDouble(g[1].getString("pilePower"));
            s.endType = num(p, "endType", 0);
            try {
                s.endValue = Double.parseDouble(val(p, "endValue"));
            } catch (NumberFormatException e) {
                s.endValue = 0;
            }
            if (s.endType < 1 || s.endType > 3 || !(s.endValue > 0)) s.endType = 0;
            sessions.put(key, s);
            return new JSONObject().put("result", "1").put("msg", "充电已启动");
        }
        if (running == null || !running.phone.equals(phone)) return result0("当前没有进行中的充电");
        finish(key, running, now, "用户停止");
        return new JSONObject().put("result", "1").put("msg", "充电已停止");
    }

    private JSONObject status(String phone, Map<String, String> p, long now) throws JSONException {
        Session s = sessions.get(val(p, "channelId") + "#" + val(p, "connectorId"));
        if (s == null || !s.phone.equals(phone)) return result0("当前没有进行中的充电");
        double seconds = s.seconds(now);
        double kwh = s.power * seconds / 3600;
        JSONObject rtvars = new JSONObject()
                .put("充电功率@1", var(fmt(s.power)))
                .put("本次充电电量@1", var(fmt(kwh)))
                .put("充电费用@1", var(fmt(kwh * PRICE)))
                .put("SOC@1", var(String.valueOf((int) soc(START_SOC, kwh))))
                .put("已充电时间-秒@1", var((long) seconds));
        return new JSONObject().put("result", "1").put("gun_status", new JSONObject()).put("rtvars", rtvars);
    }

    /** Finishes every session whose end condition has been reached, at the moment it was reached. */
    private void endReached(long now) {
        for (Map.Entry<String, Session> e : new ArrayList<>(sessions.entrySet())) {
            Session s = e.getValue();
            long end = s.start + (long) Math.ceil(s.limit() / SPEED * 1000);
            if (now >= end) finish(e.getKey(), s, end, ENDS[s.endType]);
        }
    }

    /** Ends a session: deducts its fee and leaves the consumption, charge record and order. */
    private void finish(String key, Session s, long end, String memo) {
        double seconds = s.seconds(end);
        double kwh = s.power * seconds / 3600;
        Rec r = new Rec();
        r.orderNo = s.orderNo;
        r.phone = s.phone;
        r.station = s.station;
        r.pile = s.pile;
        r.connectorId = s.connectorId;
        r.begin = s.start;
        r.end = end;
        r.seconds = (long) seconds;
        r.kwh = round2(kwh);
        r.fee = round2(kwh * PRICE);
        r.beginSoc = START_SOC;
        r.endSoc = soc(START_SOC, kwh);
        r.memo = memo;
        records.add(r);
        User user = users.get(s.phone);
        if (user != null) user.balance = round2(user.balance - r.fee);
        sessions.remove(key);
    }

    private JSONObject manage(String postType, Map<String, String> p, long now) throws JSONException {
        JSONObject station = station(val(p, "sid"));
        long day = floor(now, Calendar.DATE), month = floor(now, Calendar.MONTH), year = floor(now, Calendar.YEAR);
        switch (postType) {
            case "masterStation": {
                double load = 0;
                for (Session s : sessions.values()) load += s.power;
                // A station is normal while its inverters are grid-connected.
                int normal = 0;
                for (int i = 0; i < stations.length(); i++) {
                    boolean connected = true;
                    JSONArray inverters = stations.getJSONObject(i).getJSONArray("inverters");
                    for (int j = 0; j < inverters.length(); j++) {
                        connected &= inverters.getJSONObject(j).getJSONObject("values").getDouble("逆变并网状态") == 1;
                    }
                    if (connected) normal++;
                }
                return ok().put("data", new JSONObject().put("dayKwh", fmt(energy(records, day, now)))
                        .put("monthKwh", fmt(energy(records, month, now))).put("yearKwh", fmt(energy(records, year, now)))
                        .put("totalKwh", fmt(energy(records, 0, now))).put("stationNormal", String.valueOf(normal))
                        .put("stationAll", String.valueOf(stations.length())).put("stationLoad", fmt(load)));
            }
            case "stationList":
            case "map": {
                JSONObject first = stations.getJSONObject(0);
                JSONArray list = new JSONArray();
                for (int i = 0; i < stations.length(); i++) {
                    JSONObject s = stations.getJSONObject(i);
                    list.put(new JSONObject().put("spaceId", s.getString("spaceId")).put("name", s.getString("name"))
                            .put("pileName", s.getString("name")).put("stationName", s.getString("address"))
                            .put("distance", fmt(km(first, s)) + "Km").put("xy", s.getDouble("lng") + "," + s.getDouble("lat")));
                }
                JSONObject data = new JSONObject().put("stations", list);
                if (postType.equals("map")) {
                    data.put("text1", "电站 " + stations.length() + " 座").put("text2", "充电桩 " + piles().size() + " 台")
                            .put("text3", "累计 " + fmt(energy(records, 0, now)) + " kWh")
                            .put("text4", "今日 " + fmt(energy(records, day, now)) + " kWh");
                }
                return ok().put("data", data);
            }
            case "chargeRecord":
                return ok().put("chargePileList", pileList(station));
            case "chargeRecordSearch": {
                long from = time(val(p, "startTime"), Long.MIN_VALUE), to = time(val(p, "endTime"), Long.MAX_VALUE - 1000);
                String search = val(p, "search");
                List<Rec> found = new ArrayList<>();
                for (Rec r : newest()) {
                    if (r.station == station && r.begin >= from && r.begin < to + 1000
                            && (search.isEmpty() || search.equals("0") || search.equals(r.pile.getString("id")))) {
                        found.add(r);
                    }
                }
                JSONArray rows = new JSONArray();
                for (Rec r : page(found, num(p, "offset", 0), num(p, "limit", 10))) {
                    rows.put(new JSONObject().put("chargeStationName", placeName(r)).put("chargeKwh", fmt(r.kwh))
                            .put("chargeFee", fmt(r.fee)).put("beginTime", r.begin).put("ids", r.orderNo));
                }
                return ok().put("responsejson", new JSONObject().put("total", found.size()).put("rows", rows));
            }
            case "chargeRecordDetail":
            case "OrderDetail": {
                boolean order = postType.equals("OrderDetail");
                Rec r = record(val(p, order ? "outTradeNo" : "ids"));
                if (r == null) return fail(order ? "未找到该订单" : "未找到该充电记录", 0);
                return ok().put(order ? "orderJson" : "chargejson", detail(r));
            }
            case "OrderList": {
                long from = time(val(p, "startTime"), Long.MIN_VALUE), to = time(val(p, "endTime"), Long.MAX_VALUE - 1000);
                List<Rec> found = new ArrayList<>();
                for (Rec r : newest()) {
                    if (r.end >= from && r.end < to + 1000 && r.phone.contains(val(p, "search"))) found.add(r);
                }
                JSONArray rows = new JSONArray();
                for (Rec r : page(found, num(p, "offset", 0), num(p, "limit", 10))) {
                    rows.put(new JSONObject().put("outTradeNo", r.orderNo).put("userMobilePhone", r.phone)
                            .put("orderFee", fmt(r.fee)).put("payTime", r.end));
                }
                return ok().put("orderList", new JSONObject().put("total", found.size()).put("rows", rows));
            }
            case "OrderPrepayList": {
                List<TopUp> found = new ArrayList<>();
                for (TopUp t : topUps) {
                    if (t.phone.contains(val(p, "search"))) found.add(0, t);
                }
                JSONArray rows = new JSONArray();
                for (TopUp t : page(found, num(p, "offset", 0), num(p, "limit", 10))) {
                    rows.put(new JSONObject().put("outTradeNo", t.outTradeNo).put("userMobilePhone", t.phone)
                            .put("orderFee", fmt(t.money)).put("payStatus", t.paid ? 1 : 0));
                }
                return ok().put("orderList", new JSONObject().put("total", found.size()).put("rows", rows));
            }
            case "statisticsPower": {
                long start = floor(time(val(p, "sTime"), now), Calendar.DATE);
                JSONArray data = points(records(station, null), start, Calendar.HOUR_OF_DAY, 25, 0, "%02d:00", 1);
                return ok().put("data", new JSONObject().put("statisticsData", data));
            }
            case "statisticsYear": {
                long start = floor(time(val(p, "sTime"), now), Calendar.YEAR);
                JSONArray data = points(records(station, null), start, Calendar.MONTH, 12, 1, "%02d", 0);
                return ok().put("data", new JSONObject().put("statisticsData", new JSONArray().put(data)));
            }
            case "statisticsUsedRate": {
                // spaceId "" or the station name means the whole station, a pile id that pile.
                JSONObject pile = pileIn(station, val(p, "spaceId"));
                List<Rec> recs = records(station, pile);
                int guns = 0;
                for (JSONObject[] sp : piles()) {
                    if (sp[0] == station && (pile == null || sp[1] == pile)) guns += sp[1].getJSONArray("guns").length();
                }
                JSONObject reply = ok().put("stationName", station.getString("name")).put("chargePileList", pileList(station));
                String[] names = {"Day", "Month", "Year"};
                long[] starts = {day, month, year};
                for (int i = 0; i < 3; i++) {
                    long used = busy(recs, starts[i], now) / 1000;
                    reply.put("stationStatistics_" + names[i], new JSONObject().put("seconds", used))
                            .put(i == 0 ? "senco" : "senco" + names[i], Math.max(0, (now - starts[i]) / 1000 * guns - used));
                }
                return reply;
            }
            case "statisticsUsedRateHour": {
                // spaceId "-1" or the station name means the whole station, a pile id that pile.
                List<Rec> recs = records(station, pileIn(station, val(p, "spaceId")));
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(now);
                return ok().put("stationName", station.getString("name")).put("chargePileList", pileList(station))
                        .put("chartDataListJson", points(recs, day, Calendar.HOUR_OF_DAY, 24, 0, "%02d:00", 2))
                        .put("chartObjectListMonth", points(recs, month, Calendar.DATE, c.getActualMaximum(Calendar.DATE), 1, "%02d", 2))
                        .put("chartObjectListYear", points(recs, year, Calendar.MONTH, 12, 1, "%02d", 2));
            }
            case "inverterDetail": {
                String id = val(p, "inverterId");
                JSONObject inverter = inverter(id);
                if (inverter == null) return fail("未找到该逆变器", 0);
                String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(now));
                JSONObject values = inverter.getJSONObject("values"), vars = new JSONObject();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    vars.put(k, new JSONObject().put("varValue", values.get(k)).put("varDateStr", at));
                }
                return ok().put("data", new JSONObject().put("inverterInfo", new JSONObject().put("inverterId", id)
                        .put("assemblyName", inverter.getString("assemblyName")).put("rtvarsJson", vars)));
            }
            default:
                return fail("未知的postType：" + postType, 0);
        }
    }

    /**
     * One chart series [{chartDataList: [...]}] of count steps of one field unit from start. Each point
     * is the records' energy in the step (kind 0, kWh), their mean power (1, kW) or charging minutes (2).
     */
    private static JSONArray points(List<Rec> recs, long start, int field, int count, int firstLabel, String label, int kind)
            throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            long a = plus(start, field, i), b = plus(start, field, i + 1);
            double v = kind == 2 ? busy(recs, a, b) / 60000.0 : energy(recs, a, b);
            if (kind == 1) v = v * 3600000 / (b - a);
            JSONObject point = new JSONObject().put("timeHHMMStr", String.format(Locale.ROOT, label, firstLabel + i));
            list.put(kind == 2 ? point.put("valueString", fmt(v)) : point.put("valueFloat", round2(v)));
        }
        return new JSONArray().put(new JSONObject().put("chartDataList", list));
    }

    /** kWh of the records falling in [from, to), each spread evenly over its time. */
    private static double energy(List<Rec> recs, long from, long to) {
        double sum = 0;
        for (Rec r : recs) {
            sum += r.end > r.begin ? r.kwh * overlap(r, from, to) / (r.end - r.begin) : 0;
        }
        return sum;
    }

    /** Charging milliseconds of the records in [from, to). */
    private static long busy(List<Rec> recs, long from, long to) {
        long sum = 0;
        for (Rec r : recs) sum += overlap(r, from, to);
        return sum;
    }

    private static long overlap(Rec r, long from, long to) {
        return Math.max(0, Math.min(r.end, to) - Math.max(r.begin, from));
    }

    private JSONObject detail(Rec r) throws JSONException {
        long s = r.seconds;
        return new JSONObject().put("beginTime", r.begin).put("endTime", r.end).put("createTime", r.end)
                .put("mName", r.phone).put("cardNo", r.phone).put("chargeKwh", fmt(r.kwh))
                .put("beginSoc", String.valueOf((int) r.beginSoc)).put("carNumber", "").put("payType", "1")
                .put("chargeStationName", placeName(r))
                .put("timeDate", String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60))
                .put("chargeFee", fmt(r.fee)).put("endSoc", String.valueOf((int) r.endSoc)).put("crgMemo", r.memo);
    }

    private static String placeName(Rec r) throws JSONException {
        return r.station.getString("name") + " " + r.pile.getString("spaceName") + " " + r.connectorId + "号枪";
    }

    private Rec record(String orderNo) {
        for (Rec r : records) {
            if (r.orderNo.equals(orderNo)) return r;
        }
        return null;
    }

    /** Records newest first, by end time. */
    private List<Rec> newest() {
        List<Rec> list = new ArrayList<>(records);
        list.sort(Comparator.comparingLong((Rec r) -> r.end).reversed());
        return list;
    }

    /** Records of the station, or of one of its piles when pile is not null. */
    private List<Rec> records(JSONObject station, JSONObject pile) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : records) {
            if (r.station == station && (pile == null || r.pile == pile)) list.add(r);
        }
        return list;
    }

    /** Every pile as {station, pile}. */
    private List<JSONObject[]> piles() throws JSONException {
        List<JSONObject[]> list = new ArrayList<>();
        for (int i = 0; i < stations.length(); i++) {
            JSONArray piles = stations.getJSONObject(i).getJSONArray("piles");
            for (int j = 0; j < piles.length(); j++) {
                list.add(new JSONObject[]{stations.getJSONObject(i), piles.getJSONObject(j)});
            }
        }
        return list;
    }

    private JSONObject[] pile(String id) throws JSONException {
        for (JSONObject[] sp : piles()) {
            if (sp[1].getString("id").equals(id)) return sp;
        }
        return null;
    }

    private JSONObject pileIn(JSONObject station, String id) throws JSONException {
        JSONObject[] sp = pile(id);
        return sp != null && sp[0] == station ? sp[1] : null;
    }

    /** The station with spaceId sid, or the station of the pile with id sid, or else the first station. */
    private JSONObject station(String sid) throws JSONException {
        for (int i = 0; i < stations.length(); i++) {
            if (stations.getJSONObject(i).getString("spaceId").equals(sid)) return stations.getJSONObject(i);
        }
        JSONObject[] sp = pile(sid);
        return sp != null ? sp[0] : stations.getJSONObject(0);
    }

    /** {station, pile, gun} of a gun by channelId and connectorId, or by deviceCode when that is not null. */
    private JSONObject[] gun(String channelId, String connectorId, String deviceCode) throws JSONException {
        for (JSONObject[] sp : piles()) {
            JSONArray guns = sp[1].getJSONArray("guns");
            for (int i = 0; i < guns.length(); i++) {
                JSONObject g = guns.getJSONObject(i);
                if (deviceCode != null ? g.getString("deviceCode").equals(deviceCode)
                        : sp[1].getString("channelId").equals(channelId) && g.getString("connectorId").equals(connectorId)) {
                    return new JSONObject[]{sp[0], sp[1], g};
                }
            }
        }
        return null;
    }

    private JSONObject inverter(String id) throws JSONException {
        for (int i = 0; i < stations.length(); i++) {
            JSONArray inverters = stations.getJSONObject(i).getJSONArray("inverters");
            for (int j = 0; j < inverters.length(); j++) {
                if (inverters.getJSONObject(j).getString("inverterId").equals(id)) return inverters.getJSONObject(j);
            }
        }
        return null;
    }

    private static JSONObject pileRow(JSONObject station, JSONObject pile) throws JSONException {
        return new JSONObject().put("id", pile.getString("id")).put("pileName", pile.getString("pileName"))
                .put("address", station.getString("address")).put("stationName", station.getString("name"))
                .put("openingHours", station.getString("openingHours")).put("addComp", station.getString("addComp"))
                .put("xy", station.getDouble("lng") + "," + station.getDouble("lat"))
                .put("lng", station.getDouble("lng")).put("lat", station.getDouble("lat"));
    }

    private static JSONObject chargePile(JSONObject station, JSONObject pile) throws JSONException {
        return new JSONObject().put("spaceId", pile.getString("id")).put("spaceName", pile.getString("spaceName"))
                .put("stationName", station.getString("name")).put("channelId", pile.getString("channelId"))
                .put("pilePower", pile.getString("pilePower"))
                .put("gunCount", String.valueOf(pile.getJSONArray("guns").length()));
    }

    private JSONArray pileList(JSONObject station) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject[] sp : piles()) {
            if (sp[0] == station) {
                list.put(new JSONObject().put("spaceName", sp[1].getString("spaceName")).put("spaceId", sp[1].getString("id")));
            }
        }
        return list;
    }

    /** Straight-line distance in km between two stations' coordinates. */
    private static double km(JSONObject a, JSONObject b) throws JSONException {
        double lat1 = Math.toRadians(a.getDouble("lat")), lat2 = Math.toRadians(b.getDouble("lat"));
        double dLng = Math.toRadians(b.getDouble("lng") - a.getDouble("lng"));
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return 6371 * Math.acos(Math.min(1, cos));
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true);
    }

    private static JSONObject fail(String msg, int falseType) throws JSONException {
        return new JSONObject().put("success", false).put("msg", msg).put("falseType", falseType);
    }

    private static JSONObject result0(String msg) throws JSONException {
        return new JSONObject().put("result", "0").put("msg", msg);
    }

    private static JSONObject var(Object value) throws JSONException {
        return new JSONObject().put("varValue", value);
    }

    /** A request value; a missing value, "" and "null" all give "". */
    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.equals("null") ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(val(p, key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The phone of a login id, without its "_" + constantsId suffix. */
    private String phone(String loginId) {
        String suffix = "_" + constantsId;
        return loginId.endsWith(suffix) ? loginId.substring(0, loginId.length() - suffix.length()) : loginId;
    }

    private static <T> List<T> page(List<T> list, int from, int limit) {
        int start = Math.max(0, Math.min(from, list.size()));
        return list.subList(start, Math.max(start, Math.min(list.size(), start + Math.max(0, limit))));
    }

    /** A "y-M-d H:m:s" or "y-M-d" time (not zero-padded), or otherwise when it is empty or unreadable. */
    private static long time(String text, long otherwise) {
        for (String pattern : new String[]{"y-M-d H:m:s", "y-M-d"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.ROOT).parse(text).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return otherwise;
    }

    /** The start of the day, month or year (Calendar.DATE, MONTH or YEAR) holding t. */
    private static long floor(long t, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        if (field == Calendar.YEAR) c.set(Calendar.MONTH, 0);
        if (field != Calendar.DATE) c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long plus(long t, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.add(field, amount);
        return c.getTimeInMillis();
    }

    private String orderNo(long now) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date(now)) + String.format(Locale.ROOT, "%04d", ++orderSeq);
    }

    private static double soc(double begin, double kwh) {
        return Math.min(100, begin + kwh * 100 / BATTERY_KWH);
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String md5(String text) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                s.append(String.format("%02X", x));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
