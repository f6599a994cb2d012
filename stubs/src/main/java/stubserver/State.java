// Stands in for the app's server: what it keeps in memory (users, tokens, SMS codes, records, coins, orders).
package stubserver;

import static stubserver.ApiServer.obj;
import static stubserver.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** In-memory state; handlers run one at a time under its lock. */
final class State {
    static final long DAY = 86_400_000L;
    static final int COINS_PER_YUAN = 10;
    final SecureRandom random = new SecureRandom();
    final Seed seed;
    final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    final Map<String, String> sms = new HashMap<>(), captcha = new HashMap<>();
    final Map<String, Long> smsAt = new HashMap<>();
    final Map<String, Integer> smsCount = new HashMap<>();
    int nextId = 1;
    /** The release checkUpdate offers (version, path, type, content); null: the app is up to date. */
    JsonObject release;

    /** One user: the profile the app stores, plus the records kept for it. */
    static final class User {
        final JsonObject pro;
        String password = "", currBook = "", promoCode = "", boundPromo = "";
        JsonObject pendingCancel, survey;
        final Map<String, Integer> unitStars = new HashMap<>(), reviewStars = new HashMap<>();
        /** When a unit was last reviewed, by unitId_reviewModel. */
        final Map<String, Long> unitTime = new HashMap<>();
        final Set<String> studied = new LinkedHashSet<>(), mastered = new LinkedHashSet<>(), owned = new LinkedHashSet<>(),
            passed = new LinkedHashSet<>(), hidden = new LinkedHashSet<>();
        final Map<Integer, Set<String>> labels = new HashMap<>();
        final List<JsonObject> wordLogs = new ArrayList<>(), questionLogs = new ArrayList<>(), coinLog = new ArrayList<>(),
            orders = new ArrayList<>(), exams = new ArrayList<>();
        final TreeSet<String> signDays = new TreeSet<>();
        /** Per day: words studied, coins earned, questions answered, questions right. */
        final Map<String, int[]> daily = new TreeMap<>();
        int rightTotal;

        User(JsonObject pro) { this.pro = pro; }

        String id() { return str(pro, "memberId"); }

        int balance() { return pro.get("balance").getAsInt(); }

        Set<String> label(int type) { return labels.computeIfAbsent(type, k -> new LinkedHashSet<>()); }

        int[] today() { return daily.computeIfAbsent(day(0), k -> new int[4]); }
    }

    State(Seed seed) {
        this.seed = seed;
        JsonObject u = seed.root.getAsJsonObject("user");
        User user = newUser(str(u, "phone"));
        for (String k : u.keySet()) if (!k.equals("password") && !k.equals("owned") && !k.equals("coinLog")) user.pro.add(k, u.get(k));
        if (u.has("owned")) for (com.google.gson.JsonElement e : u.getAsJsonArray("owned")) user.owned.add(e.getAsString());
        // the seed's coin history, oldest first; the seed's balance is what it leaves
        for (JsonObject e : Seed.objs(u, "coinLog")) {
            long at = System.currentTimeMillis() - e.get("days").getAsLong() * DAY;
            user.coinLog.add(0, obj("count", e.get("count"), "createTime", at, "expiryTime", at + 365 * DAY,
                e.get("count").getAsInt() > 0 ? "infoDesc" : "useDesc", str(e, "desc")));
        }
        user.password = str(u, "password");
        user.pro.addProperty("existsPwd", 0);
        user.promoCode = "T" + user.id() + "A";
    }

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * DAY));
    }

    User newUser(String phone) {
        int n = nextId++;
        String id = String.valueOf(10000 + n);
        User u = new User(obj("memberId", id, "memberNo", 100000 + n, "phone", phone, "nickName", "学员" + id, "sex", 0,
            "headPortrait", "", "existsPwd", 1, "vipIden", -1, "vipExpireTime", 0, "bindWx", 1, "bindQq", 1, "balance", 0,
            "levelId", "", "levelName", "", "levelIcon", "", "statusName", "", "statusImagePath", "", "teacherIden", "1",
            "teacherRecommendIden", "1", "imId", "im" + id, "memberSign", "sig" + id));
        users.put(id, u);
        return u;
    }

    User byToken(String token) { return token.isEmpty() ? null : tokens.get(token); }

    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(str(u.pro, "phone"))) return u;
        return null;
    }

    /** A fresh token for the user and the profile the app saves after login. */
    JsonObject login(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        JsonObject p = profile(u);
        p.addProperty("userToken", token);
        p.addProperty("token", token);
        return p;
    }

    JsonObject profile(User u) {
        JsonObject p = u.pro.deepCopy();
        int total = u.studied.size();
        JsonObject level = null;
        for (JsonObject l : Seed.objs(seed.root, "levels")) if (total >= l.get("words").getAsInt()) level = l;
        if (level != null) {
            p.addProperty("levelId", str(level, "levelId"));
            p.addProperty("levelName", str(level, "levelName"));
            p.addProperty("levelIcon", "/media/img/level" + str(level, "levelId") + ".png");
        }
        long vipEnd = p.get("vipExpireTime").getAsLong();
        if (vipEnd > 0 && vipEnd < System.currentTimeMillis()) p.addProperty("vipIden", -1);
        return p;
    }

    /** Sends a code to a phone: 0004 within 60 s, 0005 (image code) from the third code on. */
    JsonObject sendSms(String phone, String imageCode) {
        if (!phone.matches("\\+?\\d{5,15}")) return ApiServer.fail("0001", "手机号格式不正确");
        Long at = smsAt.get(phone);
        if (at != null && System.currentTimeMillis() - at < 60_000) return ApiServer.fail("0004", "验证码已发送，请稍后再试");
        int count = smsCount.getOrDefault(phone, 0);
        if (count >= 2 && !(captcha.containsKey(phone) && captcha.get(phone).equalsIgnoreCase(imageCode)))
            return ApiServer.fail("0005", imageCode.isEmpty() ? "请输入图形验证码" : "图形验证码错误");
        if (count >= 2) captcha.remove(phone);
        String code = String.format("%06d", random.nextInt(1_000_000));
        sms.put(phone, code);
        smsAt.put(phone, System.currentTimeMillis());
        smsCount.put(phone, count + 1);
        System.out.println("stub server: SMS code for " + phone + ": " + code);
        return ApiServer.ok(obj("countDown", 60));
    }

    /** True and the code used up when it is the last one sent to the phone. */
    boolean checkSms(String phone, String code) {
        if (code.isEmpty() || !code.equals(sms.get(phone))) return false;
        sms.remove(phone);
        smsAt.remove(phone);
        return true;
    }

    /** Changes the balance and logs it; false (nothing changed) when too few coins. */
    boolean coins(User u, int delta, String desc) {
        if (u.balance() + delta < 0) return false;
        u.pro.addProperty("balance", u.balance() + delta);
        long now = System.currentTimeMillis();
        u.coinLog.add(0, obj("count", delta, "createTime", now, "expiryTime", now + 365 * DAY, delta > 0 ? "infoDesc" : "useDesc", desc));
        if (delta > 0) u.today()[1] += delta;
        return true;
    }

    /** Gives a product: "vip:ID", "book:ID", "course:ID", "grammar:LEX", "tongue", "qbank:LEX", "textbook:ID", "listen:ID", "coin:ID". */
    void grant(User u, String product) {
        String[] k = product.split(":");
        if (k[0].equals("vip")) {
            JsonObject v = seed.vips.get(k[1]);
            long from = Math.max(System.currentTimeMillis(), u.pro.get("vipExpireTime").getAsLong());
            u.pro.addProperty("vipIden", v.get("vipType").getAsInt());
            u.pro.addProperty("vipExpireTime", from + v.get("months").getAsInt() * 30 * DAY);
        } else if (k[0].equals("coin")) coins(u, seed.sells.get(k[1]).get("goldCoinCount").getAsInt(), "购买学币");
        u.owned.add(product);
        u.hidden.remove(product);
    }

    boolean vip(User u, int type) {
        int iden = u.pro.get("vipIden").getAsInt();
        return u.pro.get("vipExpireTime").getAsLong() > System.currentTimeMillis() && (iden == 0 || iden == type);
    }

    /** Whether the user may use a product: owned, free, or covered by a VIP kind (1 words, 2 questions). */
    boolean has(User u, String product) {
        if (u == null) return false;
        if (u.owned.contains(product)) return true;
        String kind = product.substring(0, product.indexOf(':') < 0 ? product.length() : product.indexOf(':'));
        if (kind.equals("book")) return vip(u, 1) || seed.books.get(product.substring(5)).get("price").getAsDouble() == 0;
        return (kind.equals("qbank") || kind.equals("textbook") || kind.equals("listen") || kind.equals("grammar")) && vip(u, 2);
    }

    /** Name, price (yuan) and icon of a product, for orders and exchanges. */
    JsonObject product(String product) {
        String[] k = product.split(":");
        String id = k.length > 1 ? k[1] : "";
        switch (k[0]) {
            case "vip": { JsonObject v = seed.vips.get(id); return obj("name", str(v, "vipName"), "price", v.get("price"), "months", v.get("months"), "icon", "/media/img/vip.png"); }
            case "book": { JsonObject b = seed.books.get(id); return obj("name", str(b, "bookName"), "price", b.get("price"), "months", 12, "icon", "/media/img/book" + id + ".png"); }
            case "course": { JsonObject c = seed.courses.get(id); return obj("name", str(c, "courseName"), "price", c.get("price").getAsDouble() * c.get("discountRatio").getAsDouble(), "months", 12, "icon", "/media/img/course" + id + ".png"); }
            case "grammar": { JsonObject g = seed.grammarLex.get(id); return obj("name", str(g, "lexiconName"), "price", g.get("price"), "months", 12, "icon", "/media/img/grammar.png"); }
            case "textbook": { JsonObject t = seed.textbooks.get(id); return obj("name", str(t, "bookName"), "price", t.get("price"), "months", 12, "icon", "/media/img/tb" + id + ".png"); }
            case "listen": { JsonObject l = seed.listenBooks.get(id); return obj("name", str(l, "alias"), "price", l.get("price"), "months", 12, "icon", "/media/img/listen" + id + ".png"); }
            case "coin": { JsonObject s = seed.sells.get(id); return obj("name", s.get("goldCoinCount").getAsInt() + "学币", "price", s.get("price"), "months", 0, "icon", "/media/img/coin.png"); }
            case "qbank": return obj("name", "闯关题库（" + id + "）", "price", 29.9, "months", 12, "icon", "/media/img/qbank.png");
            default: return obj("name", "口语练习", "price", seed.root.get("tonguePrice"), "months", 12, "icon", "/media/img/tongue.png");
        }
    }

    static int coinPrice(JsonObject product) {
        return (int) Math.round(product.get("price").getAsDouble() * COINS_PER_YUAN);
    }

    /** Records one answered word: studied, today's count, and the wrong book and log when wrong. */
    void wordAnswer(User u, String wordId, boolean right, String answer) {
        if (!seed.words.containsKey(wordId)) return;
        if (u.studied.add(wordId)) u.today()[0]++;
        if (right) u.mastered.add(wordId);
        else {
            u.mastered.remove(wordId);
            u.label(1).add(wordId);
            u.wordLogs.add(0, obj("logId", nextId++, "wordId", wordId, "word", str(seed.words.get(wordId), "word"),
                "answerContent", answer, "createTime", System.currentTimeMillis()));
        }
    }

    /** Records one answered question: today's counts, and a wrong-question log when wrong. */
    void questionAnswer(User u, int questionId, boolean right, String answer) {
        if (!seed.questions.containsKey(questionId)) return;
        int[] t = u.today();
        t[2]++;
        if (right) { t[3]++; u.rightTotal++; }
        else u.questionLogs.add(0, obj("logId", nextId++, "questionId", questionId, "question", str(seed.questions.get(questionId), "content"),
            "answerSubId", answer, "createTime", System.currentTimeMillis()));
    }

    /** Stars for a result: 3 all right, 2 at least two thirds, 1 at least one third, else 0. */
    static int stars(int right, int total) {
        if (total == 0) return 0;
        return right == total ? 3 : right * 3 >= total * 2 ? 2 : right * 3 >= total ? 1 : 0;
    }

    JsonArray page(List<JsonObject> all, int page, int size) {
        JsonArray a = new JsonArray();
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        for (int i = from; i < all.size() && i < from + size; i++) a.add(all.get(i));
        return a;
    }
}
