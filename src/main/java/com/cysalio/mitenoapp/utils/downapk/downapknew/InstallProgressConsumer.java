/*
 * RxJava Consumer that keeps a Context and an APK path from construction and, for each emitted
 * Integer, calls the matching InstallUtil lambda method with all three. The fields are stored as
 * Object and cast only in accept, so a wrong type fails there and not in the constructor.
 */
package com.cysalio.mitenoapp.utils.downapk.downapknew;

import android.content.Context;

import io.reactivex.functions.Consumer;

/**
 * 转发到 InstallUtil 中对应的 lambda 实现
 */
final class InstallProgressConsumer implements Consumer {
    private final Object context;

    private final Object apkPath;

    public InstallProgressConsumer(Object p1, Object p2) {
        super();
        this.context=p1;
        this.apkPath = p2;
    }

    @Override
    public final void accept(Object p1) throws Exception {
        InstallUtil._lambda$_com_cysalio_mitenoapp_utils_downapk_downapknew_InstallUtil_lambda$3((Context) this.context,(String)this.apkPath,(Integer) p1);
    }
}
