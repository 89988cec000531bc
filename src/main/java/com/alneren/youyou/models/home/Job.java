/*
 * Describes one job posting: title, company, salary, creation time, an int type, a link and a
 * Credit object, all read through getters only.
 */
package com.alneren.youyou.models.home;

import com.alneren.youyou.models.Credit;
import java.io.Serializable;

/**
 * Because Job is Serializable, writing one also writes its Credit field, so that object must be
 * serializable at run time or writing fails with NotSerializableException.
 */
public class Job implements Serializable {
    String title;
    String company_name;
    String salary;
    long create_time;
    int type;
    String link;
    Credit credit;

    public String getTitle() {
        return title;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getSalary() {
        return salary;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public Credit getCredit() {
        return credit;
    }
}
