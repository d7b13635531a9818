/*
 * Serves as the base for request objects whose field values become GET query parameters.
 * toUrlProperty walks the runtime class and each superclass up to Object. It reads every instance
 * field by reflection and maps the field name to String.valueOf(value), leaving out static and
 * null fields.
 */
package com.cysalio.frame.network.component;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 请求数据的基类，子类的公开字段即请求参数
 */
public class RequestData implements Serializable {

    public RequestData() {
    }

    /**
     * GET 请求的参数：子类每个非静态、非空字段的名和值
     */
    public Map<String, String> toUrlProperty() {
        Map<String, String> fields = new HashMap<String, String>();
        // The walk starts at the subclass. When a field name occurs in both a subclass and a
        // superclass, the superclass value is put last and wins.
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    // Lets private fields be read. Without it, field.get throws
                    // IllegalAccessException for them.
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        fields.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // A failed read only drops that one field; the remaining fields are still
                    // collected.
                    e.printStackTrace();
                }
            }
        }
        return fields;
    }
}
