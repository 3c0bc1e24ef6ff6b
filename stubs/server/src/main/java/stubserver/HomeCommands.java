// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/** Home page: rolling ads, banners, categories and hot services, the latest review; the mine page's bank-card count. */
class HomeCommands {

    static void register(Map<String, Command> commands) {
        commands.put("GetSmallAd", c -> Call.ok(CatalogCommands.data("small_ad", pick(c.db, c.db.table("small_ads"), "content"))));
        commands.put("CarouselDisplay", c -> Call.ok(pick(c.db, c.db.table("banners"),
                "carousel_id", "pic", "condition", "jumping", "illustrate", "url_location")));
        commands.put("GetHomePageService", HomeCommands::getHomePageService);
        commands.put("GetLastOneEvaluate", HomeCommands::getLastOneEvaluate);
        commands.put("UserBankCardNumber", HomeCommands::userBankCardNumber);
    }

    /** Each row as CatalogCommands.pick shows it: the keys named, pictures as URLs on this server. */
    static JSONArray pick(Db db, List<?> rows, String... keys) {
        JSONArray picked = new JSONArray();
        for (Object row : rows) {
            picked.add(CatalogCommands.pick(db, (JSONObject) row, keys));
        }
        return picked;
    }

    /** The big types (no parent) and the services marked to show on the home page. */
    private static JSONObject getHomePageService(Call c) {
        JSONObject data = new JSONObject(true);
        data.put("ServiceCategory", pick(c.db, CatalogCommands.rows(c.db, "categories", CatalogCommands::bigType), "id", "name", "logo_pic", "image"));
        data.put("home_show_service", pick(c.db, CatalogCommands.rows(c.db, "services", CatalogCommands::homeShown),
                "id", "name", "image", "introduction"));
        return Call.ok(data);
    }

    /** The newest review, shown as the review lists show it; none gives an empty data. */
    private static JSONObject getLastOneEvaluate(Call c) {
        List<JSONObject> reviews = CatalogCommands.reviews(c.db, null, null);
        return Call.ok(reviews.isEmpty() ? new JSONObject() : CatalogCommands.data("lastOne", CatalogCommands.remark(c.db, reviews.get(0))));
    }

    private static JSONObject userBankCardNumber(Call c) {
        int count = WalletCommands.owned(c, "bank_cards", c.needUser()).size();
        return Call.ok(CatalogCommands.data("bank_card_number", String.valueOf(count)));
    }
}
