/*
 * Carries one parts category row as five String fields with plain getters and setters and no
 * checks, so every field starts null and accepts any text.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;

public class GoodsSecondLevelCategoryModel implements Serializable {
    private String parts_class_id;
    private String parts_class_name;
    private String parts_parent_id;
    /**
     * Level and sort order are kept as text; compared as strings, "10" comes before "9", so parse
     * them to numbers before ordering or testing them.
     */
    private String parts_level;
    private String parts_orderby;

    public String getParts_class_id() {
        return parts_class_id;
    }

    public void setParts_class_id(String parts_class_id) {
        this.parts_class_id = parts_class_id;
    }

    public String getParts_class_name() {
        return parts_class_name;
    }

    public void setParts_class_name(String parts_class_name) {
        this.parts_class_name = parts_class_name;
    }

    public String getParts_parent_id() {
        return parts_parent_id;
    }

    public void setParts_parent_id(String parts_parent_id) {
        this.parts_parent_id = parts_parent_id;
    }

    public String getParts_level() {
        return parts_level;
    }

    public void setParts_level(String parts_level) {
        this.parts_level = parts_level;
    }

    public String getParts_orderby() {
        return parts_orderby;
    }

    public void setParts_orderby(String parts_orderby) {
        this.parts_orderby = parts_orderby;
    }
}
