/*
 * Finds loading and loaded actions for a source, page style and input, plus any extra objects. The
 * scan methods return the found actions as arrays. The scanAndReg variants instead push each found
 * action into the given ILoadActionRegister, so the caller gets nothing back directly.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

/**
 * 抽象了一个提供者
 *
 */
public interface ILoadActionScanner {

  BaseUpdatedAction[] scanLoadingAction(ISource source, PageStyle pageStyle, IInputData inputdata,
                                        Object... objects);

  BaseUpdatedAction[] scanLoadedAction(ISource source, PageStyle pageStyle, IInputData inputdata,
                                       Object... objects);

  void scanAndRegLoadingAction(ILoadActionRegister register, ISource source, PageStyle pageStyle,
                               IInputData inputdata, Object... objects);

  void scanAndRegLoadedAction(ILoadActionRegister register, ISource source, PageStyle pageStyle,
                              IInputData inputdata, Object... objects);
}
