// Stands in for the app's server: start-up, login, SMS, profile, sign-in, status, home data and reports.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.json;
import static stubserver.ApiServer.list;
import static stubserver.ApiServer.obj;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import stubserver.ApiServer.Call;
import stubserver.State.User;

final class Members {
    private Members() {}

    static void register(ApiServer s) {
        State st = s.state;
        s.open("applicationInit", c -> ok(obj("counter", 0, "loggingEnabled", true, "orzStartImage", "")));
        s.open("checkUpdate", c -> ok(st.release != null ? st.release : obj("version", c.s("version"), "path", "", "type", 0, "content", "已是最新版本")));
        s.open("announcement/current", c -> ok(new JsonObject()));
        s.open("getShareData", c -> ok(obj("appDesc", "日语背单词", "content", "我已累计记词#{totalStudyCount}个",
            "totalStudyCount", c.user == null ? 0 : c.user.studied.size(),
            "qrcodePath", c.srv.baseUrl() + "media/img/qrcode.png", "bgPath", c.srv.baseUrl() + "media/img/share_bg.png")));
        s.open("member/checkToken", c -> c.user == null ? fail("0003", "登录已失效，请重新登录") : ok(withToken(st, c)));

        // SMS codes: random, printed to the log; 0004 when asked again within 60 s, 0005 for an image code.
        s.open("member/loginSmsSend", c -> st.sendSms(c.s("phone"), c.s("code")));
        s.open("member/quickAuthSmsSend", c -> st.sendSms(c.s("phone"), c.s("code")));
        s.on("member/bindPhoneSmsSend", c -> st.sendSms(c.s("phone"), c.s("code")));
        s.open("member/forgotPwdSmsSend", c -> {
            String phone = c.s("phone").isEmpty() && c.user != null ? str(c.user.pro, "phone") : c.s("phone");
            return st.byPhone(phone) == null ? fail("0001", "该手机号未注册") : st.sendSms(phone, c.s("code"));
        });
        s.on("member/cancelMemberSmsSend", c -> st.sendSms(str(c.user.pro, "phone"), c.s("code")));

        s.open("member/login", c -> {
            String phone = c.s("phone");
            User u = st.byPhone(phone);
            if (!c.s("password").isEmpty()) {
                if (u == null || !u.password.equals(c.s("password"))) return fail("0001", "手机号或密码错误");
                return ok(st.login(u));
            }
            if (!st.checkSms(phone, c.s("smsCode").isEmpty() ? c.s("code") : c.s("smsCode"))) return fail("0001", "验证码错误");
            return ok(loginOrRegister(st, u, phone));
        });
        s.open("member/quickLogin", c -> {
            String phone = carrierPhone(c.s("phoneToken"));
            if (phone.isEmpty()) return fail("0001", "一键登录不可用，请使用短信登录");
            return ok(loginOrRegister(st, st.byPhone(phone), phone));
        });
        s.open("member/quickAuth", c -> {
            String openId = openId(c);
            for (User u : st.users.values()) if (openId.equals(str(u.pro, "wxOpenId"))) return ok(st.login(u));
            // the phone to bind comes as a carrier token (one-click) or as phone and SMS code
            boolean oneClick = !c.s("phoneToken").isEmpty();
            String phone = oneClick ? carrierPhone(c.s("phoneToken")) : c.s("phone");
            if (oneClick && phone.isEmpty()) return fail("0001", "本机号码校验失败，请使用短信验证");
            if (phone.isEmpty()) return fail("0004", "请绑定手机号");
            if (!oneClick && !st.checkSms(phone, c.s("smsCode").isEmpty() ? c.s("code") : c.s("smsCode"))) return fail("0001", "验证码错误");
            JsonObject r = loginOrRegister(st, st.byPhone(phone), phone);
            User now = st.byPhone(phone);
            now.pro.addProperty("wxOpenId", openId);
            now.pro.addProperty("bindWx", 0);
            r.addProperty("bindWx", 0);
            return ok(r);
        });
        s.on("member/bindQuickAuth", c -> {
            c.user.pro.addProperty("wxOpenId", openId(c));
            c.user.pro.addProperty(c.i("platform", 0) == 1 ? "bindQq" : "bindWx", 0);
            return ok(st.profile(c.user));
        });
        s.on("member/bindPhone", c -> {
            // one-click binding sends the carrier token instead of phone and code
            boolean oneClick = !c.s("phoneToken").isEmpty();
            String phone = oneClick ? carrierPhone(c.s("phoneToken")) : c.s("phone");
            if (oneClick && phone.isEmpty()) return fail("0001", "本机号码校验失败，请使用短信验证");
            User other = st.byPhone(phone);
            if (other != null && other != c.user) return fail("0001", "该手机号已被其他账号绑定");
            if (!oneClick && !st.checkSms(phone, c.s("code").isEmpty() ? c.s("smsCode") : c.s("code"))) return fail("0001", "验证码错误");
            c.user.pro.addProperty("phone", phone);
            return ok(st.profile(c.user));
        });
        s.open("member/forgotPwd", c -> {
            User u = st.byPhone(c.s("phone"));
            if (u == null) return fail("0001", "该手机号未注册");
            if (!st.checkSms(c.s("phone"), c.s("code"))) return fail("0001", "验证码错误");
            return setPassword(u, c.s("password"));
        });
        s.on("member/updatePwd", c -> {
            if (!c.user.password.isEmpty() && !c.s("oldPwd").isEmpty() && !c.user.password.equals(c.s("oldPwd"))) return fail("0001", "原密码错误");
            return setPassword(c.user, c.s("password"));
        });
        s.on("member/updateMemberInfo", c -> {
            for (String k : new String[] {"nickName", "sex", "birthday", "address", "signature"})
                if (c.p.has(k)) c.user.pro.add(k, k.equals("sex") ? json(c.i(k, 0)) : json(c.s(k)));
            return ok(st.profile(c.user));
        });
        s.on("member/rim/updateMemberHead", c -> {
            c.user.pro.addProperty("headPortrait", c.s("headPortrait"));
            return ok(obj("headPortrait", c.s("headPortrait")));
        });
        s.on("member/rim/saveMemberIdentity", c -> {
            c.user.survey = obj("identity", c.p.get("identity"), "learningStages", c.p.get("learningStages"));
            return ok(c.user.survey);
        });
        s.on("member/beforeCancelMember", c -> c.user.pendingCancel != null
            ? ok(obj("cancelText", "", "logId", c.user.pendingCancel.get("logId"), "createTime", c.user.pendingCancel.get("createTime"), "cancelCount", 1))
            : ok(obj("cancelText", "注销后，账号的学习记录、学币和会员权益将全部清除且无法恢复。", "cancelCount", 0)));
        s.on("member/cancelMember", c -> {
            boolean byPwd = !c.s("pwd").isEmpty();
            if (byPwd ? !c.s("pwd").equals(c.user.password) : !st.checkSms(str(c.user.pro, "phone"), c.s("code")))
                return fail("0001", byPwd ? "密码错误" : "验证码错误");
            c.user.pendingCancel = obj("logId", st.nextId++, "createTime", System.currentTimeMillis());
            return ok(c.user.pendingCancel);
        });
        s.on("member/recallCancelMember", c -> {
            if (c.user.pendingCancel == null) return fail("0001", "没有待撤回的注销申请");
            c.user.pendingCancel = null;
            return ok(new JsonObject());
        });

        s.on("member/rim/selectTodayStatuss", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : Seed.objs(st.seed.root, "statuses")) {
                JsonObject x = o.deepCopy();
                x.addProperty("imagePath", "/media/img/status" + str(o, "statusId") + ".png");
                x.addProperty("isSelected", str(o, "statusName").equals(str(c.user.pro, "statusName")));
                a.add(x);
            }
            return list(a);
        });
        s.on("member/rim/settingTodayStatus", c -> {
            for (JsonObject o : Seed.objs(st.seed.root, "statuses"))
                if (str(o, "statusId").equals(c.s("statusId"))) {
                    c.user.pro.addProperty("statusName", str(o, "statusName"));
                    c.user.pro.addProperty("statusImagePath", "/media/img/status" + c.s("statusId") + ".png");
                    return ok(obj("statusName", str(o, "statusName"), "statusImagePath", "/media/img/status" + c.s("statusId") + ".png"));
                }
            return fail("0001", "状态不存在");
        });
        s.on("member/rim/selectSignData", c -> ok(signData(c.user)));
        s.on("member/rim/memberSign", c -> {
            if (c.user.signDays.contains(State.day(0))) return fail("0001", "今日已签到");
            c.user.signDays.add(State.day(0));
            int streak = streak(c.user), reward = Math.min(5 + streak - 1, 10);
            st.coins(c.user, reward, "每日签到");
            return ok(obj("continuSignCount", streak, "goldCoinCount", reward, "balance", c.user.balance()));
        });
        s.on("member/rim/todayData", c -> ok(todayData(st, c.user)));
        s.on("member/rim/selectMemberBusinesss", c -> {
            JsonArray a = new JsonArray();
            if (st.vip(c.user, c.user.pro.get("vipIden").getAsInt()))
                a.add(obj("name", "会员权益", "expireTime", c.user.pro.get("vipExpireTime"), "icon", "/media/img/vip.png"));
            for (String p : c.user.owned)
                if (!p.startsWith("coin") && !p.startsWith("vip") && !p.startsWith("paper"))
                    a.add(obj("name", str(st.product(p), "name"), "expireTime", System.currentTimeMillis() + 365 * State.DAY, "icon", st.product(p).get("icon")));
            return list(a);
        });
        s.on("member/rim/studyReport", c -> report(st, c));
        s.open("index", c -> {
            JsonArray hot = new JsonArray(), vips = new JsonArray();
            for (JsonObject b : st.seed.books.values()) hot.add(st.seed.bookCard(b));
            for (JsonObject v : st.seed.vips.values())
                vips.add(obj("vipType", v.get("vipType"), "vipTitle", str(v, "vipName"), "vipSubTitle", "¥" + v.get("price").getAsString(),
                    "vipIconPath", "/media/img/vip.png", "vipId", str(v, "vipId")));
            return ok(obj("hotWordLibrary", hot, "hotSwitch", 1, "title", "开通会员，畅学全部内容", "vips", vips,
                "payChannelCloseByCategory", Shop.closed()));
        });
    }

    private static JsonObject withToken(State st, Call c) {
        JsonObject p = st.profile(c.user);
        p.addProperty("userToken", c.s("token"));
        return p;
    }

    /** Logs in the phone's user, creating it first; a new user also gets the profile survey. */
    private static JsonObject loginOrRegister(State st, User u, String phone) {
        boolean fresh = u == null;
        if (fresh) u = st.newUser(phone);
        JsonObject r = st.login(u);
        if (fresh) {
            JsonArray stages = new JsonArray();
            stages.add(obj("title", "考试目标", "sub", JsonParser.parseString("[\"日语N1\",\"日语N2\",\"高考日语\"]")));
            stages.add(obj("title", "当前阶段", "sub", JsonParser.parseString("[\"零基础\",\"初级\",\"中级\"]")));
            r.add("identity", JsonParser.parseString("[\"学生\",\"上班族\",\"其他\"]"));
            r.add("learningStages", stages);
        }
        return r;
    }

    /** The carrier's check of a one-click token: the SIM's number the stand-in SDK sealed in it, or "". */
    private static String carrierPhone(String token) {
        String plain = ApiServer.decrypt(token);
        return !plain.equals(token) && plain.matches("sim:1\\d{10}") ? plain.substring(4) : "";
    }

    private static String openId(Call c) {
        String auth = c.s("authStr");
        try {
            JsonObject a = JsonParser.parseString(auth).getAsJsonObject();
            for (String k : new String[] {"unionid", "openid", "userId", "openId"}) if (!str(a, k).isEmpty()) return c.i("platform", 0) + ":" + str(a, k);
        } catch (RuntimeException ignored) {
            // not JSON: the string itself names the account
        }
        return c.i("platform", 0) + ":" + auth;
    }

    private static JsonObject setPassword(User u, String password) {
        if (password.length() < 6 || password.length() > 16) return fail("0001", "密码需为6-16位");
        u.password = password;
        u.pro.addProperty("existsPwd", 0);
        return ok(obj("existsPwd", 0));
    }

    private static int streak(User u) {
        int n = 0;
        int start = u.signDays.contains(State.day(0)) ? 0 : -1;
        while (u.signDays.contains(State.day(start - n))) n++;
        return n;
    }

    private static JsonObject signData(User u) {
        int streak = streak(u);
        JsonArray dates = new JsonArray();
        int first = -((u.signDays.contains(State.day(0)) ? streak - 1 : streak) % 7);
        for (int d = 0; d < 7; d++) {
            String day = State.day(first + d);
            dates.add(obj("day", d + 1, "goldCoinCount", Math.min(5 + d, 10), "signIden", u.signDays.contains(day) ? 0 : 1));
        }
        return obj("todaySign", u.signDays.contains(State.day(0)) ? 0 : 1, "continuSignCount", streak, "totalDays", u.signDays.size(), "dates", dates);
    }

    private static JsonObject todayData(State st, User u) {
        int[] t = u.today(), y = u.daily.getOrDefault(State.day(-1), new int[4]);
        JsonObject p = st.profile(u);
        JsonObject r = obj("wordStudyCount", t[0], "wordStudyCountUp", Integer.signum(t[0] - y[0]),
            "goldCoinCount", String.valueOf(t[1]), "goldCoinCountUp", Integer.signum(t[1] - y[1]),
            "levelName", str(p, "levelName"), "levelIcon", str(p, "levelIcon"), "totalStudyCount", u.studied.size(),
            "totalWordCount", u.studied.size(), "totalQuestionCount", u.daily.values().stream().mapToInt(a -> a[2]).sum(),
            "continuSignCount", streak(u), "todaySign", u.signDays.contains(State.day(0)) ? 0 : 1, "balance", u.balance(), "bookId", u.currBook);
        JsonObject book = st.seed.books.get(u.currBook);
        if (book != null) {
            int studied = 0, power = 0;
            for (String w : st.seed.wordsOfBook(u.currBook)) {
                if (u.studied.contains(w)) studied++;
                if (u.mastered.contains(w)) power++;
            }
            JsonObject card = st.seed.bookCard(book);
            r.addProperty("bookName", str(book, "bookName"));
            r.add("wordCount", card.get("wordCount"));
            r.addProperty("studyWordCount", studied);
            r.addProperty("powerCount", power);
            boolean has = st.has(u, "book:" + u.currBook);
            r.addProperty("qoe", has ? 0 : 1);
            r.addProperty("qoeMsg", has ? "" : "体验已结束，购买后可继续学习");
        }
        return r;
    }

    /** Counts per day between beginTime and endTime (yyyy-MM-dd), for words (reportType 0) or questions. */
    private static JsonObject report(State st, Call c) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long from, to;
        try {
            from = f.parse(c.s("beginTime")).getTime();
            to = f.parse(c.s("endTime")).getTime();
        } catch (ParseException e) {
            // no dates: the week that ends yesterday, as the app's week pages show it
            to = System.currentTimeMillis() - State.DAY;
            from = to - 6 * State.DAY;
        }
        boolean words = c.i("reportType", 0) == 0;
        JsonArray counts = new JsonArray(), second = new JsonArray(), kinds = new JsonArray();
        int total = 0, totalSecond = 0, answered = 0;
        for (long t = from; t <= to + State.DAY / 2 && counts.size() < 400; t += State.DAY) {
            int[] d = c.user.daily.getOrDefault(f.format(new Date(t)), new int[4]);
            counts.add(words ? d[0] : d[2]);
            second.add(words ? d[0] : d[2] == 0 ? 0 : Math.round(100f * d[3] / d[2]));
            total += words ? d[0] : d[2];
            totalSecond += words ? d[0] : d[3];
            answered += d[2];
        }
        for (JsonObject l : Seed.objs(st.seed.root, "lexicons"))
            kinds.add(obj("id", str(l, "lexiconId"), "name", str(l, "lexiconName"), "lexiconName", str(l, "lexiconName")));
        String bg = "/media/img/report_bg.png";
        if (words) {
            int power = 0;
            for (String w : c.user.studied) if (c.user.mastered.contains(w)) power++;
            return ok(obj("wordCount", total, "powerWordCount", power, "powers", kinds, "wordCounts", counts, "powerWordCounts", second, "bgImage", bg));
        }
        return ok(obj("questionCount", total, "accuracy", String.format("%.1f%%", answered == 0 ? 0f : 100f * totalSecond / answered),
            "lexicons", kinds, "questionCounts", counts, "accuracys", second, "bgImage", bg));
    }
}
