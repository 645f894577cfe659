/*
 * Node of a recursive area tree: each node holds an id, a name and a list of children of its own
 * type, which ProvinceModel reuses for the top level.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

/**
 * 地区树的市（child 为其下的区县，区县的 child 为空）。
 */
public class CityModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areas_id;
    private String areas_name;
    /**
     * Of the same type as its parent, so one class serves the city and district levels; the setter
     * accepts null, so a walk must stop on null as well as on an empty list.
     */
    private List<CityModel> child;

    public String getAreas_id() {
        return areas_id;
    }

    public void setAreas_id(String areas_id) {
        this.areas_id = areas_id;
    }

    public String getAreas_name() {
        return areas_name;
    }

    public void setAreas_name(String areas_name) {
        this.areas_name = areas_name;
    }

    public List<CityModel> getChild() {
        return child;
    }

    public void setChild(List<CityModel> child) {
        this.child = child;
    }
}
