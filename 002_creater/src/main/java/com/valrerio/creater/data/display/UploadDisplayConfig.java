/*
 * Renders an upload field's stored value in three forms: an HTML fragment of download links, a
 * comma-joined list of file names, and builder attributes plus a JSON list of files for a
 * client-side widget. The two string methods first return "" for values DisplayUtil treats as
 * null. Every path then builds an upload processor from the field's upload settings and returns ""
 * when that processor reports the value empty; otherwise it asks the processor for the file list.
 * The preview, dialog-size, download and click settings are written only by
 * accept(IDisplayAttributeBuilder). createObject hands back this same instance, so one
 * configuration object serves every call.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.BaseUploadProcessor;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.IUploadProcessor;
import com.valrerio.creater.data.UploadInfo;
import com.valrerio.creater.data.UploadInfoList;
import com.valrerio.creater.data.UploadUtil;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.StringUtil;

/**
 * 上传显示配置
 *
 */
@ObjectContext
@CoreDisplayConfig(
        createDate = "2017-03-15",
        namespaceType = NamespaceType.DataNew,
        author = "jdoe",
        description = "上传后数据显示"
)
public class UploadDisplayConfig extends BaseCopyConfig<UploadDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>, IAntiTagLangDisplay {
    /**
     * Its name() is written as an attribute only when supportPreview is true, so it must be
     * non-null in that case.
     */
    @SimpleAttribute
    private UploadPreviewMode previewMode;
    /**
     * Sent together with dialogWidth, and only when preview is on and previewMode is Dialog.
     */
    @SimpleAttribute(defaultValue = "-1")
    private int dialogHeight;
    @SimpleAttribute(defaultValue = "-1")
    private int dialogWidth;
    @SimpleAttribute
    private boolean supportPreview;
    /**
     * Always written to the builder as the string "true" or "false", whether or not preview is on.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean supportDownload;
    /**
     * accept calls name() on this unconditionally, so it must be set before any accept call.
     */
    @SimpleAttribute
    private UploadClickActionType clickAction;


    /**
     * Leaves every field at its Java default; previewMode and clickAction stay null until set by
     * other means.
     */
    public UploadDisplayConfig() {
    }

    /**
     * Fixes the Normal preview mode and the Download click action; supportPreview stays false, so
     * accept emits no preview attributes for such an instance.
     */
    public UploadDisplayConfig(int dialogHeight, int dialogWidth, boolean supportDownload) {
        this.dialogHeight = dialogHeight;
        this.dialogWidth = dialogWidth;
        this.supportDownload = supportDownload;
        this.previewMode = UploadPreviewMode.Normal;
        this.clickAction = UploadClickActionType.Download;
    }

    public UploadPreviewMode getPreviewMode() {
        return previewMode;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public boolean isSupportPreview() {
        return supportPreview;
    }

    public boolean isSupportDownload() {
        return supportDownload;
    }

    public UploadClickActionType getClickAction() {
        return clickAction;
    }

    /**
     * The arguments are ignored and no copy is made; callers share this configured instance.
     */
    @Override
    public IDisplay createObject(Object... arg0) {
        return this;
    }

    /**
     * Each file becomes an anchor whose href is the escaped web path and whose download name and
     * text are the escaped file name followed by the formatted size; two files give "<a
     * ...>a.pdf…</a><br/><a ...>b.png…</a>".
     */
    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        if (DisplayUtil.isNull(value)) {
            return "";
        }

        IUploadProcessor process = UploadUtil.createUploadProcessor(field.getUpload());
        if (process.isEmpty(value, field, rowValue)) {
            return "";
        }

        // Unlike accept, no list from createValue is passed in; display receives null as its third
        // argument.
        UploadInfoList infos = process.display(field.getUpload(), rowValue, null);

        StringBuilder res = new StringBuilder();
        if (!infos.isEmpty()) {
            for (UploadInfo info : infos.getInfos()) {
                // The separator is added only before the second and later entries, so the fragment
                // never starts with <br/>.
                if (res.length() > 0) {
                    res.append("<br/>");
                }
                String fileName = info.getFileName() == null ? null
                        : StringUtil.escapeHtmlAttribute(info.getFileName());
                res.append(String.format("<a href='%s' target='_blank' download='%s'>%s%s</a>",
                        StringUtil.escapeHtmlAttribute(info.getWebPath()),
                        fileName,
                        fileName,
                        BaseUploadProcessor.formatSize(info.getFileSize())));
            }
        }
        return res.toString();
    }


    /**
     * Plain-text form with no markup: the file names of the list from createValue, joined by
     * commas.
     */
    @Override
    public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        if (DisplayUtil.isNull(value)) {
            return "";
        }
        IUploadProcessor process = UploadUtil.createUploadProcessor(field.getUpload());
        if (process.isEmpty(value, field, rowValue)) {
            return "";
        }
        UploadInfoList infos = process.createValue(field.getUpload(), rowValue);
        StringBuilder res = new StringBuilder();
        if (!infos.isEmpty()) {
            for (UploadInfo info : infos.getInfos()) {
                // Every name is prefixed with a comma; the leading one is removed on return.
                res.append("," + info.getFileName());
            }
        }
        // With names "a.pdf" and "b.png" the builder holds ",a.pdf,b.png" and substring(1) gives
        // "a.pdf,b.png"; an empty builder returns "".
        return res.length() > 1 ? res.substring(1) : res.toString();
    }

    /**
     * Attributes are written before the emptiness check, so the client receives its settings even
     * when the display value ends up "".
     */
    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        Object value = builder.getValue();
        MetaDataField field = builder.getMetaDataField();
        IFieldValueProvider rowValue = builder.getValueProvider();

        builder.attribute("uploadDisplay", "true");

        if (isSupportPreview()) {
            builder.attribute("previewMode", getPreviewMode().name());
            if (getPreviewMode() == UploadPreviewMode.Dialog) {
                builder.attribute("dialogWidth", getDialogWidth() + "");
                builder.attribute("dialogHeight", getDialogHeight() + "");
            }
        }
        builder.attribute("supportDownload", isSupportDownload() + "");
        builder.attribute("clickAction", getClickAction().name());

        IFieldUpload upload = field.getUpload();
        IUploadProcessor process = UploadUtil.createUploadProcessor(upload);
        // There is no DisplayUtil.isNull check here, unlike the string methods; a null value goes
        // straight to the processor's isEmpty.
        if (process.isEmpty(value, field, rowValue)) {
            builder.displayValue("");
            return;
        }

        // The list flows through createValue, then display, then optionally preview, each stage
        // receiving the previous stage's result.
        UploadInfoList infos = process.createValue(upload, rowValue);
        UploadInfoList display = process.display(upload, rowValue, infos);
        if (isSupportPreview()) {
            display = process.preview(upload, rowValue, display);
        }

        builder.displayValue(ObjectUtil.writeJson(display));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Any two instances of exactly this class are equal regardless of their settings; null and
     * subclass instances are not.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        return UploadDisplayConfig.class.equals(obj.getClass());
    }

    /**
     * The format builder gets the same comma-joined file names as displayValueWithoutTagLang.
     */
    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        builder.stringValue(
                displayValueWithoutTagLang(
                        builder.getValue(),
                        builder.getMetaDataField(),
                        builder.getValueProvider()
                )
        );
    }
}
