/*
 * Pairs a path string with an int position, and both stay public and mutable.
 */
package com.cysalio.mitenoapp.file;

public class PathScrollPositionItem {
	/**
	 * 路径
	 */
	public String path;
	/**
	 * 位置
	 */
	public int pos;

	public PathScrollPositionItem(String path, int pos) {
		this.path = path;
		this.pos = pos;
	}

}
