/*
 * Fills a new ModuleLog from the given user, module, device text and IP and stamps it with the
 * current time; user and module must not be null, because both are read.
 */
package com.cysalio.axb.server.util;

import com.cysalio.axb.server.core.entity.log.ModuleLog;
import com.cysalio.axb.server.core.entity.love.Module;
import com.cysalio.axb.server.core.entity.sys.User;

import java.util.Calendar;
import java.util.Date;

public class ModuleLogUtil {

	public static ModuleLog getModuleLog(User user, Module module, String deviceInfo,String ip) {
		ModuleLog ml = new ModuleLog();
		ml.setIp(ip);
		ml.setLogCreateTime(new Date(System.currentTimeMillis()));
		ml.setDeviceInfo(deviceInfo);
		ml.setLoginUserId(String.valueOf(user.getUserId()));
		ml.setLoginUserName(user.getLoginName());
		ml.setModuleId(module.getModuleId());
		ml.setModuleName(module.getModuleName());
		Calendar calendar = Calendar.getInstance();
		ml.setYear(calendar.get(Calendar.YEAR));
		// Calendar.MONTH counts from 0, so adding 1 stores January as 1 and December as 12.
		ml.setMonth(calendar.get(Calendar.MONTH) + 1);

		return ml;
	}
}
