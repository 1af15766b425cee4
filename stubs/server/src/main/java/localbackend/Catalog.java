// Part of the replacement backend for the app (stubs/server): the app's real backend can't be had here.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The read-only catalogue: the app's seed files (the catalogue endpoints' shapes) from the catalogue folder, and the
 * quizzes from the server's data folder. Loaded once, at server start.
 */
final class Catalog {
    static final String[] FILES = {"paths", "vendors", "trainers", "expertises", "collections", "certifications"};

    static final class Video {
        final String id, title, collectionId;
        final int seconds, index;

        Video(String id, String title, String collectionId, int seconds, int index) {
            this.id = id; this.title = title; this.collectionId = collectionId; this.seconds = seconds; this.index = index;
        }
    }

    static final class Coll {
        final String id;
        final boolean free;
        final List<String> videoIds = new ArrayList<>();
        int seconds;

        Coll(String id, boolean free) { this.id = id; this.free = free; }
    }

    static final class Question {
        final String id, version, quizId, videoId;
        final JsonObject entity;
        /** Video seconds this question validates: from the previous question's present_pos to its own. */
        final int validatedSeconds;

        Question(String id, String version, String quizId, String videoId, JsonObject entity, int validatedSeconds) {
            this.id = id; this.version = version; this.quizId = quizId; this.videoId = videoId;
            this.entity = entity; this.validatedSeconds = validatedSeconds;
        }
    }

    final Map<String, JsonObject> files = new HashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Coll> collections = new LinkedHashMap<>();
    final Map<String, String> exams = new HashMap<>();
    /** Quizzes as served (no video_id, no correct answers), by video id and by quiz id. */
    final Map<String, JsonObject> quizByVideo = new HashMap<>(), quizById = new HashMap<>();
    final Map<String, String> quizVideo = new HashMap<>();
    final Map<String, Question> questions = new LinkedHashMap<>();

    Catalog(File catalogDir, File dataDir) {
        for (String name : FILES) {
            File f = new File(catalogDir, name + ".json");
            files.put(name, f.isFile() ? read(f) : new JsonObject());
        }
        for (JsonElement e : items("collections")) {
            JsonObject c = e.getAsJsonObject();
            boolean free = false;
            for (JsonElement t : array(c, "tags")) {
                free |= t.isJsonObject() && "free".equals(str(t.getAsJsonObject(), "value"));
            }
            Coll coll = new Coll(str(c, "_id"), free);
            collections.put(coll.id, coll);
            int index = 1;
            for (JsonElement ve : array(c, "videos")) {
                JsonObject v = ve.getAsJsonObject();
                int seconds = v.has("seconds") ? v.get("seconds").getAsInt() : 0;
                Video video = new Video(str(v, "_id"), str(v, "title"), coll.id, seconds, index++);
                videos.put(video.id, video);
                coll.videoIds.add(video.id);
                coll.seconds += seconds;
            }
            for (JsonElement x : array(c, "exams")) exams.put(str(x.getAsJsonObject(), "exam_id"), str(x.getAsJsonObject(), "exam_name"));
        }
        for (JsonElement e : items("certifications")) {
            for (JsonElement x : array(e.getAsJsonObject(), "practice_exams")) {
                exams.put(str(x.getAsJsonObject(), "exam_id"), str(x.getAsJsonObject(), "exam_name"));
            }
        }
        File quizFile = new File(dataDir, "quizzes.json");
        if (quizFile.isFile()) {
            for (JsonElement e : array(read(quizFile), "quizzes")) loadQuiz(e.getAsJsonObject().deepCopy());
        }
    }

    private void loadQuiz(JsonObject quiz) {
        String videoId = str(quiz, "video_id"), quizId = str(quiz, "quiz_id");
        quiz.remove("video_id");
        List<JsonObject> qs = new ArrayList<>();
        for (JsonElement q : array(quiz, "questions")) qs.add(q.getAsJsonObject());
        qs.sort(Comparator.comparingLong(q -> q.get("present_pos").getAsLong()));
        int previous = 0;
        for (JsonObject q : qs) {
            int pos = q.get("present_pos").getAsInt();
            JsonObject entity = q.getAsJsonObject("entity");
            String id = str(q, "question_id");
            questions.put(id, new Question(id, str(q, "version"), quizId, videoId, entity.deepCopy(), Math.max(0, pos - previous)));
            previous = pos;
            entity.remove("correct");
        }
        quizByVideo.put(videoId, quiz);
        quizById.put(quizId, quiz);
        quizVideo.put(quizId, videoId);
    }

    JsonArray items(String name) {
        return array(files.get(name), itemsKey(name));
    }

    private static String itemsKey(String name) {
        return name.equals("certifications") ? "items" : "data";
    }

    /**
     * The catalogue endpoints: the file's envelope with only the items changed after {@code updated} (epoch ms) and
     * time_fetched set to {@code now}. An item's change time is the later of the file's own
     * time_fetched and the item's updated_at (or release_date); updated <= 0 returns everything.
     */
    JsonObject changedSince(String name, long updated, long now) {
        JsonObject file = files.get(name);
        String key = itemsKey(name);
        long fileTime = file.has("time_fetched") ? file.get("time_fetched").getAsLong() : 0;
        JsonArray kept = new JsonArray();
        for (JsonElement e : items(name)) {
            JsonObject item = e.getAsJsonObject();
            long own = Math.max(Dates.parse(str(item, "updated_at")), Dates.parse(str(item, "release_date")));
            if (updated <= 0 || Math.max(fileTime, own) > updated) kept.add(item);
        }
        JsonObject out = new JsonObject();
        if (!name.equals("certifications")) {
            out.addProperty("success", true);
            out.addProperty("statusCode", 200);
            out.addProperty("reasonText", "OK");
        }
        for (Map.Entry<String, JsonElement> e : file.entrySet()) {
            if (!e.getKey().equals(key) && !e.getKey().equals("time_fetched")) out.add(e.getKey(), e.getValue());
        }
        out.addProperty("time_fetched", now);
        out.add(key, kept);
        return out;
    }

    String title(String videoId) {
        Video v = videos.get(videoId);
        return v != null && v.title != null ? v.title : "Video " + videoId;
    }

    static JsonObject read(File f) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }
}
