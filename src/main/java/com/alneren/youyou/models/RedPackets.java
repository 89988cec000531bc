/*
 * Serializable holder for one red packet entry, with an int id and status plus string name,
 * condition, denomination and validity time. The getters and setters move values in and out with
 * no parsing or checks. Because denomination and valid_time are Strings, any numeric or date
 * handling happens outside this class.
 */
package com.alneren.youyou.models;

import java.io.Serializable;

/**
 * 红包
 */
public class RedPackets implements Serializable {
    private String condition;
    private int red_packet_id;
    /**
     * Bare int whose meaning is not defined here; callers interpret its values.
     */
    private int status;
    private String red_packet_name;
    private String denomination;
    private String valid_time;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getRed_packet_id() {
        return red_packet_id;
    }

    public void setRed_packet_id(int red_packet_id) {
        this.red_packet_id = red_packet_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRed_packet_name() {
        return red_packet_name;
    }

    public void setRed_packet_name(String red_packet_name) {
        this.red_packet_name = red_packet_name;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }
}
