// Stands in for the app's server: word books, word study and review, marks and wrong words,
// the vocabulary challenge, kana chart, grammar and speaking.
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
import java.util.List;
import stubserver.ApiServer.Call;
import stubserver.State.User;

final class Words {
    private Words() {}

    static void register(ApiServer s) {
        State st = s.state;
        Seed sd = s.seed;
        s.open("book/selectBooks", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : sd.books.values())
                if (c.s("lexiconId").isEmpty() || c.s("lexiconId").equals(str(b, "lexiconId"))) a.add(sd.bookCard(b));
            return list(a);
        });
        s.on("book/selectMyBooks", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject b : sd.books.values()) {
                String id = str(b, "bookId");
                List<String> ws = sd.wordsOfBook(id);
                int done = (int) ws.stream().filter(c.user.studied::contains).count();
                if (id.equals(c.user.currBook) || c.user.owned.contains("book:" + id) || done > 0) {
                    JsonObject card = sd.bookCard(b);
                    card.addProperty("studyStatus", st.has(c.user, "book:" + id) || trial(st, c.user, id) ? 0 : 1);
                    card.addProperty("studyProgress", 100 * done / ws.size());
                    mine.add(card);
                }
            }
            JsonArray a = st.page(mine, c.i("page", 1), c.i("pageSize", 20));
            return c.i("page", 1) <= 1 ? list(a, "lexicons", lexicons(sd)) : list(a);
        });
        s.open("book/selectBookInfo", c -> {
            JsonObject b = sd.books.get(c.s("bookId"));
            if (b == null) return fail("0001", "词书不存在");
            String id = c.s("bookId");
            User u = c.user;
            boolean free = b.get("price").getAsDouble() == 0, owns = u != null && (free ? id.equals(u.currBook) : st.has(u, "book:" + id));
            JsonArray units = new JsonArray();
            for (JsonObject un : Seed.objs(b, "units")) {
                JsonArray ws = new JsonArray();
                for (String w : sd.wordsOfUnit(str(un, "unitId"))) ws.add(sd.words.get(w));
                JsonObject unit = obj("unitId", str(un, "unitId"), "unitName", str(un, "unitName"), "wordCount", ws.size(), "words", ws,
                    "studyResultLevel", u == null ? 0 : u.unitStars.getOrDefault(str(un, "unitId"), 0), "isExpand", false);
                if (un.has("experience")) unit.addProperty("experienceIden", 0);
                units.add(unit);
            }
            JsonObject r = sd.bookCard(b);
            r.add("units", units);
            r.addProperty("goldCoinConvertCount", State.coinPrice(b));
            r.addProperty("payModel", free ? 0 : 1);
            r.addProperty("possessIden", owns ? 0 : 1);
            r.addProperty("canAdd", free ? 0 : 1);
            r.addProperty("qoe", u != null && trial(st, u, id) ? 0 : 1);
            r.addProperty("qoeMsg", "试学单元已学完，购买后可学习全部单元");
            r.addProperty("currentStudyIden", u != null && id.equals(u.currBook) ? 0 : 1);
            r.addProperty("expiryTime", owns ? System.currentTimeMillis() + 365 * State.DAY : 0);
            r.addProperty("payChannelClose", 0);
            r.addProperty("changeBookTips", u != null && !u.currBook.isEmpty() ? "确定要更换当前学习的词书吗？" : "");
            return ok(r);
        });
        s.on("book/saveStudyBook", c -> {
            String id = c.s("bookId");
            if (!sd.books.containsKey(id)) return fail("0001", "词书不存在");
            if (!st.has(c.user, "book:" + id) && !trial(st, c.user, id)) return fail("0001", "请先购买该词书");
            c.user.currBook = id;
            return ok(obj("bookId", id));
        });
        s.on("book/getContinueStudyData", c -> {
            if (!sd.books.containsKey(c.user.currBook)) return fail("0001", "请先选择词书");
            boolean has = st.has(c.user, "book:" + c.user.currBook);
            JsonObject next = null;
            for (JsonObject un : Seed.objs(sd.books.get(c.user.currBook), "units"))
                if (has || un.has("experience")) {
                    if (next == null) next = un;
                    if (!c.user.unitStars.containsKey(str(un, "unitId"))) { next = un; break; }
                }
            if (next == null || !has && c.user.unitStars.containsKey(str(next, "unitId"))) return fail("0001", "体验已结束，购买后可继续学习");
            return unitWords(sd, str(next, "unitId"), 1);
        });
        s.on("book/getExperienceStudyData", c -> {
            JsonObject un = sd.units.get(c.s("unitId"));
            if (un == null) return fail("0001", "单元不存在");
            if (!un.has("experience") && !st.has(c.user, "book:" + sd.bookOfUnit.get(c.s("unitId")))) return fail("0001", "该单元不可试学");
            return unitWords(sd, c.s("unitId"), 1);
        });
        s.on("book/getReviewWords", c -> {
            if (!c.user.unitStars.containsKey(c.s("unitId"))) return fail("0001", "请先学习本单元");
            return unitWords(sd, c.s("unitId"), 1);
        });
        s.on("book/selectBookReviewUnits", c -> {
            JsonObject b = sd.books.get(c.s("bookId"));
            if (b == null) return fail("0001", "词书不存在");
            JsonArray a = new JsonArray();
            for (JsonObject un : Seed.objs(b, "units")) {
                String uid = str(un, "unitId");
                String review = uid + "_" + c.i("reviewModel", 1);
                JsonObject unit = obj("unitId", uid, "unitName", str(un, "unitName"), "wordCount", un.getAsJsonArray("words").size(),
                    "studyStatus", c.user.unitStars.containsKey(uid) ? 0 : 1, "reviewResultLevel", c.user.reviewStars.getOrDefault(review, 0));
                if (c.user.unitTime.containsKey(review)) unit.addProperty("createTime", c.user.unitTime.get(review));
                a.add(unit);
            }
            return list(a);
        });
        s.on("book/resetBookStudyLog", c -> {
            for (String w : sd.wordsOfBook(c.s("bookId"))) {
                c.user.studied.remove(w);
                c.user.mastered.remove(w);
            }
            for (JsonObject un : Seed.objs(sd.books.get(c.s("bookId")), "units")) {
                String uid = str(un, "unitId");
                c.user.unitStars.remove(uid);
                c.user.reviewStars.keySet().removeIf(k -> k.startsWith(uid + "_"));
                c.user.unitTime.keySet().removeIf(k -> k.startsWith(uid + "_"));
            }
            return ok(new JsonObject());
        });

        // marked words (labelType 2 key words, 3 mastered) and the wrong-word book (labelType 1)
        s.on("book/selectPageMemberBookLabel", c -> {
            List<JsonObject> books = new ArrayList<>();
            for (JsonObject b : sd.books.values()) {
                long n = sd.wordsOfBook(str(b, "bookId")).stream().filter(c.user.label(c.i("labelType", 1))::contains).count();
                if (n > 0) {
                    JsonObject card = sd.bookCard(b);
                    card.addProperty("labelWordCount", n);
                    books.add(card);
                }
            }
            return list(st.page(books, c.i("page", 1), c.i("limit", 20)), "lexicons", lexicons(sd));
        });
        s.on("word/selectPageMemerLabelWord", c -> {
            List<JsonObject> ws = new ArrayList<>();
            for (String w : c.user.label(c.i("labelType", 1)))
                if (c.s("bookId").isEmpty() || c.s("bookId").equals(sd.bookOfUnit.get(sd.unitOfWord.get(w)))) {
                    JsonObject o = sd.words.get(w).deepCopy();
                    o.addProperty("id", Integer.parseInt(w));
                    ws.add(o);
                }
            return list(st.page(ws, c.i("page", 1), c.i("limit", 20)));
        });
        s.on("word/addMemberLabelWord", c -> {
            int type = c.i("labelType", 2);
            for (String w : c.ids("wordId", "wordIds", "ids")) {
                c.user.label(type).add(w);
                if (type == 3) c.user.label(1).remove(w);
            }
            return ok(obj("labelType", type));
        });
        s.on("word/delMemberLabelWord", c -> {
            int type = c.i("labelType", 2);
            for (String w : c.ids("wordId", "wordIds", "ids", "selected")) {
                c.user.label(type).remove(w);
                // a wrong word taken off the wrong-word book is one mastered, as delErrorWord has it
                if (type == 1) { c.user.label(3).add(w); c.user.mastered.add(w); }
            }
            return ok(new JsonObject());
        });
        s.on("word/delErrorWord", c -> {
            List<String> ws = c.ids("wordId", "wordIds", "ids", "selected");
            List<String> logs = c.ids("logId", "logIds");
            for (JsonObject l : c.user.wordLogs) if (logs.contains(str(l, "logId"))) ws.add(str(l, "wordId"));
            c.user.wordLogs.removeIf(l -> logs.contains(str(l, "logId")) || ws.contains(str(l, "wordId")));
            for (String w : ws) {
                c.user.label(1).remove(w);
                c.user.label(3).add(w);
                c.user.mastered.add(w);
            }
            return ok(new JsonObject());
        });
        s.on("word/selectErrorWord", c -> list(st.page(c.user.wordLogs, c.i("pageno", 1), c.i("pagerows", 20)),
            "rowsall", c.user.wordLogs.size(), "pagenoall", (c.user.wordLogs.size() + 19) / 20));
        s.on("word/selectErrorWordByLogId", c -> {
            for (JsonObject l : c.user.wordLogs)
                if (str(l, "logId").equals(c.s("logId"))) {
                    JsonObject w = sd.studyWord(str(l, "wordId"));
                    for (JsonElement a : w.getAsJsonArray("answers"))
                        if (str(a.getAsJsonObject(), "content").equals(str(l, "answerContent"))) a.getAsJsonObject().addProperty("select", 0);
                    w.add("logId", l.get("logId"));
                    return ok(w);
                }
            return fail("0001", "记录不存在");
        });
        s.on("word/selectWordDetail", c -> {
            List<String> ids = c.ids("wordIds", "ids");
            if (ids.isEmpty()) {
                if (!sd.words.containsKey(c.s("wordId"))) return fail("0001", "单词不存在");
                return ok(sd.studyWord(c.s("wordId")));
            }
            JsonArray a = new JsonArray();
            for (String w : ids) if (sd.words.containsKey(w)) a.add(sd.studyWord(w));
            return list(a);
        });

        // answers and results
        s.on("word/saveWordStudyLog", c -> answer(st, c));
        s.on("word/saveWordLog", c -> answer(st, c));
        s.on("word/saveWordStudy", c -> answer(st, c));
        s.on("word/saveUnitStudyResult", c -> unitResult(st, c, false));
        s.on("word/saveReviewResult", c -> unitResult(st, c, true));
        s.on("word/saveWordExam", c -> c.s("levelId").isEmpty() ? unitResult(st, c, false) : Exams.levelResult(st, c, "w"));
        s.on("word/levels", c -> Exams.levels(st, c, "w"));
        s.on("word/selectWordsByLevelId", c -> {
            List<String> all = new ArrayList<>(sd.words.keySet());
            int k = Exams.levelIndex(c.s("levelId"));
            JsonArray a = new JsonArray();
            for (int i = 0; i < 5; i++) {
                JsonObject w = sd.studyWord(all.get((k * 5 + i) % all.size()));
                if (i % 2 == 0) w.addProperty("voicePath", "");
                w.addProperty("type", i % 2);
                a.add(w);
            }
            return list(a, "lexiconId", c.s("lexiconId"), "levelId", c.s("levelId"));
        });

        // kana chart, grammar
        s.open("grammar/japaneseSyllables", c -> ok(obj("updateTime", 1_700_000_000_000L + sd.root.getAsJsonArray("kana").size(),
            "downUrl", "/media/syllables.json")));
        s.open("grammar/selectLexicons", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject l : sd.grammarLex.values())
                a.add(obj("lexiconId", str(l, "lexiconId"), "lexiconName", str(l, "lexiconName"), "bgImage", "/media/img/grammar" + str(l, "lexiconId") + ".png", "bgColor", str(l, "bgColor")));
            return list(a);
        });
        s.open("grammar/selectTypesByLexiconId", c -> {
            JsonObject l = sd.grammarLex.get(c.s("lexiconId"));
            if (l == null) return fail("0001", "语法库不存在");
            boolean has = st.has(c.user, "grammar:" + c.s("lexiconId"));
            JsonArray a = new JsonArray();
            int n = 0;
            for (JsonObject t : Seed.objs(l, "types"))
                a.add(obj("typeId", str(t, "typeId"), "typeName", str(t, "typeName"), "grammarContent", str(t, "grammarContent"),
                    "count", t.getAsJsonArray("grammars").size(), "lockIden", has || n++ == 0 ? 0 : 1));
            return list(a, "qoe", has ? 0 : 1, "qoeMsg", "购买后可学习全部语法", "lockMessage", "该分类需解锁后学习", "price", l.get("price"),
                "payChannelClose", 0, "lexiconName", str(l, "lexiconName"));
        });
        s.open("grammar/selectGrammars", c -> {
            JsonObject t = sd.grammarTypes.get(c.s("typeId"));
            if (t == null) return fail("0001", "分类不存在");
            JsonArray a = new JsonArray();
            int n = 0;
            for (JsonObject g : Seed.objs(t, "grammars"))
                a.add(obj("grammarId", str(g, "grammarId"), "content", str(g, "content"), "sort", ++n, "typeId", c.s("typeId")));
            return list(a);
        });
        s.on("grammar/selectGrammarById", c -> {
            JsonObject g = sd.grammars.get(c.s("grammarId"));
            if (g == null) return fail("0001", "语法不存在");
            String tid = sd.typeOfGrammar.get(c.s("grammarId")), lex = sd.lexOfType.get(tid);
            boolean open = st.has(c.user, "grammar:" + lex) || Seed.objs(sd.grammarLex.get(lex), "types").get(0) == sd.grammarTypes.get(tid);
            JsonObject r = g.deepCopy();
            JsonArray others = new JsonArray();
            int n = 0;
            for (JsonObject o : Seed.objs(sd.grammarTypes.get(tid), "grammars")) {
                n++;
                if (o == g) r.addProperty("sort", n);
                else others.add(obj("grammarId", str(o, "grammarId"), "sort", n, "content", str(o, "content")));
            }
            r.add("otherGrammars", others);
            r.addProperty("typeId", tid);
            r.addProperty("lexiconId", lex);
            r.addProperty("qoe", open ? 0 : 1);
            return ok(r);
        });

        // speaking: scenes, topics, statements (also the legacy multipart paths)
        ApiServer.Api scenes = c -> {
            JsonArray a = new JsonArray();
            for (JsonObject sc : sd.scenes.values())
                a.add(obj("sceneId", str(sc, "sceneId"), "sceneType", str(sc, "sceneType"), "iconPath", "/media/img/scene" + str(sc, "sceneId") + ".png"));
            boolean has = st.has(c.user, "tongue");
            return list(a, "qoe", has ? 0 : 1, "qoeMsg", has ? "" : "部分话题需解锁", "price", sd.root.get("tonguePrice"));
        };
        s.open("tongue/selectScenes", scenes);
        s.open("tongue/tongueScene", scenes);
        s.open("tongue/selectTopicsBySceneId", c -> {
            JsonObject sc = sd.scenes.get(c.s("sceneId"));
            JsonArray a = new JsonArray();
            for (JsonObject t : Seed.objs(sc, "topics"))
                a.add(obj("topicId", str(t, "topicId"), "topicName", str(t, "topicName"), "iconPath", "/media/img/topic" + str(t, "topicId") + ".png",
                    "count", t.getAsJsonArray("statements").size()));
            return list(a);
        });
        s.open("tongue/selectStatementsByTopicId", c -> {
            JsonObject t = sd.topics.get(c.s("topicId"));
            if (t == null) return fail("0001", "话题不存在");
            JsonArray a = new JsonArray();
            int n = 0;
            for (JsonElement e : t.getAsJsonArray("statements")) {
                String sid = c.s("topicId") + (++n);
                a.add(obj("statementId", sid, "statementContent", e.getAsJsonArray().get(0).getAsString(), "statementChinese", e.getAsJsonArray().get(1).getAsString(),
                    "topicId", c.s("topicId"), "voicePath", "/media/audio/st" + sid + ".mp3", "collectId", 0, "count", 0, "fileId", ""));
            }
            if (t.has("free")) return list(a);
            return list(a, "qoe", st.has(c.user, "tongue") ? 0 : 1, "qoeMsg", "解锁后可练习全部话题", "msg", "体验已结束，购买后可练习全部话题", "price", sd.root.get("tonguePrice"));
        });
    }

    /** A trial: a paid book not owned that has a trial unit the user has not studied yet. */
    static boolean trial(State st, User u, String bookId) {
        if (u == null || st.has(u, "book:" + bookId)) return false;
        for (JsonObject un : Seed.objs(st.seed.books.get(bookId), "units"))
            if (un.has("experience") && !u.unitStars.containsKey(str(un, "unitId"))) return true;
        return false;
    }

    static JsonArray lexicons(Seed sd) {
        JsonArray a = new JsonArray();
        for (JsonObject l : Seed.objs(sd.root, "lexicons")) a.add(obj("lexiconId", str(l, "lexiconId"), "lexiconName", str(l, "lexiconName")));
        return a;
    }

    /** A unit's words with their choices, and the unit's names. */
    private static JsonObject unitWords(Seed sd, String unitId, int progress) {
        JsonArray a = new JsonArray();
        for (String w : sd.wordsOfUnit(unitId)) a.add(sd.studyWord(w));
        String bookId = sd.bookOfUnit.get(unitId);
        return list(a, "unitId", unitId, "unitName", str(sd.units.get(unitId), "unitName"), "bookId", bookId,
            "bookName", str(sd.books.get(bookId), "bookName"), "studyPropress", progress);
    }

    /** One answered word (study, spelling or challenge): rightIden 0 is right. */
    private static JsonObject answer(State st, Call c) {
        String wordId = c.s("wordId");
        boolean right = c.i("rightIden", 1) == 0;
        st.wordAnswer(c.user, wordId, right, c.s("answerContent").isEmpty() ? c.s("answerSubId") : c.s("answerContent"));
        return ok(obj("wordId", wordId, "rightIden", right ? 0 : 1));
    }

    /** A unit's answers: stars from the share of right answers, words marked studied or wrong. */
    private static JsonObject unitResult(State st, Call c, boolean review) {
        String unitId = c.s("unitId");
        JsonArray answers = c.arr("list", "data", "answers", "records"), words = new JsonArray();
        int right = 0;
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            String w = str(a, "wordId");
            boolean ok = str(a, "rightIden").replaceFirst("\\.0$", "").equals("0");
            if (ok) right++;
            if (!st.seed.words.containsKey(w)) continue;
            if (c.user.studied.add(w)) c.user.today()[0]++;
            if (ok) c.user.mastered.add(w);
            else { c.user.mastered.remove(w); c.user.label(1).add(w); }
            JsonObject o = st.seed.words.get(w).deepCopy();
            o.addProperty("rightIden", ok ? 0 : 1);
            words.add(o);
        }
        int stars = State.stars(right, answers.size());
        if (review) {
            String key = unitId + "_" + c.i("reviewModel", 1);
            c.user.reviewStars.put(key, stars);
            c.user.unitTime.put(key, System.currentTimeMillis());
        } else {
            c.user.unitStars.merge(unitId, stars, Math::max);
            if (stars > 0) st.coins(c.user, stars, "完成单元学习");
        }
        return ok(obj(review ? "reviewResultLevel" : "studyResultLevel", stars, "unitId", unitId, "rightCount", right,
            "totalCount", answers.size(), "words", words));
    }
}
