/*
 * Declares an empty public class with no fields or methods.
 */
package com.cysalio.mitenoapp.utils;

public class MallScoreUtil {
}
