/*
 * Pairs an int amount with a selected flag, as a serializable bean.
 */
package com.cysalio.mitenoapp.entity;

import java.io.Serializable;


public class FeeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int amount;
    /**
     * Defaults to false; its getter is isSelectSate, the boolean accessor form.
     */
    private boolean selectSate;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isSelectSate() {
        return selectSate;
    }

    public void setSelectSate(boolean selectSate) {
        this.selectSate = selectSate;
    }

}
