/*
 * Evaluates JUEL expressions given as plain strings or as IExpression items, and returns strings,
 * booleans, raw objects or values converted to a requested type. The public entry points all
 * funnel into the private execute overloads. Text without '$' is returned or converted as it
 * stands. Otherwise init() registers annotated plugin fields and functions once in the shared
 * global context, a context is filled from registered appenders and caller variables, and the
 * shared factory evaluates the trimmed text. ELExceptions caused by DataNewException rethrow that
 * cause, other failures become ExpressionExecuteException, null results map to per-type defaults,
 * and SQL-inject mode guards string results.
 */
package com.valrerio.creater.data;

import cn.hutool.core.convert.ConverterRegistry;
import com.valrerio.core.log.StaticLog;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.annotation.JuelMethod;
import com.valrerio.creater.data.annotation.JuelProperty;
import com.valrerio.creater.data.impl.JuelFunctionAttribute;
import com.valrerio.creater.data.juel.DataNewJuelExtension;
import com.valrerio.creater.data.juel.DnJuelContext;
import com.valrerio.creater.data.juel.ExpressionExecuteException;
import com.valrerio.creater.data.juel.GlobalContext;
import com.valrerio.creater.data.juel.ICustomExpression;
import com.valrerio.creater.data.juel.JuelConveter;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.sys.StringUtil;
import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.tree.TreeStore;
import de.odysseus.el.tree.impl.Builder;
import de.odysseus.el.tree.impl.Cache;
import de.odysseus.el.util.SimpleContext;
import javax.el.ELException;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import com.google.common.base.Strings;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * JUEL表达式执行解析类。
 *
 */
public final class JuelExpression
{
	/**
	 * 注册的自定义的变量添加者。
	 */
	private static Set<VariableAppender> appender = new CopyOnWriteArraySet<>();
	/**
	 * 单例类，全局Juel公共上下文。
	 */
	private static final GlobalContext GLOBAL_CONTEXT = GlobalContext.getInstance();

	/**
	 * Result used when evaluation yields null, keyed by expected type: zero for the numeric
	 * primitives and char, false for boolean, and the empty string for String. Any other type,
	 * Object included, has no entry, so get returns null. The static block below fills it once.
	 */
	private static final Map<Class<?>, Object> DEFAULT_NULL_RESULT = new HashMap<>();
	/**
	 * 是否已经初始化过了Juel环境。
	 */
	private static boolean inited = false;
	/**
	 * 需要注入保护处理的字符。
	 */
	private static final char[] INJECT_CHARS =
	{ ';', '<' };
	/**
	 * Juel表达式的标识字符。
	 */
	private static final char JUEL_SYMBOL = '$';
	private static final String EMPTY = "";

	static
	{
		DEFAULT_NULL_RESULT.put(int.class, 0);
		DEFAULT_NULL_RESULT.put(short.class, (short) 0);
		DEFAULT_NULL_RESULT.put(boolean.class, false);
		DEFAULT_NULL_RESULT.put(byte.class, (byte) 0);
		DEFAULT_NULL_RESULT.put(char.class, (char) 0);
		DEFAULT_NULL_RESULT.put(double.class, 0d);
		DEFAULT_NULL_RESULT.put(float.class, 0f);
		DEFAULT_NULL_RESULT.put(long.class, 0L);
		DEFAULT_NULL_RESULT.put(String.class, EMPTY);
	}

	// 用 DataNew 的语法扩展（有小数参与的加减按 BigDecimal 计算），特性同默认的 JEE6：方法调用与可变参数
	private static ExpressionFactory expressionFactory = new ExpressionFactoryImpl(new TreeStore(new DataNewJuelExtension(
			Builder.Feature.METHOD_INVOCATIONS, Builder.Feature.VARARGS), new Cache(1000)), new JuelConveter());

	/**
	 * Never instantiated; every member is static.
	 */
	private JuelExpression()
	{

	}

	/**
	 * 注册一个变量添加者。
	 * 
	 * @param append
	 *            变量添加者。
	 */
	public static void regVariableAppender(VariableAppender append)
	{
		// The set is copy-on-write, so createContext can iterate it while another thread
		// registers. Registering an equal appender again leaves one entry. Each appender runs for
		// every context built after it is added.
		appender.add(append);
	}

	/**
	 * 执行一个带有Juel表达式的对象并返回字符串。
	 *
	 * @param item
	 *            对象。
	 * @param customData
	 *            自定义数据对象。
	 */
	public static String execute(IExpression item, JuelContext... customData)
	{

		AssertKit.notNull(item);

		// Custom expressions skip JUEL evaluation and also skip the second-parse step below.
		if (item instanceof ICustomExpression)
		{
			ICustomExpression custom = (ICustomExpression) item;
			return custom.execute(customData);
		}
		else
		{
			// Only items flagged for parsing with non-empty text are evaluated. Otherwise the raw
			// text, which may be null or empty, goes straight to the second parser.
			if (item.isNeedParse() && !Strings.isNullOrEmpty(item.getExpression()))
			{
				String value = executeForString(item.getExpression(), item.isSqlInject(), customData);
				return handleSecondParser(item, value);
			}
			else
			{
				return handleSecondParser(item, item.getExpression());
			}
		}
	}

	/**
	 * For an ISecondParser item with a non-empty second expression, evaluates that expression with
	 * the first result bound as variable "value". For example, a first result of "12" with second
	 * expression "${value}px" gives "12px". Any exception is logged and the first result is
	 * returned unchanged.
	 */
	private static String handleSecondParser(IExpression item, String res)
	{
		if (item instanceof ISecondParser)
		{
			ISecondParser parser = (ISecondParser) item;
			try
			{
				if (!StringKit.isNotEmpty(parser.getSecondParse()))
				{
					return res;
				}
				else
				{
					// Goes through the String overload, which asserts non-empty text and never
					// applies injection protection.
					return execute(parser.getSecondParse(), new JuelContext("value", res));
				}
			}
			catch (Exception e)
			{
				StaticLog.error(e);
				return res;
			}
		}
		else
		{
			return res;
		}
	}

	/**
	 * 执行JUEL表达式。
	 *
	 * @param expressionString
	 *            Juel表达式字符串。
	 * @param customData
	 *            自定义的数据上下文。
	 */
	public static String execute(String expressionString, JuelContext... customData)
	{
		AssertKit.notEmpty(expressionString);
		String res;

		// Injection protection is always off for a bare expression string.
		res = executeForString(expressionString, false, customData);

		return res;
	}

	/**
	 * Asks for String as the expected type, so JUEL coerces the result before toString; a null
	 * result becomes the empty string.
	 */
	private static String executeForString(String expressionString, boolean sqlInject, JuelContext... paramters)
	{
		Object value = execute(String.class, expressionString, sqlInject, paramters);
		if (value == null)
		{
			return EMPTY;
		}
		else
		{
			return value.toString();
		}
	}

	/**
	 * 执行一个带有Juel表达式的对象并返回得到的结果，并将其转换为对象。
	 * 
	 * @param item
	 *            对象。
	 * @param expectType
	 *            期望类型。
	 * @param customData
	 *            自定义的数据对象。
	 */
	@SuppressWarnings("unchecked")
	public static <T> T execute(IExpression item, Class<T> expectType, JuelContext... customData)
	{
		AssertKit.notNull(item);

		T res;
		if (item.isNeedParse() && !Strings.isNullOrEmpty(item.getExpression()))
		{
			res = execute(item.getExpression(), item.isSqlInject(), expectType, customData);
		}
		else
		{
			// Unparsed text is still converted to the requested type by ObjectUtil.value rather
			// than returned raw.
			res = (T) ObjectUtil.value(item.getExpression(), expectType);
		}

		return res;
	}

	/**
	 * 执行JUEL表达式，并且将结果转换为没有进行类型转换的原始值。
	 * 
	 * @param item
	 *            对象。
	 * @param customData
	 *            自定义的数据上下文。
	 */
	public static Object executeForObject(IExpression item, JuelContext... customData)
	{
		AssertKit.notNull(item);

		Object res;
		if (item.isNeedParse() && !Strings.isNullOrEmpty(item.getExpression()))
		{
			res = execute(Object.class, item.getExpression(), item.isSqlInject(), customData);
		}
		else
		{
			// Without parsing, the raw text is returned unchanged, possibly null or empty.
			res = item.getExpression();
		}

		return res;
	}

	/**
	 * 执行JUEL表达式并返回原始结果。
	 * 
	 * @param expressionString
	 *            Juel表达式字符串。
	 * @param customData
	 *            自定义的数据上下文。
	 */
	public static Object executeForObject(String expressionString, JuelContext... customData)
	{
		AssertKit.notEmpty(expressionString);
		return execute(Object.class, expressionString, false, customData);
	}

	/**
	 * 执行Juel表达式，并且将结果转换为boolean。
	 * 
	 * @param item
	 *            对象。
	 * @param customData
	 *            自定义的数据上下文。
	 */
	public static boolean executeForBoolean(IExpression item, JuelContext... customData)
	{
		AssertKit.notNull(item);

		boolean res;
		if (item.isNeedParse() && !Strings.isNullOrEmpty(item.getExpression()))
		{
			res = execute(item.getExpression(), item.isSqlInject(), boolean.class, customData);
		}
		else
		{
			// Mirrors the generic path: unparsed text such as "true" is converted to boolean
			// rather than evaluated.
			res = (Boolean) ObjectUtil.value(item.getExpression(), boolean.class);
		}

		return res;

	}

	/**
	 * 精简的Juel表达式运行布尔值支持。
	 * 
	 * @param expressionString
	 *            juel表达式字符串。
	 * @param context
	 *            上下文对象。
	 * @return true或者false。
	 */
	public static boolean executeForBool(String expressionString, Map<String, Object> context)
	{

		// Text with no '$' gives false without evaluation, even the literal "true".
		if (expressionString.indexOf(JUEL_SYMBOL) < 0)
		{
			return false;
		}

		// Registration must finish before the factory resolves any global functions used in the
		// expression.
		init();
		SimpleContext simpleContext = createContext(expressionFactory);
		if (context != null)
		{
			for (Map.Entry<String, Object> e : context.entrySet())
			{
				// Entries with an empty key or a null value are skipped. Each value is bound as a
				// constant of its runtime class.
				if (StringKit.isNotEmpty(e.getKey()) && e.getValue() != null)
				{
					simpleContext.setVariable(e.getKey(), expressionFactory.createValueExpression(e.getValue(), e.getValue().getClass()));
				}
			}
		}
		try
		{
			// Registered appenders run inside this call, after the map entries have been set on
			// the context.
			return executeForExpectRawType(boolean.class, expressionString, simpleContext);
		}
		catch (ELException e)
		{
			// A DataNewException raised inside the expression reaches the caller as itself, not
			// wrapped; other causes are wrapped along with the expression text and the expected
			// type.
			if (e.getCause() instanceof DataNewException)
			{

				throw (DataNewException) e.getCause();
			}
			throw new ExpressionExecuteException(expressionString, boolean.class, e.getCause() != null ? e.getCause() : e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T execute(String expressionString, boolean sqlInject, Class<T> expectType, JuelContext... parameters)
	{
		Object value = execute(expectType, expressionString, sqlInject, parameters);
		// Evaluates with the expected type first, then converts the raw result again through
		// ObjectUtil.value to produce T.
		return (T) ObjectUtil.value(value, expectType);
	}

	private static Object execute(Class<?> expectType, String expressionString, boolean sqlInject, JuelContext... parameters)
	{
		Object res;

		res = executeForExpectType(expectType, expressionString, parameters);

		// The check runs on the evaluated text, not on the expression. Any ';' or '<' fails the
		// assertion; otherwise apostrophes are escaped with StringUtil.escapeAposString. Only
		// String results are touched.
		if (sqlInject && res instanceof String)
		{
			for (char c : INJECT_CHARS)
			{
				AssertKit.isTrue(res.toString().indexOf(c) < 0, "由于开启了注入保护，文本中包含了分号或者小于号，这是禁止的，请检查或者关闭注入保护。");
			}

			res = StringUtil.escapeAposString(res.toString());
		}
		return res;
	}

	/**
	 * Literal text without '$' goes through hutool's converter for the type (the second argument
	 * is true) with a null default. Otherwise appenders fill the given context, the expression is
	 * evaluated, and a null result maps to the per-type default.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T executeForExpectRawType(Class<T> expectType, String expressionString, SimpleContext context)
	{
		if (expressionString.indexOf(JUEL_SYMBOL) < 0)
		{
			return (T) ConverterRegistry.getInstance().getConverter(expectType, true).convert(expressionString, null);
		}
		T res = null;
		init();

		if (!appender.isEmpty())
		{
			for (VariableAppender append : appender)
			{
				append.appendVariable(context, expressionFactory);
			}
		}

		try
		{
			res = executeForExpectRawTypeInternal(expectType, expressionString, context);
		}
		catch (ELException e)
		{
			if (e.getCause() instanceof DataNewException)
			{
				throw (DataNewException) e.getCause();
			}
			throw new ExpressionExecuteException(expressionString, expectType, e.getCause() != null ? e.getCause() : e);
		}

		if (res == null)
		{
			return (T) DEFAULT_NULL_RESULT.get(expectType);
		}
		else
		{
			return res;
		}
	}

	private static Object executeForExpectType(Class<?> expectType, String expressionString, JuelContext... parameters)
	{
		// The literal is returned as is whatever the expected type; callers that need another type
		// convert it afterwards.
		if (expressionString.indexOf(JUEL_SYMBOL) < 0)
		{
			return expressionString;
		}
		else
		{
			Object res;
			init();

			SimpleContext context = createContext(expressionFactory, parameters);
			try
			{
				res = executeForExpectTypeInternal(expectType, expressionString, context);
			}
			catch (ELException e)
			{
				if (e.getCause() instanceof DataNewException)
				{
					throw (DataNewException) e.getCause();
				}
				throw new ExpressionExecuteException(expressionString, expectType, e.getCause() != null ? e.getCause() : e);
			}

			if (res == null)
			{
				// For example, an expected type of boolean with a null result gives false, while
				// Object gives null.
				res = DEFAULT_NULL_RESULT.get(expectType);
			}

			return res;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T executeForExpectRawTypeInternal(Class<T> expectType, String expressionString, SimpleContext context)
	{
		// Trimming lets " ${a} " parse as a single eval expression that keeps its value's type,
		// instead of a composite expression that would add the surrounding spaces as text.
		expressionString = expressionString.trim();
		// The expected type makes the factory coerce the result through its JuelConveter.
		ValueExpression expression = expressionFactory.createValueExpression(context, expressionString, expectType);
		return (T) expression.getValue(context);
	}

	private static Object executeForExpectTypeInternal(Class<?> expectType, String expressionString, SimpleContext context)
	{
		expressionString = expressionString.trim();
		ValueExpression expression = expressionFactory.createValueExpression(context, expressionString, expectType);
		return expression.getValue(context);
	}

	/**
	 * 初始化Juel环境，注册所有插件中标注的全局变量与函数。
	 */
	public static synchronized void init()
	{
		// The method is synchronized and the flag is set only after enumeration completes, so
		// concurrent callers register once. If a plugin throws, the flag stays false and the next
		// call retries the whole registration.
		if (!inited)
		{
			// Looks up the function factory by its code name from the application base and casts
			// it.
			JuelFunctionFactory factory = (JuelFunctionFactory) BaseApplication.getBase().getBaseVariable().getFactoryManager().getCodeFactory("__juel_function_factory");
			factory.enumableCodePlugIn((regName, clazz, attribute) ->
			{
				final JuelFunctionAttribute attr = (JuelFunctionAttribute) attribute;
				String prefix = attr.getPrefix();
				// getDeclaredFields covers only fields declared on the plugin class itself, of any
				// visibility. Their values are read once here and bound as constants.
				for (Field field : clazz.getDeclaredFields())
				{

					JuelProperty jf = field.getAnnotation(JuelProperty.class);
					if (jf != null)
					{
						FieldContent fieldContent = new FieldContent(field, jf, clazz);
						GLOBAL_CONTEXT.setVariable(fieldContent.getFieldName(), expressionFactory.createValueExpression(fieldContent.getFieldValue(), fieldContent.getFieldValue().getClass()));

					}
				}
				// getMethods covers public methods, inherited ones included. Each annotated method
				// becomes a function under the plugin's prefix.
				for (Method method : clazz.getMethods())
				{
					JuelMethod jm = method.getAnnotation(JuelMethod.class);
					if (jm != null)
					{
						MethodContent methodContent = new MethodContent(method, jm, prefix);
						GLOBAL_CONTEXT.setFunction(methodContent.getPrefix(), methodContent.getMethodName(), methodContent.getMethod());
					}
				}
			});
			inited = true;
		}
	}

	/**
	 * Builds a fresh DnJuelContext on every call, so variables never carry over between
	 * evaluations. Appenders run first and caller parameters are bound after them. Each parameter
	 * must have a non-null instance and is bound as a constant of its runtime class.
	 */
	private static SimpleContext createContext(ExpressionFactory expressFactory, JuelContext... parameters)
	{
		DnJuelContext context = new DnJuelContext();
		if (!appender.isEmpty())
		{
			for (VariableAppender append : appender)
			{
				append.appendVariable(context, expressFactory);
			}
		}

		if (parameters != null && parameters.length > 0)
		{
			for (JuelContext parameter : parameters)
			{
				AssertKit.notNull(parameter.getInstance());
				context.setVariable(parameter.getRegName(), expressFactory.createValueExpression(parameter.getInstance(), parameter.getInstance().getClass()));
			}
		}

		return context;
	}

	/**
	 * Registration data for one annotated method: the method, the plugin's prefix, and the
	 * function name, which is the annotation's regName or the method's own name when regName is
	 * empty.
	 */
	static class MethodContent
	{
		private String methodName;

		private Method method;

		private String prefix;

		MethodContent(Method method, JuelMethod jm, String prefix)
		{
			this.methodName = Strings.isNullOrEmpty(jm.regName()) ? method.getName() : jm.regName();
			this.method = method;
			this.prefix = prefix;
		}

		public final String getMethodName()
		{
			return methodName;
		}

		public final Method getMethod()
		{
			return method;
		}

		public final String getPrefix()
		{
			return prefix;
		}
	}

	/**
	 * Registration data for one annotated field: the variable name (regName, or the field name
	 * when regName is empty) and the value read when the object is built.
	 */
	static class FieldContent
	{
		private String fieldName;
		private Object fieldValue;
		private Class<?> containerClass;

		FieldContent(Field field, JuelProperty jf, Class<?> clazz)
		{
			this.fieldName = Strings.isNullOrEmpty(jf.regName()) ? field.getName() : jf.regName();
			this.fieldValue = ObjectUtil.getFieldValue(clazz, field);
			this.containerClass = clazz;
		}

		/**
		 * Builds the entry from an explicit name and value without reading any field.
		 */
		public FieldContent(String key, Object value, Class<?> clazz)
		{
			fieldName = key;
			fieldValue = value;
			containerClass = clazz;
		}

		public final String getFieldName()
		{
			return fieldName;
		}

		public final Object getFieldValue()
		{
			return fieldValue;
		}

		public final Class<?> getContainerClass()
		{
			return containerClass;
		}
	}

	/**
	 * 变量添加。
	 *
	 */
	public static interface VariableAppender
	{
		/**
		 * 变量添加。
		 * 
		 * @param simpleContext
		 *            要添加变量的上下文。
		 * @param expressionFactory
		 *            表达式工厂。
		 */
		void appendVariable(SimpleContext simpleContext, ExpressionFactory expressionFactory);
	}

}
