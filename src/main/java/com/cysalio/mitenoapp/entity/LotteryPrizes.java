/*
 * Holds a prize string and the time it was got, also a string, with no parsing of either.
 */
package com.cysalio.mitenoapp.entity;


public class LotteryPrizes {
    private String prizes;
    private String gettime;

    public String getGettime() {
        return gettime;
    }

    public void setGettime(String gettime) {
        this.gettime = gettime;
    }

    public String getPrizes() {
        return prizes;
    }

    public void setPrizes(String prizes) {
        this.prizes = prizes;
    }
}
