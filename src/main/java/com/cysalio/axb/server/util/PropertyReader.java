/*
 * Gives static access to one Properties object, which must first be installed with setReadConfig;
 * until then every lookup dereferences null.
 */
package com.cysalio.axb.server.util;

import java.text.MessageFormat;
import java.util.Properties;

import org.springframework.stereotype.Component;

@Component
public class PropertyReader {
	private static Properties readConfig;

	public PropertyReader() {

	}

	public static String get(String key) {
		return readConfig.getProperty(key);
	}

	public static void setReadConfig(Properties readConfig) {
		PropertyReader.readConfig = readConfig;
	}
	
    /**
     * 说明：读取配置文件内容
     * 参数：Key值
     * 返回值：String
     */
    public static String getMessage(String key)
    {
    	return StringUtil_msg.objToStr(readConfig.get(key));
    }	
    /**
     * 说明：读取配置文件内容
     * 参数：Key值
     * 返回值：String
     */
    public static String getMessage(String key, Object[] params)
    {
    	String msg = StringUtil_msg.objToStr(readConfig.get(key));
    	// The stored value is a MessageFormat pattern: "{0} left" with params {5} gives "5 left",
    	// and literal single quotes in it must be doubled.
    	MessageFormat mf = new MessageFormat(msg);
    	return mf.format(params);
    }	
}
