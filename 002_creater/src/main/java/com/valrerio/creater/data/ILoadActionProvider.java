/*
 * For a given source, page style and input, supplies the actions to run while a page is loading
 * and after it has loaded.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

/**
 * 页面加载事件提供者
 *
 */
public interface ILoadActionProvider {

  BaseUpdatedAction[] provideLoadingAction(ISource source, PageStyle pageStyle, IInputData inputdata);

  BaseUpdatedAction[] provideLoadedAction(ISource source, PageStyle pageStyle, IInputData inputdata);
}
