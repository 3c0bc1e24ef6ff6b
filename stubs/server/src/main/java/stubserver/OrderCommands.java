// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static stubserver.CatalogCommands.*;

/**
 * Ordering, paying and the user's orders, reviews and coupons.
 * Order states ("order_status", as the client names them): 0 未支付, 1 已支付, 2 已派单, 3 已接单, 7 服务中, 4 服务完成,
 * 5 用户完成, 6 已评价, -1 已取消, -2 申请退款, -3 退款完成. Every change is written to "order_track" (OrderTrack shows it).
 * No staff side exists, so orders move past state 1 only in the seed. WeChat and Alipay never report back, so an order
 * paid that way stays unpaid; only the balance pays.
 */
class OrderCommands {
    /** The "my orders" tabs (command, states listed, key in OrderStateNumber); the last one holds the closed orders. */
    private static final String[] LISTS = {"OrderNoPay", "OrderWaitingList", "OrderPendingService", "OrderPendingEvaluation", "OrderCancel"};
    private static final String[] COUNT_KEYS = {"payment", "list", "service", "evaluation", "cancel"};
    private static final List<List<String>> TAB_STATES = Arrays.asList(Arrays.asList("0"), Arrays.asList("1", "2"),
            Arrays.asList("3", "7"), Arrays.asList("4", "5"), Arrays.asList("-1", "-2", "-3", "6"));
    /** States in which a worker holds the order (OrderTrack and GetOrderDetail show who). */
    private static final List<String> TAKEN = Arrays.asList("2", "3", "7", "4", "5", "6");
    /** How long a checked pay password allows a balance payment, and how often an order can be hurried. */
    private static final long PAY_CHECK_MS = 10 * 60 * 1000L, REMIND_MS = 10 * 60 * 1000L;

    static void register(Map<String, Command> commands) {
        commands.put("DealServiceOrder", c -> create(c, null, null));
        commands.put("DealServiceAdminOrder", c -> {
            JSONObject aunt = need(c.db, "aunts", c.str("adminId"), "阿姨不存在");
            must(!"2".equals(aunt.getString("type")), "该阿姨暂停接单");
            must(offers(aunt, c.str("categoryId")), "该阿姨不提供此服务");
            if (auntTaken(c.db, aunt.getString("id"), null)) {
                throw new Fail("-131", "该阿姨已有订单");
            }
            return create(c, aunt.getString("id"), aunt.getString("merchant_id"));
        });
        commands.put("DealMerchantServiceOrder", c -> {
            JSONObject store = need(c.db, "stores", c.str("merchantId"), "门店不存在");
            must("1".equals(store.getString("is_service")) && offers(store, c.str("categoryId")), "该门店暂不接此服务");
            return create(c, null, store.getString("id"));
        });
        commands.put("GetHouseAdminService", c -> Call.ok(data("service_result",
                serviceBeans(c.db, need(c.db, "aunts", c.str("house_admin_id"), "阿姨不存在")))));
        commands.put("GetMerchantService", c -> Call.ok(data("service_result",
                serviceBeans(c.db, need(c.db, "stores", c.str("domestic_id"), "门店不存在")))));
        commands.put("GetOrderDetail", c -> {
            JSONObject order = order(c, c.needUser(), "order_id");
            JSONObject service = c.db.find("services", "id", order.getString("service_id"));
            JSONObject detail = pick(c.db, order, "order_status", "consignee", "mobile", "country", "address", "price",
                    "order_sn", "add_time", "coupon_price", "order_amount", "add_money", "pay_code");
            detail.put("order_id", order.getString("id"));
            detail.put("name", service.getString("name"));
            detail.put("image", image(c.db, service.getString("image")));
            JSONObject worker = worker(c.db, order);
            JSONObject data = data("house_mobile_no", worker == null ? "" : worker.getString("mobile_no"));
            data.put("order", detail);
            return Call.ok(data);
        });
        commands.put("GetOrderAvailableCoupon", c -> {
            JSONObject user = c.needUser();
            JSONObject order = order(c, user, "orderId");
            JSONArray usable = new JSONArray(), other = new JSONArray();
            for (JSONObject coupon : userCoupons(c.db, user, "1")) {
                (usable(c.db, coupon, order) ? usable : other).add(couponBean(coupon));
            }
            JSONObject data = data("couponList", usable);
            data.put("noUseCoupon", other);
            return Call.ok(data);
        });
        commands.put("Paypasd", c -> {
            JSONObject user = c.needUser();
            must(!Objects.toString(user.getString("pay_password"), "").isEmpty(), "请先设置支付密码");
            must(Db.md5(c.str("paypasd")).equalsIgnoreCase(user.getString("pay_password")), "密码错误");
            JSONObject check = c.db.find("pay_checks", "user_id", user.getString("id"));
            if (check == null) {
                check = data("user_id", user.getString("id"));
                c.db.table("pay_checks").add(check);
            }
            check.put("time", System.currentTimeMillis());
            return Call.ok(null, "密码正确");
        });
        commands.put("OrderBalancePayment", c -> {
            JSONObject user = c.needUser();
            JSONObject order = payable(c, user);
            JSONObject coupon = coupon(c, user, order);
            BigDecimal due = due(order, coupon);
            spend(c, user, due, "订单支付：" + order.getString("order_sn"));
            if (coupon != null) {
                coupon.put("status", "2");
                order.put("user_coupon_id", coupon.getString("id"));
                order.put("coupon_price", Db.money(order.getString("price")).subtract(due).toPlainString());
            }
            order.put("order_amount", due.toPlainString());
            order.put("pay_code", "user_money");
            order.put("pay_time", Db.now());
            move(c.db, order, "1", "订单已用余额支付" + due.toPlainString() + "元，等待派单");
            return Call.ok(null, "支付成功");
        });
        commands.put("AddMoneyBalancePayment", c -> {
            JSONObject user = c.needUser();
            JSONObject order = finished(c, user);
            BigDecimal extra = extra(c.str("add_money"));
            spend(c, user, extra, "订单追加金额：" + order.getString("order_sn"));
            order.put("add_money", Db.money(order.getString("add_money")).add(extra).toPlainString());
            order.put("order_amount", Db.money(order.getString("order_amount")).add(extra).toPlainString());
            move(c.db, order, "5", "用户追加" + extra.toPlainString() + "元并确认服务完成");
            return Call.ok(null, "支付成功");
        });
        commands.put("WxPrepay", c -> {
            JSONObject user = c.needUser();
            JSONObject order = payable(c, user);
            coupon(c, user, order);
            return wxPrepay(order);
        });
        commands.put("WxTwoPrepay", c -> {
            JSONObject order = finished(c, c.needUser());
            extra(c.str("Additionalmoney"));
            return wxPrepay(order);
        });
        commands.put("AliOrderPay", c -> {
            JSONObject user = c.needUser();
            JSONObject order = payable(c, user);
            return aliPay(c, order, due(order, coupon(c, user, order)));
        });
        commands.put("AdditionalMoneyAlipay", c -> {
            JSONObject order = finished(c, c.needUser());
            return aliPay(c, order, extra(c.str("add_money")));
        });
        commands.put("GetReceiveCouponList", c -> Call.ok(data("couponList", couponOffers(c, c.needUser(), null))));
        commands.put("GetBannerReceiveCoupon", c -> Call.ok(data("couponList", couponOffers(c, c.needUser(), c.str("advertisement_id")))));
        commands.put("GetAllMerchantCoupon", c -> {
            JSONObject user = c.needUser();
            String id = c.str("coupon_id").isEmpty() ? c.str("coupon_list_id") : c.str("coupon_id");
            JSONObject coupon = need(c.db, "coupons", id, "优惠券不存在");
            must(!claimed(c.db, user, id), "您已领取过该优惠券");
            must(coupon.getIntValue("surplus_receive_num") > 0 && !expired(invalidTime(coupon)), "优惠券已领完");
            coupon.put("surplus_receive_num", String.valueOf(coupon.getIntValue("surplus_receive_num") - 1));
            JSONObject row = pick(c.db, coupon, "name", "favourable", "condition", "service_type_id", "domestic_id");
            row.put("id", c.db.nextId("user_coupons"));
            row.put("user_id", user.getString("id"));
            row.put("coupon_id", id);
            row.put("status", "1");
            row.put("invalid_time", invalidTime(coupon));
            row.put("addtime", Db.now());
            c.db.table("user_coupons").add(row);
            return Call.ok(null, "领取成功");
        });
        commands.put("GetUserCouponList", c -> {
            String status = "0".equals(c.str("type")) ? "3" : c.str("type");
            JSONArray coupons = new JSONArray();
            for (JSONObject coupon : userCoupons(c.db, c.needUser(), status)) {
                coupons.add(couponBean(coupon));
            }
            return Call.ok(data("couponList", coupons));
        });
        for (int i = 0; i < LISTS.length; i++) {
            List<String> states = TAB_STATES.get(i);
            commands.put(LISTS[i], c -> {
                JSONArray rows = new JSONArray();
                for (JSONObject order : myOrders(c.db, c.needUser(), states)) {
                    rows.add(listRow(c.db, order));
                }
                return Call.ok(data("order", Call.page(rows, c)));
            });
        }
        commands.put("OrderStateNumber", c -> {
            JSONObject user = c.needUser();
            JSONObject data = new JSONObject(true);
            for (int i = 0; i < COUNT_KEYS.length; i++) {
                data.put(COUNT_KEYS[i], String.valueOf(myOrders(c.db, user, TAB_STATES.get(i)).size()));
            }
            return Call.ok(data);
        });
        commands.put("OrderCancelCount", c -> {
            JSONObject user = c.needUser();
            String today = Db.now().substring(0, 10);
            JSONObject data = data("reason", HomeCommands.pick(c.db, c.db.table("cancel_reasons"), "id", "cancel_name"));
            data.put("count", String.valueOf(rows(c.db, "orders", o -> user.getString("id").equals(o.getString("user_id"))
                    && String.valueOf(o.getString("cancel_time")).startsWith(today)).size()));
            return Call.ok(data);
        });
        commands.put("CancelOrder", c -> {
            JSONObject user = c.needUser();
            JSONObject order = order(c, user, "order_id");
            String state = order.getString("order_status");
            must(Arrays.asList("0", "1", "2").contains(state), "该订单当前不能取消");
            List<String> names = new ArrayList<>();
            for (String id : c.str("cancel_reason_id").split(",")) {
                JSONObject reason = c.db.find("cancel_reasons", "id", id.trim());
                if (reason != null) {
                    names.add(reason.getString("cancel_name"));
                }
            }
            String text = "订单已取消" + (names.isEmpty() ? "" : "：" + String.join("、", names));
            if (!"0".equals(state)) {
                String paid = Db.money(order.getString("order_amount")).toPlainString();
                c.db.addLedger(user, "1", paid, "订单取消退款：" + order.getString("order_sn"));
                JSONObject coupon = c.db.find("user_coupons", "id", order.getString("user_coupon_id"));
                if (coupon != null) {
                    coupon.put("status", "1");
                }
                text += "，已退款" + paid + "元到余额";
            }
            order.put("cancel_reason_id", c.str("cancel_reason_id"));
            order.put("cancel_time", Db.now());
            move(c.db, order, "-1", text);
            return Call.ok(null, "订单已取消");
        });
        commands.put("OrderRefund", c -> {
            JSONObject order = order(c, c.needUser(), "order_id");
            must(BUSY.contains(order.getString("order_status")), "该订单当前不能申请退款");
            must(!c.str("refund_reason").isEmpty(), "请填写退款原因");
            order.put("refund_reason", c.str("refund_reason"));
            move(c.db, order, "-2", "用户申请退款：" + c.str("refund_reason"));
            return Call.ok(null, "已申请退款");
        });
        commands.put("OrderReminder", c -> {
            JSONObject order = order(c, c.needUser(), "order_id");
            must(Arrays.asList("1", "2", "3").contains(order.getString("order_status")), "该订单无需催单");
            long now = System.currentTimeMillis();
            if (now - order.getLongValue("reminded") < REMIND_MS) {
                throw new Fail("-128", "您已催过单了，请稍后再试");
            }
            order.put("reminded", now);
            track(c.db, order, "用户催单");
            return Call.ok(null, "已提醒服务人员尽快上门");
        });
        commands.put("UserCompleteOrder", c -> {
            move(c.db, finished(c, c.needUser()), "5", "用户确认服务完成");
            return Call.ok(null, "订单已完成");
        });
        commands.put("DeleteOrder", c -> {
            JSONObject order = order(c, c.needUser(), "order_id");
            must(Arrays.asList("-1", "-3", "6").contains(order.getString("order_status")), "该订单当前不能删除");
            order.put("deleted", "1");
            return Call.ok(null, "订单已删除");
        });
        commands.put("OrderTrack", c -> {
            JSONObject order = order(c, c.needUser(), "order_id");
            JSONObject data = data("information", pick(c.db, order, "order_sn", "order_status", "add_time"));
            data.put("house", worker(c.db, order));
            List<JSONObject> steps = rows(c.db, "order_track", t -> order.getString("id").equals(t.getString("order_id")));
            steps.sort(NEWEST_FIRST);
            JSONArray result = new JSONArray();
            for (JSONObject step : steps) {
                result.add(pick(c.db, step, "Remarks", "add_time"));
            }
            data.put("result", result);
            return Call.ok(data);
        });
        commands.put("EvaluateAdd", c -> {
            JSONObject user = c.needUser();
            JSONObject order = order(c, user, "order_id");
            must("5".equals(order.getString("order_status")), "该订单当前不能评价");
            must(!c.str("content").isEmpty(), "请填写评价内容");
            BigDecimal grade = c.str("grade").isEmpty() ? new BigDecimal(5) : new BigDecimal(c.str("grade"));
            must(grade.compareTo(BigDecimal.ONE) >= 0 && grade.compareTo(new BigDecimal(5)) <= 0, "请给服务评分");
            JSONObject sent = c.req.getJSONObject("pic"), pics = new JSONObject(true);
            for (String key : Arrays.asList("pic0", "pic1", "pic2")) {
                if (sent != null && sent.getString(key) != null && !sent.getString(key).isEmpty()) {
                    pics.put(key, sent.getString(key));
                }
            }
            JSONObject review = pick(c.db, order, "service_id", "admin_id", "merchant_id");
            review.put("id", c.db.nextId("evaluations"));
            review.put("user_id", user.getString("id"));
            review.put("order_id", order.getString("id"));
            review.put("grade", grade.toPlainString());
            review.put("content", c.str("content"));
            review.put("pic", pics);
            review.put("add_time", Db.now());
            c.db.table("evaluations").add(review);
            move(c.db, order, "6", "用户已评价");
            return Call.ok(null, "已评价");
        });
        commands.put("GetUserEvaluate", c -> {
            JSONObject user = c.needUser();
            return Call.ok(data("Evaluate", remarks(c, reviews(c.db, "user_id", user.getString("id")))));
        });
    }

    /** Creates an unpaid order for the service ("categoryId") at the user's address ("addressId"), bound to an aunt and/or store. */
    private static JSONObject create(Call c, String adminId, String merchantId) {
        JSONObject user = c.needUser();
        JSONObject address = c.db.find("addresses", "id", c.str("addressId"));
        must(address != null && user.getString("id").equals(address.getString("user_id")), "请选择服务地址");
        JSONObject service = need(c.db, "services", c.str("categoryId"), "请选择服务");
        String id = c.db.nextId("orders");
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + id);
        order.put("user_id", user.getString("id"));
        order.put("service_id", service.getString("id"));
        order.put("admin_id", adminId == null ? "" : adminId);
        order.put("merchant_id", merchantId == null ? "" : merchantId);
        order.put("consignee", address.getString("consignee"));
        order.put("mobile", address.getString("mobile"));
        order.put("country", address.getString("description"));
        order.put("address", address.getString("address"));
        order.put("price", Db.money(service.getString("price")).toPlainString());
        order.put("coupon_price", "0.00");
        order.put("order_amount", Db.money(service.getString("price")).toPlainString());
        order.put("pay_code", "");
        order.put("add_time", Db.now());
        c.db.table("orders").add(order);
        move(c.db, order, "0", "订单已提交，等待支付");
        JSONObject data = data("orderId", id);
        data.put("total_amount", order.getString("price"));
        data.put("order_sn", order.getString("order_sn"));
        return Call.ok(data);
    }

    static void must(boolean ok, String msg) {
        if (!ok) {
            throw new Fail("0", msg);
        }
    }

    /** The user's order named by the request field, unless deleted. */
    private static JSONObject order(Call c, JSONObject user, String field) {
        JSONObject order = c.db.find("orders", "id", c.str(field));
        must(order != null && user.getString("id").equals(order.getString("user_id")) && !"1".equals(order.getString("deleted")), "订单不存在");
        return order;
    }

    /** The order named by "order_id" when it can still be paid: unpaid, and its aunt not taken by another order. */
    private static JSONObject payable(Call c, JSONObject user) {
        JSONObject order = order(c, user, "order_id");
        must("0".equals(order.getString("order_status")), "订单已支付或已关闭");
        String adminId = order.getString("admin_id");
        if (adminId != null && !adminId.isEmpty() && auntTaken(c.db, adminId, order.getString("id"))) {
            throw new Fail("-131", "该阿姨已有订单");
        }
        return order;
    }

    /** The order named by "order_id" when its service is done and waits for the user (state 4). */
    private static JSONObject finished(Call c, JSONObject user) {
        JSONObject order = order(c, user, "order_id");
        must("4".equals(order.getString("order_status")), "服务尚未完成");
        return order;
    }

    private static BigDecimal extra(String text) {
        return WalletCommands.amount(text, "请输入正确的金额", "请输入正确的金额");
    }

    /** Takes the amount from the balance; needs the pay password checked (Paypasd) within the last minutes. */
    private static void spend(Call c, JSONObject user, BigDecimal amount, String title) {
        JSONObject check = c.db.find("pay_checks", "user_id", user.getString("id"));
        must(check != null && System.currentTimeMillis() - check.getLongValue("time") <= PAY_CHECK_MS, "请先输入支付密码");
        must(Db.money(user.getString("user_money")).compareTo(amount) >= 0, "余额不足");
        c.db.table("pay_checks").remove(check);
        if (amount.signum() > 0) {
            c.db.addLedger(user, "2", amount.toPlainString(), title);
        }
    }

    /** The user's coupon named by "user_coupon_id" ("0" or "" for none), when it can be used on the order. */
    private static JSONObject coupon(Call c, JSONObject user, JSONObject order) {
        String id = c.str("user_coupon_id");
        if (id.isEmpty() || "0".equals(id)) {
            return null;
        }
        JSONObject coupon = c.db.find("user_coupons", "id", id);
        must(coupon != null && user.getString("id").equals(coupon.getString("user_id")) && usable(c.db, coupon, order), "该优惠券不可用");
        return coupon;
    }

    /** Unused, unexpired, the price reaches its condition, and its service type and store (when set) match the order. */
    private static boolean usable(Db db, JSONObject coupon, JSONObject order) {
        JSONObject service = db.find("services", "id", order.getString("service_id"));
        JSONObject sub = db.find("categories", "id", service.getString("category_id"));
        String type = coupon.getString("service_type_id"), store = coupon.getString("domestic_id");
        return "1".equals(coupon.getString("status")) && !expired(coupon.getString("invalid_time"))
                && Db.money(order.getString("price")).compareTo(Db.money(coupon.getString("condition"))) >= 0
                && (type == null || type.isEmpty() || "0".equals(type) || type.equals(service.getString("category_id"))
                    || sub != null && type.equals(sub.getString("pid")))
                && (store == null || store.isEmpty() || "0".equals(store) || store.equals(order.getString("merchant_id")));
    }

    /** The price less the coupon, never below 0. */
    private static BigDecimal due(JSONObject order, JSONObject coupon) {
        BigDecimal due = Db.money(order.getString("price")).subtract(coupon == null ? BigDecimal.ZERO : Db.money(coupon.getString("favourable")));
        return due.max(BigDecimal.ZERO.setScale(2));
    }

    /** The trade number of a payment started with WeChat or Alipay; their stand-ins never report back, so the order stays as it is. */
    private static String tradeNo(JSONObject order) {
        return order.getString("order_sn") + "P" + (System.currentTimeMillis() % 100000);
    }

    private static JSONObject wxPrepay(JSONObject order) {
        return Call.ok(WalletCommands.wxPrepay(tradeNo(order)));
    }

    private static JSONObject aliPay(Call c, JSONObject order, BigDecimal amount) {
        String subject = c.db.find("services", "id", order.getString("service_id")).getString("name");
        return Call.ok(WalletCommands.aliPay(c.db, subject, "订单" + order.getString("order_sn"), amount.toPlainString(), tradeNo(order)));
    }

    /** Sets the state and writes the step to the order's track. */
    private static void move(Db db, JSONObject order, String state, String text) {
        order.put("order_status", state);
        track(db, order, text);
    }

    private static void track(Db db, JSONObject order, String text) {
        JSONObject step = data("id", db.nextId("order_track"));
        step.put("order_id", order.getString("id"));
        step.put("Remarks", text);
        step.put("add_time", Db.now());
        db.table("order_track").add(step);
    }

    /** Who serves the order once it is taken: its aunt, else its store, as {name, mobile_no, head_pic}; null before. */
    private static JSONObject worker(Db db, JSONObject order) {
        if (!TAKEN.contains(order.getString("order_status"))) {
            return null;
        }
        JSONObject aunt = db.find("aunts", "id", order.getString("admin_id"));
        if (aunt != null) {
            return pick(db, aunt, "name", "mobile_no", "head_pic");
        }
        JSONObject store = db.find("stores", "id", order.getString("merchant_id"));
        if (store == null) {
            return null;
        }
        JSONObject worker = data("name", store.getString("domestic_name"));
        worker.put("mobile_no", store.getString("domestic_mobile"));
        worker.put("head_pic", image(db, store.getString("image")));
        return worker;
    }

    /** The user's orders in the states given, not deleted, newest first. */
    private static List<JSONObject> myOrders(Db db, JSONObject user, List<String> states) {
        List<JSONObject> orders = rows(db, "orders", o -> user.getString("id").equals(o.getString("user_id"))
                && !"1".equals(o.getString("deleted")) && states.contains(o.getString("order_status")));
        orders.sort(Comparator.comparing((JSONObject o) -> Long.parseLong(o.getString("id"))).reversed());
        return orders;
    }

    /** An order card: the picture is its aunt's, else its store's, else the service's. */
    private static JSONObject listRow(Db db, JSONObject order) {
        JSONObject service = db.find("services", "id", order.getString("service_id"));
        JSONObject aunt = db.find("aunts", "id", order.getString("admin_id"));
        JSONObject store = db.find("stores", "id", order.getString("merchant_id"));
        JSONObject row = pick(db, order, "order_sn", "order_status", "price", "order_amount", "add_time");
        row.put("order_id", order.getString("id"));
        row.put("service_name", service.getString("name"));
        row.put("head_pic", image(db, aunt != null ? aunt.getString("head_pic") : store != null ? store.getString("image") : service.getString("image")));
        return row;
    }

    /** The user's coupons in a status ("1" unused, "2" used, "3" expired); unused ones past their date become expired first. */
    private static List<JSONObject> userCoupons(Db db, JSONObject user, String status) {
        List<JSONObject> mine = rows(db, "user_coupons", u -> user.getString("id").equals(u.getString("user_id")));
        for (JSONObject coupon : mine) {
            if ("1".equals(coupon.getString("status")) && expired(coupon.getString("invalid_time"))) {
                coupon.put("status", "3");
            }
        }
        mine.removeIf(u -> !status.equals(u.getString("status")));
        return mine;
    }

    private static JSONObject couponBean(JSONObject coupon) {
        JSONObject bean = pick(null, coupon, "id", "coupon_id", "name", "favourable", "condition", "invalid_time",
                "addtime", "service_type_id", "domestic_id");
        bean.put("coupon_list_id", coupon.getString("id"));
        return bean;
    }

    /** Coupons the user can still claim (of one banner when advertisementId is given): some left, unexpired, not claimed yet. */
    private static JSONArray couponOffers(Call c, JSONObject user, String advertisementId) {
        JSONArray offers = new JSONArray();
        for (Object row : c.db.table("coupons")) {
            JSONObject coupon = (JSONObject) row;
            if ((advertisementId == null || advertisementId.equals(coupon.getString("advertisement_id")))
                    && coupon.getIntValue("surplus_receive_num") > 0 && !expired(invalidTime(coupon)) && !claimed(c.db, user, coupon.getString("id"))) {
                JSONObject bean = pick(c.db, coupon, "name", "favourable", "condition", "surplus_receive_num");
                bean.put("id", coupon.getString("id"));
                bean.put("coupon_id", coupon.getString("id"));
                bean.put("coupon_list_id", coupon.getString("id"));
                bean.put("invalid_time", invalidTime(coupon));
                offers.add(bean);
            }
        }
        return offers;
    }

    private static boolean claimed(Db db, JSONObject user, String couponId) {
        return !rows(db, "user_coupons", u -> user.getString("id").equals(u.getString("user_id"))
                && couponId.equals(u.getString("coupon_id"))).isEmpty();
    }

    /** The last day a coupon claimed today is good for: its fixed "invalid_time", or today plus its "effective_days". */
    private static String invalidTime(JSONObject coupon) {
        int days = coupon.getIntValue("effective_days");
        if (days <= 0) {
            return coupon.getString("invalid_time");
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** True when the date ("yyyy-MM-dd...") is before today. */
    private static boolean expired(String date) {
        return date != null && date.length() >= 10 && date.substring(0, 10).compareTo(Db.now().substring(0, 10)) < 0;
    }
}
