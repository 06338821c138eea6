/*
 * Evaluates one field-based condition against a data row. The value named by fieldName is read
 * from an IFieldValueProvider and tested with the configured comparator, and the operands in
 * compareValues are evaluated as JUEL expressions. The config object is itself the ICondition, so
 * createObject hands back the same instance. checkCondition is the entry point:
 * handleConditionByFieldName builds the expression contexts and dispatches to private helpers, and
 * any exception is logged and becomes false. Ordering and range tests convert both sides with
 * tryConvertToNumber, while text tests compare string forms.
 */
package com.valrerio.creater.right.impl;

import cn.hutool.core.convert.ConvertException;
import com.valrerio.core.data.DbNull;
import cn.hutool.core.date.DateException;
import cn.hutool.core.date.DateTime;
import com.valrerio.core.log.StaticLog;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.ITrace;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.ComparatorEnum;
import com.valrerio.creater.right.ICondition;
import com.valrerio.creater.right.annotation.ConditionConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

@ConditionConfig(createDate = "2020-12-23",
        description = "根据字段值进行比较",
        namespaceType = NamespaceType.DataNew,
        author = "devtwo")
public class FieldCompareConditionConfig extends BaseCopyConfig<FieldCompareConditionConfig> implements IConfigCreator<ICondition>, ICondition {

    public FieldCompareConditionConfig() {
    }

    /**
     * Chooses the branch in handleConditionByFieldName. A null value makes the switch throw a
     * NullPointerException, which checkCondition turns into false.
     */
    @SimpleAttribute
    private ComparatorEnum comparator;

    /**
     * Only its expression text is used, as the key passed to the provider; that text is never
     * evaluated.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
    private JuelConfigItem fieldName;

    /**
     * Operands, held under a CompareValues wrapper element. Single-operand tests require exactly
     * one item, Between requires two and In requires at least one. A null list makes the positive
     * tests return false, so their negated forms, such as NotEquals or NotContains, return true.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "CompareValues")
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, objectType = JuelConfigItem.class, localName = "CompareValue")
    private ArrayList<JuelConfigItem> compareValues;

    /**
     * Maps a value to a BigDecimal so numbers and dates compare on one scale. A Number goes
     * through Convert.toDecimal and a Date becomes its epoch milliseconds. A null or blank value
     * becomes null. Any other text is parsed as a decimal, and if that fails it is tried as a
     * date.
     */
    private static BigDecimal tryConvertToNumber(Object obj) {
        BigDecimal result;
        if (obj instanceof Number) {
            result = Convert.toDecimal(obj);
            return result;
        }
        if (obj instanceof Date){
            return new BigDecimal(((Date) obj).getTime());
        }
        // A null result is handled by each caller. Ordering tests treat it as false, while Between
        // treats a null bound as open.
        if (ObjectKit.isNull(obj) || StringKit.isBlank(obj.toString())) return null;
        String str = obj.toString();
        try {
            result = new BigDecimal(str);
        } catch (Exception e) {
            //尝试转换成日期再转换成数值
            try {
                // Dates are attempted only for texts of length 10, 19 or 7, the lengths of the
                // three patterns. A 10-character yyyy-MM-dd text is parsed and becomes its epoch
                // milliseconds, while text like "abc" throws.
                if (str.length() == "yyyy-MM-dd".length() || str.length() == "yyyy-MM-dd HH:mm:ss".length() || str.length() == "yyyy-MM".length()) {
                    return new BigDecimal(DateKit.parse(str).getTime());
                } else {
                    throw new ConvertException("值" + str + "无法转换成数值类型");
                }
            } catch (Exception e2) {
                // A failure of the date parse surfaces with the same ConvertException message as
                // text of any other length.
                throw new ConvertException("值" + str + "无法转换成数值类型");
            }
        }
        return result;
    }

    public ComparatorEnum getComparator() {
        return comparator;
    }

    public JuelConfigItem getFieldName() {
        return fieldName;
    }

    public ArrayList<JuelConfigItem> getCompareValues() {
        return compareValues;
    }

    @Override
    public ICondition createObject(Object... objects) {
        // No new object is built and the args are ignored; callers receive this configured
        // instance.
        return this;
    }


    @Override
    public boolean checkCondition(IFieldValueProvider provider, Map<String, Object> otherContext) {
        // Any exception from evaluation is logged, and also sent to the current trace when one
        // exists. This includes the DataNewException thrown for bad operand counts or an unmatched
        // comparator. The condition then reports false instead of propagating the error.
        try {
            return handleConditionByFieldName(provider, otherContext);
        } catch (Exception e) {
            StaticLog.error(e, "多字段操作权限执行出错:" + e.getMessage());
            ITrace currentTrace = BaseApplication.getCurrentTrace();
            if(currentTrace!=null){
                currentTrace.error(e,"多字段操作权限执行出错:" + e.getMessage());
            }
            return false;
        }
    }

    private boolean handleConditionByFieldName(IFieldValueProvider provider, Map<String, Object> otherContext) {
        // A null fieldName fails here, and checkCondition turns that failure into false.
        String name = fieldName.getExpression();
        Object item = provider.getItem(name);
        Object compareValue = null;
        List<JuelContext> contexts = new ArrayList<>();
        // Operand expressions see the provider under the name "row". Each otherContext entry is
        // added after it as a further named context.
        contexts.add(new JuelContext("row", provider));
        if (otherContext != null && !otherContext.isEmpty()) {
            for (Map.Entry<String, Object> e : otherContext.entrySet()) {
                contexts.add(new JuelContext(e.getKey(), e.getValue()));
            }
        }
        // Built once per check and shared by every operand evaluation in the chosen branch.
        JuelContext[] juelContexts = contexts.toArray(new JuelContext[0]);
        switch (comparator) {
            case IsNull:
                return isNull(item);
            case IsNotNull:
                return !isNull(item);
            case IsEmpty:
                return isEmpty(item);
            case IsNotEmpty:
                return !isEmpty(item);
            case Equals:
                return equals(juelContexts, item);
            case NotEquals:
                return !equals(juelContexts, item);
            case GreatThan: {
                // True from checkCompareValue means there is no usable operand, so the ordering
                // test is false; a list whose size is not one throws instead. A null or DbNull
                // field value also gives false.
                if (checkCompareValue()) return false;
                if (isNull(item)) return false;
                try {
                    BigDecimal leftValue = tryConvertToNumber(item);
                    BigDecimal rightValue1 = tryConvertToNumber(JuelExpression.executeForObject(compareValues.get(0), juelContexts));
                    // Example: a field value "15" and an operand 9 convert to 15 and 9, and
                    // 15.compareTo(9) > 0 gives true. A blank operand converts to null and gives
                    // false.
                    return leftValue != null && rightValue1 != null && leftValue.compareTo(rightValue1) > 0;
                }catch (ConvertException e){
                    throw  new DataNewException("字段【" + name + "】条件验证失败:" + e.getMessage(), e, this);
                }catch (Exception e){
                    throw new DataNewException("权限条件判定异常", this);
                }
            }
            case GreatEqualThan: {
                if (checkCompareValue()) return false;
                if (isNull(item)) return false;
                try {
                    BigDecimal leftValue = tryConvertToNumber(item);
                    BigDecimal rightValue1 = tryConvertToNumber(JuelExpression.executeForObject(compareValues.get(0), juelContexts));
                    // BigDecimal.compareTo returns -1, 0 or 1, so "> -1" means greater than or
                    // equal.
                    return leftValue != null && rightValue1 != null && leftValue.compareTo(rightValue1) > -1;
                } catch (DateException e) {
                    throw new DataNewException("字段【" + name + "】条件验证:" + "记录数据【" + item.toString() + "】或者比较数据【" + compareValue + "】类型转换日期异常", this);
                } catch (NumberFormatException e) {
                    throw new DataNewException("字段【" + name + "】条件验证:" + "记录数据【" + item.toString() + "】或者比较数据【" + compareValue + "】类型转换BigDecimal异常", this);
                }catch (Exception e){
                    throw new DataNewException("权限条件判定异常", this);
                }
            }
            case LessThan: {
                if (checkCompareValue()) return false;
                if (isNull(item)) return false;
                try {
                    BigDecimal leftValue = tryConvertToNumber(item);
                    BigDecimal rightValue1 = tryConvertToNumber(JuelExpression.executeForObject(compareValues.get(0), juelContexts));
                    return leftValue != null && rightValue1 != null && leftValue.compareTo(rightValue1) < 0;
                }catch (ConvertException e){
                    throw  new DataNewException("字段【" + name + "】条件验证失败:" + e.getMessage(), e, this);
                }catch (Exception e){
                    throw new DataNewException("权限条件判定异常", this);
                }
            }
            case LessEqualThan: {
                if (checkCompareValue()) return false;
                if (isNull(item)) return false;
                try {
                    BigDecimal leftValue = tryConvertToNumber(item);
                    BigDecimal rightValue1 = tryConvertToNumber(JuelExpression.executeForObject(compareValues.get(0), juelContexts));
                    // "<= 0" means less than or equal, the same upper-bound test that Between
                    // writes as "< 1".
                    return leftValue != null && rightValue1 != null && leftValue.compareTo(rightValue1) <= 0;
                }catch (ConvertException e){
                    throw  new DataNewException("字段【" + name + "】条件验证失败:" + e.getMessage(), e, this);
                }catch (Exception e){
                    throw new DataNewException("权限条件判定异常", this);
                }
            }
            case Contains:
                return contains(juelContexts, item);
            case NotContains:
                return !contains(juelContexts, item);
            case StartWith:
                return startWith(juelContexts, item);
            case NotStartWith:
                return !startWith(juelContexts, item);
            case EndWith:
                return endWith(juelContexts, item);
            case NotEndWith:
                return !endWith(juelContexts, item);

            case Between: {
                // Only a null list gives false. The list must hold exactly two non-null items;
                // otherwise this throws, and checkCondition turns that into false.
                if (compareValues == null)
                    return false;
                if (compareValues.size() != 2)
                    throw new DataNewException("equals比对的参数个数异常", compareValues.size());
                if (compareValues.get(0) == null || compareValues.get(1) == null)
                    throw new DataNewException("equals比对的参数数据异常", this);
                if (compareValues.get(1) == null && compareValues.get(0) == null) {
                    throw new DataNewException("equals比对的参数数据异常", this);
                }else{
                    try {
                        BigDecimal leftValue = tryConvertToNumber(item);
                        BigDecimal rightValue1 = tryConvertToNumber(JuelExpression.executeForObject(compareValues.get(0), juelContexts));
                        BigDecimal rightValue2 = tryConvertToNumber(JuelExpression.executeForObject(compareValues.get(1), juelContexts));
                        // The range is inclusive, and a bound that converts to null leaves that
                        // side open. Example: field 5 with bounds 1 and blank gives 5 >= 1 with no
                        // upper check, so true. A field value that converts to null gives false.
                        return leftValue != null && (rightValue1 == null || leftValue.compareTo(rightValue1) > -1) && (rightValue2 == null || leftValue.compareTo(rightValue2) < 1);
                    }catch (ConvertException e){
                        throw  new DataNewException("字段【" + name + "】条件验证失败:" + e.getMessage(), e, this);
                    }catch (Exception e){
                        throw new DataNewException("权限条件判定异常", this);
                    }
                }
            }
            // Matches when the field's text equals the evaluated text of any non-null operand.
            // Null items in the list are skipped, an empty list throws, and a null or DbNull field
            // gives false. Example: a field reading "3" against operands "1" and "3" matches on
            // the second.
            case In:{
                if (compareValues == null)
                    return false;
                if (compareValues.size() < 1)
                    throw new DataNewException("equals比对的参数个数异常");
                if (isNull(item)) return false;
                try {
                    String str=ObjectUtil.toString(item);
                    for (JuelConfigItem value : compareValues) {
                        if (value == null)continue;
                        Object compareValueObj = JuelExpression.executeForObject(value, juelContexts);
                        if(StringKit.equals(str,ObjectUtil.toString(compareValueObj))){
                            return true;
                        }
                    }
                }catch (Exception e){
                    throw new DataNewException("权限条件【In】判定异常", this);
                }
                return false;
            }
        }
        // Reached only by a comparator that no case above handles; checkCondition turns the
        // exception into false.
        throw new DataNewException("未匹配到合适的比较类型", comparator);
    }

    /**
     * Returns false when there is no usable operand or the field is null or DbNull; otherwise it
     * tests the field's text against the operand's text. The operand is evaluated outside the try,
     * so its errors propagate unwrapped.
     */
    private boolean endWith(JuelContext[] juelContexts, Object item) {
        if (checkCompareValue()) return false;
        if (isNull(item)) return false;
        Object compareValue = JuelExpression.executeForObject(compareValues.get(0), juelContexts);
        String compareValueStr = ObjectUtil.toString(compareValue);
        try {
            String str = ObjectUtil.toString(item);
            return str.endsWith(compareValueStr);
        }catch (Exception e){
            throw new DataNewException("权限条件【EndWith】判定异常", this);
        }
    }

    /**
     * Same shape as endWith, testing a prefix. Note that the negated form, NotStartWith, returns
     * true for a null field.
     */
    private boolean startWith(JuelContext[] juelContexts, Object item) {
        if (checkCompareValue()) return false;
        if (isNull(item)) return false;
        Object compareValue = JuelExpression.executeForObject(compareValues.get(0), juelContexts);
        String compareValueStr = ObjectUtil.toString(compareValue);
        try {
            String str = ObjectUtil.toString(item);
            return str.startsWith(compareValueStr);
        }catch (Exception e){
            throw new DataNewException("权限条件【StartWith】判定异常", this);
        }
    }

    /**
     * Same shape as endWith, testing for a substring anywhere in the field's text; an empty
     * operand text always matches.
     */
    private boolean contains(JuelContext[] juelContexts, Object item) {
        if (checkCompareValue()) return false;
        if (isNull(item)) return false;
        Object compareValue = JuelExpression.executeForObject(compareValues.get(0), juelContexts);
        String compareValueStr = ObjectUtil.toString(compareValue);
        try {
            String str = ObjectUtil.toString(item);
            return str.contains(compareValueStr);
        }catch (Exception e){
            throw new DataNewException("权限条件【Contains】判定异常", this);
        }
    }

    /**
     * Unlike the other text tests, this one does not reject a null or DbNull field first. DbNull
     * compares as an empty string, so it equals an operand whose text is empty.
     */
    private boolean equals(JuelContext[] juelContexts, Object item) {
        if (checkCompareValue()) return false;
        Object compareValue = JuelExpression.executeForObject(compareValues.get(0), juelContexts);
        String compareValueStr = ObjectUtil.toString(compareValue);
        // For a Date field, both sides are turned into text and parsed with the yyyy-MM-dd
        // pattern, and the parsed values must compare equal. A parse failure propagates and
        // becomes false in checkCondition.
        if (item instanceof Date) {
            DateTime fieldDate = DateKit.parse(ObjectUtil.toString(item), "yyyy-MM-dd");
            DateTime date = DateKit.parse(ObjectUtil.toString(compareValue), "yyyy-MM-dd");
            return fieldDate.compareTo(date) == 0;
        }
        String itemStr = (item == DbNull.value) ? "" : ObjectUtil.toString(item);
        return StringUtils.equals(compareValueStr, itemStr);
    }

    /**
     * Returns true when there is no usable operand, meaning a null list or a null first item;
     * callers turn that into a false test. A list of any size other than one throws, which is why
     * Between and In run their own checks instead.
     */
    private boolean checkCompareValue() {
        if (compareValues == null)
            return true;
        if (compareValues.size() != 1)
            throw new DataNewException("equals比对的参数个数异常", compareValues.size());
        if (compareValues.get(0) == null)
            return true;
        return false;
    }

    /**
     * Null, DbNull and any value whose string form has zero length count as empty; whitespace-only
     * text does not.
     */
    private boolean isEmpty(Object item) {
        if (item == null || item == DbNull.value)
            return true;
        String str = ObjectUtil.toString(item);
        return str.isEmpty();
    }

    private boolean isNull(Object item) {
        return item == null || item == DbNull.value;
    }

    @Override
    public FieldCompareConditionConfig copy() {
        FieldCompareConditionConfig fieldCompareConditionConfig = super.copy();
        // Both the field-name item and the operand list are assigned explicitly through
        // CopyUtils.copyObject after super.copy.
        fieldCompareConditionConfig.fieldName = CopyUtils.copyObject(this.fieldName);
        fieldCompareConditionConfig.compareValues = CopyUtils.copyObject(this.compareValues);
        return fieldCompareConditionConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FieldCompareConditionConfig that = (FieldCompareConditionConfig) o;
        // Compares only comparator, fieldName and compareValues, the same three fields that
        // hashCode hashes, so equal configs produce equal hashes.
        return comparator == that.comparator &&
                Objects.equals(fieldName, that.fieldName) &&
                Objects.equals(compareValues, that.compareValues);
    }

    @Override
    public int hashCode() {
        return Objects.hash(comparator, fieldName, compareValues);
    }

}
