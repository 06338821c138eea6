/*
 * Looks up stored exception details by the request's "key" query parameter through the
 * application's exception data manager. It sets them on this source before the ExceptionSource
 * base handles the request.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ExceptionData;
import com.valrerio.creater.data.annotation.Source;
import com.valrerio.creater.data.source.ExceptionSource;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

@Source(author = "sample_author",
		createDate = "2017-03-01",
		regName = "ShowException",
description = "显示Error目录下对应错误文件的详细信息"
)
public class InternalExceptionSource extends ExceptionSource {

	@Override
	public OutputData doAction(IInputData input) {
		String key = input.getQueryString().get("key");

		ExceptionData data = BaseApplication.getBase().getBaseVariable().getExceptionDataManager().get(key);
		// This must happen before super.doAction, so the base works with this request's data.
		setExceptionData(data);

		return super.doAction(input);
	}
}
