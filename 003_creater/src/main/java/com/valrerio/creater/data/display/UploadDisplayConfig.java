/*
 * Renders an uploaded file as a link whose text is the file name followed by its formatted size.
 * The field's upload configuration names the row columns for file name and size. A processor built
 * from that configuration turns the row into the link address.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.BaseUploadProcessor;
import com.valrerio.creater.data.DefaultUploadConfig;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.IUploadProcessor;
import com.valrerio.creater.data.UploadUtil;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.StringUtil;

@ObjectContext
@CoreDisplayConfig(createDate = "2017-03-15", namespaceType = NamespaceType.DataNew, author = "DevB", description = "上传后数据显示")
public class UploadDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        if (DisplayUtil.isNull(value)) {
            return "";
        }

        // The upload configuration comes from the field, so field has to carry one.
        DefaultUploadConfig upload = UploadUtil.assertUpload(field);
        IUploadProcessor process = UploadUtil.createUploadProcessor(upload);

        String url = process.display(upload, rowValue);
        // The address is attribute-escaped and the file name HTML-escaped, each on its own. The
        // size is read from the row as an int, formatted by BaseUploadProcessor, and placed right
        // after the name. rowValue is read here, so a row must be given whenever the value is not
        // null.
        return String.format("<a href=\"%s\" target=\"_blank\">%s%s</a>",
                StringUtil.escapeHtmlAttribute(url),
                StringUtil.escapeHtml(ObjectUtil.value(rowValue.getValue(upload.getFileNameField()), String.class)),
                BaseUploadProcessor.formatSize(ObjectUtil.value(rowValue.getValue(upload.getSizeField()), int.class)));
    }
}
