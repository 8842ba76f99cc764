package com.lorlarix.jxbb.entity;

import java.util.List;

/**
 * Read-only sign-in data: a list of Sign entries, plus the integers score and tomorrowGetScore.
 */
public class SignData {

    private List<Sign> list;
    private int score;
    private int tomorrowGetScore;

    public List<Sign> getList() {
        return list;
    }

    public int getScore() {
        return score;
    }

    public int getTomorrowGetScore() {
        return tomorrowGetScore;
    }

    /**
     * One entry of the list, carrying only an integer day.
     */
    public static class Sign {
        private int day;

        public int getDay() {
            return day;
        }
    }
}
