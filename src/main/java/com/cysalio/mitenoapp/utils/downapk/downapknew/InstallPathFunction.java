/*
 * RxJava Function that casts each input to String and returns the result of the matching
 * InstallUtil lambda method; any other input type throws ClassCastException.
 */
package com.cysalio.mitenoapp.utils.downapk.downapknew;

import io.reactivex.functions.Function;

/**
 * 转发到 InstallUtil 中对应的 lambda 实现
 */
final class InstallPathFunction implements Function {
    public InstallPathFunction() {
    }

    @Override
    public final Object apply(Object p1) {
        return InstallUtil._lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$2((String)p1);
    }
}
