// Stands in for the app's server: exam papers, challenge levels, textbook and listening question banks,
// and the wrong-question log.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.list;
import static stubserver.ApiServer.obj;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import stubserver.ApiServer.Call;
import stubserver.State.User;

/**
 * Registers the question-bank, challenge, listening and exam-paper paths on the server. Each
 * handler reads the request through Call, looks up seeded content in Seed and per-user progress in
 * State, and answers with ok, list or fail. Paths added with open work without a token; the rest
 * need a user. ApiServer.serve runs every handler while holding the state lock, so these lambdas
 * change user lists without locking of their own. A submitted exam is kept as a log at the head of
 * the user's exams, holding per-question results. The transcript and history calls strip those
 * results, and the detail call writes them back onto the paper's expanded elements.
 */
final class Exams {
    private Exams() {}

    static void register(ApiServer s) {
        State st = s.state;
        Seed sd = s.seed;
        s.open("question/index", c -> {
            JsonArray books = new JsonArray();
            // The single synchronous library lists every seeded textbook, with its icon path built
            // from the book id.
            for (JsonObject b : sd.textbooks.values())
                books.add(obj("type", b.get("type"), "bookId", b.get("bookId"), "bookName", str(b, "bookName"), "bookDesc", str(b, "bookDesc"),
                    "icon", "/media/img/tb" + str(b, "bookId") + ".png"));
            JsonArray libs = new JsonArray();
            libs.add(obj("libName", "同步题库", "libDesc", "教材同步练习", "books", books));
            List<Integer> real = new ArrayList<>();
            // Real questions are the question ids of papers whose paperType is 0, gathered by
            // Seed.questionIds. All counts are sent as strings, and the level count is fixed at 3.
            for (JsonObject p : sd.papers.values()) if (p.get("paperType").getAsInt() == 0) Seed.questionIds(p, real);
            return ok(obj("gaokaoQuestionLevel", String.valueOf(3), "gaokaoQuestion", String.valueOf(sd.questions.size()),
                "gaokaoRealQuestion", String.valueOf(real.size()), "questionTextBookData", obj("libs", libs)));
        });

        // challenge levels of a question bank
        s.on("question/levels", c -> levels(st, c, "q"));
        s.on("question/selectQuestionsByLevelId", c -> {
            // Level k takes three questions from a pool of seeded ids below 7 that have no fill
            // field, at pool positions 3k to 3k+2 modulo the pool size. For example, with 6 ids
            // and levelId "N02", k is 2 and the positions 6, 7, 8 wrap to 0, 1, 2. An empty pool
            // divides by zero, which serve turns into a 0001 reply.
            int k = levelIndex(c.s("levelId"));
            List<Integer> choice = new ArrayList<>();
            for (JsonObject q : sd.questions.values()) if (!q.has("fill") && q.get("id").getAsInt() < 7) choice.add(q.get("id").getAsInt());
            JsonArray a = new JsonArray();
            for (int i = 0; i < 3; i++) a.add(sd.question(choice.get((k * 3 + i) % choice.size())));
            JsonArray group = new JsonArray();
            // Every level ends with the same reading group of questions 9 and 10.
            group.add(sd.question(9));
            group.add(sd.question(10));
            a.add(obj("groupId", "g" + c.s("levelId"), "groupContent", "私は毎朝公園を散歩します。健康が一番大切だと思います。",
                "path", "/media/img/reading1.png", "questions", group));
            return list(a, "lexiconId", c.s("lexiconId"), "levelId", c.s("levelId"));
        });
        s.on("question/saveQuestionLog", c -> {
            // rightIden 0 means right. A missing or non-numeric value falls back to 1, which
            // counts as wrong.
            boolean right = c.i("rightIden", 1) == 0;
            st.questionAnswer(c.user, c.i("questionId", 0), right, c.s("answerSubId"));
            // rightTotal is read after questionAnswer has recorded this answer. When it is a
            // multiple of 10, such as 10 or 20, 10 coins are paid and named in the award.
            if (right && c.user.rightTotal % 10 == 0) {
                st.coins(c.user, 10, "连续答题奖励");
                return ok(obj("awardName", "累计答对" + c.user.rightTotal + "题", "awardList", award(10)));
            }
            return ok(new JsonObject());
        });
        s.on("question/saveQuestionExam", c -> levelResult(st, c, "q"));

        // textbook question banks
        s.on("question/selectCourses", c -> {
            JsonObject b = sd.textbooks.get(c.s("bookId"));
            if (b == null) return fail("0001", "教材不存在");
            // Owning "textbook:BOOK" sets qoe to 0 (no buying prompt) and makes units() mark every
            // course free.
            boolean has = st.has(c.user, "textbook:" + c.s("bookId"));
            return list(units(b, has), "price", b.get("price"), "huaweiPrice", b.get("price"), "qoe", has ? 0 : 1,
                "qoeMsg", "购买后可练习全部课程", "payChannelClose", 0, "bookName", str(b, "bookName"));
        });
        s.open("question/selectLevelByCourseId", c -> {
            JsonObject course = sd.tbCourses.get(c.s("courseId"));
            if (course == null) return fail("0001", "课程不存在");
            JsonArray a = new JsonArray();
            for (JsonObject l : Seed.objs(course, "levels")) a.add(obj("id", str(l, "id"), "levelId", str(l, "id"), "name", str(l, "name"), "color", str(l, "color")));
            String unit = "";
            // The unit name is found by matching the very same course object (==) among the given
            // book's units. A courseId outside that bookId therefore leaves unitName empty.
            for (JsonObject u : Seed.objs(sd.textbooks.get(c.s("bookId")), "units"))
                for (JsonObject x : Seed.objs(u, "courses")) if (x == course) unit = str(u, "unitName");
            return list(a, "unitName", unit, "courseName", str(course, "courseName"), "takeCare", str(course, "takeCare"));
        });
        s.on("question/selectQuestionsByCourseLevelId", c -> {
            JsonObject l = sd.tbLevels.get(c.s("levelId"));
            if (l == null) return fail("0001", "关卡不存在");
            // The level's seeded question list is passed through sd.expand before it is sent.
            return list(sd.expand(l.get("questions")).getAsJsonArray(), "name", str(l, "name"));
        });

        // listening books
        s.open("question/selectListenBooks", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : sd.listenBooks.values())
                a.add(obj("bookId", str(b, "bookId"), "alias", str(b, "alias"), "coverPath", "/media/img/listen" + str(b, "bookId") + ".png"));
            return list(a);
        });
        s.on("question/selectListenBookUnits", c -> {
            JsonObject b = sd.listenBooks.get(c.s("bookId"));
            if (b == null) return fail("0001", "听力书不存在");
            // Same shape as the textbook courses, but ownership is keyed "listen:BOOK" and the
            // name comes from the book's alias.
            boolean has = st.has(c.user, "listen:" + c.s("bookId"));
            return list(units(b, has), "price", b.get("price"), "huaweiPrice", b.get("price"), "qoe", has ? 0 : 1,
                "qoeMsg", "购买后可练习全部课程", "payChannelClose", 0, "bookName", str(b, "alias"));
        });
        s.on("question/selectQuestionsByCourseId", c -> {
            JsonObject course = sd.listenCourses.get(c.s("courseId"));
            if (course == null) return fail("0001", "课程不存在");
            // A course whose gratisIden is not 0 needs the listening book that contains it, found
            // through bookOfListenCourse. Courses with gratisIden 0 open for any logged-in user.
            if (course.get("gratisIden").getAsInt() != 0 && !st.has(c.user, "listen:" + sd.bookOfListenCourse.get(c.s("courseId"))))
                return fail("0001", "请先解锁本课程");
            return list(sd.expand(course.get("groups")).getAsJsonArray(), "courseName", str(course, "courseName"));
        });

        // wrong-question log
        s.on("question/selectErrorQuestions", c -> list(st.page(c.user.questionLogs, c.i("pageno", 1), c.i("pagerows", 20)),
            "rowsall", c.user.questionLogs.size(), "pagenoall", (c.user.questionLogs.size() + 19) / 20));
        s.on("question/selectErrorQuestionByLogId", c -> {
            for (JsonObject l : c.user.questionLogs)
                if (str(l, "logId").equals(c.s("logId"))) {
                    // Rebuilds the logged question. The option whose id equals the logged
                    // answerSubId, with a trailing ".0" from a numeric parse removed, gets select
                    // 0. The question text is copied from content, and isRight is set to 1.
                    JsonObject q = sd.question(l.get("questionId").getAsInt());
                    for (JsonElement a : q.getAsJsonArray("answers")) {
                        JsonObject o = a.getAsJsonObject();
                        if (str(o, "id").equals(str(l, "answerSubId").replaceFirst("\\.0$", ""))) o.addProperty("select", 0);
                    }
                    q.addProperty("question", str(q, "content"));
                    q.addProperty("isRight", 1);
                    q.add("logId", l.get("logId"));
                    return ok(q);
                }
            return fail("0001", "记录不存在");
        });
        s.on("question/delErrorQuestion", c -> {
            // Ids may come as one value, an array or a comma list under any of the four keys. With
            // 3 logs and ids "1,2" matching two of them, count is 2. When nothing matches, the
            // reply is a failure.
            List<String> ids = c.ids("logId", "logIds", "ids", "list");
            int before = c.user.questionLogs.size();
            c.user.questionLogs.removeIf(l -> ids.contains(str(l, "logId")));
            return before == c.user.questionLogs.size() ? fail("0001", "记录不存在") : ok(obj("count", before - c.user.questionLogs.size()));
        });

        // exam papers
        s.on("paper/selectPaperList", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : sd.papers.values()) {
                // An empty filter parameter means no filtering. A non-numeric paperType falls back
                // to 0 through c.i.
                if (!c.s("paperType").isEmpty() && p.get("paperType").getAsInt() != c.i("paperType", 0)) continue;
                if (!c.s("lexiconId").isEmpty() && !c.s("lexiconId").equals(str(p, "lexiconId"))) continue;
                // Flags use 0 for yes. A price of 0 makes a paper free and unlocked; a priced
                // paper shows as unlocked only when "paper:ID" is owned. This list does not
                // consult vip, while open() below does.
                int price = p.get("goldCoinCount").getAsInt();
                a.add(obj("paperId", str(p, "paperId"), "paperName", str(p, "paperName"), "paperType", p.get("paperType"),
                    "goldCoinCount", price, "gratisIden", price == 0 ? 0 : 1, "unlock", price == 0 || c.user.owned.contains("paper:" + str(p, "paperId")) ? 0 : 1));
            }
            return list(a, "qoe", st.vip(c.user, 2) ? 0 : 1, "qoeMsg", "开通刷题会员可免学币解锁全部试卷");
        });
        s.on("paper/goldCoinUnlockPaper", c -> {
            JsonObject p = sd.papers.get(c.s("paperId"));
            if (p == null) return fail("0001", "试卷不存在");
            // The owned check comes first so a paper is never charged twice. st.coins gets the
            // negative price, and its false result is read as too few coins. The key is added only
            // after a successful charge.
            if (c.user.owned.contains("paper:" + c.s("paperId"))) return fail("0001", "试卷已解锁");
            if (!st.coins(c.user, -p.get("goldCoinCount").getAsInt(), "解锁试卷：" + str(p, "paperName"))) return fail("0001", "学币不足");
            c.user.owned.add("paper:" + c.s("paperId"));
            return ok(obj("paperId", c.s("paperId"), "balance", c.user.balance()));
        });
        s.open("paper/selectElementsByPaperId", c -> {
            JsonObject p = sd.papers.get(c.s("paperId"));
            if (p == null) return fail("0001", "试卷不存在");
            JsonArray a = new JsonArray();
            int total = 0;
            for (JsonObject e : Seed.objs(p, "elements")) {
                total += e.get("time").getAsInt();
                a.add(module(c, str(e, "name"), str(e, "color"), e.get("time").getAsInt(), e.get("elementType").getAsInt()));
            }
            // With two or more elements, a full mock module of type 9 is added whose time is the
            // sum. For example, 30 and 40 give 70.
            if (a.size() > 1) a.add(module(c, "全真模拟", "#E3F2FD", total, 9));
            return list(a);
        });
        s.on("paper/startExam", c -> {
            JsonObject p = sd.papers.get(c.s("paperId"));
            if (p == null) return fail("0001", "试卷不存在");
            if (!open(st, c.user, p)) return fail("0001", "请先解锁试卷");
            // examType 9, the default, takes every element. Any other value keeps only the
            // elements with that elementType.
            int type = c.i("examType", 9);
            JsonArray els = new JsonArray();
            for (JsonObject e : Seed.objs(p, "elements"))
                if (type == 9 || e.get("elementType").getAsInt() == type) {
                    JsonObject x = sd.expand(e).getAsJsonObject();
                    List<Integer> ids = new ArrayList<>();
                    Seed.questionIds(e, ids);
                    double score = 0;
                    // totalScore is the sum of the seeded score of every question id the element
                    // holds.
                    for (int id : ids) score += sd.question(id).get("score").getAsDouble();
                    x.addProperty("totalScore", score);
                    els.add(x);
                }
            return ok(obj("paperId", c.s("paperId"), "paperName", str(p, "paperName"), "elements", els));
        });
        s.on("paper/submitExam", c -> {
            JsonObject p = sd.papers.get(c.s("paperId"));
            if (p == null) return fail("0001", "试卷不存在");
            int type = c.i("examType", 9);
            List<Integer> ids = new ArrayList<>();
            double total = 0, score = 0;
            for (JsonObject e : Seed.objs(p, "elements")) if (type == 9 || e.get("elementType").getAsInt() == type) Seed.questionIds(e, ids);
            Map<String, JsonObject> given = new HashMap<>();
            // Answers are keyed by questionId with a trailing ".0" removed, so 12 and 12.0 match.
            // A later answer for the same id replaces an earlier one.
            for (JsonElement e : c.arr("list", "answers", "data", "records")) given.put(str(e.getAsJsonObject(), "questionId").replaceFirst("\\.0$", ""), e.getAsJsonObject());
            JsonObject results = new JsonObject();
            for (int id : ids) {
                JsonObject q = sd.question(id), a = given.get(String.valueOf(id));
                total += q.get("score").getAsDouble();
                // r is -1 when unanswered, 0 when right and 1 when wrong. Only answered questions
                // reach questionAnswer, which gets answerSubId or, when that is empty, the typed
                // content.
                int r = a == null ? -1 : right(q, a) ? 0 : 1;
                if (r == 0) score += q.get("score").getAsDouble();
                if (a != null) st.questionAnswer(c.user, id, r == 0, str(a, "answerSubId").isEmpty() ? str(a, "content") : str(a, "answerSubId"));
                results.add(String.valueOf(id), obj("rightIden", r, "answer", a));
            }
            // st.nextId++ gives each log a new id. createTime is wall-clock milliseconds, and both
            // image links are absolute URLs built on the server's base URL.
            JsonObject log = obj("logId", st.nextId++, "paperId", c.s("paperId"), "paperName", str(p, "paperName"), "examType", type,
                "paperType", p.get("paperType"), "score", score, "totalScore", total, "time", c.i("time", 0), "createTime", System.currentTimeMillis(),
                "qrcodePath", c.srv.baseUrl() + "media/img/qrcode.png", "bgPath", c.srv.baseUrl() + "media/img/exam_bg.png");
            // The newest log goes to index 0, so history lists start with the latest exam.
            c.user.exams.add(0, log);
            // The copy is taken before the results are attached. The reply therefore has no
            // per-question results, while the stored log keeps them for selectPaperExamDetail.
            JsonObject out = log.deepCopy();
            log.add("results", results);
            return ok(out);
        });
        s.on("paper/transcript", c -> {
            JsonObject log = exam(c);
            if (log == null) return fail("0001", "成绩单不存在");
            JsonObject out = log.deepCopy();
            out.remove("results");
            return ok(out);
        });
        s.on("paper/selectPaperExams", c -> {
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject l : c.user.exams) {
                JsonObject o = l.deepCopy();
                o.remove("results");
                logs.add(o);
            }
            // page and pageSize take precedence over pageno and pagerows; the defaults are 1 and
            // 20.
            return list(st.page(logs, c.i("page", c.i("pageno", 1)), c.i("pageSize", c.i("pagerows", 20))));
        });
        s.on("paper/selectPaperExamDetail", c -> {
            JsonObject log = exam(c);
            if (log == null) return fail("0001", "记录不存在");
            JsonObject p = sd.papers.get(str(log, "paperId"));
            // The stored examType decides which elements are replayed. marked then writes each
            // question's result into the expanded element tree.
            int type = log.get("examType").getAsInt();
            JsonArray els = new JsonArray();
            for (JsonObject e : Seed.objs(p, "elements"))
                if (type == 9 || e.get("elementType").getAsInt() == type) els.add(marked(sd.expand(e), log.getAsJsonObject("results")));
            JsonObject out = log.deepCopy();
            out.remove("results");
            out.add("elements", els);
            return ok(out);
        });
    }

    /** "<lexicon>0<k>" level ids: the k-th level (1-based) of a lexicon. */
    static int levelIndex(String levelId) {
        // Takes the text after the last '0', so "N03" gives 3. An id with no '0' is parsed whole,
        // and a rest that is not a number gives 1.
        try { return Integer.parseInt(levelId.substring(levelId.lastIndexOf('0') + 1)); } catch (RuntimeException e) { return 1; }
    }

    /** Three challenge levels per lexicon; the first is a trial, the rest need the bank ("qbank:LEX") or a VIP. */
    static JsonObject levels(State st, Call c, String kind) {
        String lex = c.s("lexiconId");
        // For kind "w" the bank opens with VIP level 1; for other kinds it needs VIP level 2,
        // unless "qbank:LEX" is owned.
        boolean has = st.has(c.user, "qbank:" + lex) || st.vip(c.user, kind.equals("w") ? 1 : 2);
        JsonArray a = new JsonArray();
        boolean ongoingSet = false;
        for (int k = 1; k <= 3; k++) {
            String id = lex + "0" + k;
            boolean passed = c.user.passed.contains(kind + ":" + lex + ":" + id);
            // Only the first level not yet passed is marked ongoing (0). Passed levels and the
            // ones after it get 1.
            boolean ongoing = !passed && !ongoingSet;
            ongoingSet |= ongoing;
            // Flags use 0 for yes. Level 3 is the hard one carrying award 1, and level 1 is never
            // locked.
            a.add(obj("levelId", id, "levelName", "第" + k + "关", "iconPath", "/media/img/badge" + k + ".png", "passIden", passed ? 0 : 1,
                "ongoing", ongoing ? 0 : 1, "difficulty", k == 3 ? 1 : 0, "awardId", k == 3 ? 1 : -1, "lock", has || k == 1 ? 0 : 1));
        }
        // qoe asks the user to buy (1) only once the trial level LEX01 is passed and the bank is
        // still closed. Word and question counts are sent as strings.
        return list(a, "levelRule", "每关答对60%即可过关，过关可获得学币奖励。", "wordCount", String.valueOf(st.seed.words.size()),
            "questionCount", String.valueOf(st.seed.questions.size()), "qoe", has || !c.user.passed.contains(kind + ":" + lex + ":" + lex + "01") ? 0 : 1,
            "qoeMsg", "体验关卡已完成，解锁题库后继续闯关", "price", 29.9, "huaweiPrice", 29.9, "payChannelClose", 0);
    }

    /** A challenge run's result: passed (passIden 0) with 60% right, which also pays 10 coins. */
    static JsonObject levelResult(State st, Call c, String kind) {
        JsonArray answers = c.arr("list", "data", "records", "answers");
        int right = 0;
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            // rightIden "0" and "0.0" both count as right. Word runs also record each answer
            // through wordAnswer.
            boolean ok = str(a, "rightIden").replaceFirst("\\.0$", "").equals("0");
            if (ok) right++;
            if (kind.equals("w")) st.wordAnswer(c.user, str(a, "wordId"), ok, str(a, "answerSubId"));
        }
        // A pass needs at least one answer and a right share of at least 60%, checked in integers.
        // For example, 3 of 5 gives 30 ≥ 30 and passes, while 2 of 4 gives 20 < 24 and fails.
        boolean pass = answers.size() > 0 && right * 10 >= answers.size() * 6;
        JsonObject r = obj("passIden", pass ? 0 : 1, "rightCount", right, "totalCount", answers.size(), "levelId", c.s("levelId"));
        if (pass) {
            // The coins and the award entry depend on passed.add reporting the level key as new.
            // Otherwise the reply carries an empty award list.
            boolean first = c.user.passed.add(kind + ":" + c.s("lexiconId") + ":" + c.s("levelId"));
            if (first) st.coins(c.user, 10, "闯关奖励");
            r.add("awardList", award(first ? 10 : 0));
        }
        return ok(r);
    }

    /**
     * Gives an empty array for 0 coins, else one coin entry.
     */
    private static JsonArray award(int coins) {
        JsonArray a = new JsonArray();
        if (coins > 0) a.add(obj("icon", "/media/img/coin.png", "content", "学币+" + coins));
        return a;
    }

    /**
     * time is sent as a string, while examType and type carry the same number. The icon URL is
     * absolute.
     */
    private static JsonObject module(Call c, String name, String color, int time, int type) {
        return obj("name", name, "color", color, "time", String.valueOf(time), "examType", type, "type", type,
            "icon", c.srv.baseUrl() + "media/img/module" + type + ".png");
    }

    /**
     * A paper opens when it is free, owned as "paper:ID", or the user has VIP level 2.
     */
    private static boolean open(State st, User u, JsonObject p) {
        return p.get("goldCoinCount").getAsInt() == 0 || u.owned.contains("paper:" + str(p, "paperId")) || st.vip(u, 2);
    }

    /** Right when the chosen option is the right one, or the typed text equals the right answer. */
    private static boolean right(JsonObject q, JsonObject a) {
        // Only options with rightIden 0 are checked. answerSubId matches by id after dropping
        // ".0", and typed content matches after trimming, so " abc " matches a right option whose
        // content is "abc".
        for (JsonElement e : q.getAsJsonArray("answers")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("rightIden").getAsInt() != 0) continue;
            if (str(a, "answerSubId").replaceFirst("\\.0$", "").equals(str(o, "id"))) return true;
            if (!str(a, "content").isEmpty() && str(a, "content").trim().equals(str(o, "content"))) return true;
        }
        return false;
    }

    private static JsonObject exam(Call c) {
        // Returns the stored log object itself, so callers deep-copy it before removing results.
        for (JsonObject l : c.user.exams) if (str(l, "logId").equals(c.s("logId"))) return l;
        return null;
    }

    /** Units with their courses; a course is free (gratisIden 0) when seeded so or when the book is owned. */
    private static JsonArray units(JsonObject book, boolean has) {
        // When the book is owned, every course's seeded gratisIden is replaced with 0. unitId is
        // repeated on each course.
        JsonArray a = new JsonArray();
        for (JsonObject u : Seed.objs(book, "units")) {
            JsonArray cs = new JsonArray();
            for (JsonObject x : Seed.objs(u, "courses"))
                cs.add(obj("courseId", str(x, "courseId"), "courseName", str(x, "courseName"), "takeCare", str(x, "takeCare"),
                    "gratisIden", has ? 0 : x.get("gratisIden").getAsInt(), "unitId", u.get("unitId")));
            a.add(obj("unitId", u.get("unitId"), "unitName", str(u, "unitName"), "courses", cs));
        }
        return a;
    }

    /** An expanded element with each question's result: rightIden, chosen option ("select" 0) and typed text. */
    private static JsonElement marked(JsonElement e, JsonObject results) {
        // Walks the tree recursively: arrays recurse into their items. An object with a questionId
        // that has a result is marked and not descended further; other objects recurse into each
        // value. Primitives come back unchanged.
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) marked(x, results);
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        if (o.has("questionId") && results.has(str(o, "questionId"))) {
            JsonObject r = results.getAsJsonObject(str(o, "questionId"));
            // answer is JsonNull for an unanswered question, so an empty object is used and no
            // option gets select.
            JsonObject a = r.get("answer").isJsonObject() ? r.getAsJsonObject("answer") : new JsonObject();
            o.add("rightIden", r.get("rightIden"));
            o.addProperty("inputAnswerContent", str(a, "content"));
            for (JsonElement x : o.getAsJsonArray("answers")) {
                JsonObject op = x.getAsJsonObject();
                if (str(op, "id").equals(str(a, "answerSubId").replaceFirst("\\.0$", ""))) op.addProperty("select", 0);
                // The right option's content goes to rightAnswerContent; with several right
                // options, the last one wins.
                if (op.get("rightIden").getAsInt() == 0) o.addProperty("rightAnswerContent", str(op, "content"));
            }
            return o;
        }
        for (Map.Entry<String, JsonElement> en : o.entrySet()) marked(en.getValue(), results);
        return o;
    }
}
