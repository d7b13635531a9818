/*
 * Reads single keys from a classpath properties file, by default default.properties. Every
 * getProperty call reloads the whole file into fresh properties and stream fields, so no values
 * are kept between calls.
 */
package com.cysalio.axb.server.util.config;

import com.cysalio.axb.server.util.ConstantUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class PropertiesUtil
{
	public static Logger logger = Logger.getLogger(PropertiesUtil.class);
	private String propertiesFilePath;
	private Properties properties;
	private InputStream in;
	
	private PropertiesUtil(){
		this(ConstantUtil.DEFAULT_PROPERTIES);
	}
	
	private PropertiesUtil(String propertiesFilePath){
		this.propertiesFilePath = propertiesFilePath;
	}
	
	public static PropertiesUtil getInstance() {
		return new PropertiesUtil();
	}
	
	public static PropertiesUtil getInstance(String propertiesFilePath) {
		// Null or "" falls back to ConstantUtil.DEFAULT_PROPERTIES.
		if(propertiesFilePath == null || "".equals(propertiesFilePath)) {
			return getInstance();
		}
		return new PropertiesUtil(propertiesFilePath);
	}
	
    private Properties readPropertiesFile(){
    	properties = new Properties();
		in = PropertiesUtil.class.getClassLoader().getResourceAsStream(propertiesFilePath);
		try
        {
			// An IOException is printed and the Properties object is still returned; the stream is
			// closed in finally either way.
			properties.load(in);
        }
        catch (IOException e)
        {
        	e.printStackTrace();
        }finally{
        	try
			{
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
        }
    	return properties;
    }
    
    public String getProperty(String key) {
    	return this.readPropertiesFile().getProperty(key);
    }
    
    
	
}
