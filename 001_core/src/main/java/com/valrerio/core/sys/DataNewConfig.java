/*
 * Base for configuration objects that are serialized to files. It holds the serialized version
 * attribute, the file path and an optional expected version. After a read, onReadObject compares
 * the two versions and throws a DataNewException when they differ. SetFullPath gives subclasses a
 * hook after the path is stored.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

/// <summary>
/// 配置基类。
/// 配置是指可以被序列化到文件系统的数据，该数据是给软件使用的配置。
/// </summary>
public class DataNewConfig implements IReadObjectCallback, IDataFile {
	/// <summary>
	/// 版本
	/// </summary>
	@SimpleAttribute(namingRule = NamingRule.Camel)
	protected String version;

	/// <summary>
	/// 获取当前版本
	/// </summary>
	public final String getVersion() {
		return version;
	}

	/// <summary>
	/// 版本的期望值。读取完成后检查版本号是否是期望的版本。
	/// </summary>
	private String expectedVersion;
	
	public final String getExpectedVersion() {
		return expectedVersion;
	}
	
	public final void setExpectedVersion(String version) {
		expectedVersion = version;
	}

	/// <summary>
	/// 设置文档路径。
	/// </summary>
	@Override
	final public void setFullPath(String path) {
		// An empty or null path fails the assertion before anything is stored.
		AssertKit.notEmpty(path);
		fullPath = path;
		// The path is already stored when the hook runs, so an override can read it through
		// getFullPath.
		onSetFullPath(path);
	}

	/// <summary>
	/// 获取文档路径。
	/// </summary>
	@Override
	final public String getFullPath() {
		return this.fullPath;
	}

	/// <summary>
	/// 配置完成读取
	/// </summary>
	@Override
	public void onReadObject() {
		// The check runs only when an expected version is set. For example, expected "2" with a
		// version of "1", or with no version attribute (null), throws. A null or empty expected
		// value skips the check.
		if (Strings.isNullOrEmpty(this.expectedVersion) == false
				&& this.expectedVersion.equals(this.version) == false)
			throw new DataNewException(String.format(
					"Version的版本不对，期望的版本是\"%s\"，而实际XML中是\"%s\"", this.expectedVersion,
					this.version), this);
	}

	protected void onSetFullPath(String path) {
	}

	/// <summary>
	/// 实例的字符串描述。
	/// </summary>
	public String toString() {
		// Without a path, the default object description is used.
		return Strings.isNullOrEmpty(this.fullPath) ? super.toString()
				: this.fullPath + "配置";
	}

	private String fullPath;
}
