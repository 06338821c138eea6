/*
 * Trace exception for configuration errors. It always reports the state "ConfigError", ignores
 * scene information and returns no detail message.
 */
package com.valrerio.creater.data;

import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;

public class ConfigDataException extends TraceException{

	public ConfigDataException(String message){
		super(message);
	}
	
	@Override
	public String getState() {
		return "ConfigError";
	}

	@Override
	public void setScene(String primaryMethod, SceneContext sceneContext) {

	}

	@Override
	public void setSceneContext(SceneContext sceneContext) {

	}

	@Override
	public String getDetailMessage() {
		return null;
	}

}
