/*
 * Keeps one shared, static list of fastjson serializer features, seeded with six defaults when the
 * class loads. add and remove change that list for every caller. getFeatures hands out the live
 * list, and getFeatureArray returns a separate array copy.
 */
package com.cysalio.axb.server.util.fastjson;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供fastjson需要的Feature特性管理工具类
 */
public class FeaturesUtil {

	private static List<SerializerFeature> features = new ArrayList<SerializerFeature>();

	static {
		features.add(SerializerFeature.DisableCircularReferenceDetect);
		features.add(SerializerFeature.WriteDateUseDateFormat);
	    features.add(SerializerFeature.WriteMapNullValue);
	    features.add(SerializerFeature.WriteNullNumberAsZero);
	    features.add(SerializerFeature.WriteNullListAsEmpty);
	    features.add(SerializerFeature.WriteNullStringAsEmpty);
	}
	/**
	 * 增加Feature
	 */
	public static void add(SerializerFeature feature) {
		if (feature != null) {
			// Duplicates are not checked, so adding a feature already present stores it twice.
			features.add(feature);
		}
	}

	/**
	 * 删除Feature
	 */
	public static void remove(SerializerFeature feature) {
		if (feature != null && features.contains(feature)) {
			// List.remove(Object) drops only the first occurrence, so a feature added twice
			// remains after one remove.
			features.remove(feature);
		}
	}

	/**
	 * 获取Feature特性列表
	 */
	public static List<SerializerFeature> getFeatures() {
		return features;
	}

	/**
	 * 获取Feature数组
	 */
	public static SerializerFeature[] getFeatureArray() {
		return features.toArray(new SerializerFeature[0]);
	}

}
