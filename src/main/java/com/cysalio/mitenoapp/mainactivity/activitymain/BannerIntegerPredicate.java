/*
 * RxJava Predicate that casts each value to Integer and returns the result of a static test method
 * on New_BannerMainActivity.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain;

import io.reactivex.functions.Predicate;

/**
 * 委托给 New_BannerMainActivity 的静态判断方法
 */
final class BannerIntegerPredicate implements Predicate {

   public BannerIntegerPredicate() {
   }

   @Override
   public final boolean test(Object value) throws Exception {
      // A value that is not an Integer fails the cast with ClassCastException.
      return New_BannerMainActivity._lambda$_com_cysalio_mitenoapp_mainactivity_activitymain_New_BannerMainActivity_lambda$3((Integer) value);
   }
}
