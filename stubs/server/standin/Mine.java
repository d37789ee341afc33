package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The back-end stand-in's paths for the user area: wallet, bank card, deposit, records, bookings, loans, messages,
 * sign-in, partner application (and the user type that reports it), the sign-in activity switch, and the update file
 * that data.json's app_update names. Each user's data is kept in its user object under "mine". The platform, not a
 * screen, makes wallet records, bookings, loans and messages: the public methods below do that (tests, the start).
 * Every sum the wallet answers is added up from the stored records. Data no user makes is in mine.json.
 */
public final class Mine {

    static final String WITHDRAW = "提现";
    static final String DEPOSIT = "保证金";
    private static final JsonObject DATA = read();

    private Mine() {
    }

    private interface Handler {
        Object answer(JsonObject mine, BackEnd.Request request);
    }

    static void register(BackEnd backEnd) {
        String url = backEnd.data.getAsJsonObject("app_update").get("url").getAsString();
        backEnd.files.put(url.substring(url.indexOf("/files/") + 7).toLowerCase(),
                DATA.get("update_file").getAsString().getBytes(StandardCharsets.UTF_8));
        JsonObject sign = DATA.getAsJsonObject("sign");
        backEnd.route("/api/user/open_activity", r -> sign.get("open").getAsBoolean() ? BackEnd.ok(null) : BackEnd.fail("暂无活动"));
        route(backEnd, "/api/user/wallet", (m, r) -> wallet(m));
        route(backEnd, "/api/user/bind_bank", (m, r) -> bindBank(m, r));
        route(backEnd, "/api/user/wallet_apply", (m, r) -> withdraw(m, r));
        route(backEnd, "/api/user/baozhengjin_apply", (m, r) -> depositBack(m));
        route(backEnd, "/api/user/wallet_record", (m, r) -> page(m.getAsJsonArray("records"), r));
        route(backEnd, "/api/user/get_sell_yuyue_list", (m, r) -> page(m.getAsJsonArray("bookings"), r));
        route(backEnd, "/api/user/get_loan_list", (m, r) -> page(m.getAsJsonArray("loans"), r));
        route(backEnd, "/api/user/get_message", (m, r) -> page(m.getAsJsonArray("messages"), r));
        route(backEnd, "/api/user/signStatus", (m, r) -> signStatus(m));
        route(backEnd, "/api/user/sign", (m, r) -> sign(m, r));
        route(backEnd, "/api/user/signInfo", (m, r) -> page(m.getAsJsonArray("signs"), r));
        route(backEnd, "/api/user/apply_hehuoren", (m, r) -> applyPartner(backEnd, m, r));
        route(backEnd, "/api/user/user_type", (m, r) -> userType(m));
    }

    /** A processed wallet record: an income (positive), a penalty (negative), or with action DEPOSIT a deposit paid. */
    public static void record(JsonObject user, String title, String action, double price) {
        addRecord(mine(user), title, action, price, "1");
    }

    /** A booking of the plot (its fields as published, with "id" and "title"); status "3" is current, others expired. */
    public static void book(JsonObject user, JsonObject plot, String status) {
        JsonObject booking = plot.deepCopy();
        booking.addProperty("status", status);
        booking.addProperty("applydate", now("yyyy-MM-dd"));
        mine(user).getAsJsonArray("bookings").add(booking);
    }

    /** A loan; status "1" approved, "-1" refused, others under review. */
    public static void loan(JsonObject user, String title, String price, String status) {
        JsonObject loan = new JsonObject();
        loan.addProperty("title", title);
        loan.addProperty("photos", "");
        loan.addProperty("price", price);
        loan.addProperty("date", now("yyyy-MM-dd"));
        loan.addProperty("status", status);
        mine(user).getAsJsonArray("loans").add(loan);
    }

    /** A message; opentype "1", "4", "5" open its detail, "2" the bookings, "3" the loans. */
    public static void message(JsonObject user, String title, String content, String opentype) {
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("opentype", opentype);
        message.addProperty("addtime", now("yyyy-MM-dd HH:mm"));
        mine(user).getAsJsonArray("messages").add(message);
    }

    private static void route(BackEnd backEnd, String path, Handler handler) {
        backEnd.route(path, r -> {
            JsonObject user = backEnd.user(r);
            return user == null ? BackEnd.fail("请先登录") : handler.answer(mine(user), r);
        });
    }

    /** The user's own data, made on first use: lists empty but for the welcome messages, no card, no application. */
    private static synchronized JsonObject mine(JsonObject user) {
        if (!user.has("mine")) {
            JsonObject mine = new JsonObject();
            for (String list : new String[]{"records", "bookings", "loans", "messages", "signs"}) {
                mine.add(list, new JsonArray());
            }
            mine.addProperty("bzj_status", "0");
            mine.addProperty("partner", 0);
            user.add("mine", mine);
            for (JsonElement welcome : DATA.getAsJsonArray("welcome")) {
                JsonObject w = welcome.getAsJsonObject();
                message(user, w.get("title").getAsString(), w.get("content").getAsString(), w.get("opentype").getAsString());
            }
        }
        return user.getAsJsonObject("mine");
    }

    private static void addRecord(JsonObject mine, String title, String action, double price, String status) {
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("action", action);
        record.addProperty("price", money(price));
        record.addProperty("status", status);
        record.addProperty("date", now("yyyy-MM-dd"));
        record.addProperty("datetime", now("yyyy-MM-dd HH:mm:ss"));
        mine.getAsJsonArray("records").add(record);
    }

    /** From the records: {balance, withdrawn, income, income this month, deposit}. */
    private static double[] sums(JsonObject mine) {
        double[] sums = new double[5];
        String month = now("yyyy-MM");
        for (JsonElement element : mine.getAsJsonArray("records")) {
            JsonObject record = element.getAsJsonObject();
            double price = record.get("price").getAsDouble();
            String action = record.get("action").getAsString();
            if (DEPOSIT.equals(action)) {
                sums[4] += price;
                continue;
            }
            sums[0] += price;
            if (WITHDRAW.equals(action)) {
                sums[1] -= price;
            } else if (price > 0) {
                sums[2] += price;
                sums[3] += record.get("date").getAsString().startsWith(month) ? price : 0;
            }
        }
        return sums;
    }

    private static Object wallet(JsonObject mine) {
        if (!mine.has("bank")) {
            return BackEnd.fail("您还没有绑定银行卡");
        }
        double[] sums = sums(mine);
        JsonObject data = mine.getAsJsonObject("bank").deepCopy();
        data.addProperty("ketiqu_price", money(sums[0]));
        data.addProperty("yitiqu_price", money(sums[1]));
        data.addProperty("sum_price", money(sums[2]));
        data.addProperty("month_sum_price", money(sums[3]));
        data.addProperty("baozhengjin", money(sums[4]));
        data.addProperty("bzj_status", mine.get("bzj_status").getAsString());
        return BackEnd.ok(data);
    }

    private static Object bindBank(JsonObject mine, BackEnd.Request request) {
        if (request.get("khyh").isEmpty() || request.get("name").isEmpty()) {
            return BackEnd.fail("请填写开户银行和户名");
        }
        if (!request.get("account").matches("\\d{12,19}")) {
            return BackEnd.fail("银行卡号格式不正确");
        }
        String info = mine.has("bank") ? "银行卡修改成功" : "银行卡绑定成功";
        JsonObject bank = new JsonObject();
        bank.addProperty("bank_name", request.get("khyh"));
        bank.addProperty("bank_username", request.get("name"));
        bank.addProperty("bank_cardno", request.get("account"));
        mine.add("bank", bank);
        return BackEnd.ok(info, null);
    }

    private static Object withdraw(JsonObject mine, BackEnd.Request request) {
        if (!mine.has("bank")) {
            return BackEnd.fail("请先绑定银行卡");
        }
        double money;
        try {
            money = Double.parseDouble(request.get("money"));
        } catch (NumberFormatException e) {
            return BackEnd.fail("提现金额不正确");
        }
        if (money < 100) {
            return BackEnd.fail("提现金额至少为100元");
        }
        if (money > sums(mine)[0]) {
            return BackEnd.fail("可提现金额不足");
        }
        addRecord(mine, "提现到" + mine.getAsJsonObject("bank").get("bank_name").getAsString(), WITHDRAW, -money, "0");
        return BackEnd.ok("提现申请已提交，请等待处理", null);
    }

    private static Object depositBack(JsonObject mine) {
        if (!mine.has("bank")) {
            return BackEnd.fail("请先绑定银行卡");
        }
        if (!"0".equals(mine.get("bzj_status").getAsString())) {
            return BackEnd.fail("您已申请过提取保证金");
        }
        if (sums(mine)[4] < 1000) {
            return BackEnd.fail("保证金不足1000，无法提取");
        }
        mine.addProperty("bzj_status", "1");
        return BackEnd.ok("提取保证金申请已提交，请等待审核", null);
    }

    /** Newest first, ten a page; a page past the end fails ("暂无记录" when there is none at all). */
    private static Object page(JsonArray list, BackEnd.Request request) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(request.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JsonArray data = new JsonArray();
        for (int i = list.size() - 1 - (page - 1) * 10; i >= 0 && data.size() < 10; i--) {
            data.add(list.get(i));
        }
        return data.size() > 0 ? BackEnd.ok(data) : BackEnd.fail(page == 1 ? "暂无记录" : "没有更多记录了");
    }

    private static boolean signedOn(JsonObject mine, long day) {
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - day * 86400000L));
        for (JsonElement sign : mine.getAsJsonArray("signs")) {
            if (sign.getAsJsonObject().get("sign_time").getAsString().startsWith(date)) {
                return true;
            }
        }
        return false;
    }

    /** Status 1 when signed today; the running count goes back day by day from today (or yesterday, not yet signed). */
    private static Map<String, Object> signStatus(JsonObject mine) {
        boolean today = signedOn(mine, 0);
        int count = 0;
        while (signedOn(mine, count + (today ? 0 : 1))) {
            count++;
        }
        JsonObject sign = DATA.getAsJsonObject("sign");
        JsonObject data = new JsonObject();
        data.addProperty("sign_continuity", String.valueOf(count));
        data.addProperty("sign_rule", sign.get("rule").getAsString());
        data.addProperty("sign_usertype", sign.get("usertype").getAsString());
        Map<String, Object> answer = BackEnd.ok(today ? "今日已签到" : "今日未签到", data);
        answer.put("status", today ? 1 : 0);
        return answer;
    }

    private static Object sign(JsonObject mine, BackEnd.Request request) {
        if (signedOn(mine, 0)) {
            return BackEnd.fail("今天已经签到过了");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("sign_time", now("yyyy-MM-dd HH:mm:ss"));
        sign.addProperty("sign_place", request.get("place"));
        sign.addProperty("sign_equipment", "1");
        mine.getAsJsonArray("signs").add(sign);
        Map<String, Object> answer = signStatus(mine);
        answer.put("info", "签到成功");
        return answer;
    }

    /** The application's state: 0 none, 1 under review, 2 partner, 4 refused (may apply again). */
    private static Object applyPartner(BackEnd backEnd, JsonObject mine, BackEnd.Request request) {
        int status = mine.get("partner").getAsInt();
        if (status == 1 || status == 3) {
            return BackEnd.fail("您提交的信息正在审核中");
        }
        if (status == 2) {
            return BackEnd.fail("您已是合伙人");
        }
        for (String field : new String[]{"name", "szqy", "address", "idcard", "phone"}) {
            if (request.get(field).isEmpty()) {
                return BackEnd.fail("请填写完整的申请信息");
            }
        }
        if (!request.files.containsKey("photofront") || !request.files.containsKey("photoreverse")) {
            return BackEnd.fail("请上传身份证正反面照片");
        }
        if (!backEnd.checkCode(request.get("phone"), request.get("checkcode"))) {
            return BackEnd.fail("验证码错误");
        }
        JsonObject application = new JsonObject();
        request.params.forEach(application::addProperty);
        request.files.forEach((name, file) -> application.addProperty(name, backEnd.keep(file, name + ".jpg")));
        mine.add("application", application);
        mine.addProperty("partner", 1);
        return BackEnd.ok("申请已提交，请等待审核", null);
    }

    private static Object userType(JsonObject mine) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", mine.get("partner").getAsInt());
        answer.addProperty("type", mine.get("partner").getAsInt() == 2 ? "合伙人" : "个人");
        return answer;
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static JsonObject read() {
        try (InputStream in = Mine.class.getResourceAsStream("mine.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
