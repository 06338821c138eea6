/*
 * Describes a group by its start tag and its title, optionally nested under a parent group of the
 * same type, so that groups form a chain toward a root. copy clones the group and takes its parent
 * from CopyUtils.copyObject, and equality compares the whole parent chain.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.IGroupInfo;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class DefaultGroupInfo extends BaseCopyConfig<DefaultGroupInfo> implements IGroupInfo {

    @SimpleAttribute
    private String startTag;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String title;

    /**
     * Null for a top-level group; getParent returns it typed as IGroupInfo.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DefaultGroupInfo parent;

    public DefaultGroupInfo() {
    }

    public DefaultGroupInfo(String startTag, String title) {
        this.startTag = startTag;
        this.title = title;
    }

    public DefaultGroupInfo(String startTag, String title, DefaultGroupInfo parent) {
        this.startTag = startTag;
        this.title = title;
        this.parent = parent;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getStartTag() {
        return startTag;
    }

    @Override
    public IGroupInfo getParent() {
        return parent;
    }

    @Override
    public DefaultGroupInfo copy() {
        DefaultGroupInfo groupInfo = super.copy();
        groupInfo.parent = CopyUtils.copyObject(parent);
        return groupInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DefaultGroupInfo groupInfo = (DefaultGroupInfo) o;
        // Objects.equals on parent calls this same method, so two groups are equal only if every
        // ancestor also matches; hashCode walks the chain the same way through the parent's
        // hashCode.
        return Objects.equals(startTag, groupInfo.startTag) &&
                Objects.equals(title, groupInfo.title) &&
                Objects.equals(parent, groupInfo.parent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startTag, title, parent);
    }
}
