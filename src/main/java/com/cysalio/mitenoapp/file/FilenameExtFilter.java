/*
 * Matches a file name's last extension against a set fixed at construction, ignoring case by
 * lower-casing both sides with Locale.ROOT.
 */
package com.cysalio.mitenoapp.file;

import java.util.HashSet;
import java.util.Locale;

/**
 * Accepts file names that end with one of the given extensions (without the dot, any case).
 */
public class FilenameExtFilter {
	private HashSet<String> mExts = new HashSet<String>();

	public FilenameExtFilter(String[] exts) {
		if (exts != null) {
			for (String ext : exts) {
				mExts.add(ext.toLowerCase(Locale.ROOT));
			}
		}
	}

	public boolean contains(String fileName) {
		// Only the text after the last dot counts, so "a.tar.gz" is tested as "gz". A name with no
		// dot is always rejected.
		int dot = fileName.lastIndexOf('.');
		return dot >= 0 && mExts.contains(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
	}
}
