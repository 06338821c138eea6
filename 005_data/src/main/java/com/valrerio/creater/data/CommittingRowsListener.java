/*
 * Callback interface that receives a CommittingEventArgs with the rows and update kinds.
 */
package com.valrerio.creater.data;

import java.util.EventListener;

public interface CommittingRowsListener extends EventListener {

	void committingRows(CommittingEventArgs e);
	
}
