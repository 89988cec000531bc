/*
 * Holds a bank's id and name as strings, read through getters.
 */
package com.alneren.youyou.models;

public class Bank {
    String bank_id;
    String bank_name;

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }
}
