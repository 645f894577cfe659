/*
 * Two strings with plain accessors; the displayed text and the stored value are separate, so
 * changing msg does not change what value holds.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 保质期或验收时间的一项：msg 为显示文字，value 为取值。
 */
public class InitializeGuarantee implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msg;
    private String value;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
