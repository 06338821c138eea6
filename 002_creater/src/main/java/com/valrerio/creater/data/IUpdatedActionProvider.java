/*
 * For a given source, page style and input, supplies the actions to run while updating and after
 * updating.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

/**
 * 抽象了一个提供者
 *
 */
public interface IUpdatedActionProvider {

  BaseUpdatedAction[] provideUpdatingAction(ISource source, PageStyle pageStyle, IInputData inputdata);

  BaseUpdatedAction[] provideUpdatedAction(ISource source, PageStyle pageStyle, IInputData inputdata);
}
