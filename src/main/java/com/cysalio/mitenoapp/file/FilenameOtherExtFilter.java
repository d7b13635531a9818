/*
 * Inverts a set of extension filters: a name matches only when none of the given filters contains
 * it.
 */
package com.cysalio.mitenoapp.file;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

public class FilenameOtherExtFilter extends FilenameExtFilter {
	private HashSet<FilenameExtFilter> mExts = new HashSet<FilenameExtFilter>();

	public FilenameOtherExtFilter(FilenameExtFilter[] exts) {
		super(null);
		mExts.addAll(Arrays.asList(exts));
	}

	@Override
	public boolean contains(String fileName) {

		// An empty set makes every name match, and duplicate filters collapse through HashSet
		// equality.
		Iterator<FilenameExtFilter> itr = mExts.iterator();
		while (itr.hasNext()) {
			FilenameExtFilter ext = itr.next();
			if (ext.contains(fileName))
				return false;
		}
		return true;
	}

}
