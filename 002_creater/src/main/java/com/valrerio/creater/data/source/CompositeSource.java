/*
 * Dispatches a request to the first registered source whose condition accepts the input, creating
 * that source anew on each call from its creator. Metadata stored by setMetaData is pushed into
 * the created source only when the stored style matches the request's style. When no condition
 * matches, it throws IllegalArgumentException.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.impl.IOrder;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.impl.ISourceCondition;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISupportMetaData;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

import java.util.ArrayList;

/**
 * 组合数据源,每个条件对应一个数据源
 */
public class CompositeSource implements ISource, ISupportMetaData {
	private static class SourceInfo implements IOrder {
		private IConfigCreator<ISource> sourceCreator;
		/**
		 * add always passes 0 here, and the list is never sorted, so entries are tried in
		 * insertion order.
		 */
		private int order;
		private ISourceCondition sourceCondition;

		public SourceInfo(ISourceCondition sourceCondition, IConfigCreator<ISource> sourceCreator, int order) {
			this.sourceCondition = sourceCondition;
			this.sourceCreator = sourceCreator;
			this.order = order;
		}

		public final IConfigCreator<ISource> getSourceCreator() {
			return sourceCreator;
		}

		public final ISourceCondition getSourceCondition() {
			return sourceCondition;
		}

		public final int getOrder() {
			return order;
		}
	}

	private final ArrayList<SourceInfo> list = new ArrayList<>();

	public boolean canUseMetaData(IPageStyle style) {
		// Accepts metadata for any style; the style check happens per request in doAction.
		return true;
	}

	private IPageStyle currentStyle;
	private IMetaData metaData;

	public final void setMetaData(IPageStyle style, IMetaData metaData) {
		currentStyle = style;
		this.metaData = metaData;
	}

	@Override
	public final OutputData doAction(IInputData input) {
		// The first matching entry wins, and later entries are never tested.
		for (SourceInfo item : list) {
			if (item.getSourceCondition().test(input)) {
				ISource source = item.getSourceCreator().createObject(input);
				// Metadata is applied only if it was set and the request's style equals the stored
				// one.
				if (metaData != null && MetaDataUtil.equals(currentStyle, input.getStyle())) {
					MetaDataUtil.setMetaData(source, currentStyle, metaData);
				}
				return source.doAction(input);
			}
		}
		throw new IllegalArgumentException("当前的状态下，没有一个注册的Source满足其条件，请检查条件");
	}

	public final void add(ISourceCondition function, IConfigCreator<ISource> sourceCreator) {
		AssertKit.notNull(function);
		AssertKit.notNull(sourceCreator);
		// Duplicate conditions are allowed, but only the earliest can ever be reached.
		list.add(new SourceInfo(function, sourceCreator, 0));
	}
}
