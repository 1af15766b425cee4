// Part of the replacement backend for the app (stubs/server): the app's real backend can't be had here.
package localbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All of the server's mutable state and the rules that derive answers from it. Not thread-safe by
 * itself: the Server calls it under one lock.
 */
final class Store {
    static final class Member {
        final long id;
        final String email, password, first, last;
        long groupId;
        String memberType = "learner", streaming = "none", provider;
        boolean active;
        final Map<String, Progress> progress = new LinkedHashMap<>();
        final List<View> views = new ArrayList<>();
        final Map<String, String> questionStates = new LinkedHashMap<>();
        final List<Playlist> playlists = new ArrayList<>();

        Member(long id, String email, String password, String first, String last) {
            this.id = id; this.email = email; this.password = password; this.first = first; this.last = last;
        }
    }

    static final class Progress { int position, maxPos; long lastViewedAt = Long.MIN_VALUE; }

    static final class View {
        final String videoId, collectionId;
        final long at;

        View(String videoId, String collectionId, long at) { this.videoId = videoId; this.collectionId = collectionId; this.at = at; }
    }

    static final class Token { String access, refresh; long memberId, expiresAt; }

    static final class License {
        String id, videoId, context, takeoverToken;
        long memberId, lastBeat;
        int position;
        boolean download, released, takenOver;
    }

    static final class Event {
        final long at, memberId;
        final String id, method;
        final JsonElement body;

        Event(String id, long at, long memberId, String method, JsonElement body) {
            this.id = id; this.at = at; this.memberId = memberId; this.method = method; this.body = body;
        }
    }

    static final class Playlist {
        String id, name;
        List<String> videoIds;
        long updatedAt, deletedAt;
    }

    static final class Intent { String id, domain, signature; long memberId; }

    static final class Session { String id, quizId; long memberId; }

    static final class Batch { String id; long memberId; List<Integer> statuses = new ArrayList<>(); }

    final Catalog cat;
    long tokenLifetimeSeconds = 3600, liveWindowMs = 60_000;
    boolean registrationOpen = true;
    final Map<Long, Member> members = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>(), refreshTokens = new HashMap<>();
    final Map<String, License> licenses = new HashMap<>(), takeovers = new HashMap<>();
    final Map<String, Batch> batches = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Intent> intents = new HashMap<>();
    final List<Event> events = new ArrayList<>();
    final List<String> passwordResets = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    private long nextMemberId = 1001, nextSeq = 1, nextPlaylist = 1, lastUntil = Long.MIN_VALUE, lastStamp = Long.MIN_VALUE;

    Store(Catalog cat) { this.cat = cat; }

    static long now() { return System.currentTimeMillis(); }

    static String newId(String prefix) { return prefix + UUID.randomUUID().toString().replace("-", ""); }

    // ---- members and tokens ----

    Member byEmail(String email) {
        if (email == null) return null;
        for (Member m : members.values()) if (m.email.equalsIgnoreCase(email.trim())) return m;
        return null;
    }

    Member addMember(String email, String password, String first, String last) {
        if (byEmail(email) != null) throw new IllegalArgumentException("email in use: " + email);
        Member m = new Member(nextMemberId++, email.trim(), password, first.trim(), last.trim());
        members.put(m.id, m);
        return m;
    }

    Member member(long id) {
        Member m = members.get(id);
        if (m == null) throw new IllegalArgumentException("no member " + id);
        return m;
    }

    Token issue(Member m) {
        Token t = new Token();
        t.access = newId("at_");
        t.refresh = newId("rt_");
        t.memberId = m.id;
        t.expiresAt = now() + tokenLifetimeSeconds * 1000;
        tokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        return t;
    }

    /** The member for a live access token, or null for an unknown or expired one. */
    Member memberForToken(String access) {
        Token t = access == null ? null : tokens.get(access);
        return t == null || t.expiresAt <= now() ? null : members.get(t.memberId);
    }

    /** A new token pair for a known refresh token, which is used up; null otherwise. */
    Token refresh(String refresh) {
        Token old = refresh == null ? null : refreshTokens.remove(refresh);
        return old == null ? null : issue(members.get(old.memberId));
    }

    // ---- sync events ----

    void record(Member m, String method, JsonElement body) {
        long at = Math.max(now(), lastUntil + 1);
        lastStamp = Math.max(lastStamp, at);
        events.add(new Event(String.valueOf(nextSeq++), at, m.id, method, body));
    }

    /** The poll's upper bound; every event recorded later is stamped after it. */
    long pollUntil() {
        long until = Math.max(now(), lastStamp);
        lastUntil = Math.max(lastUntil, until);
        return until;
    }

    JsonArray poll(Member m, long since, long until, boolean forceAll, String base) {
        JsonArray out = new JsonArray();
        if (forceAll) {
            int n = 1;
            out.add(item("full-" + n++, "member.subscription.summary", subscriptionJson(m)));
            if (m.provider != null) out.add(item("full-" + n++, "payment.status", paymentJson(m)));
            out.add(item("full-" + n++, "member.stats.updated", statsJson(m)));
            if (!m.progress.isEmpty()) {
                out.add(item("full-" + n++, "member.video.updated", videosJson(m, m.progress.keySet())));
                Set<String> colls = new LinkedHashSet<>();
                for (String v : m.progress.keySet()) colls.add(cat.videos.get(v).collectionId);
                out.add(item("full-" + n++, "member.collection.updated", collectionsJson(m, colls)));
            }
            out.add(item("full-" + n++, "leaderboard.metrics.updated", leaderboardJson(m, base)));
            if (!m.playlists.isEmpty()) out.add(item("full-" + n, "appGateway.playlists.updated", playlistsJson(m.playlists)));
            return out;
        }
        for (Event e : events) {
            if (e.memberId == m.id && e.at > since && e.at <= until) out.add(item(e.id, e.method, e.body));
        }
        return out;
    }

    /** One poll item; method and code come before body, as the app's streaming parser needs. */
    private static JsonObject item(String id, String method, JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("method", method);
        o.addProperty("code", 200);
        o.addProperty("id", id);
        o.add("body", body);
        return o;
    }

    // ---- subscription ----

    JsonObject subscriptionJson(Member m) {
        JsonObject access = new JsonObject();
        access.addProperty("streaming", m.streaming);
        JsonObject o = new JsonObject();
        o.addProperty("memberType", m.memberType);
        o.add("access", access);
        o.addProperty("streamingSubscriptionActive", m.active);
        return o;
    }

    JsonObject paymentJson(Member m) {
        JsonObject provider = new JsonObject();
        provider.addProperty("name", m.provider);
        JsonObject origin = new JsonObject();
        origin.add("provider", provider);
        JsonObject item = new JsonObject();
        item.add("origin", origin);
        item.addProperty("status", m.active ? "active" : "inactive");
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    void setStreaming(Member m, boolean on, String provider) {
        m.streaming = on ? "all" : "none";
        m.active = on;
        record(m, "member.subscription.summary", subscriptionJson(m));
        if (provider != null) {
            m.provider = provider;
            record(m, "payment.status", paymentJson(m));
        }
    }

    boolean canPlay(Member m, String videoId) {
        Catalog.Video v = cat.videos.get(videoId);
        Catalog.Coll c = v == null ? null : cat.collections.get(v.collectionId);
        return (!"none".equals(m.streaming) && m.active) || (c != null && c.free);
    }

    // ---- viewing progress ----

    /**
     * Records viewing of a video at the given positions (seconds): the last one is the resume
     * position, the furthest one counts as watched. A video is complete at 90% watched, a
     * collection when all its videos are.
     */
    void view(Member m, String videoId, String context, List<Integer> positions, long at) {
        Catalog.Video v = cat.videos.get(videoId);
        Progress p = m.progress.computeIfAbsent(videoId, k -> new Progress());
        for (int pos : positions) p.maxPos = Math.max(p.maxPos, Math.min(pos, v.seconds));
        if (at >= p.lastViewedAt) {
            if (!positions.isEmpty()) p.position = positions.get(positions.size() - 1);
            p.lastViewedAt = at;
        }
        String coll = v.collectionId;
        if (context != null && context.startsWith("nrn:collection:")) {
            Catalog.Coll c = cat.collections.get(context.substring("nrn:collection:".length()));
            if (c != null && c.videoIds.contains(videoId)) coll = c.id;
        }
        m.views.add(new View(videoId, coll, at));
        record(m, "member.video.updated", videosJson(m, List.of(videoId)));
        record(m, "member.collection.updated", collectionsJson(m, List.of(v.collectionId)));
        record(m, "member.stats.updated", statsJson(m));
    }

    private double videoPercent(Member m, String videoId) {
        Progress p = m.progress.get(videoId);
        int seconds = cat.videos.get(videoId).seconds;
        return p == null ? 0 : seconds <= 0 ? 100 : Math.min(100.0, p.maxPos * 100.0 / seconds);
    }

    private double collectionPercent(Member m, Catalog.Coll c) {
        int watched = 0;
        for (String v : c.videoIds) {
            Progress p = m.progress.get(v);
            if (p != null) watched += p.maxPos;
        }
        return c.seconds <= 0 ? 0 : Math.min(100.0, watched * 100.0 / c.seconds);
    }

    private boolean complete(Member m, String videoId) { return videoPercent(m, videoId) >= 90; }

    JsonObject videosJson(Member m, Collection<String> videoIds) {
        JsonObject o = new JsonObject();
        for (String id : videoIds) {
            Progress p = m.progress.get(id);
            JsonObject v = new JsonObject();
            v.addProperty("percentComplete", round(videoPercent(m, id)));
            v.addProperty("position", p.position);
            v.addProperty("lastViewedAt", Dates.format(p.lastViewedAt));
            o.add(id, v);
        }
        return o;
    }

    JsonObject collectionsJson(Member m, Collection<String> collectionIds) {
        JsonObject o = new JsonObject();
        for (String id : collectionIds) {
            Catalog.Coll c = cat.collections.get(id);
            long last = Long.MIN_VALUE;
            for (String v : c.videoIds) if (m.progress.containsKey(v)) last = Math.max(last, m.progress.get(v).lastViewedAt);
            JsonObject j = new JsonObject();
            j.addProperty("percentComplete", round(collectionPercent(m, c)));
            if (last != Long.MIN_VALUE) j.addProperty("lastViewedAt", Dates.format(last));
            o.add(id, j);
        }
        return o;
    }

    JsonObject statsJson(Member m) {
        int seconds = 0, videos = 0, colls = 0;
        for (Map.Entry<String, Progress> e : m.progress.entrySet()) {
            seconds += e.getValue().maxPos;
            if (complete(m, e.getKey())) videos++;
        }
        for (Catalog.Coll c : cat.collections.values()) {
            boolean all = !c.videoIds.isEmpty();
            for (String v : c.videoIds) all &= complete(m, v);
            if (all) colls++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("total_seconds_watched", seconds);
        o.addProperty("completed_collections", colls);
        o.addProperty("completed_videos", videos);
        return o;
    }

    private static double round(double d) { return Math.round(d * 100) / 100.0; }

    /** The viewing history: the member's most recently viewed collections, newest first, one item per collection. */
    JsonObject history(Member m, int limit) {
        List<View> views = new ArrayList<>(m.views);
        views.sort(Comparator.comparingLong((View v) -> v.at));
        JsonArray items = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (int i = views.size() - 1; i >= 0 && items.size() < limit; i--) {
            View v = views.get(i);
            if (!seen.add(v.collectionId)) continue;
            JsonObject video = new JsonObject();
            video.addProperty("_id", v.videoId);
            video.addProperty("index", cat.collections.get(v.collectionId).videoIds.indexOf(v.videoId) + 1);
            JsonObject item = new JsonObject();
            item.addProperty("_id", "nrn:collection:" + v.collectionId);
            item.addProperty("type", "collection");
            item.add("video", video);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return o;
    }

    // ---- playlists ----

    Playlist addPlaylist(Member m, String name, List<String> videoIds) {
        for (String v : videoIds) if (!cat.videos.containsKey(v)) throw new IllegalArgumentException("no video " + v);
        Playlist p = new Playlist();
        p.id = "nrn:playlist:pl" + nextPlaylist++;
        p.name = name;
        p.videoIds = new ArrayList<>(videoIds);
        p.updatedAt = now();
        m.playlists.add(p);
        record(m, "appGateway.playlists.updated", playlistsJson(List.of(p)));
        return p;
    }

    void deletePlaylist(Member m, String playlistId) {
        for (Playlist p : m.playlists) {
            if (p.id.equals(playlistId)) {
                p.deletedAt = p.updatedAt = now();
                record(m, "appGateway.playlists.updated", playlistsJson(List.of(p)));
                return;
            }
        }
        throw new IllegalArgumentException("no playlist " + playlistId);
    }

    /** Playlist bodies; absent values are left out rather than sent as null. */
    JsonArray playlistsJson(List<Playlist> playlists) {
        JsonArray out = new JsonArray();
        for (Playlist p : playlists) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.id);
            o.addProperty("name", p.name);
            o.addProperty("type", "user");
            o.addProperty("description", "");
            o.addProperty("visibility", "private");
            long duration = 0;
            JsonArray items = new JsonArray();
            for (String v : p.videoIds) {
                Catalog.Video video = cat.videos.get(v);
                duration += video.seconds;
                JsonObject item = new JsonObject();
                item.addProperty("id", "nrn:video:" + v);
                item.addProperty("collection", "nrn:collection:" + video.collectionId);
                items.add(item);
            }
            o.addProperty("duration", duration);
            o.addProperty("updated_at", Dates.format(p.updatedAt));
            if (p.deletedAt != 0) o.addProperty("deleted_at", Dates.format(p.deletedAt));
            o.add("items", items);
            out.add(o);
        }
        return out;
    }

    // ---- quizzes and leaderboard ----

    /** Quiz points in seconds: each correctly answered question validates its span of video. */
    int score(Member m) {
        int s = 0;
        for (Map.Entry<String, String> e : m.questionStates.entrySet()) {
            Catalog.Question q = cat.questions.get(e.getKey());
            if ("correct".equals(e.getValue()) && q != null) s += q.validatedSeconds;
        }
        return s;
    }

    /** A question response: checks it against the question's correct answer and records the state. */
    boolean answer(Member m, Catalog.Question q, JsonElement response, String base) {
        boolean correct = isCorrect(q.entity, response);
        if ("correct".equals(m.questionStates.get(q.id))) return correct;
        m.questionStates.put(q.id, correct ? "correct" : "incorrect");
        if (correct) record(m, "leaderboard.metrics.updated", leaderboardJson(m, base));
        return correct;
    }

    void skip(Member m, Catalog.Question q) {
        if (!"correct".equals(m.questionStates.get(q.id))) m.questionStates.put(q.id, "skipped");
    }

    static boolean isCorrect(JsonObject entity, JsonElement response) {
        JsonElement c = entity.get("correct");
        if (response == null || response.isJsonNull() || c == null) return false;
        switch (Catalog.str(entity, "type")) {
            case "choice":
            case "bool":
                return response.isJsonPrimitive() && response.getAsString().trim().equalsIgnoreCase(c.getAsString());
            case "check":
                return response.isJsonArray() && new HashSet<>(strings(response)).equals(new HashSet<>(strings(c)));
            case "order":
                return response.isJsonArray() && strings(response).equals(strings(c));
            case "match":
                return response.isJsonObject() && strings(response.getAsJsonObject()).equals(strings(c.getAsJsonObject()));
            case "blank":
                if (!response.isJsonPrimitive()) return false;
                for (String accepted : c.isJsonArray() ? strings(c) : List.of(c.getAsString())) {
                    if (accepted.trim().equalsIgnoreCase(response.getAsString().trim())) return true;
                }
                return false;
            default:
                return false;
        }
    }

    private static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) out.add(e.isJsonNull() ? "" : e.getAsString());
        return out;
    }

    private static Map<String, String> strings(JsonObject o) {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) out.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
        return out;
    }

    /** The member's record for a quiz, or null when the member has not answered any of it. */
    JsonObject quizRecord(Member m, String quizId) {
        JsonArray qs = new JsonArray();
        int total = 0, correct = 0, validated = 0;
        for (Catalog.Question q : cat.questions.values()) {
            if (!q.quizId.equals(quizId)) continue;
            total++;
            String state = m.questionStates.get(q.id);
            if (state == null) continue;
            if (state.equals("correct")) {
                correct++;
                validated += q.validatedSeconds;
            }
            JsonObject r = new JsonObject();
            r.addProperty("question_id", q.id);
            r.addProperty("state", state);
            qs.add(r);
        }
        if (qs.size() == 0) return null;
        JsonObject o = new JsonObject();
        o.addProperty("quiz_id", quizId);
        o.addProperty("completion_pct", total == 0 ? 0 : correct * 100 / total);
        o.addProperty("validated_minutes", validated);
        o.add("questions", qs);
        return o;
    }

    /** Members of the board (all, or one group), best score first, then by id. */
    List<Member> board(Long groupId) {
        List<Member> list = new ArrayList<>();
        for (Member m : members.values()) if (groupId == null || m.groupId == groupId) list.add(m);
        list.sort(Comparator.comparingInt((Member m) -> -score(m)).thenComparingLong(m -> m.id));
        return list;
    }

    /** Standard competition rank: 1 + the number of board members with a higher score. */
    long rank(List<Member> board, Member m) {
        int s = score(m), above = 0;
        for (Member o : board) if (score(o) > s) above++;
        return above + 1;
    }

    JsonObject leader(Member m, long rank, String base) {
        JsonObject avatar = new JsonObject();
        for (String size : new String[] {"small", "medium", "large"}) {
            avatar.addProperty(size, base + "/media/avatar/" + m.id + "/" + size + ".png");
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("member_id", String.valueOf(m.id));
        profile.addProperty("display_name", (m.first + " " + m.last).trim());
        profile.add("avatar", avatar);
        JsonObject o = new JsonObject();
        o.addProperty("rank", rank);
        o.addProperty("score", score(m));
        o.add("profile", profile);
        return o;
    }

    JsonObject leaderboardJson(Member m, String base) {
        JsonObject o = new JsonObject();
        o.add("member", leader(m, rank(board(null), m), base));
        return o;
    }

    // ---- licences ----

    License newLicense(Member m, String videoId, String context, boolean download) {
        License l = new License();
        l.id = newId(download ? "dl_" : "lic_");
        l.memberId = m.id;
        l.videoId = videoId;
        l.context = context;
        l.download = download;
        l.lastBeat = now();
        licenses.put(l.id, l);
        return l;
    }

    /** Another streaming licence of the member that is neither released nor taken over and beat recently. */
    License liveLicense(Member m) {
        for (License l : licenses.values()) {
            if (l.memberId == m.id && !l.download && !l.released && !l.takenOver && now() - l.lastBeat <= liveWindowMs) return l;
        }
        return null;
    }
}
