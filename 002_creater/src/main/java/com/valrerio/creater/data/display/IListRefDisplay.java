/*
 * Holds another display creator, which wrap sets and unWrap returns.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.data.IDisplay;

public interface IListRefDisplay {

	IConfigCreator<IDisplay> unWrap();

	void wrap(IConfigCreator<IDisplay> display);

}
