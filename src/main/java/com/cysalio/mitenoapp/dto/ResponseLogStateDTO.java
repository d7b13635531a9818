/*
 * Adds no fields; only the resultCode and message from ResponseBaseDTO are available.
 */
package com.cysalio.mitenoapp.dto;

public class ResponseLogStateDTO extends ResponseBaseDTO {


}
