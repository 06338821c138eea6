/*
 * Base for upload-field processors that turn a row's upload value into attachment inserts, updates
 * and deletes. process picks a path from the update kind and from how the stored file list differs
 * from the submitted one, then delegates to abstract hooks that subclasses implement.
 * loadUploadData writes the loaded list back into the field as JSON. Subclasses queue temporary
 * files with addPreDelFile, and destroyTemp later deletes them through a path parser chosen per
 * path.
 */
package com.valrerio.creater.data;

import cn.hutool.core.codec.Base64;
import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.toolkit.URLKit;
import com.valrerio.creater.data.impl.TableSchemeData;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.MetaDataField;
import com.google.common.base.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 上传处理器基接口
 */
public abstract class BaseUploadProcessor implements IUploadProcessor {
    /**
     * Keys are lower-case MIME types of previewable office documents; image types are matched
     * separately, by prefix, in supportPreview.
     */
    public static final Map<String, String> SUPPORT_PREVIEW_MIME_TYPE = new HashMap<>();

    static {
        SUPPORT_PREVIEW_MIME_TYPE.put("application/msword", "word");
        SUPPORT_PREVIEW_MIME_TYPE.put("application/pdf", "pdf");
        SUPPORT_PREVIEW_MIME_TYPE.put("application/vnd.ms-excel", "excel");
        SUPPORT_PREVIEW_MIME_TYPE.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "word");
        SUPPORT_PREVIEW_MIME_TYPE.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "excel");
    }

    /**
     * Holds the result of comparing two upload lists: old entries to delete and renamed entries,
     * both keyed by id; new entries without an id to insert; and the ids that stay. keepIds keeps
     * the order of the new list.
     */
    public static class UpdateProcessContext {
        private Map<String, UploadInfo> needDeleteValue;
        private Map<String, UploadInfo> needRenameValue;
        private List<UploadInfo> insertList;

        private Set<String> keepIds;

        public UpdateProcessContext() {
            needDeleteValue = new HashMap<>();
            needRenameValue = new HashMap<>();
            insertList = new ArrayList<>();
            keepIds = new LinkedHashSet<>();
        }

        public Map<String, UploadInfo> getNeedDeleteValue() {
            return this.needDeleteValue;
        }

        public void setNeedDeleteValue(Map<String, UploadInfo> needDeleteValue) {
            this.needDeleteValue = needDeleteValue;
        }

        public Map<String, UploadInfo> getNeedRenameValue() {
            return this.needRenameValue;
        }

        public void setNeedRenameValue(Map<String, UploadInfo> needRenameValue) {
            this.needRenameValue = needRenameValue;
        }

        public List<UploadInfo> getInsertList() {
            return insertList;
        }

        public void setInsertList(List<UploadInfo> insertList) {
            this.insertList = insertList;
        }

        public Set<String> getKeepIds() {
            return keepIds;
        }
    }


    private static final int K_SIZE = 1024;
    private static final int M_SIZE = 1024 * 1024;

    /**
     * 删除上传的临时文件
     */
    private List<String> preDelFile;

    protected BaseUploadProcessor() {
    }


    /**
     * Returns null when the indexer has no field for the nickname, and getListSelectFields then
     * leaves that column out.
     */
    private static String getUploadItemField(DbContext context, IFieldInfoIndexer indexer, String nickName) {
        IFieldInfo field = indexer.getItem(nickName);
        if (field == null) return null;
        return TableSchemeData.getSelectField(context, field);
    }

    /**
     * A size of zero or less gives an empty string. Under 1024 bytes it prints kilobytes with two
     * decimals, so 512 gives "(0.50 k)". Under 1 MiB it prints one decimal in k, so 1536 gives
     * "(1.5 k)"; otherwise one decimal in M, so 3145728 gives "(3.0 M)". The default locale sets
     * the decimal separator.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "";
        if (size < K_SIZE)
            return String.format("(%.2f k)", (double) size / K_SIZE);
        if (size < M_SIZE) {
            return String.format("(%.1f k)", (double) size / K_SIZE);
        }
        return String.format("(%.1f M)", (double) size / M_SIZE);
    }

    /**
     * A null content type never qualifies; otherwise the lower-cased type must start with "image/"
     * or equal a map key exactly.
     */
    public static boolean supportPreview(UploadInfo uploadInfo) {
        return uploadInfo.getContentType() != null &&
                (uploadInfo.getContentType().toLowerCase().startsWith("image/")
                        || SUPPORT_PREVIEW_MIME_TYPE.containsKey(uploadInfo.getContentType().toLowerCase())
                );
    }

    /**
     * 创建更新过程的上下文
     *
     * @param oldPath 已上传的文件列表
     * @param newPath 更新后文件列表
     * @return 上下文处理结果
     */
    public static UpdateProcessContext createUpdateContext(UploadInfoList oldPath, UploadInfoList newPath) {
        UpdateProcessContext context = new UpdateProcessContext();
        //将原有的上传文件的信息加入到删除列表中
        for (UploadInfo info : oldPath.getInfos()) {
            // Old entries without an id cannot be matched, so they are neither deleted nor kept.
            if (StringKit.isEmpty(info.getId())) {
                continue;
            }
            context.getNeedDeleteValue().put(info.getId(), info);
        }
        //处理更新之后的上传列表
        for (UploadInfo info : newPath.getInfos()) {
            if (StringKit.isEmpty(info.getId())) {
                context.getInsertList().add(info);
            } else {
                // Taking each kept id out of the delete map leaves there only old files missing
                // from the new list. Example: old ids a and b, new entries a (renamed) plus one
                // without an id, give delete {b}, rename {a}, insert [new], keep [a].
                UploadInfo removed = context.getNeedDeleteValue().remove(info.getId());
                // A new id that was not in the old list gives removed == null, so it is kept but
                // never marked for rename.
                if (removed != null && !StringKit.equals(removed.getFileName(), info.getFileName())) {
                    context.getNeedRenameValue().put(info.getId(), info);
                }
                context.getKeepIds().add(info.getId());
            }
        }
        return context;
    }

    /**
     * 判断值是否为空
     */
    public static boolean isEmpty(Object value) {
        // Null, empty text and the literal "[]" count as empty. Text wrapped in braces is read as
        // a JSON upload list and is empty when that list is; any other text counts as non-empty.
        if (ObjectKit.isNull(value) || StringKit.isEmpty(value.toString())
                || StringKit.equals("[]", value.toString())) {
            return true;
        }
        String str = value.toString();
        if (str.startsWith("{") && str.endsWith("}")) {
            UploadInfoList list = new UploadInfoList();
            ObjectUtil.readJson(list, str);
            return list.isEmpty();
        }
        return false;
    }

    @Override
    public boolean isEmpty(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        return isEmpty(value);
    }

    @Override
    public final void loadUploadData(IDbDataSource host, IFieldUpload upload, IFieldValueAccessor provider) {
        // Passes false for rawStringValue, unlike the Update branch of process, before writing the
        // list into the file name field as JSON.
        UploadInfoList infoList = loadUploadInfoList(host, upload, provider, false);
        provider.setValue(upload.getFileNameField(), ObjectUtil.writeJson(infoList));
    }

    @Override
    public final Object process(IDbDataSource host, IFieldUpload upload, IFieldValueAccessor provider, UpdateKind kind) {
        // Returns a hook's result when one runs; otherwise it returns null, as for an empty insert
        // or delete list and for update cases that only rewrite the id list.
        switch (kind) {
            case Insert: {
                UploadInfoList insertValue = createValue(upload, provider);
                if (!insertValue.isEmpty()) {
                    return insertAttachment(host, upload, provider, insertValue);
                }
            }
            break;
            case Update: {
                UploadInfoList oldValue = loadUploadInfoList(host, upload, provider, true);
                UploadInfoList newValue = createValue(upload, provider);
                // For a list flagged as old data, only the first new entry's server path is
                // checked against the old paths: an unknown path calls updateOldAttachment, a
                // known one only rewrites the id list.
                if(newValue.isOldData() && !oldValue.isEmpty() && !newValue.isEmpty()){
                    Set<String> paths = new HashSet<>();
                    for(UploadInfo info : oldValue.getInfos()) {
                        paths.add(info.getServerPath());
                    }
                    if(!paths.contains(newValue.getInfos().get(0).getServerPath())) {
                        return updateOldAttachment(host, upload, provider, oldValue, newValue);
                    }else{
                        processRowValue(host, upload, provider, oldValue);
                    }
                }else if (!Objects.equal(oldValue, newValue)) {
                    if (oldValue.isEmpty()) {
                        return insertAttachment(host, upload, provider, newValue);
                    } else if (newValue.isEmpty()) {
                        //是否为空
                        Object result = deleteAttachment(host, upload, provider, oldValue);
                        // Set after deleteAttachment runs, so the hook can still read the field's
                        // previous value.
                        provider.setValue(upload.getFileNameField(), DbNull.value);
                        return result;
                    } else {
                        return updateAttachment(host, upload, provider, oldValue, newValue);
                    }
                }else{
                    processRowValue(host, upload, provider, oldValue);
                }
            }
            break;
            case Delete: {
                //处理删除过程
                UploadInfoList delValue = createValue(upload, provider);
                if (!delValue.isEmpty()) {
                    return deleteAttachment(host, upload, provider, delValue);
                }
            }
            break;
        }
        return null;
    }

    @Override
    public final void destroyTemp() {
        //对于已删除文件的处理
        if (preDelFile != null) {
            try {
                // Each queued path is deleted by the parser the factory returns for that path.
                for (String path : preDelFile) {
                    IUploadPathParser parser = UploadPathParserFactory.getInstance().getUploadPathParser(path);
                    parser.delete(path);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the ids as a bracketed comma-separated list and skips entries without an id, so ids 7
     * and 9 give "[7,9]". A null or empty list, or one with no ids, gives "[]"; when the field
     * reads back as "[]" it is set to DbNull instead.
     */
    protected void processRowValue(IDbDataSource host, IFieldUpload upload, IFieldValueAccessor provider,
    		UploadInfoList value){
        StringBuilder ids= new StringBuilder("[");
        if(value != null && !value.isEmpty()) {
        	boolean append=false;
        	for(UploadInfo info : value.getInfos()){
        		if(StringKit.isEmpty(info.getId())){
        			continue;
        		}
        		if(append){
        			ids.append(",");
        		}else{
        			append=true;
        		}
        		ids.append(info.getId());
        	}
        }
        ids.append("]");
        provider.setValue(upload.getFileNameField(),ids.toString());

        if(provider.getItem(upload.getFileNameField()).equals("[]")){
            provider.setValue(upload.getFileNameField(),DbNull.value);
        }
    }

    /**
     * 取上传信息列表
     *
     * @param host           主数据源
     * @param upload         上传配置
     * @param provider       值提供者
     * @param rawStringValue 取原始值，原始值对应 IFieldValueAccessor配置的值
     */
    protected abstract UploadInfoList loadUploadInfoList(IDbDataSource host, IFieldUpload upload, IFieldValueAccessor provider
            , boolean rawStringValue);

    protected abstract Object insertAttachment(IDbDataSource host, IFieldUpload upload, IFieldValueAccessor provider,
                                               UploadInfoList insertValue);

    protected abstract Object updateAttachment(IDbDataSource host, IFieldUpload upload, IFieldValueAccessor provider,
                                               UploadInfoList oldValue, UploadInfoList newValue);

    protected abstract Object updateOldAttachment(IDbDataSource host, IFieldUpload upload, IFieldValueAccessor provider,
                                                  UploadInfoList oldValue, UploadInfoList newValue);

    protected abstract Object deleteAttachment(IDbDataSource host, IFieldUpload upload, IFieldValueAccessor provider,
                                               UploadInfoList delValue);

    /**
     * Adds the size, content, MIME type and server path columns in that fixed order, each only
     * when its flag is set and the indexer knows the field.
     */
    protected Iterable<String> getListSelectFields(DbContext context, IFieldUpload upload, IFieldInfoIndexer indexer,
                                                   boolean showSize, boolean showContent, boolean showMimeType, boolean showServerPath) {
        AssertKit.notNull(upload);
        AssertKit.notNull(indexer);
        List<String> list = new ArrayList<>();
        if (showSize) {
            String result = getUploadItemField(context, indexer, upload.getSizeField());
            if (result != null) {
                list.add(result);
            }
        }
        if (showContent) {
            String result = getUploadItemField(context, indexer, upload.getContentField());
            if (result != null) {
                list.add(result);
            }
        }
        if (showMimeType) {
            String result = getUploadItemField(context, indexer, upload.getMimeTypeField());
            if (result != null) {
                list.add(result);
            }
        }
        if (showServerPath) {
            String result = getUploadItemField(context, indexer, upload.getServerPathField());
            if (result != null) {
                list.add(result);
            }
        }
        return list;
    }

    /**
     * 像需要删除的预备文件中添加名称
     */
    protected void addPreDelFile(String preDelFile) {
        // Empty names are dropped, and the list is created on first use, so destroyTemp does
        // nothing if no file was queued.
        if (StringKit.isEmpty(preDelFile)) return;
        if (this.preDelFile == null) {
            this.preDelFile = new ArrayList<>();
        }
        this.preDelFile.add(preDelFile);
    }

    @Override
    public UploadInfoList preview(IFieldUpload upload, IFieldValueProvider provider, UploadInfoList sourceValue) {
        // Null or empty input is returned as it is; otherwise entries are marked in place and the
        // same list object is returned.
        if (sourceValue == null || sourceValue.isEmpty()) return sourceValue;
        for (UploadInfo uploadInfo : sourceValue.getInfos()) {
            if (supportPreview(uploadInfo)) {
                uploadInfo.setDisplayPath(buildPreviewUrl(upload, provider, sourceValue, uploadInfo));
                uploadInfo.setSupportPreview(true);
            }
        }
        return sourceValue;
    }

    protected String buildPreviewUrl(IFieldUpload upload, IFieldValueProvider provider, UploadInfoList sourceValue, UploadInfo uploadInfo) {
        // Only images get a URL here: the web path goes into the viewer query as URL-safe Base64
        // and the file name URL-encoded. Office types that pass supportPreview get a null display
        // path while still flagged as previewable.
        if (uploadInfo.getContentType().toLowerCase().startsWith("image/")) {
            return String.format("/lczCommon/office/index.html?filePath=%s&fileType=img&title=%s", Base64.encodeUrlSafe(uploadInfo.getWebPath()),
                    URLKit.encode(uploadInfo.getFileName()));
        }
        return null;
    }
}
