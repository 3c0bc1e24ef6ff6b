// Replacement API server for the home-services app (stand-in for its backend), written from what the client sends and reads.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Wallet: balance, ledger by month, recharge (WeChat/Alipay), withdrawal, bank cards, addresses. */
class WalletCommands {
    /** Merchant ids the pay answers (recharges and order payments) carry; the pay SDK stand-ins never check them and answer unpaid. */
    private static final String WX_APP_ID = "WX_APP_ID";
    private static final String WX_MCH_ID = "1900000109";
    private static final String WX_KEY = "YOUR_WECHAT_PAY_KEY";
    private static final String ALI_PARTNER = "2088000000000000";
    private static final String ALI_SELLER = "pay@homemarking.example";

    static void register(Map<String, Command> commands) {
        commands.put("UsersUserMoneyqQuery", WalletCommands::moneyQuery);
        commands.put("UserPrepaidSerialDisplay", WalletCommands::serialDisplay);
        commands.put("WeChatRecharge", WalletCommands::weChatRecharge);
        commands.put("UserRechargeAlipay", WalletCommands::rechargeAlipay);
        commands.put("UserWithdrawals", WalletCommands::withdrawals);
        commands.put("UserBankCardSee", WalletCommands::bankCardSee);
        commands.put("GetBackType", c -> Call.ok(CatalogCommands.data("BackType", HomeCommands.pick(c.db, c.db.table("bank_types"), "id", "name"))));
        commands.put("UserBankCardAdd", WalletCommands::bankCardAdd);
        commands.put("UserAddressWhole", c -> addressList(c, false));
        commands.put("UserAddressDefault", c -> addressList(c, "1".equals(c.str("default"))));
        commands.put("UserAddressAdd", c -> saveAddress(c, null));
        commands.put("UserAddressEdit", c -> saveAddress(c, ownAddress(c, c.str("id"))));
        commands.put("UserAddressDel", WalletCommands::addressDel);
        commands.put("UserAddressModifyDefault", WalletCommands::addressModifyDefault);
    }

    /** The rows of a table that belong to the user. */
    static List<JSONObject> owned(Call c, String table, JSONObject user) {
        return CatalogCommands.rows(c.db, table, row -> user.getString("id").equals(row.getString("user_id")));
    }

    private static JSONObject moneyQuery(Call c) {
        JSONObject user = c.needUser();
        int coupons = 0;
        for (JSONObject coupon : owned(c, "user_coupons", user)) {
            if ("1".equals(coupon.getString("status"))) {
                coupons++;
            }
        }
        String money = Db.money(user.getString("user_money")).toPlainString();
        JSONObject data = new JSONObject(true);
        data.put("money", money);
        data.put("user_money", money);
        data.put("countCoupon", String.valueOf(coupons));
        return Call.ok(data);
    }

    /** One month of the ledger ("change_time" yyyy-MM), newest first and paged, with the month's income and spending. */
    private static JSONObject serialDisplay(Call c) {
        JSONObject user = c.needUser();
        String month = c.str("change_time").isEmpty() ? new SimpleDateFormat("yyyy-MM").format(new Date()) : c.str("change_time");
        BigDecimal income = BigDecimal.ZERO.setScale(2);
        BigDecimal spending = BigDecimal.ZERO.setScale(2);
        JSONArray rows = new JSONArray();
        List<JSONObject> ledger = owned(c, "ledger", user);
        for (int i = ledger.size() - 1; i >= 0; i--) {
            JSONObject entry = ledger.get(i);
            if (!String.valueOf(entry.getString("add_time")).startsWith(month)) {
                continue;
            }
            boolean in = "1".equals(entry.getString("type"));
            BigDecimal amount = Db.money(entry.getString("money"));
            income = in ? income.add(amount) : income;
            spending = in ? spending : spending.add(amount);
            JSONObject row = new JSONObject(true);
            row.put("desc", entry.getString("title"));
            row.put("amount", (in ? "+" : "-") + amount.toPlainString());
            row.put("change_time", entry.getString("add_time"));
            rows.add(row);
        }
        rows.sort((a, b) -> ((JSONObject) b).getString("change_time").compareTo(((JSONObject) a).getString("change_time")));
        JSONObject data = new JSONObject(true);
        data.put("income", income.toPlainString());
        data.put("expenditure", spending.toPlainString());
        data.put("head_pic", CatalogCommands.image(c.db, user.getString("head_pic")));
        data.put("Serial", Call.page(rows, c));
        return Call.ok(data);
    }

    /** The text as an amount of at least 0.01; other text fails with badMsg, a smaller amount with lowMsg. */
    static BigDecimal amount(String text, String badMsg, String lowMsg) {
        BigDecimal money;
        try {
            money = Db.money(text);
        } catch (NumberFormatException e) {
            throw new Fail("0", badMsg);
        }
        if (money.compareTo(new BigDecimal("0.01")) < 0) {
            throw new Fail("0", lowMsg);
        }
        return money;
    }

    /** Records an unpaid recharge; the balance moves only when the pay channel confirms, which its stand-ins never do. */
    private static JSONObject recharge(Call c, JSONObject user, String channel) {
        BigDecimal money = amount(c.str("money"), "请输入正确的充值金额", "充值金额不能小于0.01");
        JSONObject row = new JSONObject(true);
        row.put("id", c.db.nextId("recharges"));
        row.put("user_id", user.getString("id"));
        row.put("channel", channel);
        row.put("out_trade_no", "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + row.getString("id"));
        row.put("money", money.toPlainString());
        row.put("state", "0");
        row.put("add_time", Db.now());
        c.db.table("recharges").add(row);
        return row;
    }

    private static JSONObject weChatRecharge(Call c) {
        return Call.ok(wxPrepay(recharge(c, c.needUser(), "wx").getString("out_trade_no")));
    }

    /** The WeChat prepay answer ("data") for the payment numbered outTradeNo: recharges and order payments. */
    static JSONObject wxPrepay(String outTradeNo) {
        JSONObject data = new JSONObject(true);
        data.put("appid", WX_APP_ID);
        data.put("mch_id", WX_MCH_ID);
        // The prepay id is built locally from the trade number. WeChat Pay issues prepay ids only
        // from its unified-order call, so the WeChat client cannot find a payment for this id.
        data.put("prepay_id", "wx" + outTradeNo);
        data.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        data.put("sign", Db.md5("appid=" + WX_APP_ID + "&mch_id=" + WX_MCH_ID + "&nonce_str=" + data.getString("nonce_str")
                + "&prepay_id=" + data.getString("prepay_id") + "&key=" + WX_KEY).toUpperCase());
        return data;
    }

    private static JSONObject rechargeAlipay(Call c) {
        JSONObject order = recharge(c, c.needUser(), "alipay");
        return Call.ok(aliPay(c.db, "钱包充值", "账户余额充值" + order.getString("money") + "元", order.getString("money"),
                order.getString("out_trade_no")));
    }

    /** The Alipay answer ("data": sign and the order fields under "ali") for a payment: recharges and order payments. */
    static JSONObject aliPay(Db db, String subject, String body, String totalFee, String outTradeNo) {
        JSONObject ali = new JSONObject(true);
        ali.put("subject", subject);
        ali.put("body", body);
        ali.put("total_fee", totalFee);
        ali.put("out_trade_no", outTradeNo);
        ali.put("notify_url", db.url("api.php"));
        ali.put("partner", ALI_PARTNER);
        ali.put("seller_id", ALI_SELLER);
        ali.put("timestamp", Db.now());
        JSONObject data = new JSONObject(true);
        try {
            // The server holds no merchant key: a digest of the order fields stands in for the RSA signature.
            data.put("sign", Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(ali.toJSONString().getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        data.put("ali", ali);
        return data;
    }

    /** Takes the amount off the balance into the chosen card ("cartId" carries the card number). */
    private static JSONObject withdrawals(Call c) {
        JSONObject user = c.needUser();
        JSONObject card = null;
        for (JSONObject row : owned(c, "bank_cards", user)) {
            if (row.getString("user_bank_card").equals(c.str("cartId"))) {
                card = row;
            }
        }
        if (card == null) {
            throw new Fail("0", "请选择已绑定的银行卡");
        }
        BigDecimal money = amount(c.str("money"), "请输入正确的提现金额", "提现金额不能小于0.01");
        if (money.compareTo(Db.money(user.getString("user_money"))) > 0) {
            throw new Fail("0", "余额不足");
        }
        String number = card.getString("user_bank_card");
        c.db.addLedger(user, "2", money.toPlainString(), "提现到" + bankName(c, card) + "(" + number.substring(Math.max(0, number.length() - 4)) + ")");
        return Call.ok(null, "提现申请已提交");
    }

    private static String bankName(Call c, JSONObject card) {
        JSONObject type = c.db.find("bank_types", "id", card.getString("card_type"));
        return type == null ? "" : type.getString("name");
    }

    private static JSONObject bankCardSee(Call c) {
        JSONArray cards = new JSONArray();
        for (JSONObject row : owned(c, "bank_cards", c.needUser())) {
            JSONObject type = c.db.find("bank_types", "id", row.getString("card_type"));
            JSONObject card = new JSONObject(true);
            card.put("user_bank_card", row.getString("user_bank_card"));
            card.put("name", type == null ? "" : type.getString("name"));
            card.put("pic", type == null ? "" : CatalogCommands.image(c.db, type.getString("pic")));
            card.put("card_type", row.getString("card_type"));
            cards.add(card);
        }
        return Call.ok(CatalogCommands.data("bank_card", cards));
    }

    /** Binds a card after checking the SMS code sent (by GetRegCode) to the card's reserved mobile. */
    private static JSONObject bankCardAdd(Call c) {
        JSONObject user = c.needUser();
        String number = c.str("user_bank_card");
        if (c.str("user_name").isEmpty()) {
            throw new Fail("0", "请输入持卡人姓名");
        }
        if (!number.matches("\\d{12,19}")) {
            throw new Fail("0", "请输入正确的银行卡号");
        }
        if (c.db.find("bank_types", "id", c.str("card_type")) == null) {
            throw new Fail("0", "请选择银行");
        }
        for (JSONObject row : owned(c, "bank_cards", user)) {
            if (number.equals(row.getString("user_bank_card"))) {
                throw new Fail("0", "该银行卡已绑定");
            }
        }
        if (!c.db.useSms(c.str("user_reserve_Mobile"), c.str("verifyCode"))) {
            throw new Fail("0", "短信验证码错误");
        }
        JSONObject card = new JSONObject(true);
        card.put("id", c.db.nextId("bank_cards"));
        card.put("user_id", user.getString("id"));
        card.put("user_name", c.str("user_name"));
        card.put("user_bank_card", number);
        card.put("user_reserve_Mobile", c.str("user_reserve_Mobile"));
        card.put("card_type", c.str("card_type"));
        card.put("add_time", Db.now());
        c.db.table("bank_cards").add(card);
        return Call.ok(null, "绑定成功");
    }

    /** The user's addresses, the default first; only the default one when onlyDefault. */
    private static JSONObject addressList(Call c, boolean onlyDefault) {
        JSONArray list = new JSONArray();
        for (JSONObject row : owned(c, "addresses", c.needUser())) {
            boolean isDefault = "1".equals(row.getString("is_default"));
            if (isDefault) {
                list.add(0, row);
            } else if (!onlyDefault) {
                list.add(row);
            }
        }
        return Call.ok(CatalogCommands.data("User_Address", HomeCommands.pick(c.db, list,
                "id", "consignee", "user_gender", "mobile", "description", "address", "lat", "lng", "is_default")));
    }

    private static JSONObject ownAddress(Call c, String id) {
        JSONObject row = c.db.find("addresses", "id", id);
        if (row == null || !c.needUser().getString("id").equals(row.getString("user_id"))) {
            throw new Fail("0", "地址不存在");
        }
        return row;
    }

    /** Adds (row null) or updates an address; a user's first address becomes the default. */
    private static JSONObject saveAddress(Call c, JSONObject row) {
        JSONObject user = c.needUser();
        if (c.str("consignee").isEmpty() || c.str("mobile").isEmpty() || c.str("address").isEmpty()) {
            throw new Fail("0", "请填写完整的地址信息");
        }
        if (row == null) {
            row = new JSONObject(true);
            row.put("id", c.db.nextId("addresses"));
            row.put("user_id", user.getString("id"));
            row.put("is_default", owned(c, "addresses", user).isEmpty() ? "1" : "0");
            c.db.table("addresses").add(row);
        }
        for (String key : new String[]{"consignee", "user_gender", "mobile", "description", "address", "lat", "lng"}) {
            row.put(key, c.str(key));
        }
        return Call.ok(CatalogCommands.data("id", row.getString("id")), "保存成功");
    }

    private static JSONObject addressDel(Call c) {
        JSONObject row = ownAddress(c, c.str("address_id"));
        c.db.table("addresses").remove(row);
        List<JSONObject> rest = owned(c, "addresses", c.needUser());
        if ("1".equals(row.getString("is_default")) && !rest.isEmpty()) {
            rest.get(0).put("is_default", "1");
        }
        return Call.ok(null, "删除成功");
    }

    private static JSONObject addressModifyDefault(Call c) {
        JSONObject chosen = ownAddress(c, c.str("id"));
        for (JSONObject row : owned(c, "addresses", c.needUser())) {
            row.put("is_default", row == chosen ? "1" : "0");
        }
        return Call.ok(null, "设置成功");
    }
}
