/*
 * Adds nothing to CommentListModel beyond its own serialization version id.
 */
package com.cyvafen.autopartsbusiness.model;

/**
 * 待回复的商品评论，字段与商品评论相同。
 */
public class WaitEvaluateDetailModel extends CommentListModel {

    private static final long serialVersionUID = 1L;
}
