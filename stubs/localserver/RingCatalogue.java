/*
 * Part of the local stand-in server (not the real ringtone service): the ringtone catalogue of the
 * ringtone host, read from data/ring-catalogue.json: sub-columns (p/q_col_sub), the rings of a
 * column (p/q_colres), keyword search over title, singer and aword (p/search), hot keywords
 * (p/q_skw), in the shapes of ui/ring ColumnSutBean, ColumnListBean and RmSearchBean. px is the
 * page index and ps the page size, as the ring screen sends them. Each ring's audio is a short
 * WAV tone made here (its pitch from the ring id), served at audio/<id>.wav.
 */
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RingCatalogue {
    private static final int RATE = 8000, SECONDS = 2;

    private final Map<String, JsonObject> columns = new LinkedHashMap<>();
    private final Map<String, JsonObject> rings = new LinkedHashMap<>();
    private final List<String> hotKeywords = new ArrayList<>();

    RingCatalogue(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("columns")) {
            JsonObject col = e.getAsJsonObject();
            columns.put(col.get("id").getAsString(), col);
            if (col.has("rings")) {
                for (JsonElement r : col.getAsJsonArray("rings")) rings.put(r.getAsJsonObject().get("id").getAsString(), r.getAsJsonObject());
            }
        }
        for (JsonElement e : data.getAsJsonArray("hotKeywords")) hotKeywords.add(e.getAsString());
    }

    /** p/q_col_sub: the sub-columns of column {@code id}. */
    Map<String, Object> columnSub(String id, int px, int ps) {
        JsonObject parent = columns.get(id);
        if (parent == null || !parent.has("cols")) return failure("栏目不存在: " + id);
        List<Object> cols = new ArrayList<>();
        for (JsonElement e : parent.getAsJsonArray("cols")) {
            JsonObject c = columns.get(e.getAsString());
            cols.add(LocalApiServer.obj("id", str(c, "id"), "name", str(c, "name"), "desc", str(c, "desc"),
                    "detimg", "", "intro", str(c, "desc"), "simg", "", "targetid", str(c, "id"), "type", "col"));
        }
        List<Object> page = page(cols, px, ps);
        return envelope(LocalApiServer.obj("id", str(parent, "id"), "name", str(parent, "name"), "type", str(parent, "type"),
                "cols", page), cols.size(), px, ps);
    }

    /** p/q_colres: one page of the rings of column {@code id}. */
    Map<String, Object> columnRings(String id, int px, int ps, String base) {
        JsonObject col = columns.get(id);
        if (col == null || !col.has("rings")) return failure("栏目不存在: " + id);
        List<Object> all = new ArrayList<>();
        for (JsonElement e : col.getAsJsonArray("rings")) all.add(ring(e.getAsJsonObject(), base));
        return listEnvelope(all, px, ps);
    }

    /** p/search: one page of the rings whose title, singer or aword contains {@code w}. */
    Map<String, Object> search(String w, int px, int ps, String base) {
        String word = w == null ? "" : w.trim().toLowerCase(Locale.ROOT);
        if (word.isEmpty()) return failure("搜索词不能为空");
        List<Object> found = new ArrayList<>();
        for (JsonObject r : rings.values()) {
            String text = (str(r, "title") + "\n" + str(r, "singer") + "\n" + str(r, "aword")).toLowerCase(Locale.ROOT);
            if (text.contains(word)) found.add(ring(r, base));
        }
        return listEnvelope(found, px, ps);
    }

    /** p/q_skw: the hot keywords. */
    Map<String, Object> hotKeywords() {
        return LocalApiServer.obj("retcode", "0000", "retdesc", "成功", "desc", "热门搜索", "data", hotKeywords);
    }

    /** The audio of ring {@code id} (a WAV file), or null when there is no such ring. */
    byte[] audio(String id) {
        if (!rings.containsKey(id)) return null;
        double pitch = 330 + WeatherMaker.u("ring|" + id) * 550;
        int n = RATE * SECONDS;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n * 2);
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + n * 2, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2); // PCM
        le(out, 1, 2); // mono
        le(out, RATE, 4);
        le(out, RATE * 2, 4);
        le(out, 2, 2);
        le(out, 16, 2);
        out.writeBytes("data".getBytes());
        le(out, n * 2, 4);
        for (int i = 0; i < n; i++) {
            double t = (double) i / RATE;
            double envelope = Math.min(1, Math.min(t, SECONDS - t) * 20) * (t % 0.5 < 0.35 ? 1 : 0.2);
            le(out, (int) (Math.sin(2 * Math.PI * pitch * t) * 9000 * envelope), 2);
        }
        return out.toByteArray();
    }

    private Map<String, Object> ring(JsonObject r, String base) {
        String id = str(r, "id");
        return LocalApiServer.obj("id", id, "title", str(r, "title"), "singer", str(r, "singer"), "aword", str(r, "aword"),
                "audiourl", base + "audio/" + id + ".wav", "duration", String.valueOf(SECONDS), "charge", "0",
                "icon", "", "imgurl", "", "listencount", String.valueOf(1000 + (int) (WeatherMaker.u("listen|" + id) * 90000)),
                "mp3sz", String.valueOf(44 + RATE * SECONDS * 2), "tfns", "");
    }

    /** A ColumnListBean page; data is null when the page is empty (the app's "no result"). */
    private static Map<String, Object> listEnvelope(List<Object> all, int px, int ps) {
        List<Object> page = page(all, px, ps);
        return envelope(page.isEmpty() ? null : page, all.size(), px, ps);
    }

    private static Map<String, Object> envelope(Object data, int total, int px, int ps) {
        boolean more = (long) (px + 1) * ps < total;
        return LocalApiServer.obj("retcode", "0000", "retdesc", "成功", "desc", "", "total", total,
                "px", String.valueOf(px), "more", more ? "1" : "0", "data", data);
    }

    private static Map<String, Object> failure(String why) {
        return LocalApiServer.obj("retcode", "1001", "retdesc", why, "desc", why, "total", 0, "px", "0", "more", "0", "data", null);
    }

    private static List<Object> page(List<Object> all, int px, int ps) {
        long from = (long) px * ps;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + ps)));
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >>> (8 * i)) & 0xff);
    }
}
