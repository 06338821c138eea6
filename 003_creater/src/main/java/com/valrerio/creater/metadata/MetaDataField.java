/*
 * Builds one field's description for a single page style from one of three sources: an
 * IFieldInfoEx, an AddFieldConfig or a FieldConfigItem. Each constructor copies the column facts
 * and builds a SimpleFieldControl. It then keeps the edit and list-detail configs that suit the
 * style and ends with setDisplay. setDisplay fills any missing list, detail and edit display
 * creators, parsed from small XML snippets by a named factory. processRefField runs separately
 * over a RegNameList of built fields, because it reads the control names those fields have already
 * resolved.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.data.DefaultEditConfig;
import com.valrerio.creater.data.DefaultExtensionConfig;
import com.valrerio.creater.data.DefaultListDetailConfig;
import com.valrerio.creater.data.DefaultUploadConfig;
import com.valrerio.creater.data.EasySearchRefConfig;
import com.valrerio.creater.data.HtmlAttribute;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.metadata.impl.AddFieldConfig;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.List;

public class MetaDataField implements IFieldInfoEx, IRegName {
	private int length;

	/**
	 * The annotation declares a default of true; constructors overwrite the field from their
	 * source.
	 */
	@SimpleAttribute(defaultValue = "true")
	private boolean isEmpty;

	private int precision;

	private FieldKind kind;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private SimpleFieldLayout layout;
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private SimpleFieldControl control;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private SimpleFieldDecoder decoder;

	// 字段名称，等同于属性名称
	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private String fieldName;

	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private String displayName; // 显示名称

	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private String nickName; // 注册名称

	@SimpleAttribute
	private DbDataType dataType; // 数据库类型
	@SimpleAttribute
	private boolean isKey; // 是否是键
	private boolean isAutoInc; // 是否自动增长

	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private boolean placeHolder;

	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private String hint;

	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private HintPosition hintPosition;

	@ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
	private DefaultListDetailConfig listDetail;

	@ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
	private DefaultEditConfig edit;

	@ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
	private DefaultExtensionConfig extension;

	@ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
	private DefaultUploadConfig upload;

	private Object tag;

	/**
	 * Set only by the FieldConfigItem constructor; the other constructors leave it null.
	 */
	private List<IConfigCreator<Object>> constraints;

	/**
	 * Edit and list-detail configs are not taken from the source here, so setDisplay always
	 * creates a fresh list-detail config, and an edit config only for Insert, Update and List
	 * pages.
	 */
	public MetaDataField(IFieldInfoEx field, IPageStyle style) {
		copyFieldInfo(field);
		setFieldControl(field, style);
		setDisplay(style);
	}

	/**
	 * Fields are assigned before setPageProperties and setDisplay, which read dataType, decoder,
	 * control, extension and upload. This constructor does not call setControl, so the control
	 * name stays null until setControl is called.
	 */
	public MetaDataField(AddFieldConfig field, IPageStyle style) {
		fieldName = field.getFieldName();
		nickName = field.getNickName();
		dataType = field.getDataType();
		length = field.getLength();
		isEmpty = field.isEmpty();
		placeHolder = field.isPlaceHolder();
		kind = field.getKind();
		hint = FieldConfigItem.toString(field.getHint(), null);
		if (field.getHint() != null)
			hintPosition = field.getHint().getPosition();
		displayName = FieldConfigItem.toString(field.getDisplayName(), "");

		control = new SimpleFieldControl(field.getControl(), field.getOrder(), style.getStyle());

		// A code table takes precedence over an easy search, and a field with neither still gets
		// an empty decoder, so decoder is never null here.
		if (field.getCodeTable() != null)
			decoder = new SimpleFieldDecoder(field.getCodeTable(), DecoderType.CodeTable);
		else if (field.getEasySearch() != null)
			decoder = new SimpleFieldDecoder(field.getEasySearch(), DecoderType.EasySearch);
		else
			decoder = new SimpleFieldDecoder();

		extension = field.getExtension();

		layout = field.getLayout();

		setPageProperties(field.getEdit(), field.getListDetail(), style);

		// The list-detail config is created if missing and marked as a text head for every page
		// style, not only for Text columns.
		if (listDetail != null) {
			listDetail.setTextHead(true);
		} else {
			listDetail = new DefaultListDetailConfig();
			listDetail.setTextHead(true);
		}

		setDisplay(style);
	}

	/**
	 * The upload, edit and list-detail values are cast to the Default* classes, so any other
	 * implementation throws ClassCastException.
	 */
	public MetaDataField(FieldConfigItem field, IPageStyle style) {
		copyFieldInfo(field);
		placeHolder = field.isPlaceHolder();
		hint = FieldConfigItem.toString(field.getHint(), null);
		if (field.getHint() != null)
			hintPosition = field.getHint().getPosition();

		setFieldControl(field, style);
		extension = field.getExtension();

		upload = (DefaultUploadConfig) field.getUpload();
		constraints = field.getConstraints();

		setPageProperties((DefaultEditConfig) field.getEdit(), (DefaultListDetailConfig) field.getListDetail(), style);

		setDisplay(style);
	}

	// / <summary>
	// / 获取一个值，指示显示在一个行
	// / </summary>
	public final boolean isPlaceHolder() {
		return placeHolder;
	}

	// / <summary>
	// / 获取字段的提示信息
	// / </summary>
	public final String getHint() {
		return hint;
	}

	// / <summary>
	// / 获取提示信息的位置
	// / </summary>
	public final HintPosition getHintPosition() {
		return hintPosition;
	}

	// / <summary>
	// / 获取或设置列表的详细配置
	// / </summary>
	@Override
	public final DefaultListDetailConfig getListDetail() {
		return listDetail;
	}

	// / <summary>
	// / 获取编辑时的配置
	// / </summary>
	@Override
	public final DefaultEditConfig getEdit() {
		return edit;
	}

	// / <summary>
	// / 扩展属性
	// / </summary>
	public final DefaultExtensionConfig getExtension() {
		return extension;
	}

	// / <summary>
	// / 可以仓促一种数据，在内部使用时以备用
	// / </summary>
	public final Object getTag() {
		return tag;
	}

	// / <summary>
	// / 此字段的约束条件
	// / </summary>
	@Override
	public final List<IConfigCreator<Object>> getConstraints() {
		return constraints;
	}

	public final SimpleFieldControl getInternalControl() {
		return control;
	}

	@Override
	public final DbDataType getDataType() {
		return dataType;
	}

	@Override
	public final String getDisplayName() {
		return displayName;
	}

	@Override
	public final String getFieldName() {
		return fieldName;
	}

	@Override
	public final String getNickName() {
		return nickName;
	}

	@Override
	public final boolean isAutoInc() {
		return isAutoInc;
	}

	@Override
	public final boolean isKey() {
		return isKey;
	}

	@Override
	public final String getRegName() {
		return nickName;
	}

	@Override
	public final IFieldControl getControl() {
		return control;
	}

	@Override
	public final IFieldDecoder getDecoder() {
		return decoder;
	}

	@Override
	public final FieldKind getKind() {
		return kind;
	}

	@Override
	public final IFieldLayout getLayout() {
		return layout;
	}

	@Override
	public final int getLength() {
		return length;
	}

	@Override
	public final int getPrecision() {
		return precision;
	}

	@Override
	public final IFieldUpload getUpload() {
		return upload;
	}

	@Override
	public final boolean isEmpty() {
		return isEmpty;
	}

	// / <summary>
	// / 显示的标题
	// / </summary>
	public final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	// / <summary>
	// / 设置一个值，指示显示在一个行
	// / </summary>
	public final void setPlaceHolder(boolean placeHolder) {
		this.placeHolder = placeHolder;
	}

	// / <summary>
	// / 设置字段的提示信息
	// / </summary>
	public final void setHint(String hint) {
		this.hint = hint;
	}

	// / <summary>
	// / 设置提示信息的位置
	// / </summary>
	public final void setHintPosition(HintPosition hintPosition) {
		this.hintPosition = hintPosition;
	}

	// / <summary>
	// / 获取或设置列表的详细配置
	// / </summary>
	public final void setListDetail(DefaultListDetailConfig listDetail) {
		this.listDetail = listDetail;
	}

	public final void setExtension(DefaultExtensionConfig extension) {
		this.extension = extension;
	}

	// / <summary>
	// / 可以仓促一种数据，在内部使用时以备用
	// / </summary>
	public final void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * The decoder is cast rather than copied, so this field and the source share the same decoder
	 * instance. The layout is wrapped in a new SimpleFieldLayout.
	 */
	private final void copyFieldInfo(IFieldInfoEx field) {
		fieldName = field.getFieldName();
		nickName = field.getNickName();
		dataType = field.getDataType();
		isKey = field.isKey();
		isAutoInc = field.isAutoInc();
		length = field.getLength();
		isEmpty = field.isEmpty();
		precision = field.getPrecision();
		displayName = field.getDisplayName();

		decoder = (SimpleFieldDecoder) field.getDecoder();
		layout = new SimpleFieldLayout(field.getLayout());
		kind = field.getKind();
	}

	private final void setFieldControl(IFieldInfoEx field, IPageStyle style) {
		control = new SimpleFieldControl(field.getControl(), style);

		setControl(style);
	}

	/**
	 * Insert and Update keep both configs; Detail keeps only list-detail; List keeps both. Any
	 * other style keeps neither, leaving setDisplay to create defaults. The Text check needs
	 * dataType to be set before this call.
	 */
	private void setPageProperties(DefaultEditConfig edit, DefaultListDetailConfig listDetail, IPageStyle style) {
		switch (style.getStyle()) {
		case Insert:
		case Update:
			this.edit = edit;
			this.listDetail = listDetail;
			break;
		case Detail:
		case List:
			this.listDetail = listDetail;
			// 设置标题列
			if (this.dataType == DbDataType.Text) {
				if (listDetail == null) {
					listDetail = new DefaultListDetailConfig();
					this.listDetail = listDetail;
				}

				listDetail.setTextHead(true);
			}

			if (style.getStyle() == PageStyle.List) {
				this.edit = edit;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the source control type to a control name for edit and list pages: most types use their
	 * enum name, Label maps to "Detail", RichText to "RichText", and unlisted types to "".
	 */
	public String getControl(ControlType control) // 获取普通编辑时的控件
	{
		switch (control) {
		case Text:
		case Date:
		case DateTime:
		case Time:
		case Combo:
		case CheckBox:
		case Password:
		case EasySearch:
		case CheckBoxList:
		case MultipleEasySearch:
		case Hidden:
		case TextArea:
		case Upload:
		case RadioGroup:
		case Custom:
			return control.toString();
		case Label:
			return "Detail";
		case RichText:
			return "RichText";
		default:
			return "";
		}
	}

	/**
	 * Return detail control type.
	 * 
	 * @param control
	 *            Current control type.
	 * @return
	 */
	public String getDetailControl(ControlType control) 
	{
		// On detail pages every read-only type maps to "Detail". Hidden keeps its name, TextArea
		// becomes "DetailTextArea", and unlisted types give "".
		switch (control) {
		case Text:
		case Label:
		case Date:
		case DateTime:
		case Time:
		case Combo:
		case CheckBox:
		case Password:
		case EasySearch:
		case Upload:
		case RadioGroup:
		case Custom:
			return "Detail";
		case CheckBoxList:
		case MultipleEasySearch:
			return "Detail";
		case RichText:
			return "Detail";
		case Hidden:
			return control.toString();
		case TextArea:
			return "Detail" + "TextArea";
		default:
			return "";
		}
	}

	/**
	 * 判断edit是否包含指定的属性
	 * 
	 * @param name
	 *            属性名称
	 * @param removeIfContain
	 *            如果包含，是否将其删除
	 * @return
	 */
	public final boolean containAttribute(final String name, boolean removeIfContain) {
		// Finds the first attribute whose name equals the given name; only that first match is
		// removed, so a duplicate stays in the list. Returns true whenever a match exists, whether
		// or not it was removed.
		if (edit == null || edit.getAttributeList() == null) {
			return false;
		}

		HtmlAttribute attr = Iterables.getFirst(Iterables.filter(edit.getAttributeList(), new Predicate<HtmlAttribute>() {
			@Override
			public boolean apply(HtmlAttribute input) {
				return input.getName().equals(name);
			}
		}), null);

		if (attr == null) {
			return false;
		}

		if (removeIfContain) {
			edit.getAttributeList().remove(attr);
		}

		return true;
	}

	public final void setControl(IPageStyle style) {
		// For example, a TextArea source gives "DetailTextArea" on a Detail page and "TextArea" on
		// every other style.
		control.setControl(style.getStyle() == PageStyle.Detail ? getDetailControl(control.getSrcControl()) : getControl(control
				.getSrcControl()));
	}

	/**
	 * For each referenced field, looks up its definition by registered name (the nickName) and
	 * copies that field's resolved control name into the reference config. The referenced field
	 * must already have had its control name set.
	 */
	public final void processRefField(RegNameList<MetaDataField> fields) {
		if (decoder == null) {
			return;
		}
		SimpleFieldDecoder decoder = null;

		if (this.decoder instanceof SimpleFieldDecoder) {
			decoder = this.decoder;
		}
		if(decoder == null || decoder.getRefFields() == null){
			return;
		}
		
		for (EasySearchRefConfig refField : decoder.getRefFields()) {
			MetaDataField reFieldInfo = fields.getItem(refField.getRefField());
			if (reFieldInfo == null) {
				DataNewDebug.throwToolkitException(String.format("没有查找到%s字段的定义，请确认", refField.getRefField()), this);
			}

			refField.setCtrlType(reFieldInfo.control.getControl());
		}

	}

	/**
	 * Checks in priority order: a Date or DateTime column display, then an upload display. With no
	 * decoder, or decoder type None, only a CheckBox gets a display: CheckValue and UncheckValue
	 * default to "1" and "0", and non-empty extension values replace them. For example, check
	 * value "Y" with an empty uncheck value gives CheckValue='Y' UncheckValue='0'. With a decoder,
	 * multi-select controls get the multiple-decoder display and others the plain decoder display.
	 * Otherwise the result is null.
	 */
	public IConfigCreator<IDisplay> getListDisplay() {
		IConfigCreator<IDisplay> display = getNormalEditDisplay();
		if (display == null) {
			if (upload != null) {
				display = getDisplay("<dn:UploadDisplay />");
			} else if (decoder == null || decoder.getType() == DecoderType.None) {
				if (control != null && control.getSrcControl() == ControlType.CheckBox) {
					String checkValue = "1";
					String uncheckValue = "0";
					if (extension != null) {
						if (!Strings.isNullOrEmpty(extension.getCheckValue())) {
							checkValue = extension.getCheckValue();
						}

						if (!Strings.isNullOrEmpty(extension.getUnCheckValue())) {
							uncheckValue = extension.getUnCheckValue();
						}
					}

					String displayXml = String.format("<dn:CheckedDisplay CheckValue='%s' UncheckValue='%s' />", checkValue, uncheckValue);

					display = getDisplay(displayXml);

				}
			} else {
				if (control != null) {
					display = (control.getSrcControl() == ControlType.MultipleEasySearch || control.getSrcControl() == ControlType.CheckBoxList) ? (IConfigCreator<IDisplay>) getDisplay("<dn:MultipleDecoderDisplay />")
							: (IConfigCreator<IDisplay>) getDisplay("<dn:DecoderDisplay />");
				}
			}
		}

		return display;
	}

	public IConfigCreator<IDisplay> getNormalEditDisplay() {
		// Switching on dataType requires it to be non-null; a null value throws
		// NullPointerException.
		switch (dataType) {
		case Date:
			return (IConfigCreator<IDisplay>) getDisplay("<dn:DateDisplay />");
		case DateTime:
			return (IConfigCreator<IDisplay>) getDisplay("<dn:DateTimeDisplay />");
		default:
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static IConfigCreator<IDisplay> getDisplay(String xml) {
		// Parses the snippet through the factory registered under this name; the unchecked cast
		// trusts that factory to yield display creators.
		return (IConfigCreator<IDisplay>) ObjectUtil.readXmlFromFactory(xml, "__dn_xml_core_display_config_factory");
	}

	private static IConfigCreator<IDisplay> getNormalDisplay() {
		return getDisplay("<dn:NormalDisplay />");
	}

	public static IConfigCreator<IDisplay> getNormalDisplay(boolean escape) {
		// The %b format writes "true" or "false" into the EscapeString attribute.
		return getDisplay(String.format("<dn:NormalDisplay EscapeString=\"%b\" />", escape));
	}

	@SuppressWarnings("unchecked")
	public static IConfigCreator<IDecorateDisplay> getDecorateDisplay(String xml) {
		return (IConfigCreator<IDecorateDisplay>) ObjectUtil.readXmlFromFactory(xml, "__dn_xml_decorate_display_config_factory");
	}

	/**
	 * Only displays that are still null are filled, so values already present in the configs are
	 * kept. The detail display defaults to the same creator object as the list display. The list
	 * fallback omits EscapeString, while the edit fallback sets it to false.
	 */
	private void setDisplay(IPageStyle style) {
		PageStyle pageStyle = style.getStyle();
		if (listDetail == null) {
			listDetail = new DefaultListDetailConfig();
		}

		boolean editMode = pageStyle == PageStyle.Insert || pageStyle == PageStyle.Update || pageStyle == PageStyle.List;
		if (editMode && edit == null) {
			edit = new DefaultEditConfig();
		}

		if (listDetail.getListDisplay() == null) {
			IConfigCreator<IDisplay> display = getListDisplay();
			if (display == null) {
				display = getNormalDisplay();
			}

			listDetail.setListDisplay(display);
		}

		if (listDetail.getDetailDisplay() == null) {
			listDetail.setDetailDisplay(listDetail.getListDisplay());
		}

		if (editMode && edit.getDisplay() == null) {
			IConfigCreator<IDisplay> display = getNormalEditDisplay();
			if (display == null) {
				display = getNormalDisplay(false);
			}

			edit.setDisplay(display);
		}
	}

	@Override
	public final String toString() {
		// For example, nickName "title" with type Text gives "[title, Text]".
		return String.format("[%s, %s]", nickName, dataType);
	}

	public final void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public final void setDecoder(SimpleFieldDecoder decoder) {
		this.decoder = decoder;
	}

	public final void setEdit(DefaultEditConfig edit) {
		this.edit = edit;
	}

}
