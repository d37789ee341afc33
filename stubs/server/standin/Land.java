package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The back-end stand-in's paths for finding land: banners, trade figures, map clusters and the plots in a map
 * window, the filtered land list, nearby land and the authorisation lookup. They answer from BackEnd.plots (the
 * published plots, with the seed plots of land.json put there at start) and from land.json (banners, figures, use
 * codes, authorisations). A plot lies in an area when its areaid starts with that area's code for its level
 * (2, 4, 6 or all 9 digits of the administrative code).
 */
final class Land {

    /** Rows per page of the land list. */
    static final int PAGE = 5;
    /** How far "nearby" reaches, in km. */
    static final double NEARBY_KM = 20;

    private Land() {
    }

    static void register(BackEnd backEnd) {
        JsonObject land;
        try (InputStream in = Land.class.getResourceAsStream("land.json")) {
            land = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        land.getAsJsonArray("plots").forEach(plot -> backEnd.plots.add(plot.getAsJsonObject()));
        backEnd.route("/api/index/get_banner", r -> {
            JsonObject banners = land.getAsJsonObject("banners");
            return BackEnd.ok(banners.has(r.get("name")) ? banners.get(r.get("name")) : new JsonArray());
        });
        backEnd.route("/api/app/sjzx_zmj", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", true);
            answer.add("data", land.get("figures"));
            return answer;
        });
        backEnd.route("/api/Weixing/ajax", r -> r.params.containsKey("left_bottom_lng") ? window(backEnd, land, r) : clusters(backEnd, land, r));
        backEnd.route("/api/sell/get_sell_list", r -> list(backEnd, land, r));
        backEnd.route("/api/sell/get_fujin_sell", r -> nearby(backEnd, land, r));
        backEnd.route("/api/user/get_authorize", r -> {
            for (JsonElement authorization : land.getAsJsonArray("authorizations")) {
                if (text(authorization.getAsJsonObject(), "authorize_code").equals(r.get("authorize_code"))) {
                    return BackEnd.ok(authorization);
                }
            }
            return BackEnd.fail("授权编码无效");
        });
    }

    /** The land list: plots matching every filter sent, newest first, one page. */
    private static Object list(BackEnd backEnd, JsonObject land, BackEnd.Request r) {
        Predicate<JsonObject> match = plot -> inArea(plot, r.get("areaid"), r.get("arealevel"))
                && (code(r.get("catid")) || catid(land, plot).equals(r.get("catid")))
                && (code(r.get("lzfs")) || ("," + text(plot, "lzfs") + ",").contains("," + r.get("lzfs") + ","))
                && (code(r.get("mj")) || band(mu(plot), r.get("mj"), 100, 500, 2000))
                && (code(r.get("price")) || band(wan(plot), r.get("price"), 50, 500, 5000))
                && (r.get("search_key").isEmpty() || (title(plot) + text(plot, "szqy")).contains(r.get("search_key")));
        List<JsonObject> found = new ArrayList<>();
        for (int i = backEnd.plots.size() - 1; i >= 0; i--) {
            if (match.test(backEnd.plots.get(i))) {
                found.add(backEnd.plots.get(i));
            }
        }
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        List<JsonObject> rows = found.subList(Math.min(found.size(), (page - 1) * PAGE), Math.min(found.size(), page * PAGE));
        if (rows.isEmpty()) {
            return BackEnd.fail(page > 1 ? "没有更多土地了" : "暂无符合条件的土地");
        }
        return BackEnd.ok(infos(land, rows));
    }

    /** Plots within NEARBY_KM of the place sent, nearest first. */
    private static Object nearby(BackEnd backEnd, JsonObject land, BackEnd.Request r) {
        double lat = Double.parseDouble(r.get("lat"));
        double lng = Double.parseDouble(r.get("lng"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject plot : backEnd.plots) {
            if (km(lat, lng, plot) <= NEARBY_KM) {
                near.add(plot);
            }
        }
        near.sort(Comparator.comparingDouble(plot -> km(lat, lng, plot)));
        return near.isEmpty() ? BackEnd.fail("附近暂无土地") : BackEnd.ok(infos(land, near));
    }

    /**
     * Map markers for the province named (all provinces when none): one per city at zoom 10 and below, one per
     * district above, at the middle of its plots, titled with the area's name and its number of plots.
     */
    private static Object clusters(BackEnd backEnd, JsonObject land, BackEnd.Request r) {
        String province = r.get("provinces_name");
        int size = r.get("size").isEmpty() ? 10 : Integer.parseInt(r.get("size"));
        int level = province.isEmpty() || "null".equals(province) ? 0 : size <= 10 ? 1 : 2;
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject plot : backEnd.plots) {
            String[] names = text(plot, "szqy").trim().split("\\s+");
            if ((level == 0 || names[0].equals(province)) && (code(r.get("catid")) || catid(land, plot).equals(r.get("catid")))) {
                groups.computeIfAbsent(names[Math.min(level, names.length - 1)], k -> new ArrayList<>()).add(plot);
            }
        }
        JsonArray msg = new JsonArray();
        groups.forEach((name, plots) -> {
            JsonObject marker = new JsonObject();
            marker.addProperty("title", name);
            marker.addProperty("amount", plots.size() + "宗");
            marker.addProperty("lat", String.valueOf(plots.stream().mapToDouble(p -> number(p, "lat")).average().orElse(0)));
            marker.addProperty("lng", String.valueOf(plots.stream().mapToDouble(p -> number(p, "lng")).average().orElse(0)));
            msg.add(marker);
        });
        return answer(1, size, msg);
    }

    /** The plots inside the map window sent that are not traded yet: status 3 with them (none: no msg), or 0. */
    private static Object window(BackEnd backEnd, JsonObject land, BackEnd.Request r) {
        JsonArray msg = new JsonArray();
        boolean any = false;
        for (JsonObject plot : backEnd.plots) {
            double lat = number(plot, "lat");
            double lng = number(plot, "lng");
            if (lat >= Double.parseDouble(r.get("left_bottom_lat")) && lat <= Double.parseDouble(r.get("right_top_lat"))
                    && lng >= Double.parseDouble(r.get("left_bottom_lng")) && lng <= Double.parseDouble(r.get("right_top_lng"))) {
                any = true;
                if (!"1".equals(text(plot, "isjy"))) {
                    msg.add(info(land, plot));
                }
            }
        }
        return answer(any ? 3 : 0, Integer.parseInt(r.get("size")), msg.size() == 0 ? null : msg);
    }

    private static JsonObject answer(int status, int size, JsonArray msg) {
        JsonObject state = new JsonObject();
        state.addProperty("status", status);
        state.addProperty("mapsize", String.valueOf(size));
        JsonObject answer = new JsonObject();
        answer.add("status", state);
        answer.add("msg", msg);
        return answer;
    }

    private static JsonArray infos(JsonObject land, List<JsonObject> plots) {
        JsonArray infos = new JsonArray();
        plots.forEach(plot -> infos.add(info(land, plot)));
        return infos;
    }

    /** A plot as TudiInfo reads it: its own fields, a title, its use code and its trade state. */
    private static JsonObject info(JsonObject land, JsonObject plot) {
        JsonObject info = plot.deepCopy();
        info.addProperty("title", title(plot));
        info.addProperty("catid", catid(land, plot));
        info.addProperty("isjy", plot.has("isjy") ? text(plot, "isjy") : "0");
        return info;
    }

    private static String title(JsonObject plot) {
        return plot.has("title") ? text(plot, "title") : (text(plot, "szqy").trim() + " " + text(plot, "catname")).trim();
    }

    /** The list's use code of the plot's kind of land (first or second level name). */
    private static String catid(JsonObject land, JsonObject plot) {
        for (Map.Entry<String, JsonElement> use : land.getAsJsonObject("catids").entrySet()) {
            for (JsonElement name : use.getValue().getAsJsonArray()) {
                if (name.getAsString().equals(text(plot, "catname"))) {
                    return use.getKey();
                }
            }
        }
        return "18";
    }

    private static boolean inArea(JsonObject plot, String areaid, String level) {
        if (areaid.isEmpty()) {
            return true;
        }
        int digits = "1".equals(level) ? 2 : "2".equals(level) ? 4 : "3".equals(level) ? 6 : areaid.length();
        return text(plot, "areaid").startsWith(areaid.substring(0, Math.min(digits, areaid.length())));
    }

    /** Whether the filter code means "all". */
    private static boolean code(String value) {
        return value.isEmpty() || "0".equals(value);
    }

    /** Whether the value lies in band 1 (below a), 2 (a to b), 3 (b to c) or 4 (above c). */
    private static boolean band(double value, String band, double a, double b, double c) {
        double[] edges = {0, a, b, c, Double.MAX_VALUE};
        int i = Integer.parseInt(band);
        return i >= 1 && i <= 4 && value >= edges[i - 1] && value < edges[i];
    }

    /** The plot's area in mu. */
    private static double mu(JsonObject plot) {
        String unit = text(plot, "mjdw");
        return number(plot, "mj") * ("平方米".equals(unit) ? 1 / 666.67 : "公顷".equals(unit) ? 15 : 1);
    }

    /** The plot's price as the list shows it (rent, sale, else transfer), in units of 10,000 yuan. */
    private static double wan(JsonObject plot) {
        String field = number(plot, "czjg") != 0 ? "czjg" : number(plot, "csjg") != 0 ? "csjg" : "zrfy";
        return number(plot, field) / (text(plot, field + "dw").startsWith("万") ? 1 : 10000);
    }

    private static double km(double lat, double lng, JsonObject plot) {
        double lat2 = Math.toRadians(number(plot, "lat"));
        double dLat = lat2 - Math.toRadians(lat);
        double dLng = Math.toRadians(number(plot, "lng") - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378.137 * Math.asin(Math.sqrt(h));
    }

    private static double number(JsonObject plot, String name) {
        try {
            return Double.parseDouble(text(plot, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
