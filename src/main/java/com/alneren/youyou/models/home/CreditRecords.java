/*
 * One credit record: an int id, an int status, and the CreditGoods it refers to.
 */
package com.alneren.youyou.models.home;

public class CreditRecords {
    int record_id;
    int status;
    CreditGoods goods;

    public int getRecord_id() {
        return record_id;
    }

    public int getStatus() {
        return status;
    }

    public CreditGoods getGoods() {
        return goods;
    }
}
