/*
 * RxJava Function that casts each input to String and returns what the matching InstallUtil lambda
 * method gives for it. Unlike InstallPathFunction, its apply may throw checked exceptions.
 */
package com.cysalio.mitenoapp.utils.downapk.downapknew;

import io.reactivex.functions.Function;

/**
 * 转发到 InstallUtil 中对应的 lambda 实现
 */
final class InstallStepFunction implements Function {
    public InstallStepFunction() {
    }

    @Override
    public final Object apply(Object p1) throws Exception {
        return InstallUtil._lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$1((String)p1);
    }
}
