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

/**
 * The back-end stand-in's city list for the area pickers: /api/App/citylist/ac/N/pid/P answers the level-N areas
 * under area P (level 1: the provinces, pid 0), each as CityInfo reads it (areaid, name, c = its level, lng, lat).
 * The tree (provinces, cities, districts, towns) comes from cities.json beside it.
 */
final class Cities {

    private Cities() {
    }

    static void register(BackEnd backEnd) {
        JsonArray provinces = tree();
        backEnd.route("/api/App/citylist/ac/1/pid/0/l/34", r -> BackEnd.ok(list(provinces, 1)));
        routeChildren(backEnd, provinces, 1);
    }

    /** The whole tree: each area has areaid, name, lng, lat and, above the towns, its "children". */
    static JsonArray tree() {
        try (InputStream in = Cities.class.getResourceAsStream("cities.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void routeChildren(BackEnd backEnd, JsonArray areas, int level) {
        for (JsonElement area : areas) {
            JsonObject parent = area.getAsJsonObject();
            if (parent.has("children")) {
                JsonArray children = parent.getAsJsonArray("children");
                backEnd.route("/api/App/citylist/ac/" + (level + 1) + "/pid/" + parent.get("areaid").getAsString(),
                        r -> BackEnd.ok(list(children, level + 1)));
                routeChildren(backEnd, children, level + 1);
            }
        }
    }

    private static JsonArray list(JsonArray areas, int level) {
        JsonArray list = new JsonArray();
        for (JsonElement area : areas) {
            JsonObject info = area.getAsJsonObject().deepCopy();
            info.remove("children");
            info.addProperty("c", String.valueOf(level));
            list.add(info);
        }
        return list;
    }
}
