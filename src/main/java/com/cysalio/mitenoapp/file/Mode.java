/*
 * Enumerates two values, View and Pick, with no fields or methods.
 */
package com.cysalio.mitenoapp.file;

/**
 * 两种模式：浏览模式或者选择模式
 * 
 */
public enum Mode {
	View, Pick
}
