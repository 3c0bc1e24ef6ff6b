/*
 * Groups the four text fields of one bound card, with plain getters and setters and no checks.
 */
package com.galbedex.homemarking.model;

/**
 * One bank card bound by the user; user_bank_card is the card number.
 */
public class BankBean {

    /**
     * Kept as a String, so leading zeros survive and a long card number cannot overflow as an int
     * would.
     */
    private String user_bank_card;
    private String name;
    private String pic;
    private String card_type;

    public String getUser_bank_card() {
        return user_bank_card;
    }

    public void setUser_bank_card(String user_bank_card) {
        this.user_bank_card = user_bank_card;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }
}
