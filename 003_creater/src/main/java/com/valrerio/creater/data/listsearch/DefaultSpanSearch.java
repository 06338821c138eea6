/*
 * Registers an inclusive range for a field as two operators. The value under the nick name becomes
 * field >= value, and the value under the nick name plus END becomes field <= value. Both pass the
 * raw string, and the upper bound names its parameter with an END suffix.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

public class DefaultSpanSearch {
	
	private DefaultSpanSearch() {
	}
	
	private static class SmallSearch extends BaseListSearch {

		@Override
		public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
			return ParamBuilder.createSingleSql(getContext(), fieldName, ">=", fieldName.getFieldName(), fieldValue);
		}
		
	}
	
	private static class LargeSearch extends BaseListSearch {
		
		@Override
		public IParamBuilder getCondition(IFieldInfo fieldName, String fieldValue) {
			return ParamBuilder.createSingleSql(getContext(), fieldName, "<=", fieldName.getFieldName() + "END", fieldValue);
		}
	}
	
	public static void add(ListSearchCollection searchCollection, IFieldInfo keyName) {
		searchCollection.addSpan(keyName, new SmallSearch(), new LargeSearch());
	}
}
