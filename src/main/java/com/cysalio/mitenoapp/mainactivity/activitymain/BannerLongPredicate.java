/*
 * RxJava Predicate that casts each value to Long and returns the result of an instance method on
 * the held activity.
 */
package com.cysalio.mitenoapp.mainactivity.activitymain;

import io.reactivex.functions.Predicate;

/**
 * 委托给 New_BannerMainActivity 实例的判断方法
 */
final class BannerLongPredicate implements Predicate {
   /**
    * Stored as Object and cast to New_BannerMainActivity on every test call.
    */
   private final Object activity;

   public BannerLongPredicate(Object activity) {
      this.activity = activity;
   }

   @Override
   public final boolean test(Object value) throws Exception {
      return ((New_BannerMainActivity) activity)._lambda$_com_cysalio_mitenoapp_mainactivity_activitymain_New_BannerMainActivity_lambda$1((Long) value);
   }
}
