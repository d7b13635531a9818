package com.cysalio.frame.network.component.extension;

import com.cysalio.frame.network.component.Responder;

import java.io.File;

/**
 * 自动转化上传下载结果
 *
 * 相关类：{@link Requestor}; {@link RequestData}; {@link ResponderFile};
 */
public abstract class ResponderFile extends Responder {

    @Override
    public void onRequestResult(String data) {
        // The string result is treated as a file path, for example the saved location of a
        // download.
        onRequestResult(new File(data));
    }

    /**
     * 接收数据
     *
     * @param file 结果路径对应的文件
     */
    public abstract void onRequestResult(File file);
}
