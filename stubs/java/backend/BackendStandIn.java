// Stand-in for the app's backend (the server behind ApiService): a small HTTP server on the JDK's
// com.sun.net.httpserver, bound to 127.0.0.1, serving /app/api/... as {code, msg, data} JSON from
// in-memory state seeded by stubs/backend/data.json, plus the media files and tiny web pages the app
// opens by full URL. Start: BackendStandIn.start(port) or `java backend.BackendStandIn [port]`; the app
// reaches it through the system property jxbb.api.base = baseUrl().
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStandIn {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] SHOP_TEXT = {"", "天猫", "淘宝", "京东"};

    interface Route { JsonElement handle(Map<String, String> p, User u); }

    static class User {
        long id, inviter;
        String username, nickname, avatar, token, openid, unionid, sharePic;
        int role, level, hyz, score, createDay;
        boolean tbAuthorized, verified;
        List<Integer> signDays;
        transient long createtime;
        transient String realname, idnumber;
        transient Set<LocalDate> signed = new TreeSet<>();
        transient Set<Long> readNotices = new HashSet<>();
        transient List<JsonObject> withdraws = new ArrayList<>();
    }

    static class Ord {
        String orderNo, sku, phone, status;
        double payAmount, commission;
        LocalDateTime created;
        LocalDate settled;
    }

    private final HttpServer server;
    private final String host;
    private final Path dir;
    private final JsonObject data;
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Ord> orders = new ArrayList<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, String> shortUrls = new HashMap<>();
    private final List<String> suggestions = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final Random random = new Random();

    public static BackendStandIn start(int port) throws IOException {
        return new BackendStandIn(port);
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] listening at " + b.baseUrl());
    }

    public String baseUrl() {
        return host + "/app/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code sent to this phone: what the log shows the user. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        dir = Paths.get(System.getProperty("jxbb.backend.dir", "stubs/backend"));
        String text = new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text.replace("{host}", host)).getAsJsonObject();
        load();
        routes();
        server.createContext("/", this::handle);
        server.start();
    }

    // ---------------------------------------------------------------- seed data

    private void load() {
        LocalDate today = LocalDate.now();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            for (String k : new String[]{"quanBeginTime", "quanExpiredTime"}) {   // day offsets -> ms
                int days = g.get(k).getAsInt();
                g.addProperty(k, days == 0 ? 0 : ms(today.plusDays(days)));
            }
            goods.add(g);
        }
        List<User> seed = GSON.fromJson(data.get("users"), new TypeToken<List<User>>() { }.getType());
        for (User u : seed) {
            u.createtime = ms(today.plusDays(u.createDay));
            u.signed = new TreeSet<>();
            u.readNotices = new HashSet<>();
            u.withdraws = new ArrayList<>();
            for (int d : u.signDays) u.signed.add(today.plusDays(d));
            users.add(u);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("orders").entrySet()) {
            for (JsonElement oe : e.getValue().getAsJsonArray()) {
                JsonObject o = oe.getAsJsonObject();
                Ord ord = new Ord();
                ord.phone = e.getKey();
                ord.orderNo = o.get("orderNo").getAsString();
                ord.sku = o.get("sku").getAsString();
                ord.status = o.get("status").getAsString();
                ord.payAmount = o.get("payAmount").getAsDouble();
                ord.commission = o.get("commission").getAsDouble();
                String[] t = o.get("createTime").getAsString().split(" ");
                ord.created = today.plusDays(Integer.parseInt(t[0])).atTime(LocalTime.parse(t[1]));
                if (o.has("settleDay")) ord.settled = today.plusDays(o.get("settleDay").getAsInt());
                orders.add(ord);
            }
        }
    }

    // ---------------------------------------------------------------- routes

    private void on(String path, Route r) {
        routes.put(path, r);
    }

    /** A route that needs the user named by the Authorization header; 401 otherwise. */
    private void user(String path, Route r) {
        routes.put(path, (p, u) -> u == null ? fail("401", "请先登录") : r.handle(p, u));
    }

    private void routes() {
        // ---- account
        on("api/sendSmsCode", (p, u) -> {
            String phone = p.get("phone");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("[backend] sms code for " + phone + ": " + code);
            return ok(obj("register", byPhone(phone) == null ? 1 : 0));
        });
        on("api/loginWithSmsCode", (p, u) -> {
            String phone = p.get("username");
            String expected = smsCodes.get(phone);
            if (expected == null || !expected.equals(p.get("smscode"))) return fail("400", "验证码错误");
            JsonObject wx = empty(p.get("userinfo")) ? null : new JsonParser().parse(p.get("userinfo")).getAsJsonObject();
            User user = byPhone(phone);
            if (user == null) {
                User inviter = empty(p.get("code")) ? null : byInviteCode(p.get("code"));
                if (!empty(p.get("code")) && inviter == null) return fail("400", "邀请码不存在");
                user = new User();
                user.id = users.get(users.size() - 1).id + 1;
                user.username = phone;
                user.nickname = wx != null ? str(wx, "nickname") : "用户" + phone.substring(phone.length() - 4);
                user.avatar = wx != null ? str(wx, "headimgurl") : host + "/media/avatar2.png";
                user.role = 4;
                user.level = 1;
                user.inviter = inviter == null ? 0 : inviter.id;
                user.createtime = System.currentTimeMillis();
                user.sharePic = host + "/media/share.png";
                users.add(user);
            }
            if (wx != null && user.openid == null) {
                user.openid = str(wx, "openid");
                user.unionid = str(wx, "unionid");
            }
            smsCodes.remove(phone);
            return ok(obj("token", token(user)));
        });
        on("api/userAuth", (p, u) -> {
            JsonObject wx = new JsonParser().parse(p.get("userinfo")).getAsJsonObject();
            String openid = str(wx, "openid"), unionid = str(wx, "unionid");
            for (User x : users) {
                if ((unionid != null && unionid.equals(x.unionid)) || (openid != null && openid.equals(x.openid))) {
                    return ok(obj("token", token(x)));
                }
            }
            return fail("211", "未注册");
        });
        user("api/userinfo", (p, u) -> ok(userInfo(u)));
        user("api/user/searchUpgrade", (p, u) -> ok(u.role == 4));
        // upgradeAgent answers a bare object (SearchActivity reads code as an integer and msg)
        routes.put("api/user/upgradeAgent", (p, u) -> {
            if (u == null) return obj("code", 401, "msg", "请先登录");
            if (u.role != 4) return obj("code", 400, "msg", "您已是代理，无需升级");
            u.role = 3;
            return obj("code", 200, "msg", "升级成功");
        });
        user("api/user/submitIdNumberInfo", (p, u) -> {
            u.realname = p.get("realname");
            u.idnumber = p.get("idnumber");
            u.verified = true;
            return ok("认证成功", null);
        });
        on("api/common/getAgentTbAuthUrl", (p, u) -> ok(host + "/app/tbauth?uid=" + p.get("uid")));

        // ---- content
        on("api/common/getAgreement", (p, u) -> ok(data.getAsJsonObject("agreements").get(p.get("type"))));
        on("api/common/getAbout", (p, u) -> ok(obj("content", data.get("about"))));
        on("api/common/getBusinessCooperationContent", (p, u) -> ok(data.get("business")));
        on("api/common/cv", (p, u) -> ok(data.get("cv")));
        on("api/common/getLabel", (p, u) -> ok(data.get("labels")));
        on("api/common/getCats", (p, u) -> ok(data.get("cats")));
        on("api/common/getBanners", (p, u) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("banners")) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("location").getAsString().equals(p.get("location")) && b.get("type").getAsString().equals(p.get("type"))) out.add(b);
            }
            return ok(out);
        });
        on("api/common/getExpertCategoryList", (p, u) -> ok(data.get("expertCats")));
        on("api/common/getExpertArticleList", (p, u) -> {
            long cid = num(p, "cid", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (cid == 0 || a.get("cid").getAsLong() == cid) {
                    found.add(obj("id", a.get("id"), "title", a.get("title"), "introduce", a.get("introduce"), "img", a.get("img")));
                }
            }
            return ok(obj("list", page(found, p, (int) num(p, "ps", PAGE_SIZE))));
        });
        on("api/common/getExpertArticle", (p, u) -> {
            for (JsonElement e : data.getAsJsonArray("articles")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) return ok(obj("content", e.getAsJsonObject().get("content")));
            }
            return fail("400", "文章不存在");
        });
        on("api/common/getQuestions", (p, u) -> ok(obj("list", data.get("questions"))));
        on("api/common/getRandWxAccount", (p, u) -> {
            JsonArray a = data.getAsJsonArray("serviceAccounts");
            return ok(obj("account", a.get(random.nextInt(a.size()))));
        });
        on("api/other/actionList", (p, u) -> ok(data.get("actions")));
        on("api/user/userVips", (p, u) -> ok(data.get("levels")));
        on("api/other/noticeList", (p, u) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                long id = n.get("id").getAsLong();
                out.add(obj("id", id, "title", n.get("title"), "content", n.get("content"),
                        "createtime", ms(LocalDate.now().plusDays(n.get("createDay").getAsInt())),
                        "read", u != null && u.readNotices.contains(id) ? 1 : 0));
            }
            return ok(out);
        });
        user("api/other/setNoticeReaded", (p, u) -> {
            u.readNotices.add(num(p, "id", 0));
            return ok(null);
        });
        on("api/other/setSuggestion", (p, u) -> {
            suggestions.add((u == null ? "-" : u.id) + ": " + p.get("content"));
            System.out.println("[backend] suggestion " + suggestions.get(suggestions.size() - 1));
            return ok("提交成功", null);
        });
        on("api/common/getShare", (p, u) -> {
            User x = byId(num(p, "uid", 0));
            if (x == null) return fail("400", "用户不存在");
            return ok(obj("pic", x.sharePic, "url", host + "/app/web/invite?code=" + x.id));
        });

        // ---- goods
        on("api/item/getItems", (p, u) -> {
            long catId = num(p, "catId", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : goods) {
                if (shopMatches(g, p.get("shop")) && (catId == 0 || g.get("cateId").getAsLong() == catId) && keyMatches(g, p.get("key"))) found.add(g);
            }
            return ok(obj("rows", page(found, p, PAGE_SIZE)));
        });
        on("api/item/getCustomItemList", (p, u) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : goods) if (shopMatches(g, p.get("shop"))) found.add(g);
            return ok(obj("list", page(found, p, PAGE_SIZE)));
        });
        on("api/item/getCustomItem", (p, u) -> {
            JsonObject g = goodsBySku(p.get("sku"));
            return g == null ? fail("400", "商品不存在") : ok(g);
        });
        on("api/item/getSearchItemList", (p, u) -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : goods) {
                if (shopMatches(g, p.get("shop")) && keyMatches(g, p.get("key"))
                        && (!"1".equals(p.get("isCoupon")) || g.get("coupon").getAsInt() > 0)) found.add(g);
            }
            String sort = p.get("sort");   // SortButton tags: sales, price, rate; sortType desc / asc
            if (!empty(sort)) {
                final String field = sort.equals("price") ? "priceAfterCoupons" : sort;
                Comparator<JsonObject> c = Comparator.comparingDouble(g -> g.get(field).getAsDouble());
                found.sort("asc".equals(p.get("sortType")) ? c : c.reversed());
            }
            return ok(obj("rows", page(found, p, PAGE_SIZE)));
        });
        // the same path serves transfer (shop, type, sku) and transferWenan (wenan)
        user("api/item/transfer", (p, u) -> {
            JsonObject g = null;
            String wenan = p.get("wenan");
            if (wenan == null) {
                g = goodsBySku(p.get("sku"));
            } else {
                for (JsonObject x : goods) {
                    if (wenan.contains(str(x, "taobaoItemId")) || wenan.contains(str(x, "title")) || wenan.contains(str(x, "shorttitle"))) g = x;
                }
            }
            if (g == null) return fail("400", wenan == null ? "商品不存在" : "未识别到商品");
            if (g.get("shop").getAsInt() != 3 && !u.tbAuthorized) return fail("201", "请先完成淘宝授权");
            JsonObject t = transfer(u, g);
            if (wenan != null) {
                String link = t.has("kouling") ? str(t, "kouling") : str(t, "shorturl");
                String text = wenan.replaceAll("https?://\\S+", Matcher.quoteReplacement(str(t, "shorturl")))
                        .replaceAll("￥[A-Za-z0-9]+￥", Matcher.quoteReplacement(link));
                t.addProperty("wenan1", text.equals(wenan) ? wenan + "\n" + link : text);
            }
            return ok(t);
        });

        // ---- sign
        user("api/user/sign", (p, u) -> {
            if (u.signed.contains(LocalDate.now())) return fail("400", "今日已签到");
            JsonObject sign = data.getAsJsonObject("sign");
            u.signed.add(LocalDate.now());
            u.score += sign.get("score").getAsInt();
            u.hyz += sign.get("hyz").getAsInt();
            return ok("签到成功，积分+" + sign.get("score").getAsInt(), null);
        });
        user("api/user/signList", (p, u) -> {
            JsonArray days = new JsonArray();
            LocalDate today = LocalDate.now();
            for (LocalDate d : u.signed) {
                if (d.getYear() == today.getYear() && d.getMonth() == today.getMonth()) days.add(obj("day", d.getDayOfMonth()));
            }
            // SignActivity shows these as 活跃值: the user's hyz, as userWallet answers, and what a sign adds to it
            return ok(obj("list", days, "score", u.hyz, "tomorrowGetScore", data.getAsJsonObject("sign").get("hyz")));
        });

        // ---- team
        user("api/order/queryUserTeamBase", (p, u) -> {
            JsonObject o = obj("directNum", direct(u).size(), "teamNum", team(u).size());
            User inviter = byId(u.inviter);
            if (inviter != null) o.add("puser", obj("nickname", inviter.nickname, "avatar", inviter.avatar));
            return ok(o);
        });
        user("api/order/queryUserTeamList", (p, u) -> {
            String nickname = p.get("nickname");
            List<JsonObject> found = new ArrayList<>();
            for (User x : "2".equals(p.get("type")) ? team(u) : direct(u)) {
                if (empty(nickname) || x.nickname.contains(nickname)) {
                    int orderNum = 0;
                    for (Ord o : orders) if (o.phone.equals(x.username)) orderNum++;
                    found.add(obj("id", x.id, "nickname", x.nickname, "avatar", x.avatar, "createtime", x.createtime,
                            "num", direct(x).size(), "orderNum", orderNum));
                }
            }
            return ok(obj("list", page(found, p, PAGE_SIZE)));
        });

        // ---- orders and earnings (the commission rule is at share())
        user("api/order/orderList", (p, u) -> {
            boolean teamOrders = "1".equals(p.get("type"));
            String key = p.get("key");
            List<JsonObject> found = new ArrayList<>();
            List<Ord> sorted = new ArrayList<>(orders);
            sorted.sort(Comparator.comparing((Ord o) -> o.created).reversed());
            for (Ord o : sorted) {
                User buyer = byPhone(o.phone);
                JsonObject g = goodsBySku(o.sku);
                boolean mine = buyer == u;
                if (mine == teamOrders || (teamOrders && !above(u, buyer))) continue;
                if (!empty(key) && !o.orderNo.contains(key) && !str(g, "title").contains(key)) continue;
                int shop = g.get("shop").getAsInt();
                found.add(obj("orderNo", o.orderNo, "sku", o.sku, "shop", shop, "shoptext", SHOP_TEXT[shop],
                        "payAmount", money(o.payAmount), "amount", money("invalid".equals(o.status) ? 0 : share(u, o)),
                        "createTime", o.created.format(TIME), "settleTime", o.settled == null ? "" : o.settled.format(DAY),
                        "validtext", "settled".equals(o.status) ? "已结算" : "paid".equals(o.status) ? "已付款" : "已失效",
                        "pic", g.get("pic"), "goodsInfo", g.get("title"), "nickname", buyer.nickname, "avatar", buyer.avatar));
            }
            return ok(page(found, p, PAGE_SIZE));
        });
        user("api/order/getXiaoguoData", (p, u) -> {
            int type = (int) num(p, "type", 1);
            LocalDate today = LocalDate.now();
            LocalDate from = type == 1 ? today : type == 2 ? today.minusDays(1) : type == 3 ? today.minusDays(6) : today.minusDays(29);
            LocalDate to = type == 2 ? today.minusDays(1) : today;
            double income = 0, amount = 0;
            int count = 0;
            for (Ord o : earning(u)) {
                LocalDate d = o.created.toLocalDate();
                if (!d.isBefore(from) && !d.isAfter(to)) {
                    income += share(u, o);
                    amount += o.payAmount;
                    count++;
                }
            }
            return ok(obj("yugushouru", round(income), "dingdanjine", round(amount), "dingdanshu", count));
        });
        user("api/order/getDayComfeeList", (p, u) -> {
            JsonArray out = new JsonArray();
            int days = "2".equals(p.get("type")) ? 30 : 7;
            for (int i = 0; i < days; i++) {
                LocalDate d = LocalDate.now().minusDays(i);
                double gmv = 0, fee = 0;
                int count = 0;
                for (Ord o : earning(u)) {
                    if (o.created.toLocalDate().equals(d)) {
                        gmv += o.payAmount;
                        fee += share(u, o);
                        count++;
                    }
                }
                out.add(obj("tm", d.format(DAY), "ordercount", String.valueOf(count), "gmv", money(gmv), "comfee", money(fee)));
            }
            return ok(out);
        });
        user("api/order/charts", (p, u) -> {
            JsonArray categories = new JsonArray(), values = new JsonArray();
            for (int i = 6; i >= 0; i--) {
                LocalDate d = LocalDate.now().minusDays(i);
                double fee = 0;
                for (Ord o : earning(u)) if (o.created.toLocalDate().equals(d)) fee += share(u, o);
                categories.add(d.format(DAY));
                values.add(round(fee));
            }
            return ok(obj("categories", categories, "data", values));
        });
        user("api/order/getSettleOrderCommissionData", (p, u) -> {
            LocalDate thisMonth = LocalDate.now().withDayOfMonth(1), lastMonth = thisMonth.minusMonths(1);
            double current = 0, last = 0;
            for (Ord o : earning(u)) {
                if (o.settled == null) continue;
                if (!o.settled.isBefore(thisMonth)) current += share(u, o);
                else if (!o.settled.isBefore(lastMonth)) last += share(u, o);
            }
            return ok(obj("currentMonthCommission", round(current), "nextMonthCommission", round(last)));
        });

        // ---- wallet
        user("api/user/userWallet", (p, u) -> ok(obj("amount", balance(u), "hyz", u.hyz)));
        user("api/user/userWalletDetails", (p, u) -> {
            List<JsonObject> found = new ArrayList<>();
            for (Ord o : earning(u)) {
                if (o.settled == null) continue;
                String kind = byPhone(o.phone) == u ? "订单结算 " : "团队订单结算 ";
                found.add(obj("createtime", ms(o.settled), "typetext", kind + o.orderNo, "amount", share(u, o)));
            }
            for (JsonObject w : u.withdraws) {
                found.add(obj("createtime", w.get("applytime"), "typetext", "提现", "amount", -w.get("amount").getAsDouble()));
            }
            found.sort(Comparator.comparingLong((JsonObject o) -> o.get("createtime").getAsLong()).reversed());
            return ok(page(found, p, PAGE_SIZE));
        });
        user("api/user/applyTixian", (p, u) -> {
            if (!u.verified) return fail("501", "提现前请先完成实名认证");
            double amount = balance(u);
            if (amount <= 0) return fail("400", "暂无可提现余额");
            long now = System.currentTimeMillis();
            u.withdraws.add(0, obj("tradeid", "TX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + u.id,
                    "applytime", now, "statustext", "审核中", "amount", amount));
            return ok("提现申请已提交，金额" + money(amount) + "元", null);
        });
        user("api/user/withdrawRecords", (p, u) -> ok(obj("list", page(u.withdraws, p, PAGE_SIZE))));
    }

    // ---------------------------------------------------------------- business rules

    /*
     * Commission rule: an order that is not "invalid" earns its buyer the whole commission written in
     * data.json, and earns every user above the buyer in the invite chain (inviter, the inviter's
     * inviter, ...) 10% of it. Estimates (xiaoguo, day list, chart, order list) count paid and settled
     * orders by creation day; the month figures and the wallet count settled orders by settle day;
     * balance = settled earnings - withdrawn amounts.
     */
    private double share(User u, Ord o) {
        return byPhone(o.phone) == u ? o.commission : round(o.commission * 0.1);
    }

    /** The valid orders that earn u something: u's own and those of u's team. */
    private List<Ord> earning(User u) {
        List<Ord> out = new ArrayList<>();
        for (Ord o : orders) {
            User buyer = byPhone(o.phone);
            if (!"invalid".equals(o.status) && (buyer == u || above(u, buyer))) out.add(o);
        }
        return out;
    }

    private double balance(User u) {
        double sum = 0;
        for (Ord o : earning(u)) if (o.settled != null) sum += share(u, o);
        for (JsonObject w : u.withdraws) sum -= w.get("amount").getAsDouble();
        return round(sum);
    }

    /** Whether u is somewhere above x in the invite chain. */
    private boolean above(User u, User x) {
        for (User up = x == null ? null : byId(x.inviter); up != null; up = byId(up.inviter)) {
            if (up == u) return true;
        }
        return false;
    }

    private List<User> direct(User u) {
        List<User> out = new ArrayList<>();
        for (User x : users) if (x.inviter == u.id) out.add(x);
        return out;
    }

    private List<User> team(User u) {
        List<User> out = new ArrayList<>();
        for (User x : users) if (above(u, x)) out.add(x);
        return out;
    }

    /** The shared links and texts of one goods for one user (url carries the user's id). */
    private JsonObject transfer(User u, JsonObject g) {
        String sku = str(g, "taobaoItemId");
        String code = sku + "u" + u.id;
        String url = str(g, "url") + "?uid=" + u.id;
        String shortUrl = host + "/app/s/" + code;
        shortUrls.put(code, url);
        boolean jd = g.get("shop").getAsInt() == 3;
        String kouling = jd ? null : "￥JX" + code + "￥";
        String price = "原价￥" + g.get("price").getAsString() + "，券后￥" + g.get("priceAfterCoupons").getAsString();
        return obj("url", url, "shorturl", shortUrl, "kouling", kouling, "pic", g.get("pic"),
                "wenan1", str(g, "title") + "\n" + price + "\n" + (jd ? "下单链接：" + shortUrl : "复制这条信息" + kouling + "打开淘宝，或点击 " + shortUrl),
                "wenan2", "【" + str(g, "shorttitle") + "】" + str(g, "introduce") + "\n" + price + "\n" + shortUrl,
                "wenan3", "好物推荐：" + str(g, "title") + (g.get("coupon").getAsInt() > 0 ? "，领" + g.get("coupon").getAsInt() + "元券" : "") + "\n" + shortUrl);
    }

    private JsonObject userInfo(User u) {
        int orderNum = 0;
        for (Ord o : orders) if (o.phone.equals(u.username)) orderNum++;
        return obj("id", u.id, "nickname", u.nickname, "username", u.username, "avatar", u.avatar,
                "level", u.level, "role", u.role, "sysLevel", data.getAsJsonArray("levels").get(u.level - 1),
                "createtime", u.createtime, "num", direct(u).size(), "orderNum", orderNum);
    }

    private String token(User u) {
        if (u.token == null) u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return u.token;
    }

    private User byId(long id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users) if (u.username.equals(phone)) return u;
        return null;
    }

    /** The code a user shares: the user id (MineFragment) or InviteActivity's md5(id)[0..9] upper-cased. */
    private User byInviteCode(String code) {
        for (User u : users) {
            if (code.equals(String.valueOf(u.id)) || code.equalsIgnoreCase(md5(String.valueOf(u.id)).substring(0, 9))) return u;
        }
        return null;
    }

    private JsonObject goodsBySku(String sku) {
        for (JsonObject g : goods) if (str(g, "taobaoItemId").equals(sku)) return g;
        return null;
    }

    /** Shop "1" is the Taobao side of the app (its 淘宝 tab): Tmall (1) and Taobao (2) goods; "3" is JD. */
    private static boolean shopMatches(JsonObject g, String shop) {
        int s = g.get("shop").getAsInt();
        return empty(shop) || ("1".equals(shop) ? s == 1 || s == 2 : String.valueOf(s).equals(shop));
    }

    private static boolean keyMatches(JsonObject g, String key) {
        return empty(key) || str(g, "title").contains(key) || str(g, "taobaoItemId").equals(key);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("/media/")) {
                Path file = dir.resolve("media").resolve(Paths.get(path.substring(7)).getFileName());
                if (!Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found");
                } else {
                    String name = file.getFileName().toString();
                    send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(file));
                }
                return;
            }
            String sub = path.startsWith("/app/") ? path.substring(5) : "";
            Route route = routes.get(sub);
            if (route != null) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth == null ? "" : auth.replace("Bearer ", "").trim();
                User user = null;
                for (User u : users) if (!token.isEmpty() && token.equals(u.token)) user = u;
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(route.handle(p, user)));
            } else if (sub.equals("tbauth") && byId(num(p, "uid", 0)) != null) {
                byId(num(p, "uid", 0)).tbAuthorized = true;
                send(ex, 200, "text/html; charset=utf-8", html("淘宝授权", "<h2>淘宝授权成功</h2><p>请返回应用继续操作。</p>"));
            } else if (sub.startsWith("s/") && shortUrls.containsKey(sub.substring(2))) {
                ex.getResponseHeaders().set("Location", shortUrls.get(sub.substring(2)));
                ex.sendResponseHeaders(302, -1);
                ex.close();
            } else if (sub.startsWith("item/") && goodsBySku(sub.substring(5)) != null) {
                JsonObject g = goodsBySku(sub.substring(5));
                send(ex, 200, "text/html; charset=utf-8", html(str(g, "title"), "<h2>" + str(g, "title") + "</h2><img src=\"" + str(g, "pic")
                        + "\"><p>券后价 ￥" + g.get("priceAfterCoupons").getAsString() + "</p>"));
            } else if (sub.startsWith("web/") && data.getAsJsonObject("webPages").has(sub.substring(4))) {
                send(ex, 200, "text/html; charset=utf-8", html(sub.substring(4), data.getAsJsonObject("webPages").get(sub.substring(4)).getAsString()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject ok(Object data) {
        return ok("操作成功", data);
    }

    private static JsonObject ok(String msg, Object data) {
        return obj("code", "200", "msg", msg, "data", data);
    }

    private static JsonObject fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** A JSON object from key, value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p, int size) {
        int from = (int) (num(p, "pn", 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static long num(Map<String, String> p, String key, long def) {
        return empty(p.get(key)) ? def : Long.parseLong(p.get(key));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static long ms(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
