/*
 * Part of the local stand-in server (not the real weather service): makes the weather of one city
 * for the weather host's getWeather.json, in the shape the app's bean.weather classes read
 * (Weather{weatherProvider, mojiData, hfData}). Every value is derived from the city asked for and
 * the date: the climate table data/weather.json gives a known city its mean temperature and
 * latitude (others get values from their name), and a stable hash of city and day picks the
 * condition, the day's spread, wind and air quality. Same city and day, same weather.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds each reply from a stack of Day objects. weather() looks for the place's climate entry
 * under area, then city, then province. If none is found, it places the mean temperature and
 * latitude inside the unknownCity ranges, using hashed fractions. It then makes one Day for each
 * date from two days before today to fifteen after. That span covers yesterday through the
 * fourteen-day forecast, and also the neighbouring days that tempAt eases hourly temperatures
 * between. The Moji and HF maps are filled from those Days, with uvLevel and badness choosing the
 * index entries. Every pseudo-random choice comes from u, so equal keys give equal output.
 */
final class WeatherMaker {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private final JsonObject table;
    private final List<JsonObject> conditions = new ArrayList<>();

    WeatherMaker(JsonObject table) {
        this.table = table;
        for (JsonElement e : table.getAsJsonArray("conditions")) conditions.add(e.getAsJsonObject());
    }

    String provider() {
        return table.get("provider").getAsString();
    }

    /** One day of one city. */
    private final class Day {
        final LocalDate date;
        final int tempDay, tempNight, windLevel, humidity, aqi;
        final JsonObject cond;
        final String windDir;
        final LocalDateTime sunrise, sunset;

        Day(String key, double mean, double lat, LocalDate date) {
            this.date = date;
            String k = key + "|" + date;
            double amp = Math.max(3, Math.min(20, 0.5 * (lat - 10)));
            double middle = mean + amp * Math.sin(2 * Math.PI * (date.getDayOfYear() - 105) / 365.0)
                    + (u(k + "|t") - 0.5) * 8;
            double spread = 6 + u(k + "|r") * 5;
            tempDay = (int) Math.round(middle + spread / 2);
            tempNight = (int) Math.round(middle - spread / 2);
            JsonObject c = pick(u(k + "|c"));
            if (c.has("snow") && tempDay <= 1) c = byId(c.get("snow").getAsString());
            cond = c;
            JsonArray dirs = table.getAsJsonArray("windDirs");
            windDir = dirs.get((int) (u(k + "|w") * dirs.size())).getAsString();
            windLevel = 1 + (int) (u(k + "|l") * 5);
            humidity = (rain() ? 70 : 30) + (int) (u(k + "|h") * 25);
            aqi = 20 + (int) (Math.pow(u(k + "|a"), 1.6) * 170);
            double hours = 12 + lat * 0.075 * Math.sin(2 * Math.PI * (date.getDayOfYear() - 80) / 365.0);
            LocalDateTime noon = date.atTime(12, 15);
            sunrise = noon.minusMinutes(Math.round(hours * 30));
            sunset = noon.plusMinutes(Math.round(hours * 30));
        }

        boolean rain() {
            return cond.get("text").getAsString().contains("雨") || cond.get("text").getAsString().contains("雪");
        }

        boolean isDay(LocalDateTime t) {
            return !t.isBefore(sunrise) && t.isBefore(sunset);
        }

        String code(boolean day) {
            return cond.get(day ? "id" : "night").getAsString();
        }

        int hfIcon(boolean day) {
            return cond.get(day ? "hfDay" : "hfNight").getAsInt();
        }
    }

    /** The Weather of the place asked for, at the time {@code now} (its date is "today"). */
    Map<String, Object> weather(String province, String city, String area, ZonedDateTime now) {
        String key = province + "/" + city + "/" + area;
        double mean, lat;
        JsonObject known = null;
        for (String name : new String[]{area, city, province}) {
            if (known == null && table.getAsJsonObject("cities").has(name)) known = table.getAsJsonObject("cities").getAsJsonObject(name);
        }
        JsonObject unknown = table.getAsJsonObject("unknownCity");
        if (known != null) {
            mean = known.get("meanTemp").getAsDouble();
            lat = known.get("lat").getAsDouble();
        } else {
            mean = between(unknown, "meanTemp", u(key + "|mean"));
            lat = between(unknown, "lat", u(key + "|lat"));
        }
        LocalDate today = now.toLocalDate();
        LocalDateTime local = now.toLocalDateTime().truncatedTo(ChronoUnit.MINUTES);
        Map<LocalDate, Day> days = new LinkedHashMap<>();
        for (int i = -2; i <= 15; i++) days.put(today.plusDays(i), new Day(key, mean, lat, today.plusDays(i)));
        Day d0 = days.get(today);
        boolean dayNow = d0.isDay(local);
        int tempNow = (int) Math.round(tempAt(days, local));
        String place = !area.isEmpty() ? area : !city.isEmpty() ? city : province;

        // ---- Moji side
        Map<String, Object> moji = new LinkedHashMap<>();
        moji.put("city", LocalApiServer.obj("name", place, "pname", province, "secondaryname", city));
        int uvi = uvLevel(d0, today);
        moji.put("condition", LocalApiServer.obj(
                "condition", d0.cond.get("text").getAsString(), "conditionId", d0.code(dayNow), "icon", d0.code(dayNow),
                "temp", String.valueOf(tempNow), "realFeel", String.valueOf(tempNow + (d0.humidity > 70 ? 2 : -1)),
                "humidity", String.valueOf(d0.humidity), "pressure", String.valueOf(1000 + (int) (u(key + today + "|p") * 25)),
                "windDir", d0.windDir, "windLevel", String.valueOf(d0.windLevel), "uvi", String.valueOf(uvi),
                "sunRise", d0.sunrise.format(TIME), "sunSet", d0.sunset.format(TIME), "updatetime", local.format(TIME)));
        List<Object> forecast = new ArrayList<>();
        for (int i = -1; i <= 14; i++) { // [0] yesterday, [1] today, then 14 more days
            Day d = days.get(today.plusDays(i));
            forecast.add(LocalApiServer.obj("predictDate", d.date.format(DAY),
                    "conditionDay", d.cond.get("text").getAsString(), "conditionIdDay", d.code(true),
                    "conditionNight", d.cond.get("text").getAsString(), "conditionIdNight", d.code(false),
                    "tempDay", String.valueOf(d.tempDay), "tempNight", String.valueOf(d.tempNight),
                    "windDirDay", d.windDir, "windLevelDay", String.valueOf(d.windLevel), "humidity", String.valueOf(d.humidity),
                    "sunrise", d.sunrise.format(TIME), "sunset", d.sunset.format(TIME), "updatetime", local.format(TIME)));
        }
        moji.put("forecast", forecast);
        long hourStart = now.truncatedTo(ChronoUnit.HOURS).toInstant().toEpochMilli();
        int aqi = d0.aqi;
        moji.put("aqi", LocalApiServer.obj("cityName", place, "value", String.valueOf(aqi), "pubtime", String.valueOf(hourStart),
                "pm25C", dec(aqi * 0.68), "pm10C", dec(aqi * 1.05 + 8), "so2C", dec(4 + u(key + today + "|so2") * 10),
                "no2C", dec(12 + aqi * 0.2), "o3C", dec(40 + u(key + today + "|o3") * 80), "coC", dec(0.3 + aqi / 200.0)));
        List<Object> aqiForecast = new ArrayList<>();
        for (int i = -1; i <= 4; i++) aqiForecast.add(LocalApiServer.obj("date", today.plusDays(i).format(DAY), "value", days.get(today.plusDays(i)).aqi));
        moji.put("aqiForecast", aqiForecast);
        List<Object> indexToday = new ArrayList<>();
        for (JsonElement e : table.getAsJsonArray("liveIndex")) {
            JsonObject ix = e.getAsJsonObject();
            JsonArray statuses = ix.getAsJsonArray("statuses");
            int code = ix.get("code").getAsInt();
            int level = code == 21 ? uvi * statuses.size() / 11 : Math.min(statuses.size() - 1, badness(days, today, code));
            indexToday.add(LocalApiServer.obj("code", code, "day", today.format(DAY), "name", ix.get("name").getAsString(),
                    "status", statuses.get(level).getAsString(), "desc", ix.getAsJsonArray("descs").get(level).getAsString()));
        }
        Map<String, Object> liveIndex = new LinkedHashMap<>();
        liveIndex.put(today.format(DAY), indexToday);
        moji.put("liveIndex", liveIndex);
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = local.truncatedTo(ChronoUnit.HOURS).plusHours(i);
            Day d = days.get(t.toLocalDate());
            hourly.add(LocalApiServer.obj("date", t.format(DAY), "hour", t.format(HOUR),
                    "temp", String.valueOf(Math.round(tempAt(days, t))), "condition", d.cond.get("text").getAsString(),
                    // the hourly direction comes without "风": the 24-hour list adds it
                    "icon", d.code(d.isDay(t)), "windDir", d.windDir.replace("风", ""),
                    "windLevel", String.valueOf(d.windLevel), "humidity", String.valueOf(d.humidity)));
        }
        moji.put("hourly", hourly);

        // ---- HF side (temperatures of the daily forecast in Fahrenheit)
        ZoneId zone = now.getZone();
        Map<String, Object> hf = new LinkedHashMap<>();
        hf.put("currentconditions", List.of(LocalApiServer.obj(
                "localObservationDateTime", local.atZone(zone).format(ISO), "epochTime", now.toEpochSecond(),
                "weatherText", d0.cond.get("text").getAsString(), "weatherIcon", d0.hfIcon(dayNow), "isDayTime", dayNow,
                "relativeHumidity", d0.humidity,
                "temperature", LocalApiServer.obj("metric", LocalApiServer.obj("value", (double) tempNow, "unit", "C", "unitType", 17),
                        "imperial", LocalApiServer.obj("value", fahrenheit(tempNow), "unit", "F", "unitType", 18)))));
        List<Object> daily = new ArrayList<>();
        for (int i = 0; i <= 14; i++) {
            Day d = days.get(today.plusDays(i));
            daily.add(LocalApiServer.obj("date", d.date.atTime(7, 0).atZone(zone).format(ISO),
                    "epochDate", d.date.atTime(7, 0).atZone(zone).toEpochSecond(),
                    "sun", LocalApiServer.obj("rise", d.sunrise.atZone(zone).format(ISO), "set", d.sunset.atZone(zone).format(ISO)),
                    "temperature", LocalApiServer.obj(
                            "minimum", LocalApiServer.obj("value", fahrenheit(d.tempNight), "unit", "F", "unitType", 18),
                            "maximum", LocalApiServer.obj("value", fahrenheit(d.tempDay), "unit", "F", "unitType", 18)),
                    "day", LocalApiServer.obj("icon", d.hfIcon(true), "iconPhrase", d.cond.get("text").getAsString()),
                    "night", LocalApiServer.obj("icon", d.hfIcon(false), "iconPhrase", d.cond.get("text").getAsString())));
        }
        hf.put("forecastsDaily", LocalApiServer.obj("dailyForecasts", daily));
        ZonedDateTime hourNow = local.truncatedTo(ChronoUnit.HOURS).atZone(zone);
        hf.put("airQuality", LocalApiServer.obj("date", hourNow.format(ISO), "index", aqi,
                "particulateMatter2_5", (int) Math.round(aqi * 0.68), "particulateMatter10", (int) Math.round(aqi * 1.05 + 8),
                "sulfurDioxide", (int) Math.round(4 + u(key + today + "|so2") * 10), "nitrogenDioxide", (int) Math.round(12 + aqi * 0.2),
                "ozone", (int) Math.round(40 + u(key + today + "|o3") * 80), "carbonMonoxide", (int) Math.round(300 + aqi * 5)));
        List<Object> air24 = new ArrayList<>();
        for (int i = 23; i >= 0; i--) { // [23] is the current hour
            ZonedDateTime t = hourNow.minusHours(i);
            int value = Math.max(10, aqi + (int) ((u(key + t + "|aq") - 0.5) * 30));
            air24.add(LocalApiServer.obj("date", t.format(ISO), "index", i == 0 ? aqi : value));
        }
        hf.put("airQuality24h", air24);
        List<Object> indices = new ArrayList<>();
        for (JsonElement e : table.getAsJsonArray("hfIndices")) {
            JsonObject ix = e.getAsJsonObject();
            JsonArray categories = ix.getAsJsonArray("categories");
            int id = ix.get("ID").getAsInt();
            indices.add(LocalApiServer.obj("ID", id, "name", ix.get("name").getAsString(),
                    "category", categories.get(Math.min(categories.size() - 1, badness(days, today, id))).getAsString(),
                    "localDateTime", today.atTime(7, 0).atZone(zone).format(ISO)));
        }
        hf.put("indices", indices);

        return LocalApiServer.obj("weatherProvider", provider(), "mojiData", moji, "hfData", hf);
    }

    /** Temperature at a time of day: lowest near 05:00, highest near 14:00. */
    private static double tempAt(Map<LocalDate, Day> days, LocalDateTime t) {
        Day d = days.get(t.toLocalDate());
        double h = t.getHour() + t.getMinute() / 60.0;
        if (h >= 5 && h <= 14) return ease(d.tempNight, d.tempDay, (h - 5) / 9);
        if (h > 14) return ease(d.tempDay, days.get(d.date.plusDays(1)).tempNight, (h - 14) / 15);
        return ease(days.get(d.date.minusDays(1)).tempDay, d.tempNight, (h + 10) / 15);
    }

    private static double ease(double from, double to, double f) {
        return from + (to - from) * (1 - Math.cos(Math.PI * f)) / 2;
    }

    /** UV level 0..10: strong on clear summer days, weak under cloud and rain. */
    private static int uvLevel(Day d, LocalDate today) {
        double sun = Math.sin(2 * Math.PI * (today.getDayOfYear() - 80) / 365.0) * 0.5 + 0.5;
        String id = d.cond.get("id").getAsString();
        double cover = id.equals("0") ? 1 : id.equals("1") ? 0.6 : d.rain() ? 0.15 : 0.3;
        return (int) Math.round(Math.min(10, (2 + sun * 8) * cover));
    }

    /** 0 = fine .. 3 = bad, for the life indices: rain today or tomorrow, heat or cold. */
    private static int badness(Map<LocalDate, Day> days, LocalDate today, int code) {
        Day d = days.get(today), next = days.get(today.plusDays(1));
        int bad = 0;
        if (d.rain()) bad += 2;
        if (next.rain() && (code == 12 || code == 25)) bad += 1; // car wash: rain tomorrow too
        if (d.tempDay > 32 || d.tempDay < 0) bad += 1;
        if (d.tempDay > 26 || d.tempDay < 10) bad += 1;
        return bad;
    }

    private JsonObject pick(double r) {
        double total = 0;
        for (JsonObject c : conditions) total += c.get("weight").getAsDouble();
        double at = r * total;
        for (JsonObject c : conditions) {
            at -= c.get("weight").getAsDouble();
            if (at < 0) return c;
        }
        return conditions.get(0);
    }

    private JsonObject byId(String id) {
        for (JsonObject c : conditions) if (c.get("id").getAsString().equals(id)) return c;
        return conditions.get(0);
    }

    private static double between(JsonObject o, String name, double f) {
        double min = o.get(name + "Min").getAsDouble(), max = o.get(name + "Max").getAsDouble();
        return min + (max - min) * f;
    }

    private static double fahrenheit(int celsius) {
        return Math.round((celsius * 1.8 + 32) * 10) / 10.0;
    }

    private static String dec(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    /** A stable number in [0, 1) for a key (FNV-1a, then mixed). */
    static double u(String key) {
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < key.length(); i++) {
            h ^= key.charAt(i);
            h *= 0x100000001b3L;
        }
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        return (h >>> 11) / (double) (1L << 53);
    }
}
