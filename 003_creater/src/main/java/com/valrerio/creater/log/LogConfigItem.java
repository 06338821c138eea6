/*
 * Log configuration entry. It names its log by reg name and holds a data picker built through
 * LogDataPickerConfigFactory. pickLogData validates input, source and the configured picker, then
 * delegates to the picker.
 */
package com.valrerio.creater.log;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

public final class LogConfigItem {
	public LogConfigItem() {

	}

	/**
	 * Builds an entry in code; the no-arg constructor leaves both fields null.
	 */
	public LogConfigItem(String logRegName, ILogDataPicker dataPicker) {
		this.logRegName = logRegName;
		this.dataPicker = dataPicker;
	}

	@SimpleAttribute
	public String logRegName;

	@DynamicElement(factoryName = LogDataPickerConfigFactory.NAME)
	public ILogDataPicker dataPicker;

	public ILogData pickLogData(IInputData input, ISource source,
			OutputData output) {

		DataNewDebug.assertArgumentNull(input, "input", this);
		DataNewDebug.assertArgumentNull(source, "source", this);
		// Output is not checked here and goes to the picker as is.
		DataNewDebug.assertNotNull(this.dataPicker,
				"没有为Log配置DataPicker，无法获取Log的数据", this);

		// 如果DataPicker取值出现异常，返回空
		try {
			ILogData data = this.dataPicker.pickData(input, source,
					output);
			return data;

		} catch (Exception e) {

			return null;
		}
	}

	public void log(ILogData data) {

		DataNewDebug
				.assertNotNullOrEmpty(this.logRegName,
						"没有在Log处配置LogRegName属性，该属性不能为空",
						this);
	}
}
