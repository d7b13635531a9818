/*
 * Adds file fields to RequestData: an upload description and a map of files for uploads, and a
 * local save path for downloads. All fields are public and set either by the constructors or
 * directly.
 */
package com.cysalio.frame.network.component.extension;

import com.cysalio.frame.network.component.RequestData;
import com.cysalio.frame.network.component.RequestDataUploadDesc;

import java.io.File;
import java.util.Map;

/**
 * 为请求添加文件信息
 *
 * 相关类：{@link Requestor}; {@link RequestDataFile}; {@link ResponderFile};
 */
public class RequestDataFile extends RequestData {

    /**
     * 上传协议及文件描述
     */
    public RequestDataUploadDesc fileDesc;

    /**
     * 文件列表，key: 服务器上的文件路径；value 本地文件
     */
    public Map<String, File> files;

    /**
     * 如果是下载，保存的本地路径
     */
    public String saveLocalPath;

    public RequestDataFile() {
        super();
    }

    /**
     * Download form: fileDesc and files stay null.
     */
    public RequestDataFile(String savePath) {
        this.saveLocalPath = savePath;
    }

    /**
     * 要上传的文件，非文件操作可以为null
     *
     * @param fileDesc
     * @param files
     * @param savePath
     */
    public RequestDataFile(RequestDataUploadDesc fileDesc, Map<String, File> files, String savePath) {
        this.fileDesc = fileDesc;
        this.files = files;
        this.saveLocalPath = savePath;
    }
}
