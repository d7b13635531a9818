/*
 * Exposes only GlobalService's generic persistence and export operations for ItemsType records.
 */
package com.cysalio.axb.server.core.service.love;

import com.cysalio.axb.server.core.entity.ItemsType;
import com.cysalio.axb.server.core.service.global.GlobalService;

public interface ItemsTypeService extends GlobalService<ItemsType> {
}
