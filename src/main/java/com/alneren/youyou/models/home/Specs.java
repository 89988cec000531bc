/*
 * Holds one product specification: product id, spec name and value, price, single price and stock
 * count.
 */
package com.alneren.youyou.models.home;

public class Specs {
    int product_id;
    String spec;
    String spec_value;
    String price;
    String single_price;
    /**
     * product_id, spec_value and store have setters, so the stock can be changed locally after
     * loading. price and single_price are read-only strings.
     */
    int store;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getSpec() {
        return spec;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    public String getPrice() {
        return price;
    }

    public String getSingle_price() {
        return single_price;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }
}
