/*
 * Looks up Android resource ids by name and moves data between bean objects, string maps and XML
 * through reflection. Property names are field names with the first letter upper-cased, matching
 * set/get method suffixes. getProperties and getPropertyValues produce these names,
 * setPropertyValue calls set<Name>(String), and bean2xml turns a bean's non-null fields into
 * elements. Failed lookups fall back to a default id, return -1, or are printed and skipped,
 * depending on the method.
 */
package com.cysalio.mitenoapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cysalio.mitenoapp.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reflection helpers for resource ids and for beans under com.cysalio.feeds.beans.
 */
public class RefletionUtils {

	/** 得到当前图片的id */
	public static int getImgDrawbleID(String imgId) {
		// Defaults to the launcher icon when no drawable field of that name exists or reading it
		// fails.
		int id = R.drawable.ic_launcher;
		try {
			id = R.drawable.class.getDeclaredField(imgId).getInt(
					R.drawable.class);
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * 通过Resources 获取ID的方法
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getViewID(Context context, String name) {
		try {
			// getIdentifier returns 0 for an unknown name; -1 comes back only if the call itself
			// throws.
			return context.getResources().getIdentifier(name, "id",
					context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * 通过Resources 获取layout的ID
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public static int getLayoutID(Context context, String name) {
		try {
			return context.getResources().getIdentifier(name, "layout",
					context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public static int getLayoutID(String name) {
		try {
			// Reads the static field of the generated R.layout class; an unknown name throws and
			// gives -1.
			return R.layout.class.getField(name).getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 获取属性
	 * 
	 * @param className
	 * @return
	 * @throws Exception
	 */
	public static List<String> getProperties(String className) throws Exception {
		List<String> lists = new ArrayList<String>();
		// Lists only fields declared by the class itself, not inherited ones; e.g. a field
		// userName gives "UserName".
		Class<?> z = Class.forName("com.cysalio.feeds.beans." + className);
		Field[] fs = z.getDeclaredFields();
		for (Field field : fs) {
			lists.add(biggerFirst(field.getName()));
		}
		return lists;
	}

	/**
	 * 首字母大写
	 * 
	 * @param s
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String biggerFirst(String s) {
		// An empty string throws StringIndexOutOfBoundsException; a one-character string is simply
		// upper-cased.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	@SuppressLint("DefaultLocale")
	public static String lowerFirst(String s) {
		return s.substring(0, 1).toLowerCase() + s.substring(1);
	}

	/**
	 * 获得对象的实例
	 * 
	 * @param className
	 * @return
	 * @throws Exception
	 */
	public static Object getInstance(String className) throws Exception {
		// The bean class needs an accessible no-argument constructor.
		return Class.forName("com.cysalio.feeds.beans." + className)
				.newInstance();
	}

	/* 获取服务的对象 */
	public static Object getBusiInstance(String className, Context context)
			throws Exception {
		// Here className must be fully qualified, and the class must have a public constructor
		// taking a Context.
		return Class.forName(className).getConstructor(Context.class)
				.newInstance(context);
	}

	public static void setPropertyValue(Object object,
			HashMap<String, String> map) {
		Class<?> z = object.getClass();
		for (Iterator<String> it = map.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			try {
				// Each key is used as the setter suffix as given, so "Name" calls setName(String);
				// a missing setter throws and is printed, and the remaining keys are still
				// applied.
				Method m = z.getMethod("set" + key, String.class);
				if (null != m) {
					m.invoke(object, map.get(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setPropertyValue(Object object, String name, String value) {
		Class<?> z = object.getClass();
		try {
			Method m = z.getMethod("set" + name, String.class);
			if (null != m) {
				m.invoke(object, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static HashMap<String, Object> getPropertyValues(Object object)
			throws Exception {
		HashMap<String, Object> maps = new HashMap<String, Object>();
		Class<?> z = object.getClass();
		Field[] fs = z.getDeclaredFields();
		for (Field field : fs) {
			// Opens private fields for reading and resets the flag afterwards; static fields are
			// included as well.
			field.setAccessible(true);
			maps.put(biggerFirst(field.getName()), field.get(object));
			field.setAccessible(false);
		}
		return maps;
	}

	public static String bean2xml(Object object) throws Exception {
		String objName = object.getClass().getSimpleName();
		// Drops the last four characters of the class name, e.g. OrderBean becomes Order; a name
		// shorter than four characters throws.
		objName = objName.substring(0, objName.length() - 4);

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<" + objName + ">");

		HashMap<String, Object> hashMap = getPropertyValues(object);
		// Element order follows HashMap iteration rather than field declaration order, and null
		// fields are left out.
		for (Iterator<String> it = hashMap.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			Object value = hashMap.get(key);
			if (null != value) {
				stringBuilder.append("<").append(key).append(">");
				// Each value is written via its toString() exactly as it is.
				stringBuilder.append(value);
				stringBuilder.append("</").append(key).append(">");
			}

		}

		stringBuilder.append("</").append(objName).append(">");

		return stringBuilder.toString();
	}

	public static String bean2xml1(List<?> list) throws Exception {
		StringBuilder stringBuilder = new StringBuilder();
		if (null != list && list.size() > 0) {
			for (Iterator<?> it = list.iterator(); it.hasNext();) {
				stringBuilder.append(bean2xml(it.next()));
			}
		}
		String value = stringBuilder.toString();
		// Only a null or empty list leads here with empty text, and it returns null instead of an
		// empty string.
		return ("".equals(value) || null == value) ? null : value;
	}
}
