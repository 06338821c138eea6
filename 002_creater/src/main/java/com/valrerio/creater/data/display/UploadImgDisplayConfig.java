/*
 * Renders an image upload field as <img> tags, as concatenated file names, or as builder
 * attributes plus a JSON file list. All three paths obtain their files from getUploadInfoList. For
 * DefaultUploadConfig and SignatureConfig fields, getUploadInfoList takes the files from the
 * upload processor; for any other field it treats the value's text as one image URL. cssClass,
 * style and displayCount shape only the HTML output, and equals and hashCode compare exactly these
 * three settings.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.DefaultUploadConfig;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.IUploadProcessor;
import com.valrerio.creater.data.UploadInfo;
import com.valrerio.creater.data.UploadInfoList;
import com.valrerio.creater.data.UploadUtil;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.data.impl.SignatureConfig;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

import java.util.Objects;

@ObjectContext
@CoreDisplayConfig(
        createDate = "2017-04-01",
        namespaceType = NamespaceType.DataNew,
        author = "asmith",
        description = "图片显示"
)
public class UploadImgDisplayConfig extends BaseCopyConfig<UploadImgDisplayConfig> implements IDisplay,
                                                                                              IConfigCreator<IDisplay>,
                                                                                              IAntiTagLangDisplay
{
    /**
     * Read from the attribute named "Class"; when null or empty, no class attribute is written on
     * the image tags.
     */
    @SimpleAttribute(localName = "Class")
    private String  cssClass;
    @SimpleAttribute
    private String  style;
    /**
     * Cap on the number of <img> tags; zero or a negative value shows every image, and with five
     * images and displayCount 2 only the first two are rendered.
     */
    @SimpleAttribute
    private int     displayCount;

    public final String getCssClass()
    {
        return cssClass;
    }

    public final String getStyle()
    {
        return style;
    }

    @Override
    public IDisplay createObject(Object... arg0)
    {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue)
    {
        if (DisplayUtil.isNull(value))
        {
            return "";
        }
        UploadInfoList urls = this.getUploadInfoList(value, field, rowValue);
        // Both tags start with a space after the "<img " prefix, giving for example "<img
        // class='x' style='y' src='...'/>".
        String cssClassTag = Strings.isNullOrEmpty(cssClass) ? "" : String.format(" class='%s'", cssClass);
        String styleTag = Strings.isNullOrEmpty(style) ? "" : String.format(" style='%s'", style);
        StringBuilder html = new StringBuilder();

        if (!urls.isEmpty())
        {
            int count = 0;
            for (UploadInfo url : urls.getInfos())
            {
                html.append(String.format("<img %s%s src='%s'/>", cssClassTag, styleTag,
                                          StringUtil.escapeHtmlAttribute(url.getWebPath())));
                count++;
                // The count is checked after appending, so exactly displayCount tags are written
                // before the loop stops.
                if (displayCount > 0 && count == displayCount)
                {
                    break;
                }
            }
        }
        return html.toString();
    }

    /**
     * Returns an empty list rather than null when there is nothing to show, so callers can test
     * isEmpty directly.
     */
    private UploadInfoList getUploadInfoList(Object value, MetaDataField field, IFieldValueProvider rowValue)
    {
        IFieldUpload upload = field.getUpload();
        UploadInfoList list;
        if (upload instanceof DefaultUploadConfig || upload instanceof SignatureConfig)
        {
            IUploadProcessor process = UploadUtil.createUploadProcessor(upload);
            // Asserts that a processor was created before it is used.
            AssertKit.notNull(process);
            if (process.isEmpty(value, field, rowValue))
            {
                return UploadInfoList.newEmpty();
            }
            // The raw list from createValue is passed through display, and that result is what the
            // caller sees.
            UploadInfoList urls = process.createValue(upload, rowValue);
            return process.display(upload, rowValue, urls);
        }
        else
        {
            // other upload types: the value itself is treated as the image url
            list = UploadInfoList.newEmpty();
            // A null value yields an empty list; otherwise a single entry uses the value's text as
            // web, display and server path, with preview enabled and a fixed PNG content type.
            if (!ObjectKit.isNull(value))
            {
                String url = value.toString();
                UploadInfo uploadInfo = new UploadInfo();
                uploadInfo.setWebPath(url);
                uploadInfo.setSupportPreview(true);
                uploadInfo.setDisplayPath(url);
                uploadInfo.setServerPath(url);
                uploadInfo.setContentType("image/png png");
                list.getInfos().add(uploadInfo);
            }
            return list;
        }
    }

    /**
     * Plain-text form: the file names are appended back to back with no separator, so "a.png" and
     * "b.png" give "a.pngb.png".
     */
    @Override
    public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue)
    {
        if (DisplayUtil.isNull(value))
        {
            return "";
        }
        UploadInfoList infos = getUploadInfoList(value, field, rowValue);
        StringBuilder res = new StringBuilder();
        if (!infos.isEmpty())
        {
            for (UploadInfo info : infos.getInfos())
            {
                res.append(info.getFileName());
            }
        }
        return res.toString();
    }

    /**
     * The three fixed attributes and the signature flag are written before the emptiness check;
     * the signature flag is "true" only when the field's upload is a SignatureConfig.
     */
    @Override
    public void accept(IDisplayAttributeBuilder builder)
    {
        Object value = builder.getValue();
        MetaDataField field = builder.getMetaDataField();
        IFieldValueProvider rowValue = builder.getValueProvider();

        builder.attribute("uploadDisplay", "true");
        builder.attribute("images", "true");
        builder.attribute("supportDownload", "true");

        UploadInfoList infos = getUploadInfoList(value, field, rowValue);
        IFieldUpload upload = field.getUpload();
        builder.attribute("signature", String.valueOf(upload instanceof SignatureConfig));
        // An empty list sends "" rather than an empty JSON array.
        if (infos.isEmpty())
        {
            builder.displayValue("");
            return;
        }
        builder.displayValue(ObjectUtil.writeJson(infos));
    }

    /**
     * Equal only for the same exact class with matching cssClass, style and displayCount, which
     * keeps it consistent with hashCode.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        UploadImgDisplayConfig that = (UploadImgDisplayConfig) o;
        return displayCount == that.displayCount && Objects.equals(cssClass, that.cssClass)
               && Objects.equals(style, that.style);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(cssClass, style, displayCount);
    }

    /**
     * The format builder gets the same concatenated names as displayValueWithoutTagLang.
     */
    @Override
    public void accept(IFormatDisplayAttributeBuilder builder)
    {
        builder.stringValue(displayValueWithoutTagLang(builder.getValue(),
                                                       builder.getMetaDataField(),
                                                       builder.getValueProvider()));
    }
}
