/*
 * Root of the area tree, holding the top-level list of ProvinceModel nodes, each of which nests
 * its lower levels through child.
 */
package com.cyvafen.autopartsbusiness.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区三级地区树。
 */
public class InitAreasTreeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ProvinceModel> provinceList;

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceModel> provinceList) {
        this.provinceList = provinceList;
    }
}
