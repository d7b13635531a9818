/*
 * Contract for turning a list of entities into rows of string cells.
 */
package com.cysalio.axb.server.core.assembly.export;

import java.util.List;

public interface Export<T> {

	public List<String[]> getData(List<T> list) throws Exception;
}
