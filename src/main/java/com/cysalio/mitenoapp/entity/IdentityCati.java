/*
 * Pairs an int identity id with its description string, set and read through plain accessors; the
 * id reads 0 until set.
 */
package com.cysalio.mitenoapp.entity;

public class IdentityCati {


    private int identityId;
    private String identityDesc;


    public int getIdentityId() {
        return this.identityId;
    }

    public void setIdentityId(int identityId) {
        this.identityId = identityId;
    }

    public String getIdentityDesc() {
        return this.identityDesc;
    }

    public void setIdentityDesc(String identityDesc) {
        this.identityDesc = identityDesc;
    }

}
