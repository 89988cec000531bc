/*
 * Holds one day's week label, day text and a vacancy flag, all readable and settable. week and day
 * are plain strings; vacancy starts false.
 */
package com.alneren.youyou.models.user;

public class Day {
    String week;
    String day;
    boolean vacancy;

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isVacancy() {
        return vacancy;
    }

    public void setVacancy(boolean vacancy) {
        this.vacancy = vacancy;
    }
}
