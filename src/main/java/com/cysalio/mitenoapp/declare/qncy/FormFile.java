/*
 * Bundles the four values SocketHttpRequester.post reads for the file part; the final
 * package-level fields are set once, in the constructor.
 */
package com.cysalio.mitenoapp.declare.qncy;

import java.io.File;

/**
 * A file to upload in a multipart form: its name, the file, the form field and its content type.
 */
public class FormFile {
	final String filename;
	final File file;
	final String parameterName;
	final String contentType;

	public FormFile(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}
}
