package com.cysalio.axb.server.util.smsg;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * 此对象包含工厂方法，这些方法用于为 com.cysalio.axb.server.util.smsg 包中向 Java
 * 表示法的各种接口创建新实例。
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * 创建 Insert2Db 的新实例
     * 
     */
    public Insert2Db createInsert2Db() {
        // Gives JAXB a way to create the request wrapper.
        return new Insert2Db();
    }

    /**
     * 创建 Insert2DbResponse 的新实例
     * 
     */
    public Insert2DbResponse createInsert2DbResponse() {
        // Gives JAXB a way to create the response wrapper.
        return new Insert2DbResponse();
    }

}
