/*
 * Evaluates JUEL value expressions against functions and variables gathered from registered
 * plug-in classes and from caller-supplied JuelContext objects. The first evaluation calls init,
 * which walks every code plug-in of the JUEL function factory and caches its annotated fields and
 * methods by registration name. Each later evaluation builds a fresh SimpleContext from those
 * caches plus the call's parameters. The core string execute skips any text without a '$', returns
 * an empty string when a required variable is empty, evaluates the rest as a String, and can
 * reject ';' and '<' and escape apostrophes. The public overloads unwrap IExpression items or raw
 * strings and convert the text with ObjectUtil.value.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.annotation.JuelMethod;
import com.valrerio.creater.data.annotation.JuelProperty;
import com.valrerio.creater.data.impl.JuelFunctionAttribute;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.sys.StringUtil;
import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.util.SimpleContext;
import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import com.google.common.base.Strings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JuelExpression {

	/**
	 * Maps a registration name to its annotated fields. Only init fills it, and getContext reads
	 * it on every evaluation.
	 */
	private static HashMap<String, List<FieldContent>> regNameWithField = new HashMap<String, List<FieldContent>>();

	private static HashMap<String, List<MethodContent>> regNameWithMethod = new HashMap<String, List<MethodContent>>();

	/**
	 * Set only after the plug-in enumeration finishes, so the scan runs once per class loader.
	 */
	private static boolean inited = false;

	/**
	 * Characters that must not appear in the evaluated text when injection protection is on.
	 */
	private static final char[] INJECT_CHARS = new char[] { ';', '<' };

	/**
	 * Text without this character is returned as is, with no context building or evaluation.
	 */
	private static final char JUEL_SYMBOL = '$';

	private static ExpressionFactory factory;

	/**
	 * The function name is the annotation's regName, or the Java method name when regName is null
	 * or empty. The prefix is the namespace used in expressions, so prefix "fn" and name "max" are
	 * called as ${fn:max(...)}.
	 */
	static class MethodContent {
		public MethodContent(Method method, JuelMethod jm, String prefix) {
			this.methodName = Strings.isNullOrEmpty(jm.regName()) ? method
					.getName() : jm.regName();
			this.method = method;
			this.prefix = prefix;
		}

		private String methodName;
		private Method method;
		private String prefix;

		public final String getMethodName() {
			return this.methodName;
		}

		public final Method getMethod() {
			return this.method;
		}

		public final String getPrefix() {
			return this.prefix;
		}

	}

	/**
	 * The field value is read once, through ObjectUtil.getFieldValue, when the content is built.
	 * getContext later uses that stored result and does not read the field again.
	 */
	static class FieldContent {
		public FieldContent(Field field, JuelProperty jf, Class<?> clazz) {
			this.fieldName = Strings.isNullOrEmpty(jf.regName()) ? field
					.getName() : jf.regName();
			this.fieldValue = ObjectUtil.getFieldValue(clazz, field);
			this.containerClass = clazz;
		}

		private String fieldName;

		private Object fieldValue;

		private Class<?> containerClass;

		public final String getFieldName() {
			return this.fieldName;
		}

		public final Object getFieldValue() {
			return this.fieldValue;
		}

		public final Class<?> getContainerClass() {
			return this.containerClass;
		}
	}

	/**
	 * Synchronized, so concurrent first calls still enumerate the plug-ins only once.
	 */
	private static synchronized void init() {
		if (!inited) {
			JuelFunctionFactory factory = (JuelFunctionFactory) GlobalVariable
					.getInstance().getFactoryManager()
					.getCodeFactory(JuelFunctionFactory.NAME);

			// getDeclaredFields covers fields of the plug-in class itself at any visibility.
			// getMethods covers public methods, including inherited ones.
			factory.enumableCodePlugIn(new BasePlugInFactory.ICodeEnumerator() {

				@Override
				public void action(String regName, Class<?> clazz,
						BasePlugInAttribute attribute) {
					String prefix = ((JuelFunctionAttribute) attribute)
							.getPrefix();
					// Lists are shared per registration name, so plug-ins registered under the
					// same name add to one list.
					List<FieldContent> fieldList = regNameWithField
							.get(regName);
					if (fieldList == null) {
						fieldList = new ArrayList<FieldContent>();
						regNameWithField.put(regName, fieldList);
					}
					for (Field field : clazz.getDeclaredFields()) {
						JuelProperty jf = field
								.getAnnotation(JuelProperty.class);
						if (jf != null) {
							fieldList.add(new FieldContent(field, jf, clazz));
						}
					}

					List<MethodContent> methodList = regNameWithMethod
							.get(regName);
					if (methodList == null) {
						methodList = new ArrayList<MethodContent>();
						regNameWithMethod.put(regName, methodList);
					}
					for (Method method : clazz.getMethods()) {
						JuelMethod jm = method.getAnnotation(JuelMethod.class);
						if (jm != null) {
							methodList
									.add(new MethodContent(method, jm, prefix));
						}
					}
				}
			});

			inited = true;
		}
	}

	/**
	 * Registered fields are set first, then functions, then caller parameters. A parameter with
	 * the same name as a registered field therefore replaces it, because a later setVariable
	 * overrides an earlier one. Each field value and each parameter instance must be non-null,
	 * since its runtime class is used as the expression's type.
	 */
	private static SimpleContext getContext(ExpressionFactory express,
			JuelContext... paramters) {
		SimpleContext context = new SimpleContext();
		for (Map.Entry<String, List<FieldContent>> e : regNameWithField
				.entrySet()) {
			List<FieldContent> fields = e.getValue();
			if (fields != null) {
				for (FieldContent field : fields) {
					context.setVariable(field.getFieldName(), express
							.createValueExpression(field.getFieldValue(), field
									.getFieldValue().getClass()));
				}
			}
		}
		for (Map.Entry<String, List<MethodContent>> e : regNameWithMethod
				.entrySet()) {
			List<MethodContent> methods = e.getValue();
			if (methods != null) {
				for (MethodContent method : methods) {
					context.setFunction(method.getPrefix(),
							method.getMethodName(), method.getMethod());
				}
			}
		}

		if (paramters != null && paramters.length > 0) {
			for (JuelContext paramter : paramters) {
				context.setVariable(paramter.getRegName(), express
						.createValueExpression(paramter.getInstance(),
								paramter.getInstance().getClass()));
			}
			return context;
		}

		return context;
	}

	/**
	 * Returns true at the first listed name that is unresolved, resolves to null, or renders as an
	 * empty string. A null array gives false. Example: {"id"} with no "id" parameter gives true.
	 */
	private static boolean isVariablesEmpty(SimpleContext ctx,
			String[] emptyMarcoes) {
		boolean flag = false;
		if (emptyMarcoes != null) {
			for (String varible : emptyMarcoes) {
				ValueExpression ve = ctx.getVariableMapper()
						.resolveVariable(varible);
				if (ve == null
						|| ve.getValue(ctx) == null
						|| Strings.isNullOrEmpty(ve.getValue(ctx).toString())) {
					flag = true;
					break;
				}
			}

			return flag;
		}

		return false;
	}

	private static String execute(String expressionString, boolean sqlInject,
			String[] emptyMarcoes, JuelContext... paramters) {

		// The check runs before trim and init, so plain text comes back untrimmed and never
		// triggers the plug-in scan. A null string fails here, which is why the public overloads
		// assert non-null.
		if (expressionString.indexOf(JUEL_SYMBOL) < 0) {
			return expressionString;
		}

		expressionString = expressionString.trim();

		// init must run before getContext, which builds the context only from the caches that init
		// fills.
		init();
		SimpleContext context = getContext(factory, paramters);
		// Checking before evaluation means an expression whose required variable is missing yields
		// "" instead of an evaluation error.
		if (isVariablesEmpty(context, emptyMarcoes)) {
			return "";
		}

		// EL coercion to String turns a null result into "", so the toString call below always
		// receives a String.
		ValueExpression expression = factory.createValueExpression(context,
				expressionString, String.class);
		try {
			expressionString = expression.getValue(context).toString();
		} catch (ELException exe) {
			throw new DataNewException("解析JUEL脚本时发生错误", exe.getCause() != null ? exe
					.getCause() : exe);
		}

		// The checks run on the evaluated result, not on the template. A parameter value "a;b"
		// substituted into the text fails the assertion, and the surviving text has its
		// apostrophes escaped for use inside an SQL literal.
		if (sqlInject) {
			for (char c : INJECT_CHARS) {
				DataNewDebug
						.assertCondition(
								expressionString.indexOf(c) < 0,
								"由于开启了注入保护，文本中包含了分号或者小于号，这是禁止的，请检查或者关闭注入保护。",
								null);
			}

			expressionString = StringUtil.escapeAposString(expressionString);
		}

		return expressionString;
	}

	/**
	 * Evaluates to text and converts it with ObjectUtil.value. The empty-variable case hands "" to
	 * the conversion.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T execute(String expressionString, boolean sqlInject,
			String[] emptyMarcoes, Class<T> expectType,
			JuelContext... paramters) {
		String value = execute(expressionString, sqlInject, emptyMarcoes,
				paramters);
		return (T) ObjectUtil.value(value, expectType);
	}

	/**
	 * When the item needs no parsing, its text is returned without the '$' check, the
	 * empty-variable check or the injection checks.
	 */
	public static String execute(IExpression item, JuelContext... customData) {
		DataNewDebug.assertArgumentNull(item, "item", null);

		if (!item.isNeedParse()) {
			return item.getExpression();
		}

		return execute(item.getExpression(), item.isSqlInject(),
				item.getEmptyMarcoes() == null ? null : item.getEmptyMarcoes(),
				customData);
	}

	@SuppressWarnings("unchecked")
	public static <T> T execute(IExpression item, Class<T> expectType,
			JuelContext... customData) {
		DataNewDebug.assertArgumentNull(item, "item", null);

		if (!item.isNeedParse()) {
			return (T) ObjectUtil.value(item.getExpression(), expectType);
		}

		return execute(item.getExpression(), item.isSqlInject(),
				item.getEmptyMarcoes() == null ? null : item.getEmptyMarcoes(),
				expectType, customData);
	}

	/**
	 * Same flow as the typed overload, with boolean.class as the target and the result unboxed.
	 */
	public static boolean executeForBoolean(IExpression item,
			JuelContext... customData) {
		DataNewDebug.assertArgumentNull(item, "item", null);

		if (!item.isNeedParse()) {
			return (Boolean) ObjectUtil.value(item.getExpression(), boolean.class);
		}

		return execute(item.getExpression(), item.isSqlInject(),
				item.getEmptyMarcoes() == null ? null : item.getEmptyMarcoes(),
				boolean.class, customData);
	}

	/**
	 * Runs with injection protection off and no empty-variable list.
	 */
	public static String execute(String expressionString,
			JuelContext... customData) {
		DataNewDebug.assertArgumentNull(expressionString, "expressionString",
				null);
		return execute(expressionString, false, null, customData);
	}

	public static String execute(String expressionString, boolean sqlInject,
			JuelContext... customData) {
		DataNewDebug.assertArgumentNull(expressionString, "expressionString",
				null);
		return execute(expressionString, sqlInject, null, customData);
	}

	static {
		// Built once at class load and shared by all evaluations.
		factory = new ExpressionFactoryImpl();
	}
}
