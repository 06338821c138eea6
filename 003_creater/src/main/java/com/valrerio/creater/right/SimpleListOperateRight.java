/*
 * Decides which operator names a list page offers from a fixed set of update kinds: Insert when
 * the value provider is empty, Update and Delete otherwise.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IterableUtil;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.metadata.PageStyle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * 列表页面的简单操作权限,按配置的更新类型给出操作符
 *
 */
public class SimpleListOperateRight implements IOperateRight {

	
	protected final EnumSet<UpdateKind> operators;
	
	public SimpleListOperateRight(EnumSet<UpdateKind> operators) {
		DataNewDebug.assertArgumentNull(operators, "operators", null);

		this.operators = operators;
	}
	
	@Override
	public Iterable<String> getOperator(OperateRightEventArgs opRight) {
		if(PageStyle.List == opRight.getStyle().getStyle()){
			// An empty value provider yields only Insert, if allowed; for example kinds {Insert,
			// Delete} give [Insert] here.
			if(opRight.getValueProvider().isEmpty()){
				if(operators.contains(UpdateKind.Insert))
					return IterableUtil.convert("Insert");
				else
					return null;
			}
			List<String> result=new ArrayList<>(2);
			if(operators.contains(UpdateKind.Update))
				result.add("Update");
			if(operators.contains(UpdateKind.Delete))
				result.add("Delete");
			// Kinds {Update, Delete} give [Update, Delete]; kinds with neither give null rather
			// than an empty list.
			if(result.size()==0)
				return null;
			return result;
		}
		// Any page style other than List gets no operators.
		return null;
	}

}
