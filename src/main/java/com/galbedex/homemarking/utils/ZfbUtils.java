package com.galbedex.homemarking.utils;

/**
 * Builds the Alipay mobile payment order string (key="value" pairs joined by &); the server
 * signs it, and the caller appends the sign and getSignType().
 */
public class ZfbUtils {

    public static String getOrderInforecharge(String subject, String body, String total_fee,
                                              String out_trade_no, String notify_url,
                                              String partner, String seller_id, String timestamp) {
        return "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller_id + "\""
                + "&out_trade_no=\"" + out_trade_no + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + total_fee + "\""
                + "&notify_url=\"" + notify_url + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\""
                + "&timestamp=\"" + timestamp + "\"";
    }

    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }
}
