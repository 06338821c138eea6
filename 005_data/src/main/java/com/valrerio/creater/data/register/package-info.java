/**
 * 数据层插件工厂的注册：数据库连接提供者工厂、SQL语句提供者工厂
 */
@PackagePlugInFactory(plugInFactoryTypes = {DbProviderFactory.class, SqlProviderFactory.class})
package com.valrerio.creater.data.register;

import com.valrerio.core.sys.annotation.PackagePlugInFactory;
import com.valrerio.creater.data.DbProviderFactory;
import com.valrerio.creater.data.SqlProviderFactory;
