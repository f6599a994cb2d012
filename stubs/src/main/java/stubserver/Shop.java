// Stands in for the app's server: coins, exchanges, VIP offers, orders (never paid), courses and the teacher pages.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.list;
import static stubserver.ApiServer.obj;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import stubserver.ApiServer.Call;
import stubserver.State.User;

final class Shop {
    private Shop() {}

    /** No pay channel is closed. */
    static JsonObject closed() {
        return obj("vip", 0, "course", 0, "book", 0, "questionBank", 0, "goldCoin", 0, "grammer", 0, "tongue", 0);
    }

    static void register(ApiServer s) {
        State st = s.state;
        Seed sd = s.seed;
        s.open("pay/payChannelClose", c -> ok(closed()));

        // coins
        s.on("goldCoin/goldCoinIndex", c -> ok(obj("title", "学币说明", "content", "学币可用于解锁试卷、兑换会员、词书和课程。10学币可抵扣1元。", "balance", c.user.balance())));
        s.on("goldCoin/getBalance", c -> ok(obj("balance", c.user.balance())));
        s.open("goldCoin/goldCoinSells", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : sd.sells.values()) a.add(o);
            return list(a, "payChannelClose", 0);
        });
        s.on("goldCoin/selectGoldCoinInfo", c -> coinLog(st, c, true));
        s.on("goldCoin/selectGoldCoinUse", c -> coinLog(st, c, false));
        s.on("goldCoin/goldCoinConvertIndex", c -> {
            JsonArray tabs = new JsonArray();
            tabs.add(obj("title", "会员", "values", goods(st, new ArrayList<>(prefixed("vip:", sd.vips.keySet())))));
            tabs.add(obj("title", "词书", "values", goods(st, prefixed("book:", sd.books.keySet()))));
            tabs.add(obj("title", "课程", "values", goods(st, prefixed("course:", sd.courses.keySet()))));
            return list(tabs);
        });
        s.on("goldCoin/goldCoinConvertCommon", c -> exchange(st, c, c.s("goodsKey").isEmpty() ? c.s("type") + ":" + c.s("id") : c.s("goodsKey")));
        s.on("goldCoin/goldCoinConvertVip", c -> exchange(st, c, "vip:" + c.s("vipId")));
        s.on("goldCoin/goldCoinConvertTongue", c -> exchange(st, c, "tongue"));
        s.on("goldCoin/goldCoinConvertCourse", c -> exchange(st, c, "course:" + c.s("courseId")));
        s.on("goldCoin/goldCoinConvertGrammar", c -> exchange(st, c, "grammar:" + c.s("lexiconId")));
        s.on("goldCoin/goldCoinConvertBook", c -> exchange(st, c, bookKey(sd, c)));
        s.on("goldCoin/goldCoinConvertQuestionBook", c -> exchange(st, c, c.s("bookId").isEmpty() ? "qbank:" + c.s("lexiconId") : bookKey(sd, c)));
        s.on("goldCoin/goldCoinConvertQuestionLevel", c -> exchange(st, c, "qbank:" + c.s("lexiconId")));

        // VIP offers (whole yuan, as the VIP centre reads them; no further discount) and orders: an order is created and stays unpaid
        s.open("pay/vipSells", c -> {
            int type = c.i("vipType", 1);
            JsonArray a = new JsonArray();
            for (JsonObject v : sd.vips.values())
                if (v.get("vipType").getAsInt() == type) {
                    double price = v.get("price").getAsDouble();
                    a.add(obj("vipId", str(v, "vipId"), "vipName", str(v, "vipName"), "price", v.get("price"), "originalPrice", v.get("originalPrice"),
                        "discountPrice", 0,
                        "dayPrice", String.format("%.2f", price / (v.get("months").getAsInt() * 30)), "label", str(v, "label"), "months", v.get("months")));
                }
            String[] titles = {"超级会员", "背词会员", "刷题会员"};
            boolean mine = c.user != null && st.vip(c.user, type) && c.user.pro.get("vipIden").getAsInt() == type;
            return list(a, "title", titles[Math.min(Math.max(type, 0), 2)], "vipDesc", "开通后畅学全部" + (type == 2 ? "题库" : "词书"),
                "bgPath", "/media/img/vip_bg.png", "titlePath", "/media/img/vip_title.png", "payChannelClose", 0,
                "expireTime", mine ? c.user.pro.get("vipExpireTime").getAsLong() : 0);
        });
        s.on("pay/readyOrderDetail", c -> {
            String key = product(st, c);
            if (key == null) return fail("0001", "商品不存在");
            JsonObject p = st.product(key);
            double price = p.get("price").getAsDouble();
            return ok(obj("orderName", str(p, "name"), "months", p.get("months"), "orderPrice", price, "payPrice", price, "discountPrice", 0,
                "iconPath", str(p, "icon"), "goldCoinBalance", c.user.balance(), "goldCoinConvertRatio", State.COINS_PER_YUAN,
                "payModel", key.startsWith("coin") ? 0 : 1, "payChannelClose", closed(), "goods", key));
        });
        s.on("pay/promotionCodeUse", c -> {
            String teacher = teacherOf(st, c.s("promotionCode"));
            String key = product(st, c);
            if (teacher == null) return fail("0001", "优惠码无效");
            double price = key == null ? 0 : st.product(key).get("price").getAsDouble(), off = Math.round(price * 10) / 100.0;
            return ok(obj("promotionCodeDiscount", off, "payPrice", Math.round((price - off) * 100) / 100.0, "teacherName", teacher));
        });
        s.on("pay/readyPay", c -> {
            String key = product(st, c);
            if (key == null) return fail("0001", "商品不存在");
            JsonObject p = st.product(key);
            double price = p.get("price").getAsDouble(), pay = price;
            if (teacherOf(st, c.s("promotionCode")) != null) pay -= Math.round(price * 10) / 100.0;
            pay = Math.max(0, pay - c.i("goldCoinCount", 0) / (double) State.COINS_PER_YUAN);
            String no = "SO" + System.currentTimeMillis() + st.nextId++;
            c.user.orders.add(0, obj("orderNo", no, "orderName", str(p, "name"), "orderPrice", price, "payPrice", Math.round(pay * 100) / 100.0,
                "orderStatus", 1, "createTime", System.currentTimeMillis(), "payTime", 0, "payType", c.s("payType"), "goods", key));
            String nonce = Long.toHexString(st.random.nextLong());
            // The sign is only the nonce in upper case and the app and partner ids are fixed,
            // unlike WeChat Pay, whose app payment parameters carry a signature computed over the
            // other fields with the merchant key, so a real payment SDK would not accept them.
            return ok(obj("orderNo", no, "payType", c.s("payType"), "appid", "wx_stub_app", "partnerid", "stub_partner", "prepayid", "prepay_" + no,
                "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.toUpperCase(),
                "body", "out_trade_no=" + no + "&total_amount=" + pay, "productName", str(p, "name"), "productDesc", str(p, "name"),
                "amount", String.format("%.2f", pay), "requestId", no, "payChannelClose", closed()));
        });
        s.on("pay/selectMyOrderList", c -> list(st.page(c.user.orders, c.i("page", c.i("pageNum", 1)), c.i("pageSize", 20))));
        s.on("pay/selectMyCardList", c -> {
            JsonArray a = new JsonArray();
            long now = System.currentTimeMillis();
            for (JsonObject o : Seed.objs(sd.root, "coupons")) {
                JsonObject x = o.deepCopy();
                x.addProperty("beginTime", now - State.DAY);
                x.addProperty("expiryTime", now + 30 * State.DAY);
                a.add(x);
            }
            return list(a);
        });

        // courses and the legacy "my courses" paths
        s.open("course/selectCourses", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : sd.courses.values()) a.add(course(st, c.user, o, false));
            return list(a);
        });
        s.open("course/selectCourseById", c -> sd.courses.containsKey(c.s("courseId"))
            ? ok(course(st, c.user, sd.courses.get(c.s("courseId")), true)) : fail("0001", "课程不存在"));
        s.on("course/selectVideosByCourseId", c -> {
            JsonObject o = sd.courses.get(c.s("courseId"));
            if (o == null) return fail("0001", "课程不存在");
            boolean has = st.has(c.user, "course:" + c.s("courseId"));
            JsonArray a = new JsonArray();
            int n = 0;
            for (JsonElement v : o.getAsJsonArray("videos")) {
                n++;
                a.add(obj("videoId", c.s("courseId") + "0" + n, "videoName", v.getAsString(), "course", str(o, "courseName"),
                    "videoPath", has || n == 1 ? "/media/video/c" + c.s("courseId") + "_" + n + ".mp4" : "", "state", "INIT",
                    "priority", n, "progress", "0", "total", "0", "downloadSpeed", 0, "position", n - 1));
            }
            return list(a);
        });
        ApiServer.Api memberCourses = c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : sd.courses.values()) {
                String key = "course:" + str(o, "courseId");
                if (c.user.owned.contains(key) && !c.user.hidden.contains(key)) mine.add(course(st, c.user, o, false));
            }
            int rows = Math.max(1, c.i("pagerows", 20));
            return list(st.page(mine, c.i("pageno", 1), rows), "rowsall", mine.size(), "pagenoall", (mine.size() + rows - 1) / rows);
        };
        s.on("course/selectMemberCourse", memberCourses);
        ApiServer.Api delete = c -> {
            List<String> ids = c.ids("courseId", "courseIds", "ids");
            for (JsonElement e : c.arr("list")) ids.add(e.isJsonObject() ? str(e.getAsJsonObject(), "courseId") : e.getAsString());
            for (String id : ids) c.user.hidden.add("course:" + id);
            return ok(obj("count", ids.size()));
        };
        s.on("api/app/course/delUserCourse", delete);
        // the batch delete answers with the first page of what is left (the app shows it as a new first page)
        ApiServer.Api batchDelete = c -> {
            delete.handle(c);
            return memberCourses.handle(c);
        };
        s.on("api/app/course/batchDelUserCourse", batchDelete);
        s.on("batchDelUserCourse", batchDelete);

        // teacher pages
        s.on("teacher/teacherPromotionCode", c -> teacher(c.user) ? promoCode(c.user) : fail("0001", "您还不是认证教师"));
        s.on("teacher/refreshPromotionCode", c -> {
            if (!teacher(c.user)) return fail("0001", "您还不是认证教师");
            c.user.promoCode = "T" + Long.toString(Math.abs(st.random.nextLong()) % 1_000_000_000L, 36).toUpperCase();
            return promoCode(c.user);
        });
        s.on("teacher/promotionCodeDetail", c -> ok(obj("teacherName", c.user.boundPromo.isEmpty() ? "" : teacherOf(st, c.user.boundPromo),
            "promotionText", c.user.boundPromo, "promotionRemark", "<p>绑定教师优惠码后，购买可享优惠。</p>")));
        s.on("teacher/bindPromotionCode", c -> {
            String t = teacherOf(st, c.s("promotionCode"));
            if (t == null || c.s("promotionCode").equals(c.user.promoCode)) return fail("0001", "优惠码无效");
            c.user.boundPromo = c.s("promotionCode");
            return ok(obj("teacherName", t));
        });
        s.on("teacher/teacherInviteIndex", c -> ok(obj("inviteIden", teacher(c.user) ? 0 : 1, "inviteTitle", "邀请教师赚佣金",
            "inviteRule", "<p>邀请的教师通过优惠码产生订单，您可获得佣金。</p>")));
        s.on("teacher/getTeacherInviteCode", c -> ok(obj("title", "邀请您成为认证教师", "imageUrl", "/media/img/invite.png",
            "pageUrl", "pages/invite?code=" + c.user.promoCode, "appId", "gh_stub")));
        s.on("teacher/selectTeacherInvites", c -> {
            List<JsonObject> l = new ArrayList<>();
            double total = 0;
            for (JsonObject t : invites(sd, c.user, "")) {
                double sum = 0;
                for (JsonObject e : Seed.objs(t, "earnings")) sum += e.get("amount").getAsDouble();
                total += sum;
                l.add(obj("teacherId", str(t, "teacherId"), "teacherName", str(t, "teacherName"), "headPicture", str(t, "headPicture"),
                    "earningsAmount", Math.round(sum * 100) / 100.0));
            }
            return list(st.page(l, c.i("pageNum", 1), c.i("pageSize", 20)), "earningsAmount", Math.round(total * 100) / 100.0);
        });
        // the teacher's own income, or one invited teacher's (teacherId), narrowed to beginTime..endTime ("yyyy-MM-dd HH:mm:ss") when both come
        s.on("teacher/account/teacherEarningsInfo", c -> {
            List<JsonObject> from = new ArrayList<>(), l = new ArrayList<>();
            if (c.s("teacherId").isEmpty()) from.addAll(Seed.objs(account(sd, c.user), "earnings"));
            else for (JsonObject t : invites(sd, c.user, c.s("teacherId"))) from.addAll(Seed.objs(t, "earnings"));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (JsonObject e : from) {
                JsonObject r = dated(e);
                long at = r.get("createTime").getAsLong();
                String day = f.format(new Date(at));
                if (!c.s("beginTime").isEmpty() && !c.s("endTime").isEmpty() && (day.compareTo(c.s("beginTime")) < 0 || day.compareTo(c.s("endTime")) > 0)) continue;
                if (r.get("creaditedStatus").getAsInt() == 0) r.addProperty("updateTime", at + 7 * State.DAY);
                l.add(r);
            }
            return list(st.page(l, c.i("pageNum", 1), c.i("pageSize", 20)), "earningsAmount", 0);
        });
        // total: the credited incomes (not -1); balance: that less the successful and pending withdrawals; the Alipay binding as stored
        s.on("teacher/account/teacherAccount", c -> {
            JsonObject a = account(sd, c.user);
            double total = 0, drawn = 0;
            for (JsonObject e : Seed.objs(a, "earnings")) if (e.get("creaditedStatus").getAsInt() != -1) total += e.get("amount").getAsDouble();
            for (JsonObject d : Seed.objs(a, "drawings")) if (d.get("resultStatus").getAsInt() != -1) drawn += d.get("amount").getAsDouble();
            return ok(obj("balance", Math.round((total - drawn) * 100) / 100.0, "totalEarnings", Math.round(total * 100) / 100.0,
                "alipayAccount", str(c.user.pro, "alipayAccount"), "bindAlipay", c.user.pro.has("bindAlipay") ? c.user.pro.get("bindAlipay").getAsInt() : 1));
        });
        s.on("teacher/account/getAlipayAuthStr", c -> ok(obj("authStr", "app_id=stub&target_id=" + c.user.id())));
        // the Alipay user the auth code names is the member's phone, shown masked
        s.on("teacher/account/submitAlipayAuthCode", c -> {
            String phone = str(c.user.pro, "phone");
            c.user.pro.addProperty("bindAlipay", 0);
            c.user.pro.addProperty("alipayAccount", phone.replaceAll("^(\\d{3})\\d{4}", "$1****"));
            return ok(obj("bindAlipay", 0, "alipayAccount", str(c.user.pro, "alipayAccount")));
        });
        // the teacher's withdrawals: -1 failed, 0 paid out (a day after the request), 1 pending
        s.on("teacher/account/selectTeacherDrawings", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject d : Seed.objs(account(sd, c.user), "drawings")) {
                JsonObject r = dated(d);
                if (r.get("resultStatus").getAsInt() == 0) r.addProperty("resultUpdateTime", r.get("createTime").getAsLong() + State.DAY);
                a.add(r);
            }
            return list(a);
        });
    }

    private static List<String> prefixed(String p, java.util.Collection<String> ids) {
        List<String> l = new ArrayList<>();
        for (String id : ids) if (!p.equals("book:") || !id.equals("1")) l.add(p + id);
        return l;
    }

    private static JsonArray goods(State st, List<String> keys) {
        JsonArray a = new JsonArray();
        for (String k : keys) {
            JsonObject p = st.product(k);
            a.add(obj("goodsKey", k, "type", k.split(":")[0], "id", k.split(":")[1], "name", str(p, "name"), "icon", str(p, "icon"),
                "goldCoinCount", State.coinPrice(p)));
        }
        return a;
    }

    /** Pays a product with coins: refused when owned already or too few coins. */
    private static JsonObject exchange(State st, Call c, String key) {
        if (key == null || key.endsWith(":")) return fail("0001", "商品不存在");
        JsonObject p;
        try { p = st.product(key); } catch (RuntimeException e) { return fail("0001", "商品不存在"); }
        if (!key.startsWith("vip") && c.user.owned.contains(key)) return fail("0001", "您已拥有该商品");
        int cost = State.coinPrice(p);
        if (!st.coins(c.user, -cost, "兑换：" + str(p, "name"))) return fail("0001", "学币不足");
        st.grant(c.user, key);
        return ok(obj("balance", c.user.balance(), "goldCoinCount", cost, "exchangeResultTips", "您已成功兑换" + str(p, "name")));
    }

    private static String bookKey(Seed sd, Call c) {
        String id = c.s("bookId");
        return sd.books.containsKey(id) ? "book:" + id : sd.textbooks.containsKey(id) ? "textbook:" + id : sd.listenBooks.containsKey(id) ? "listen:" + id : null;
    }

    /** The product a cashier request names: type 0 vip, 1 course, 2 word book, 3 question bank, 4 textbook, 5 coins, 6 grammar, 7 speaking, 14+ listening. */
    private static String product(State st, Call c) {
        Seed sd = st.seed;
        int type = c.i("type", c.i("orderType", -1));
        String key;
        switch (type) {
            case 0: key = "vip:" + c.s("vipId"); break;
            case 1: key = "course:" + c.s("courseId"); break;
            case 3: key = "qbank:" + c.s("lexiconId"); break;
            case 5: key = "coin:" + c.s("goldCoinId"); break;
            case 6: key = "grammar:" + c.s("lexiconId"); break;
            case 7: key = "tongue"; break;
            default: key = bookKey(sd, c);
        }
        if (key == null || key.endsWith(":")) return null;
        try {
            st.product(key);
            return key;
        } catch (NullPointerException e) {
            return null;
        }
    }

    private static JsonObject coinLog(State st, Call c, boolean income) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : c.user.coinLog)
            if (o.get("count").getAsInt() > 0 == income) {
                // the count comes without its sign: the list puts "+" or "-" before it
                JsonObject x = o.deepCopy();
                x.addProperty("count", Math.abs(o.get("count").getAsInt()));
                l.add(x);
            }
        return list(st.page(l, c.i("pageNum", 1), c.i("pageSize", 20)), "clearRule", "学币自获得之日起一年内有效，过期自动清除。");
    }

    private static boolean teacher(User u) { return "0".equals(str(u.pro, "teacherIden")); }

    /** The teacher's promo code page: the code, its rule and validity, and which buttons show (0). */
    private static JsonObject promoCode(User u) {
        return ok(obj("promotionCode", u.promoCode, "reloadTip", "刷新后旧优惠码将失效",
            "ruleTitle", "优惠码规则", "rule", "学员使用优惠码购买可享9折。", "failureTime", State.day(30), "promotionDesc", "分享优惠码给学员",
            "generateImage", 0, "copyCode", 0, "reloadCode", 0));
    }

    /** The seeded teachers the user invited (all, or the one of that id). */
    private static List<JsonObject> invites(Seed sd, User u, String teacherId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : Seed.objs(sd.root, "teacherInvites"))
            if (u.id().equals(str(t, "invitedBy")) && (teacherId.isEmpty() || teacherId.equals(str(t, "teacherId")))) l.add(t);
        return l;
    }

    /** The teacher's own account in the seed (earnings and drawings), or null. */
    private static JsonObject account(Seed sd, User u) {
        JsonObject all = sd.root.getAsJsonObject("teacherAccounts");
        return all.has(u.id()) ? all.getAsJsonObject(u.id()) : null;
    }

    /** A copy of a seeded record, its "days" ago turned into createTime. */
    private static JsonObject dated(JsonObject e) {
        JsonObject r = e.deepCopy();
        r.remove("days");
        r.addProperty("createTime", System.currentTimeMillis() - e.get("days").getAsLong() * State.DAY);
        return r;
    }

    /** The teacher a promotion code belongs to, or null. */
    private static String teacherOf(State st, String code) {
        if (code.isEmpty()) return null;
        JsonObject seeded = st.seed.root.getAsJsonObject("promotionCodes");
        if (seeded.has(code)) return seeded.get(code).getAsString();
        for (User u : st.users.values()) if (code.equals(u.promoCode) && teacher(u)) return str(u.pro, "nickName");
        return null;
    }

    private static JsonObject course(State st, User u, JsonObject o, boolean detail) {
        String id = str(o, "courseId");
        JsonObject r = obj("courseId", id, "courseName", str(o, "courseName"), "lecturer", str(o, "lecturer"), "classHours", o.get("classHours"),
            "price", o.get("price"), "discountRatio", o.get("discountRatio"), "tag", o.get("tag"), "coverPath", "/media/img/course" + id + ".png",
            "isBuy", st.has(u, "course:" + id) ? 0 : 1);
        if (detail) {
            for (String k : new String[] {"courseDesc", "courseDetail", "syllabus", "lecturerDesc"}) r.add(k, o.get(k));
            r.addProperty("payModel", 1);
            r.addProperty("keyFrame", 30);
            r.addProperty("videoPath", "/media/video/c" + id + "_1.mp4");
        }
        return r;
    }
}
