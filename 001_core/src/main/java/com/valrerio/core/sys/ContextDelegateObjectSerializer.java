/*
 * Wraps another IObjectSerializer and forwards every call to it, adding context tracking around
 * each property it reads or writes. Creating readers and writers, and readToRoot, pass straight
 * through. Each per-property read and write method first offers its ObjectPropertyInfo to the
 * ReadContext or WriteContext. It then calls the delegate and polls the context after the delegate
 * returns. When the delegate throws a DataNewException, the context's logInfo text is attached to
 * it under the type SerializeTrace before it is rethrown.
 */
package com.valrerio.core.sys;

import com.valrerio.core.xml.XName;

import java.io.InputStream;
import java.io.OutputStream;

/// <summary>
/// 为IObjectSerializer提供上下文跟踪支持。
/// 调用已有的操作，现在多了一层功能封装。
/// </summary>
public class ContextDelegateObjectSerializer implements IObjectSerializer {
	/**
	 * Serializer that does the actual work. It is assigned only in the constructor and used by
	 * every method below.
	 */
	private IObjectSerializer delegate;

	public ContextDelegateObjectSerializer(IObjectSerializer delegate) {
		this.delegate = delegate;
	}

	/**
	 * Creating readers and writers forwards unchanged, as readToRoot does below, and leaves the
	 * context untouched.
	 */
	public Object createReader(String text, ReadContext context) {
		return delegate.createReader(text, context);
	}

	public Object createReader(InputStream stream, ReadContext context) {
		return delegate.createReader(stream, context);
	}

	/**
	 * Custom readers and writers are also built by the delegate, with no context involved.
	 */
	public Object createCustomReader(Object customReader) {
		return delegate.createCustomReader(customReader);
	}

	public Object createWriter(OutputStream stream, WriteContext context) {
		return delegate.createWriter(stream, context);
	}

	public Object createCustomWriter(Object customWriter) {
		return delegate.createCustomWriter(customWriter);
	}

	public boolean readToRoot(Object reader, XName xname) {
		return delegate.readToRoot(reader, xname);
	}

	/**
	 * Every per-property read and write method below repeats this pattern: offer, delegate,
	 * conditional poll, trace on failure. Only the delegate method being called differs.
	 */
	public void readAttribute(SimpleAttributeAttribute attributeModel,
			Object reader, Object receiver, ReadContext context,
			ObjectPropertyInfo pi, Object extraData) {
		// Offer runs before the delegate. The flag it returns decides whether poll is called once
		// the delegate succeeds.
		boolean result = context.offer(pi);
		try {
			delegate.readAttribute(attributeModel, reader, receiver, context,
					pi, extraData);
			// Poll is reached only on a normal return. If the delegate throws, the offered entry
			// is still in the context when logInfo runs in the catch blocks.
			if (result)
				context.poll();
		} catch (DataNewException e) {
			// LogInfo may return null. Only non-null text is attached, under the type
			// SerializeTrace. The same exception object is then rethrown, so its original stack
			// trace is kept.
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			// Other runtime exceptions still trigger logInfo, but its text is discarded because
			// only DataNewException has addContentInfo. The exception is rethrown unchanged.
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Same wrapping as readAttribute, applied to the delegate's element reading.
	 */
	public void readElement(SimpleElementAttribute elementModel, Object reader,
			Object receiver, ReadContext context, ObjectPropertyInfo pi,
			Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.readElement(elementModel, reader, receiver, context, pi,
					extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Same wrapping, for tag elements. The tie model is passed through untouched.
	 */
	public void readTagElement(TagElementAttribute tie, Object reader,
			Object receiver, ReadContext context, ObjectPropertyInfo pi,
			Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.readTagElement(tie, reader, receiver, context, pi,
					extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Same wrapping, for properties stored as nested object elements.
	 */
	public void readObjectElement(ObjectElementAttribute attributeModel,
			Object reader, Object receiver, ReadContext context,
			ObjectPropertyInfo pi, Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.readObjectElement(attributeModel, reader, receiver,
					context, pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Same wrapping, for a property held as the element's text content.
	 */
	public void readTextContent(TextContentAttribute attributeModel,
			Object reader, Object receiver, ReadContext context,
			ObjectPropertyInfo pi, Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.readTextContent(attributeModel, reader, receiver, context,
					pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Same wrapping for dictionaries. The model itself calls readDictionary when asked to read.
	 */
	public void readDictionary(DictionaryAttribute dictionaryModel,
			Object reader, Object receiver, ReadContext context,
			ObjectPropertyInfo pi, Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.readDictionary(dictionaryModel, reader, receiver, context,
					pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Same wrapping, for object dictionaries.
	 */
	public void readObjectDictionary(
			ObjectDictionaryAttribute objectDictionaryModel, Object reader,
			Object receiver, ReadContext context, ObjectPropertyInfo pi,
			Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.readObjectDictionary(objectDictionaryModel, reader,
					receiver, context, pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * The whole-object read does not offer or poll. Only a DataNewException receives the trace;
	 * any other exception passes through without a logInfo call.
	 */
	public void read(Object reader, Object receiver, String name,
			ReadContext context, XName rootXName) {
		try {
			delegate.read(reader, receiver, name, context, rootXName);
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		}
	}

	/**
	 * The write methods mirror the read methods, using the WriteContext for offer, poll and
	 * logInfo.
	 */
	public void writeAttribute(SimpleAttributeAttribute attributeModel,
			Object writer, Object pivot, WriteContext context,
			ObjectPropertyInfo pi, Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.writeAttribute(attributeModel, writer, pivot, context, pi,
					extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	public void writeElement(SimpleElementAttribute elementModel,
			Object writer, Object pivot, WriteContext context,
			ObjectPropertyInfo pi, Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.writeElement(elementModel, writer, pivot, context, pi,
					extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Same write-side wrapping, for tag elements.
	 */
	public void writeTagElement(TagElementAttribute tie, Object writer,
			Object pivot, WriteContext context, ObjectPropertyInfo pi,
			Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.writeTagElement(tie, writer, pivot, context, pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	public void writeObjectElement(ObjectElementAttribute attributeModel,
			Object writer, Object pivot, WriteContext context,
			ObjectPropertyInfo pi, Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.writeObjectElement(attributeModel, writer, pivot, context,
					pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	public void writeTextContent(TextContentAttribute attributeModel,
			Object writer, Object pivot, WriteContext context,
			ObjectPropertyInfo pi, Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.writeTextContent(attributeModel, writer, pivot, context,
					pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Same wrapping for dictionaries, reached from the model's writeDictionary call.
	 */
	public void writeDictionary(DictionaryAttribute dictionaryModel,
			Object writer, Object pivot, WriteContext context,
			ObjectPropertyInfo pi, Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.writeDictionary(dictionaryModel, writer, pivot, context,
					pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	public void writeObjectDictionary(
			ObjectDictionaryAttribute objectDictionaryModel, Object writer,
			Object pivot, WriteContext context, ObjectPropertyInfo pi,
			Object extraData) {
		boolean result = context.offer(pi);
		try {
			delegate.writeObjectDictionary(objectDictionaryModel, writer,
					pivot, context, pi, extraData);
			if (result)
				context.poll();
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		} catch (RuntimeException e) {
			context.logInfo();
			throw e;
		}
	}

	/**
	 * Like read, the whole-object write only attaches the trace to a DataNewException and leaves
	 * the context's entries alone.
	 */
	public void write(Object writer, Object obj, String name,
			WriteContext context, XName rootName) {
		try {
			delegate.write(writer, obj, name, context, rootName);
		} catch (DataNewException e) {
			String msg = context.logInfo();
			if (msg != null)
				e.addContentInfo("SerializeTrace", msg);
			throw e;
		}
	}
}
