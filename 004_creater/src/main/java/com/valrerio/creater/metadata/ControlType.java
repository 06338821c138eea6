package com.valrerio.creater.metadata;

/**
 * 控件类型，与DecoderType是独立的，解码服务支持多种类型控件
 */
public enum ControlType {
	/**
	 * 文本框，默认控件
	 */
	Text,
	/**
	 * 文本标签
	 */
	Label,
	/**
	 * 日期
	 */
	Date,
	/**
	 * 日期时间
	 */
	DateTime,
	/**
	 * 时间
	 */
	Time,
	/**
	 * 下拉列表
	 */
	Combo,
	/**
	 * CheckBox
	 */
	CheckBox,
	/**
	 * 密码框
	 */
	Password,
	/**
	 * 一个简单搜索帮助的支持，选中一行后，返回对应的匹配字段，包含键值字段和名称字段
	 */
	EasySearch,
	/**
	 * 一个简单搜索帮助的支持，选中一行后，返回对应的匹配字段，只显示名称字段
	 */
	EasySearchText,
	/**
	 * 多选CheckBox列表
	 */
	CheckBoxList,
	/**
	 * 多选的一个简单搜索帮助
	 */
	MultipleEasySearch,
	/**
	 * 富文本
	 */
	RichText,
	/**
	 * 隐藏
	 */
	Hidden,
	/**
	 * 多行文本
	 */
	TextArea,
	/**
	 * 上传
	 */
	Upload,
	/**
	 * 单选按钮
	 */
	RadioGroup,
	/**
	 * 短信验证码，存在多个验证码插件，分别通过不同的VerifyCode区分
	 */
	SmsVerify,
	/**
	 * 地址
	 */
	Location,
	/**
	 * 使用前端插件方式扩展的自定义控件，通过CustomControl定义绑定控件XType
	 */
	Custom,
	/**
	 * 标题标签
	 */
	TitleLabel,
	/**
	 * Banner
	 */
	Banner,
	/**
	 * 分隔符
	 */
	Separator,
	/**
	 * 评分栏
	 */
	RatingBar,
	/**
	 * 文本列表
	 */
	TextGrid,
	/**
	 * 数字列表
	 */
	NumberTextGrid,
	/**
	 * 单选列表
	 */
	RadioGrid,
	/**
	 * 复选列表
	 */
	CheckBoxGrid,
	/**
	 * 百分比
	 */
	Percentage,
	/**
	 * 复合列表
	 */
	CompositeGrid,
	/**
	 * 城市联动
	 */
	CityPicker,
	/**
	 * 分组排版
	 */
	Block,
	/**
	 * 多选下拉框
	 */
	MultipleCombo,
	/**
	 * 多级联动
	 */
	MultiLevelCombo,
	/**
	 * SQL表达式编辑
	 */
	ExpressionEditor,
	/**
	 * 子表
	 */
	SubTable,
	/**
	 * 文本范围
	 */
	TextRange,
	/**
	 * 日期范围
	 */
	DateRange,
	/**
	 * 日期时间范围
	 */
	DateTimeRange,
	/**
	 * 隐藏范围
	 */
	HiddenRange,
	/**
	 * 组合范围
	 */
	ComboRange,
	/**
	 * 搜索帮助范围
	 */
	EasySearchRange,
	/**
	 * 百分比范围
	 */
	PercentageRange,
	/**
	 * 分层单选下拉框
	 */
	Cascader,
	/**
	 * 分层多选下拉框
	 */
	MultipleCascader,
	/**
	 * 车牌号
	 */
	LicensePlate,
	/**
	 * 关联搜索
	 */
	RelationSearch,
	/**
	 * 多选关联搜索
	 */
	MultipleRelationSearch,
	/**
	 * 选择月份
	 */
	MonthSelect,
	/**
	 * 选择月份范围
	 */
	MonthSelectRange,
	/**
	 * 金额输入控件
	 */
	NumericalUnit,
	/**
	 * 条款协议
	 */
	ArticleAgrement,
	/**
	 * 签名
	 */
	Signature,
	/**
	 * 地址选择
	 */
	AreaChooser;

	/**
	 * 是否是日期相关的控件
	 *
	 * @return true表示为日期相关的控件，false表示否
	 */
	public boolean isDateType() {
		// Includes the date range controls but not Time, MonthSelect or MonthSelectRange.
		return this == ControlType.Date || this == ControlType.DateTime || this == ControlType.DateRange || this == ControlType.DateTimeRange;
	}

	/**
	 * 用做关联选择时，判断是否单选解码处理
	 *
	 * @return true表示为单选解码，false表示否
	 */
	public boolean isSingleDecoder() {
		// Single-select decoded controls. Every member here also returns true from needDecode, and
		// none is in isMultipleType.
		return this == ControlType.EasySearch || this == ControlType.Combo || this == ControlType.RadioGroup || this == ControlType.Cascader || this == ControlType.RelationSearch;
	}

	/**
	 * 是否需要进行解码
	 *
	 * @return true表示需要，false表示否
	 */
	public boolean needDecode() {
		// This set is isSingleDecoder plus isMultipleType, plus EasySearchRange, ComboRange and
		// Label. EasySearchText and the grid controls are not decoded. A new selection control
		// must be added both here and to its single or multiple list.
		return this == ControlType.EasySearch || this == ControlType.RelationSearch || this == ControlType.MultipleRelationSearch
				|| this == ControlType.Combo || this == ControlType.RadioGroup || this == ControlType.Cascader
				|| this == ControlType.CheckBoxList || this == ControlType.MultipleEasySearch || this == ControlType.MultipleCombo || this == ControlType.MultipleCascader
				|| this == ControlType.EasySearchRange || this == ControlType.ComboRange
				|| this == ControlType.Label;
	}

	/**
	 * 是否多选类型
	 *
	 * @return true表示为多选类型，false表示否
	 */
	public boolean isMultipleType() {
		// Must stay disjoint from isSingleDecoder. Every member must also appear in needDecode.
		return this == ControlType.CheckBoxList || this == ControlType.MultipleEasySearch || this == ControlType.MultipleCombo || this == ControlType.MultipleCascader || this == ControlType.MultipleRelationSearch;
	}
}
