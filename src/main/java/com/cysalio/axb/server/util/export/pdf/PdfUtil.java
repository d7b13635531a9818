package com.cysalio.axb.server.util.export.pdf;

/**
 * Declares an empty class with no fields or methods.
 */
public class PdfUtil {
}
