/*
 * Exposes the app's custom push permission name as a string constant.
 */
package com.cysalio.mitenoapp;

public final class Manifest {
  public static final class permission {
    public static final String mitenoapp="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.cysalio.mitenoapp";
  }
}
