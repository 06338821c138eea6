/*
 * Records one SQL command with its parameters and start time, then reports how it ended. After
 * execution a caller invokes success or fail; both write to the supplied log at a detail chosen by
 * the trace level. When the application's current trace is active, success also sends it a
 * SceneTraceInfo and registers this object as its detail builder. build can then run later and
 * reuses the substituted SQL cached by escapeParameterSql. addBatch collects rows for batch
 * commands, and parameterToString then prints one value set per row instead of the parameter
 * values.
 */
package com.valrerio.creater.data;

import cn.hutool.core.date.DateTime;
import com.valrerio.core.log.Level;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.StaticLog;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.trace.IDetailInfoBuilder;
import com.valrerio.core.trace.ITrace;
import com.valrerio.core.trace.LogMark;
import com.valrerio.core.trace.SceneTraceInfo;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;

/**
 * 数据库操作默认追踪
 */
public class DefaultSqlTrace implements ISqlTrace, IDetailInfoBuilder {

    /**
     * sql命令
     */
    private final String sql;
    /**
     * 参数
     */
    private final DbParameterList parameters;
    /**
     * 执行开始
     */
    private final DateTime start;
    /**
     * sql id
     */
    private final String id;
    /**
     * 数据库操作日志
     */
    private final Log log;

    /**
     * 追踪级别
     */
    private SqlTraceLevel traceLevel = SqlTraceLevel.Execute;

    /**
     * 批量插入值
     */
    private List<DataRow> batchValue;
    /**
     * 转义后的SQL
     */
    private String escapeSql;

    /**
     * 初始化数据库操作默认追踪
     *
     * @param sql        sql命令
     * @param parameters 参数
     * @param log        数据库操作日志
     */
    public DefaultSqlTrace(String sql, DbParameterList parameters, Log log) {
        this.sql = sql;
        this.parameters = parameters;
        // The start time is taken at construction, so reported durations cover everything between
        // creating the trace and calling success, fail or build.
        this.start = new DateTime();
        this.id = new Random().toString();
        this.log = log;
    }

    @Override
    public SqlTraceLevel getTraceLevel() {
        return traceLevel;
    }

    /**
     * 设置追踪级别
     *
     * @param traceLevel 追踪级别
     */
    public void setTraceLevel(SqlTraceLevel traceLevel) {
        this.traceLevel = traceLevel;
    }

    @Override
    public void addBatch(DataRow row) {
        // The list is created on first use, so batchValue stays null for non-batch commands and
        // parameterToString relies on that null to pick the single-value format.
        if (batchValue == null) {
            batchValue = new ArrayList<>();
        }
        batchValue.add(row);
    }

    @Override
    public String getTraceId() {
        return this.id;
    }

    @Override
    public String getCommandText() {
        return this.sql;
    }

    @Override
    public DbParameterList getParameters() {
        return parameters;
    }

    @Override
    public void success() {
        // Execute is the default and logs the most: SQL, parameters and both timestamps.
        // SqlAndParameters drops the times, and any other level logs only the SQL.
        if (traceLevel == SqlTraceLevel.Execute) {
            log.debug("执行sql:%s,参数:%s,起始时间:%s,结束时间:%s", getCommandText(), parameterToString(), start.toString(), new DateTime().toString());
        } else if (traceLevel == SqlTraceLevel.SqlAndParameters) {
            log.debug("执行sql:%s,参数:%s", getCommandText(), parameterToString());
        } else {
            log.debug("执行sql:%s", getCommandText());
        }
        //检查现在是否存在进行调试的
        ITrace currentTrace = BaseApplication.getBase().getBaseVariable().getCurrentTrace();
        //进行追踪的话生成在完成后执行代码
        if (currentTrace.isTracing()) {
            // Cost is in milliseconds; 1000 or more marks the entry as WARN, so a 1200 ms query
            // warns and a 999 ms one stays INFO.
            long cost = new Date().getTime() - start.getTime();
            SceneTraceInfo traceInfo = new SceneTraceInfo(cost >= 1000 ? Level.WARN : Level.INFO);
            traceInfo.setMark(LogMark.SQL);
            String sql = escapeParameterSql();
            traceInfo.setParameter("sql", sql);
            traceInfo.setParameter("cost", String.valueOf(cost));
            // Registering this object lets the trace entry produce its detail text through build.
            traceInfo.setDetailInfoBuilder(this);
            currentTrace.trace(traceInfo);
        }
    }

    /**
     * Builds a readable SQL by replacing each ? in turn with the next Input or InputOutput value;
     * Output parameters are skipped. Nulls become null, string types are wrapped in double quotes,
     * dates become quoted yyyy-MM-dd HH:mm:ss, and other values use toString. For example, select
     * * from t where a=? and b=? with 5 and x gives select * from t where a=5 and b="x". The
     * result is cached in escapeSql, so every later call returns the first result.
     */
    private String escapeParameterSql() {
        if (escapeSql != null) {
            return escapeSql;
        }
        String commandText = getCommandText();
        DbParameterList parameters = getParameters();
        try {
            // With no parameters, or no ? in the text, the command is cached and returned
            // unchanged.
            if (parameters != null && !parameters.isEmpty() && commandText.contains("?")) {
                for (DbDataParameter parameter : parameters) {
                    ParameterDirection direction = parameter.getDirection();
                    if (direction == null) {
                        direction = ParameterDirection.Input;
                    }
                    switch (direction) {
                        case Input:
                        case InputOutput:
                            if (ObjectKit.isNull(parameter.getValue())) {
                                commandText = commandText.replaceFirst("\\?", "null");
                            } else if (MetaDataUtil.isString(parameter.getDataType())) {
                                // quoteReplacement stops a $ or backslash in the value from being
                                // read by replaceFirst as a group reference.
                                commandText = commandText.replaceFirst("\\?", Matcher.quoteReplacement("\"" + parameter.getValue() + "\""));
                            } else if (MetaDataUtil.isDate(parameter.getDataType())) {
                                commandText = commandText.replaceFirst("\\?", "\"" + DateKit.format(Convert.toDate(parameter.getValue()), "yyyy-MM-dd HH:mm:ss") + "\"");
                            } else {
                                commandText = commandText.replaceFirst("\\?", Matcher.quoteReplacement(parameter.getValue().toString()));
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // A conversion error is only logged; the text substituted up to that point is still
            // cached and returned.
            StaticLog.error(e);
        }
        this.escapeSql = commandText;
        return commandText;
    }

    /**
     * Formats values as [{'name':'value',...}] for logging. In batch mode each added row becomes
     * one brace group, filled from that row's source column and version for each parameter, so two
     * rows give [{...},{...}]. Otherwise the parameters' own values form a single group, and null
     * parameters give just []. Byte arrays and input streams are replaced by a fixed label instead
     * of their content.
     */
    private String parameterToString() {
        StringBuilder stringBuilder = new StringBuilder("[");
        if (batchValue != null) {
            boolean firstRow = true;
            for (DataRow dataRow : batchValue) {
                if (!firstRow) {
                    stringBuilder.append(",");
                }
                stringBuilder.append("{");
                boolean first = true;
                for (DbDataParameter parameter : parameters) {
                    if (!first) {
                        stringBuilder.append(",");
                    }
                    try {
                        Object value = dataRow.getItem(parameter.getSourceColumn(), parameter.getSourceVersion());
                        if (value instanceof byte[] || value instanceof InputStream) {
                            value = "文件流";
                        }
                        stringBuilder.append("'").append(parameter.getParameterName()).append("':'").append(Convert.typeSafeToString(value)).append("'");
                    } catch (Exception e) {
                        stringBuilder.append("'").append(parameter.getParameterName()).append("':'").append("获取值异常,").append(e.getMessage()).append("'");
                    }
                    first = false;
                }
                stringBuilder.append("}");
                firstRow = false;
            }
        } else if (parameters != null) {
            stringBuilder.append("{");
            boolean first = true;
            for (DbDataParameter parameter : parameters) {
                if (!first) {
                    stringBuilder.append(",");
                }
                Object value = parameter.getValue();
                if (value instanceof byte[] || value instanceof InputStream) {
                    value = "文件流";
                }
                stringBuilder.append("'").append(parameter.getParameterName()).append("':'").append(Convert.typeSafeToString(value)).append("'");
                first = false;
            }
            stringBuilder.append("}");
        }

        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public void fail(Exception e) {
        // Mirrors success but logs at warn level with the exception, and sends nothing to the
        // current trace.
        if (traceLevel == SqlTraceLevel.Execute) {
            log.warn(e, "执行sql:%s 失败,参数:%s,起始时间:%s,结束时间:%s", getCommandText(), parameterToString(), start.toString(), new DateTime().toString());
        } else if (traceLevel == SqlTraceLevel.SqlAndParameters) {
            log.warn(e, "执行sql:%s 失败,参数:%s", getCommandText(), parameterToString());
        } else {
            log.warn(e, "执行sql:%s 失败", getCommandText());
        }
    }

    @Override
    public String build() {
        // The end time is taken when build runs, so this duration can be longer than the cost
        // recorded in success.
        DateTime endTime = new DateTime();
        return String.format("执行sql:%s,起始时间:%s,结束时间:%s,耗时:%d ms", escapeParameterSql(), DateKit.format(start, "HH:mm:ss SSS"), DateKit.format(endTime, "HH:mm:ss SSS"), endTime.getTime() - start.getTime());
    }
}
