// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Predicate;

/**
 * Browsing: service categories (big types with pid "0", their sub-types with pid = big type id, the services as the third level), aunts and city stores
 * with their distance from the position sent, reviews, search. Scores and counts are computed from the reviews and orders.
 */
class CatalogCommands {
    /** Order states in which the order's aunt is taken (paid, dispatched, accepted, in service). */
    static final List<String> BUSY = Arrays.asList("1", "2", "3", "7");
    /** Order states of a service that was done. */
    static final List<String> DONE = Arrays.asList("4", "5", "6");
    /** Rows with "add_time" and "id", newest first. */
    static final Comparator<JSONObject> NEWEST_FIRST = Comparator.comparing((JSONObject e) -> e.getString("add_time"))
            .thenComparing(e -> Long.parseLong(e.getString("id"))).reversed();

    static void register(Map<String, Command> commands) {
        commands.put("GetHotImage", c -> Call.ok(data("ServiceCategory", typeBeans(c.db, c.db.table("hot_types")))));
        commands.put("ServiceCategoryBigType", c -> Call.ok(data("ServiceCategory", typeBeans(c.db, rows(c.db, "categories", CatalogCommands::bigType)))));
        commands.put("GetHotService", c -> Call.ok(data("hot_service",
                HomeCommands.pick(c.db, rows(c.db, "services", CatalogCommands::homeShown), "id", "name", "image"))));
        commands.put("ServiceCategoryType", c -> {
            JSONArray types = new JSONArray();
            for (JSONObject sub : rows(c.db, "categories", s -> c.str("id").equals(s.getString("pid")))) {
                JSONObject type = pick(c.db, sub, "id", "name");
                type.put("threelevel", HomeCommands.pick(c.db, rows(c.db, "services", s -> sub.getString("id").equals(s.getString("category_id"))),
                        "id", "name", "is_recommend"));
                types.add(type);
            }
            return Call.ok(data("Service_Category", types));
        });
        commands.put("ServiceCategoryDetailed", c -> {
            JSONObject service = need(c.db, "services", c.str("id"), "服务不存在");
            List<JSONObject> reviews = reviews(c.db, "service_id", service.getString("id"));
            JSONObject detail = pick(c.db, service, "id", "image", "name", "price", "introduction", "details");
            detail.put("parent_id", service.getString("category_id"));
            detail.put("average_score", average(reviews).toPlainString());
            detail.put("evaluate_num", String.valueOf(reviews.size()));
            return Call.ok(detail);
        });
        commands.put("GetServiceThree", c -> {
            JSONArray services = new JSONArray();
            for (JSONObject service : rows(c.db, "services", s -> c.str("t_parent_id").equals(s.getString("category_id")))) {
                services.add(serviceBean(c.db, service));
            }
            return Call.ok(data("three_Service_Category", services));
        });
        commands.put("EvaluateDisplay", c -> {
            List<JSONObject> reviews = reviews(c.db, "service_id", c.str("service_category_id"));
            JSONObject data = data("evaluate_number", String.valueOf(reviews.size()));
            data.put("evaluate_average", average(reviews).toPlainString());
            data.put("evaluate_all", remarks(c, reviews));
            return Call.ok(data);
        });
        commands.put("GetAllUserEvaluate", c -> Call.ok(data("evaluateList", remarks(c, reviews(c.db, null, null)))));
        commands.put("EvaluateSee", c -> Call.ok(data("evaluate", remarks(c, reviews(c.db, "admin_id", c.str("house_admin_id"))))));
        commands.put("GetMerchantEvaluate", c -> Call.ok(data("evaluate", remarks(c, reviews(c.db, "merchant_id", c.str("domestic_id"))))));
        commands.put("HouseAdminAll", c -> Call.ok(data("details", Call.page(sorted(c, beans(c, "aunts", a -> true, CatalogCommands::auntBean)), c))));
        commands.put("SearchHome", c -> Call.ok(data("details", beans(c, "aunts", a -> matches(c, a, "name", "mobile_no", "place"), CatalogCommands::auntBean))));
        commands.put("UserAuntDetails", c -> {
            JSONObject aunt = need(c.db, "aunts", c.str("admin_id"), "阿姨不存在");
            JSONObject info = auntBean(c, aunt);
            info.putAll(pick(c.db, aunt, "name", "sex", "place", "nation", "mandarin", "assessment", "health_picurl", "working_picurl"));
            info.remove("service_array"); // the client's bean would read these names as its serviceArray
            info.put("serviceArray", serviceBeans(c.db, aunt));
            JSONObject store = c.db.find("stores", "id", aunt.getString("merchant_id"));
            info.put("domestic_name", store == null ? "" : store.getString("domestic_name"));
            return Call.ok(data("user_info", info));
        });
        commands.put("GetMerchantList", c -> Call.ok(data("merchantList", Call.page(sorted(c, beans(c, "stores", s -> true, CatalogCommands::storeBean)), c))));
        commands.put("SearchMerchant", c -> Call.ok(data("merchantList",
                Call.page(beans(c, "stores", s -> matches(c, s, "domestic_name", "domestic_address"), CatalogCommands::storeBean), c))));
        commands.put("GetMerchantDetail", c -> Call.ok(data("merchant", storeBean(c, need(c.db, "stores", c.str("merchanId"), "门店不存在")))));
    }

    static JSONObject data(String key, Object value) {
        JSONObject data = new JSONObject(true);
        data.put(key, value);
        return data;
    }

    /** The rows of a table that pass the test, in table order. */
    static List<JSONObject> rows(Db db, String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : db.table(table)) {
            if (test.test((JSONObject) row)) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    static JSONObject need(Db db, String table, String id, String msg) {
        JSONObject row = db.find(table, "id", id);
        if (row == null) {
            throw new Fail("0", msg);
        }
        return row;
    }

    /** The named fields of a row as strings ("" when absent), image fields as absolute URLs. */
    static JSONObject pick(Db db, JSONObject row, String... keys) {
        JSONObject bean = new JSONObject(true);
        for (String key : keys) {
            String value = row.getString(key);
            bean.put(key, key.contains("pic") || key.equals("image") ? image(db, value) : value == null ? "" : value);
        }
        return bean;
    }

    /** A stored path ("files/a.png") as a URL on this server; URLs and "" stay as they are. */
    static String image(Db db, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return db.url(path.startsWith("/") ? path.substring(1) : path);
    }

    private static JSONArray typeBeans(Db db, List<?> rows) {
        return HomeCommands.pick(db, rows, "id", "name", "image", "check_pic", "no_check_pic");
    }

    /** A big type: a category with no parent (pid absent, "" or "0"). */
    static boolean bigType(JSONObject category) {
        String parent = category.getString("pid");
        return parent == null || parent.isEmpty() || "0".equals(parent);
    }

    /** A service marked to show on the home page. */
    static boolean homeShown(JSONObject service) {
        return "1".equals(service.getString("home_show"));
    }

    static JSONObject serviceBean(Db db, JSONObject service) {
        return pick(db, service, "id", "name", "price", "image");
    }

    /** The services an aunt or store offers (its "service_ids"). */
    static JSONArray serviceBeans(Db db, JSONObject owner) {
        JSONArray beans = new JSONArray();
        JSONArray ids = owner.getJSONArray("service_ids");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            JSONObject service = db.find("services", "id", ids.getString(i));
            if (service != null) {
                beans.add(serviceBean(db, service));
            }
        }
        return beans;
    }

    static boolean offers(JSONObject owner, String serviceId) {
        JSONArray ids = owner.getJSONArray("service_ids");
        return ids != null && ids.contains(serviceId);
    }

    private static List<String> serviceNames(Db db, JSONObject owner) {
        List<String> names = new ArrayList<>();
        for (Object service : serviceBeans(db, owner)) {
            names.add(((JSONObject) service).getString("name"));
        }
        return names;
    }

    /** True when the keyword is empty or found in one of the fields or in a service name. */
    private static boolean matches(Call c, JSONObject row, String... keys) {
        String word = c.str("keyWord");
        for (String key : keys) {
            if (Objects.toString(row.getString(key), "").contains(word)) {
                return true;
            }
        }
        return serviceNames(c.db, row).stream().anyMatch(name -> name.contains(word));
    }

    /** True when another order than the one given holds the aunt (state 1, 2, 3 or 7). */
    static boolean auntTaken(Db db, String adminId, String exceptOrderId) {
        return !rows(db, "orders", o -> adminId.equals(o.getString("admin_id")) && BUSY.contains(o.getString("order_status"))
                && !o.getString("id").equals(exceptOrderId)).isEmpty();
    }

    private static String doneCount(Db db, String key, String id) {
        return String.valueOf(rows(db, "orders", o -> id.equals(o.getString(key)) && DONE.contains(o.getString("order_status"))).size());
    }

    /** The rows of a table that pass the test, each as the bean function shows it. */
    private static List<JSONObject> beans(Call c, String table, Predicate<JSONObject> test, BiFunction<Call, JSONObject, JSONObject> bean) {
        List<JSONObject> beans = new ArrayList<>();
        for (JSONObject row : rows(c.db, table, test)) {
            beans.add(bean.apply(c, row));
        }
        return beans;
    }

    /** An aunt as the list shows her: type "0" free, "1" busy, "2" blacklisted; average_score on a 0..1 scale. */
    private static JSONObject auntBean(Call c, JSONObject aunt) {
        String id = aunt.getString("id");
        JSONObject bean = pick(c.db, aunt, "id", "mobile_no", "age", "culture", "experience", "head_pic");
        bean.put("type", "2".equals(aunt.getString("type")) ? "2" : auntTaken(c.db, id, null) ? "1" : "0");
        bean.put("average_score", average(reviews(c.db, "admin_id", id)).divide(new BigDecimal(5), 2, RoundingMode.HALF_UP).toPlainString());
        bean.put("service_array", serviceNames(c.db, aunt));
        bean.put("service_num", doneCount(c.db, "admin_id", id));
        bean.put("distance", distance(c, aunt));
        return bean;
    }

    /** A store: is_service "0" resting, "1" open, "2" blacklisted; average_score on a 0..1 scale. */
    private static JSONObject storeBean(Call c, JSONObject store) {
        String id = store.getString("id");
        List<JSONObject> reviews = reviews(c.db, "merchant_id", id);
        JSONObject bean = pick(c.db, store, "id", "domestic_name", "domestic_address", "domestic_mobile", "image", "introduction",
                "is_service", "lat", "lng", "add_time");
        bean.put("average_score", average(reviews).divide(new BigDecimal(5), 2, RoundingMode.HALF_UP).toPlainString());
        bean.put("evaluate_num", String.valueOf(reviews.size()));
        bean.put("service_array", serviceNames(c.db, store));
        bean.put("service_num", doneCount(c.db, "merchant_id", id));
        bean.put("distance", distance(c, store));
        return bean;
    }

    /** Kilometres between the position sent ("lat", "lng") and the row's, 2 decimals; "" when either is unknown. */
    private static String distance(Call c, JSONObject row) {
        try {
            double lat1 = Math.toRadians(Double.parseDouble(c.str("lat"))), lng1 = Math.toRadians(Double.parseDouble(c.str("lng")));
            double lat2 = Math.toRadians(Double.parseDouble(row.getString("lat"))), lng2 = Math.toRadians(Double.parseDouble(row.getString("lng")));
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return new BigDecimal(2 * 6371.0 * Math.asin(Math.sqrt(h))).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** sortType "1" nearest first (unknown distances last), "2" best score first, "3" most orders served first. */
    private static JSONArray sorted(Call c, List<JSONObject> beans) {
        Comparator<JSONObject> order;
        if ("2".equals(c.str("sortType"))) {
            order = Comparator.comparing((JSONObject b) -> new BigDecimal(b.getString("average_score"))).reversed();
        } else if ("3".equals(c.str("sortType"))) {
            order = Comparator.comparing((JSONObject b) -> Integer.parseInt(b.getString("service_num"))).reversed();
        } else {
            order = Comparator.comparing((JSONObject b) -> b.getString("distance").isEmpty() ? Double.MAX_VALUE : Double.parseDouble(b.getString("distance")));
        }
        beans.sort(order.thenComparing(b -> Long.parseLong(b.getString("id"))));
        return new JSONArray(new ArrayList<>(beans));
    }

    /** Reviews whose key equals the value (all when key is null), newest first. */
    static List<JSONObject> reviews(Db db, String key, String value) {
        List<JSONObject> reviews = rows(db, "evaluations", e -> key == null || String.valueOf(value).equals(e.getString(key)));
        reviews.sort(NEWEST_FIRST);
        return reviews;
    }

    /** Mean grade (0..5), 2 decimals; 0.00 without reviews. */
    static BigDecimal average(List<JSONObject> reviews) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject review : reviews) {
            sum = sum.add(new BigDecimal(review.getString("grade")));
        }
        return reviews.isEmpty() ? sum.setScale(2) : sum.divide(new BigDecimal(reviews.size()), 2, RoundingMode.HALF_UP);
    }

    /** The page of reviews the client asks for, as it shows them. */
    static JSONArray remarks(Call c, List<JSONObject> reviews) {
        JSONArray page = new JSONArray();
        for (Object review : Call.page(new JSONArray(new ArrayList<>(reviews)), c)) {
            page.add(remark(c.db, (JSONObject) review));
        }
        return page;
    }

    /** A review as the client shows it: the reviewer (masked mobile), grade, text, photos, the service and the order's area. */
    static JSONObject remark(Db db, JSONObject review) {
        JSONObject bean = pick(db, review, "id", "order_id", "grade", "content", "add_time");
        JSONObject user = db.find("users", "id", review.getString("user_id"));
        String mobile = user == null ? "" : String.valueOf(user.getString("mobile_no"));
        bean.put("mobile_no", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
        bean.put("head_pic", user == null ? "" : image(db, user.getString("head_pic")));
        JSONObject pics = new JSONObject(true);
        JSONObject sent = review.getJSONObject("pic");
        for (String key : sent == null ? new ArrayList<String>() : sent.keySet()) {
            pics.put(key, image(db, sent.getString(key)));
        }
        bean.put("pic", pics);
        JSONObject service = db.find("services", "id", review.getString("service_id"));
        bean.put("name", service == null ? "" : service.getString("name"));
        JSONObject order = db.find("orders", "id", review.getString("order_id"));
        bean.put("address", order == null ? "" : order.getString("country"));
        return bean;
    }
}
