/*
 * Holds the upload records attached to one value and decides equality by the records' ids,
 * ignoring their order. isEmpty treats a list with no records as empty, and equals checks it
 * before anything else. The oldData flag is separate state: markOldData sets it, and it takes no
 * part in equals, hashCode or toString.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 文件上传对象列表
 */
public class UploadInfoList {

    /**
     * A shared zero-length array that newEmpty passes to the array constructor, so the result is
     * built from no records.
     */
    private final static UploadInfo[] EMPTY = new UploadInfo[0];
    @ObjectElement(isMultiple = true, collectionType = ArrayList.class, objectType = UploadInfo.class)
    private List<UploadInfo> infos;
    /**
     * Only markOldData sets this, and nothing here clears it, so once set it stays true for the
     * life of the object.
     */
    private boolean oldData;

    /**
     * Leaves infos unassigned, so getInfos returns null until the annotated field is filled
     * elsewhere.
     */
    public UploadInfoList() {
    }

    public UploadInfoList(UploadInfo[] infos) {
        this.infos = CollectionKit.newArrayList(infos);
    }

    public static UploadInfoList newEmpty() {
        return new UploadInfoList(EMPTY);
    }

    public List<UploadInfo> getInfos() {
        return infos;
    }


    /**
     * Final, so subclasses cannot change the emptiness test that equals relies on.
     */
    public final boolean isEmpty() {
        return CollectionKit.isEmpty(infos);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UploadInfoList that = (UploadInfoList) o;
        // Two empty lists are equal whatever their oldData flags.
        if (that.isEmpty() && this.isEmpty()) {
            return true;
        }
        if (that.isEmpty() || this.isEmpty()) {
            return false;
        }
        // Unequal sizes can never match id for id, so they are rejected before any set is built.
        if (this.getInfos().size() != that.getInfos().size()) {
            return false;
        }
        // 按id比较，与顺序无关；任何一项缺少id即视为不相等
        Set<String> ids = new HashSet<>(that.infos.size());
        // Collects the other list's ids. A record with a null or empty id makes the whole
        // comparison false, even when both lists hold the same objects.
        for (UploadInfo info : that.infos) {
            if (StringKit.isEmpty(info.getId())) {
                return false;
            }
            ids.add(info.getId());
        }
        for (UploadInfo info : this.infos) {
            if (StringKit.isEmpty(info.getId())) {
                return false;
            }
            if (!ids.contains(info.getId())) {
                return false;
            }
            // Removing each matched id means duplicates must pair up. If this is [a,a] and that is
            // [a,b], the set is {a,b}; the first a removes a, and the second a is not found, so
            // the result is false.
            ids.remove(info.getId());
        }
        // Rejects when that list still holds ids this list never matched. For this [a,b] and that
        // [b,a], both ids are removed and the set ends empty, so equals returns true.
        if (!ids.isEmpty()) {
            return false;
        }

        return true;
    }

    public boolean isOldData() {
        return oldData;
    }

    public void markOldData() {
        this.oldData = true;
    }

    @Override
    public int hashCode() {
        return infos != null ? infos.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "UploadInfoList{" +
                "infos=" + infos +
                '}';
    }
}
