/*
 * Holds what one request sends: a header map seeded with user and module fields, an API path and a
 * typed message. Subclasses supply the message, the API path and any extra headers through the
 * abstract init methods. getHeaderMap merges those extra headers over the stored ones each time it
 * is called.
 */
package com.cysalio.frame.network.component;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 定义网络请求的用户相关信息以及请求相关的数据
 * 注意:定义的数据必须继承{@link RequestData}
 * 子类需要实现一个无参数的构造函数集成该基类的信息，提供默认的配置参数
 *
 */
public abstract class Requestor<T extends RequestData> {

    /**
     * These defaults are kept when the five-argument constructor gets nulls, and the no-argument
     * constructor writes them into the headers.
     */
    private String areaCode = "0";// 地区编号
    private String userId = "0";// 用户ID
    private boolean isLogin = false;// 是否登陆
    private String moduleCode = "0";// 功能号码
    private String moduleName = "未知";// 功能名称

    /**
     * 请求访问模块的地址，例如:Login/2Login
     */
    private String apiPath = "";

    /**
     * 请求头相关的额外添加
     */
    private Map<String, String> headerMap;

    /**
     * 请求数据，继承了{@link RequestData}
     */
    private T message;

    /**
     * 基本的请求参数保护参数声明的任何方法,用于强制子类按照框架的格式进行请求参数的构建
     */
    public Requestor() {
        // 用户信息
        if (headerMap == null) {
            // The field has no initializer, so this branch always runs and each Requestor gets its
            // own map.
            headerMap = new HashMap<String, String>();
        }
        headerMap.put("area_code", areaCode);
        headerMap.put("user_id", userId);
        // The login flag is sent as "1" or "0".
        headerMap.put("is_login", isLogin ? "1" : "0");
        headerMap.put("module_code", moduleCode);
        headerMap.put("module_name", moduleName);
    }

    /**
     * @param areaCode   地区编号
     * @param userId     用户ID
     * @param isLogin    是否登陆
     * @param moduleCode 模块代码
     * @param moduleName 模块名称
     */
    public Requestor(String areaCode, String userId, boolean isLogin, String moduleCode, String moduleName) {
        // Null arguments keep the field defaults. For example, Requestor(null, null, false, null,
        // null) gives area_code "0", user_id "0", is_login "0", module_code "0" and module_name
        // "未知".
        this.areaCode = (null == areaCode) ? this.areaCode : areaCode;
        this.userId = (null == userId) ? this.userId : userId;
        this.isLogin = isLogin;
        this.moduleCode = (null == moduleCode) ? this.moduleCode : moduleCode;
        this.moduleName = (null == moduleName) ? this.moduleName : moduleName;

        // 用户信息
        if (headerMap == null) {
            headerMap = new HashMap<String, String>();
        }
        headerMap.put("area_code", this.areaCode);
        headerMap.put("user_id", this.userId);
        // This reads the parameter isLogin, which equals this.isLogin after it is assigned above.
        headerMap.put("is_login", isLogin ? "1" : "0");
        headerMap.put("module_code", this.moduleCode);
        headerMap.put("module_name", this.moduleName);
    }

    /**
     * 初始化数据
     *
     * @return
     */
    public abstract T initMessage();

    /**
     * Turns the message into the string that is sent; it is abstract, so each subclass picks its
     * own format.
     */
    public abstract String parseMessage(T message);

    /**
     * 具体实现的子类进行相关实现，实现子类的路径
     *
     * @return
     */
    public abstract String initApiPath();

    /**
     * 添加额外的请求头配置，供子类使用重写使用
     *
     * @return
     */
    public abstract Map<String, String> initHeaderMap();


    /**
     * 添加头到请求的头信息列表中
     *
     * @param key
     * @param value
     */
    public void addHeader(String key, String value) {
        // Changes the stored map, so the header appears in every later getHeaderMap result until
        // removed. An extra header from initHeaderMap with the same key still overrides it.
        headerMap.put(key, value);
    }

    /**
     * 添加头到请求的头信息列表中
     *
     * @param map
     */
    public void addHeader(Map<String, String> map) {
        headerMap.putAll(map);
    }

    /**
     * 移除头信息中的某一项
     *
     * @param key
     */
    public void removeHeader(String key) {
        headerMap.remove(key);
    }

    /**
     * 获取到头的配置信息
     *
     * @return
     */
    public Map<String, String> getHeaderMap() {

        // A new map is built on each call, so callers can change the result without touching the
        // stored headers.
        Map<String, String> headers= new HashMap<String, String>();

        headers.putAll(headerMap);
        // initHeaderMap runs on every call and its entries are added last, so they replace stored
        // headers with the same key. For example, a stored user_id "0" and an extra user_id "42"
        // give "42".
        Map<String, String> extraHeaders = initHeaderMap();
        // A null return from initHeaderMap means there are no extra headers.
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }

        return headers;
    }

    /**
     * 设置{@link #apiPath}的值
     *
     * @param apiPath
     */
    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    /**
     * 获取请求API的路径
     *
     * @return
     */
    public String getApiPath() {
        return apiPath;
    }

    /**
     * 获取请求数据
     *
     * @return
     */
    public T getMessage() {
        return message;
    }

    /**
     * 设置请求数据
     *
     * @param message
     */
    public void setMessage(T message) {
        this.message = message;
    }
}
