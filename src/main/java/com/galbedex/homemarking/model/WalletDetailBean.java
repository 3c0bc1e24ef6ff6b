/*
 * Holds the description, amount and time of one wallet entry as text, with getters and setters
 * only.
 */
package com.galbedex.homemarking.model;

/**
 * One entry of the wallet ledger.
 */
public class WalletDetailBean {

    private String desc;
    /**
     * Kept as text, so any sign or decimals come as given; parse before adding entries up.
     */
    private String amount;
    private String change_time;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }
}
