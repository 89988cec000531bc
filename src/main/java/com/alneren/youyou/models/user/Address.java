/*
 * Holds one address: id, contact name and mobile, street text, province, city and area ids with
 * their names, and a default flag. Every field except is_default has a getter and a setter.
 * is_default is public and has only isIs_default, so it is changed by writing the field. The class
 * is Serializable, and Task holds an Address.
 */
package com.alneren.youyou.models.user;

import java.io.Serializable;

public class Address implements Serializable {
    int address_id;
    String name;
    String mobile;
    String address;
    /**
     * Each of province, city and area has an int id and a name that are set separately. Setting
     * one does not update the other, so callers must keep the pair in step.
     */
    int province_id;
    int city_id;
    int area_id;
    String province_name;
    String city_name;
    String area_name;
    public boolean is_default;

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public boolean isIs_default() {
        return is_default;
    }
}
