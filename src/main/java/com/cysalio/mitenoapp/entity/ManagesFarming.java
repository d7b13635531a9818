/*
 * Declares a single private content string and no methods.
 */
package com.cysalio.mitenoapp.entity;


public class ManagesFarming {
    private String content;


}
