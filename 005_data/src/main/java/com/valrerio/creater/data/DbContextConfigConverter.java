/*
 * Turns a text attribute into a DbContextConfig by asking the application setting, if it
 * implements ISupportDbContext, for that name; null or empty text picks the default config.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseAppSetting;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ObjectTypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.google.common.base.Strings;

public class DbContextConfigConverter extends ObjectTypeConverter {

    public Object convertFromString(String text, ReadSettings settings) {
        BaseAppSetting appSetting = BaseApplication.getBase().getAppSetting();
        if (appSetting instanceof ISupportDbContext) {
            ISupportDbContext dbContext = (ISupportDbContext) appSetting;
            if (Strings.isNullOrEmpty(text)) {
                return dbContext.getDefault();
            }
            return dbContext.getContextConfig(text);
        }

        // Application settings without ISupportDbContext yield no config.
        return null;
    }
}
