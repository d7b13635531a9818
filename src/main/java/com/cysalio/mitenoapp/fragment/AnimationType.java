/*
 * Lists the animation kinds a caller can pick from; the enum holds no behaviour.
 */
package com.cysalio.mitenoapp.fragment;

/**
 * 动画的基本类型
 * 
 */
public enum AnimationType {

	/**
	 * 默认的setup类型
	 */
	DEFAULT,
	/**
	 * hyperspace类型的动画
	 */
	HYPERSPACE,
	/**
	 * pushup类型的动画
	 */
	PUSHUP,
	/**
	 * slide类型的动画
	 */
	SLIDE,
	/**
	 * zoom类型的动画
	 */
	ZOOM,

	REVERSESLIDE,

	DISABLE
}
