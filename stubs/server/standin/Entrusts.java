package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The back-end stand-in's paths for entrusts: find land for me, owner and papers entrusts, and their lists. */
final class Entrusts {

    /** Rows a list page holds; the list screens offer "load more" after a full page. */
    private static final int PAGE = 10;

    private Entrusts() {
    }

    static void register(BackEnd backEnd) {
        // Each kind: what is sent once its phone's code is checked, with id, uid, date and status
        // (find land: "2" waiting for review; owner and papers: "0" not yet reviewed), newest last.
        kind(backEnd, "/api/user/entrust_find_land", "/api/user/get_need_list", "2");
        kind(backEnd, "/api/user/owner_entrust", "/api/user/get_yezhu_list", "0");
        kind(backEnd, "/api/user/quanzhen_entrust", "/api/user/get_quanzhen_list", "0");
    }

    private static void kind(BackEnd backEnd, String send, String list, String status) {
        List<JsonObject> entrusts = new CopyOnWriteArrayList<>();
        backEnd.route(send, r -> {
            if (!backEnd.checkCode(r.get("phone"), r.get("checkcode"))) {
                return BackEnd.fail("验证码错误");
            }
            JsonObject entrust = new JsonObject();
            r.params.forEach(entrust::addProperty);
            entrust.remove("checkcode");
            entrust.addProperty("id", String.valueOf(entrusts.size() + 1));
            entrust.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            entrust.addProperty("status", status);
            entrusts.add(entrust);
            return BackEnd.ok("委托提交成功", null);
        });
        backEnd.route(list, r -> {
            JsonArray mine = new JsonArray();
            for (int i = entrusts.size() - 1; i >= 0; i--) {
                if (entrusts.get(i).get("uid").getAsString().equals(r.get("uid"))) {
                    mine.add(entrusts.get(i));
                }
            }
            int from = (Math.max(1, Integer.parseInt(r.get("page"))) - 1) * PAGE;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(mine.size(), from + PAGE); i++) {
                page.add(mine.get(i));
            }
            return page.size() == 0 ? BackEnd.fail("暂无记录") : BackEnd.ok(page);
        });
    }
}
