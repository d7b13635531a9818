/*
 * Compresses and decompresses byte arrays in memory in the GZIP format; any stream error reaches
 * the caller as an IOException.
 */
package com.cysalio.mitenoapp.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP 压缩与解压
 */
public class GZipUtils {

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// close() writes the GZIP trailer (CRC and length), so it has to come before toByteArray,
		// or the output would be cut short.
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		// Input without a GZIP header fails here with an IOException (a ZipException) before
		// anything is read.
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads in 1 KB chunks until end of stream and collects everything in memory.
		while ((len = gzip.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		gzip.close();
		return out.toByteArray();
	}
}
