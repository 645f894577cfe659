/*
 * Serializable class with no fields or methods beyond its serialization version id.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

/**
 * 环信好友。
 */
public class HXFriendsModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
