/*
 * Adds nothing to CityModel except its own serialization version id.
 */
package com.cyvafen.autopartsbusiness.model;

/**
 * 地区树的省，child 为其下的市，字段与市相同。
 */
public class ProvinceModel extends CityModel {

    private static final long serialVersionUID = 1L;
}
