/*
 * Plain holder of payment settings: a double balance and the support_wallet and support_wechat
 * flags, each read and written through a getter and setter with no validation.
 */
package com.alneren.youyou.models;

public class PayConfig {

    double balance;
    boolean support_wallet;
    boolean support_wechat;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public boolean isSupport_wallet() {
        return support_wallet;
    }

    public void setSupport_wallet(boolean support_wallet) {
        this.support_wallet = support_wallet;
    }

    public boolean isSupport_wechat() {
        return support_wechat;
    }

    public void setSupport_wechat(boolean support_wechat) {
        this.support_wechat = support_wechat;
    }


}
