/*
 * Serializable record of one bank card: its id, holder name, card number and bank name.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 绑定的银行卡。
 */
public class UserBankCardInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Id of the card record, separate from the card number itself.
     */
    private String bank_id;
    private String bank_holder;
    /**
     * Stored and returned exactly as set; nothing here masks or checks it, so a view that shows it
     * gets every digit.
     */
    private String bank_card;
    private String bank_name;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_holder() {
        return bank_holder;
    }

    public void setBank_holder(String bank_holder) {
        this.bank_holder = bank_holder;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
