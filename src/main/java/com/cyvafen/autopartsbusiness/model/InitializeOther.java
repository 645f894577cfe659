/*
 * Serializable holder of three strings, a company description, a phone number and an address, each
 * read and written through plain accessors with no format checks.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 关于我们的文字。
 */
public class InitializeOther implements Serializable {

    private static final long serialVersionUID = 1L;

    private String companyMsg;
    /**
     * Free text; nothing here checks it against OtherUtil.isMobile.
     */
    private String mobile;
    private String address;

    public String getCompanyMsg() {
        return companyMsg;
    }

    public void setCompanyMsg(String companyMsg) {
        this.companyMsg = companyMsg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
