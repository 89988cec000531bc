/*
 * Holds one school's id, full and short names, and admin contact details.
 */
package com.alneren.youyou.models.home;

public class Schools {
    int school_id;
    String school_name;
    String short_name;
    String admin_name;
    String admin_mobile;
    /**
     * school_id, both names and admin_mobile have setters and can change after loading. admin_name
     * and chat_admin_id have getters only, so they keep whatever value they were filled with.
     */
    String chat_admin_id;

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getAdmin_mobile() {
        return admin_mobile;
    }

    public void setAdmin_mobile(String admin_mobile) {
        this.admin_mobile = admin_mobile;
    }

    public String getChat_admin_id() {
        return chat_admin_id;
    }
}
