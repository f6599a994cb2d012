// Stands in for the app's server: the seed content (resource seed.json) and the objects built from it.
package stubserver;

import static stubserver.ApiServer.obj;
import static stubserver.ApiServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Seed data, indexed by id. Media paths are relative ("/media/..."), as the app puts its media host before them. */
final class Seed {
    static final String BLANK = "<u>&nbsp;<w>&nbsp;&nbsp;&nbsp;&nbsp;</w>&nbsp;</u>";
    final JsonObject root;
    final Map<String, JsonObject> books = new LinkedHashMap<>(), units = new LinkedHashMap<>(), words = new LinkedHashMap<>();
    final Map<String, String> bookOfUnit = new LinkedHashMap<>(), unitOfWord = new LinkedHashMap<>();
    final Map<Integer, JsonObject> questions = new LinkedHashMap<>();
    final Map<String, JsonObject> papers, textbooks, tbCourses = new LinkedHashMap<>(), tbLevels = new LinkedHashMap<>(),
        listenBooks, listenCourses = new LinkedHashMap<>(), grammarLex, grammarTypes = new LinkedHashMap<>(),
        grammars = new LinkedHashMap<>(), scenes, topics = new LinkedHashMap<>(), courses, vips, sells;
    final Map<String, String> lexOfType = new LinkedHashMap<>(), typeOfGrammar = new LinkedHashMap<>(), bookOfListenCourse = new LinkedHashMap<>();

    Seed() {
        root = JsonParser.parseReader(new InputStreamReader(
            Seed.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonObject b : objs(root, "books")) {
            books.put(str(b, "bookId"), b);
            for (JsonObject u : objs(b, "units")) {
                String uid = str(u, "unitId");
                units.put(uid, u);
                bookOfUnit.put(uid, str(b, "bookId"));
                int n = 0;
                for (JsonElement w : u.getAsJsonArray("words")) {
                    String wid = uid + (++n);
                    words.put(wid, word(wid, w.getAsJsonArray()));
                    unitOfWord.put(wid, uid);
                }
            }
        }
        for (JsonObject q : objs(root, "questions")) questions.put(q.get("id").getAsInt(), q);
        papers = index(objs(root, "papers"), "paperId");
        textbooks = index(objs(root, "textbooks"), "bookId");
        for (JsonObject b : textbooks.values())
            for (JsonObject u : objs(b, "units"))
                for (JsonObject c : objs(u, "courses")) {
                    tbCourses.put(str(c, "courseId"), c);
                    for (JsonObject l : objs(c, "levels")) tbLevels.put(str(l, "id"), l);
                }
        listenBooks = index(objs(root, "listenBooks"), "bookId");
        for (JsonObject b : listenBooks.values())
            for (JsonObject u : objs(b, "units"))
                for (JsonObject c : objs(u, "courses")) {
                    listenCourses.put(str(c, "courseId"), c);
                    bookOfListenCourse.put(str(c, "courseId"), str(b, "bookId"));
                }
        grammarLex = index(objs(root, "grammar"), "lexiconId");
        for (JsonObject l : grammarLex.values())
            for (JsonObject t : objs(l, "types")) {
                grammarTypes.put(str(t, "typeId"), t);
                lexOfType.put(str(t, "typeId"), str(l, "lexiconId"));
                for (JsonObject g : objs(t, "grammars")) {
                    grammars.put(str(g, "grammarId"), g);
                    typeOfGrammar.put(str(g, "grammarId"), str(t, "typeId"));
                }
            }
        scenes = index(objs(root, "scenes"), "sceneId");
        for (JsonObject s : scenes.values()) for (JsonObject t : objs(s, "topics")) topics.put(str(t, "topicId"), t);
        courses = index(objs(root, "courses"), "courseId");
        vips = index(objs(root, "vips"), "vipId");
        sells = index(objs(root, "goldCoinSells"), "goldCoinId");
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    private static Map<String, JsonObject> index(List<JsonObject> l, String k) {
        Map<String, JsonObject> m = new LinkedHashMap<>();
        for (JsonObject o : l) m.put(str(o, k), o);
        return m;
    }

    /** A word with its details; its answers come from {@link #studyWord}. */
    private static JsonObject word(String id, JsonArray a) {
        String w = a.get(0).getAsString(), kana = a.get(1).getAsString(), mean = a.get(2).getAsString();
        JsonArray ex = new JsonArray();
        ex.add(obj("sentenceContent", a.get(5).getAsString(), "sentenceChinese", a.get(6).getAsString(), "voicePath", "/media/audio/s" + id + ".mp3"));
        return obj("wordId", id, "word", w, "kana", kana, "wordChinese", mean, "wordClassName", a.get(3).getAsString(),
            "tone", a.get(4).getAsString(), "difficulty", 1, "chineseContent", "【" + a.get(3).getAsString() + "】" + mean,
            "relevancyKnowledge", "读音：" + kana, "examples", ex, "paraphrase", mean, "example", a.get(5).getAsString() + " " + a.get(6).getAsString(),
            "voicePath", "/media/audio/w" + id + ".mp3", "videoPath", "/media/video/w" + id + ".mp4", "type", 0);
    }

    /** The word with four meaning choices: its own (right) and three from its book. */
    JsonObject studyWord(String wordId) {
        JsonObject w = words.get(wordId).deepCopy();
        List<String> pool = wordsOfBook(bookOfUnit.get(unitOfWord.get(wordId)));
        for (String x : words.keySet()) if (pool.size() < 4 && !pool.contains(x)) pool.add(x);
        int at = pool.indexOf(wordId);
        JsonArray answers = new JsonArray();
        for (int k = 0; k < 4; k++) {
            String other = pool.get((at + k) % pool.size());
            answers.add(option(wordId + "0" + k, k, str(words.get(other), "wordChinese"), k == 0, other));
        }
        JsonArray shuffled = new JsonArray();
        int turn = wordId.hashCode() & 3;
        for (int k = 0; k < answers.size(); k++) {
            JsonObject o = answers.get((k + turn) % answers.size()).getAsJsonObject();
            o.addProperty("no", String.valueOf((char) ('A' + k)));
            shuffled.add(o);
        }
        w.add("answers", shuffled);
        return w;
    }

    /** One answer option in the shapes the screens read (id/answerId, rightIden/answerIden: 0 = right). */
    static JsonObject option(String id, int k, String content, boolean right, String wordId) {
        return obj("id", Long.parseLong(id), "answerId", id, "answerSubId", id, "no", String.valueOf((char) ('A' + k)), "content", content,
            "rightIden", right ? 0 : 1, "answerIden", right ? 0 : 1, "wordId", wordId);
    }

    /** A question with numbered options; a fill-in question has its one answer as the right text. */
    JsonObject question(int id) {
        JsonObject q = questions.get(id), out = obj("id", id, "questionId", id, "no", String.valueOf(id), "content", str(q, "content"),
            "score", q.has("score") ? q.get("score") : ApiServer.json(2), "paraphrase", str(q, "paraphrase"),
            "paraphrasePath", q.has("fill") ? "" : "/media/audio/q" + id + ".mp3");
        JsonArray answers = new JsonArray();
        JsonArray a = q.getAsJsonArray("answers");
        for (int k = 0; k < a.size(); k++) answers.add(option(id + "0" + k, k, a.get(k).getAsString(), k == (q.has("right") ? q.get("right").getAsInt() : 0), ""));
        out.add("answers", answers);
        JsonArray gs = new JsonArray();
        if (q.has("grammars"))
            for (JsonElement g : q.getAsJsonArray("grammars")) {
                String gid = g.getAsString(), tid = typeOfGrammar.get(gid);
                gs.add(obj("grammarId", gid, "typeId", tid, "lexiconId", lexOfType.get(tid), "content", str(grammars.get(gid), "content")));
            }
        out.add("grammars", gs);
        return out;
    }

    /** A copy in which every "questions" array of ids holds question objects, and blanks are marked. */
    JsonElement expand(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber() ? question(x.getAsInt()) : expand(x));
            return out;
        }
        if (!e.isJsonObject()) return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() ? ApiServer.json(e.getAsString().replace("{_}", BLANK)) : e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) out.add(en.getKey(), expand(en.getValue()));
        return out;
    }

    /** Question ids of a JSON tree, in order. */
    static void questionIds(JsonElement e, List<Integer> out) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) {
            if (x.isJsonPrimitive() && x.getAsJsonPrimitive().isNumber()) out.add(x.getAsInt());
            else questionIds(x, out);
        }
        else if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
            if (!en.getKey().equals("grammars")) questionIds(en.getValue(), out);
    }

    /** Book summary for lists. */
    JsonObject bookCard(JsonObject b) {
        int n = 0;
        for (JsonObject u : objs(b, "units")) n += u.getAsJsonArray("words").size();
        String id = str(b, "bookId");
        return obj("bookId", id, "bookName", str(b, "bookName"), "coverPath", "/media/img/book" + id + ".png",
            "bookCoverPath", "/media/img/book" + id + ".png", "imagePath", "/media/img/book" + id + ".png",
            "wordCount", n, "price", b.get("price"), "lexiconId", str(b, "lexiconId"), "text", str(b, "bookName"), "hot", String.valueOf(1000 * n));
    }

    List<String> wordsOfBook(String bookId) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, String> e : unitOfWord.entrySet()) if (bookId.equals(bookOfUnit.get(e.getValue()))) l.add(e.getKey());
        return l;
    }

    List<String> wordsOfUnit(String unitId) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, String> e : unitOfWord.entrySet()) if (e.getValue().equals(unitId)) l.add(e.getKey());
        return l;
    }
}
