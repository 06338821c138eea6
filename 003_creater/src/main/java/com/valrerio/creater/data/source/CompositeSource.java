/*
 * Picks and runs one of several registered sources for each request. doAction walks the list in
 * the order add was called and tests each condition against the input. The first match is created
 * with the input as its only argument and receives the stored metadata if the input's style is the
 * same instance given with it. That source's output is returned. When nothing matches, a toolkit
 * exception is raised.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.impl.IOrder;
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
 * Source容器<BR>
 * 按注册顺序取第一个条件满足IInputData的Source，创建后执行
 */
public class CompositeSource implements ISource, ISupportMetaData {
	/**
	 * Entry pairing a condition with the creator that builds the source once the condition passes.
	 */
	private static class SourceInfo implements IOrder {
		public SourceInfo(ISourceCondition sourceCondition, IConfigCreator<ISource> sourceCreator, int order) {
			this.sourceCondition = sourceCondition;
			this.sourceCreator = sourceCreator;
			this.order = order;
		}

		private IConfigCreator<ISource> sourceCreator;

		public final IConfigCreator<ISource> getSourceCreator() {

			return sourceCreator;
		}

		private ISourceCondition sourceCondition;

		public final ISourceCondition getSourceCondition() {

			return sourceCondition;
		}

		private int order;

		public final int getOrder() {

			return order;
		}
	}

	/**
	 * Kept in registration order. A new source is created on every matching call rather than
	 * cached.
	 */
	private final ArrayList<SourceInfo> list = new ArrayList<SourceInfo>();

	/**
	 * Set together with metaData by setMetaData. Until then both are null and no metadata is
	 * applied.
	 */
	private IPageStyle currentStyle;

	private IMetaData metaData;

	public boolean canUseMetaData(IPageStyle style) {
		return true;
	}

	public final void setMetaData(IPageStyle style, IMetaData metaData) {
		this.currentStyle = style;
		this.metaData = metaData;
	}

	@Override
	public final OutputData doAction(IInputData inputData) {
		for (SourceInfo info : list) {
			if (info.getSourceCondition().test(inputData)) {
				ISource source = (ISource) info.getSourceCreator().createObject(new Object[] { inputData });

				// The styles are compared with ==, so metadata is applied only when the input
				// carries the very same style object.
				if (this.metaData != null && this.currentStyle == inputData.getStyle()) {
					MetaDataUtil.setMetaData(source, this.currentStyle, this.metaData);
				}
				return source.doAction(inputData);
			}

		}
		// Reached only when the list is empty or no condition passes for this input.
		DataNewDebug.throwToolkitException("当前的状态下，没有一个注册的Source满足其条件，请检查条件", this);
		return null;
	}

	/**
	 * Both arguments are asserted non-null. Entries cannot be removed, and duplicates are allowed:
	 * when two conditions pass, the one added earlier wins.
	 */
	public final void add(ISourceCondition function, IConfigCreator<ISource> sourceCreator) {
		DataNewDebug.assertArgumentNull(function, "function", this);
		DataNewDebug.assertArgumentNull(sourceCreator, "source", this);
		list.add(new SourceInfo(function, sourceCreator, 0));
	}
}
