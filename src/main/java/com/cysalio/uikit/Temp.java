/*
 * Declares an empty public class with no fields or methods.
 */
package com.cysalio.uikit;

public class Temp {
}
