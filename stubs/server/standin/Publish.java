package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The back-end stand-in's paths for publishing land and the user's published plots. */
final class Publish {

    /** Plots per page of "my published", as the list screen expects (a full page shows "load more"). */
    static final int PAGE = 10;

    private Publish() {
    }

    static void register(BackEnd backEnd) {
        backEnd.route("/api/sell/sell_add", r -> add(backEnd, r));
        backEnd.route("/api/user/get_sell_list", r -> list(backEnd, r));
    }

    /** Keeps the plot the publish form sends: its fields under their own names, its uploads' URLs, an id and the owner. */
    private static Object add(BackEnd backEnd, BackEnd.Request request) {
        if (backEnd.user(request) == null) {
            return BackEnd.fail("请先登录");
        }
        if (request.get("catname").isEmpty() || request.get("areaid").isEmpty() || request.get("mobile").isEmpty()) {
            return BackEnd.fail("土地信息不完整");
        }
        JsonObject plot = new JsonObject();
        request.params.forEach(plot::addProperty);
        List<String> photos = new ArrayList<>();
        List<String> qztp = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
            String url = backEnd.keep(file.getValue(), file.getKey() + ".jpg");
            (file.getKey().startsWith("qztp") ? qztp : photos).add(url);
        }
        if (photos.isEmpty()) {
            return BackEnd.fail("请上传土地照片");
        }
        plot.addProperty("photos", String.join(",", photos));
        plot.addProperty("qztp", String.join(",", qztp));
        plot.addProperty("id", String.valueOf(backEnd.plots.size() + 1));
        backEnd.plots.add(plot);
        return BackEnd.ok("新增成功", plot.get("id").getAsString());
    }

    /** That user's plots, newest first, by page, each with a title made of its region and kind. */
    private static Object list(BackEnd backEnd, BackEnd.Request request) {
        if (backEnd.user(request) == null) {
            return BackEnd.fail("请先登录");
        }
        int page = request.get("page").isEmpty() ? 1 : Integer.parseInt(request.get("page"));
        JsonArray mine = new JsonArray();
        int skip = (page - 1) * PAGE;
        for (int i = backEnd.plots.size() - 1; i >= 0 && mine.size() < PAGE; i--) {
            JsonObject plot = backEnd.plots.get(i);
            if (plot.get("uid").getAsString().equals(request.get("uid")) && skip-- <= 0) {
                JsonObject item = plot.deepCopy();
                item.addProperty("title", (text(plot, "szqy").trim() + " " + text(plot, "catname")).trim());
                mine.add(item);
            }
        }
        return BackEnd.ok(mine);
    }

    private static String text(JsonObject plot, String name) {
        return plot.has(name) ? plot.get(name).getAsString() : "";
    }
}
