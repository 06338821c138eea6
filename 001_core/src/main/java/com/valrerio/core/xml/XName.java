/*
 * Qualified XML name: a required local name plus an optional namespace, where a null or empty
 * namespace counts as none. getFullName parses the "{namespace}local" form that toString produces,
 * so the two round-trip. Equality and the stored hash both depend on whether a namespace is
 * present, and isCurrentNode matches the name against a pull parser's current element.
 */
package com.valrerio.core.xml;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

@TypeConverter(XNameConverter.class)
public final class XName extends CopySupport<XName>
		implements Serializable, com.valrerio.core.lang.Cloneable<XName> {

	private final String localName;

	/**
	 * Computed once in the constructor; with a namespace it is the XOR of the namespace and local
	 * name hashes.
	 */
	private int hashCode;

	private String namespace;

	private boolean hasNamespace;

	/**
	 * Callers check localName first; an empty namespace becomes null, so get("", "a") equals
	 * get("a").
	 */
	private XName(String namespace, String localName) {
		this.localName = localName;
		if (Strings.isNullOrEmpty(namespace)) {
			this.namespace = null;
			this.hasNamespace = false;
			this.hashCode = localName.hashCode();
		} else {
			this.namespace = namespace;
			this.hasNamespace = true;
			this.hashCode = namespace.hashCode() ^ localName.hashCode();
		}
	}

	public static XName get(String localName) {
		AssertKit.notEmpty(localName);
		return new XName(null, localName);
	}

	public static XName get(String namespace, String localName) {
		AssertKit.notEmpty(localName);
		return new XName(namespace, localName);
	}

	public static XName getFullName(String expandedName) {
		AssertKit.notEmpty(expandedName);
		// Text without a leading brace is taken whole as a local name with no namespace.
		if (expandedName.charAt(0) != '{') {
			return get(expandedName);
		}
		// For "{urn:x}item" the last '}' is at 6, giving namespace "urn:x" and local name "item";
		// "{}item" and "{urn:x}" both fail the check below.
		int num = expandedName.lastIndexOf('}');
		if (num > 1 && num != expandedName.length() - 1) {
			String namespace = expandedName.substring(1, num);
			String localName = expandedName.substring(num + 1,
					expandedName.length());
			return new XName(namespace, localName);
		} else {
			throw new IllegalArgumentException(expandedName + "格式错误");
		}
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof XName)) {
			return false;
		}
		XName other = (XName) obj;
		// Names match only when both have, or both lack, a namespace and every present part is
		// equal.
		if (this.hasNamespace) {
			if (other.hasNamespace()) {
				return this.namespace.equals(other.namespace)
						&& this.localName.equals(other.getLocalName());
			} else {
				return false;
			}
		} else {
			if (!other.hasNamespace()) {
				return this.localName.equals(other.getLocalName());
			} else {
				return false;
			}
		}
	}

	public final String getLocalName() {
		return localName;
	}

	public final String getNamespace() {
		return namespace;
	}

	public int hashCode() {
		return this.hashCode;
	}

	public final boolean hasNamespace() {
		return this.hasNamespace;
	}

	/**
	 * Without a namespace the parser's namespace is ignored, so an unqualified name matches that
	 * local name in any namespace.
	 */
	public final boolean isCurrentNode(XmlPullParser parser) {
		AssertKit.notNull(parser);
		if (hasNamespace) {
			return this.namespace.equals(parser.getNamespace())
					&& this.localName.equals(parser.getName());
		} else {
			return this.localName.equals(parser.getName());
		}
	}

	public String toString() {
		if (hasNamespace()) {
			return "{" + this.namespace + "}" + this.localName;
		} else {
			return localName;
		}
	}

	@Override
	public XName copy() {
		return clone();
	}

	@Override
	public XName clone() {
		try {
			return (XName) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new CloneRuntimeException(e);
		}
	}
}
