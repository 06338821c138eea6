/*
 * Categories that DataBaseErrorCodes assigns to database exceptions, each with a fixed Chinese
 * description for messages. Other is the fallback when neither a code table nor the SQLState rules
 * match.
 */
package com.valrerio.creater.data.dialect;

/**
 * 数据库异常的分类，由各数据库的错误码或SQLState判定
 */
public enum SqlExceptionType {
    /**
     * SQL语法错误(含表、列不存在)
     */
    BadSqlGrammar("SQL语法错误或引用的表、列不存在"),
    /**
     * 主键或唯一键重复
     */
    DuplicateKey("主键或唯一键重复"),
    /**
     * 违反数据完整性约束(非空、外键、检查约束、数据超长或类型不符)
     */
    DataIntegrityViolation("违反数据完整性约束"),
    /**
     * 死锁或并发冲突，事务被回滚
     */
    Deadlock("发生死锁或并发冲突"),
    /**
     * 无法获取锁(锁等待超时)
     */
    CannotAcquireLock("无法获取锁"),
    /**
     * 权限不足或身份验证失败
     */
    PermissionDenied("权限不足或身份验证失败"),
    /**
     * 数据库连接失败或资源不可用
     */
    ConnectionFailure("数据库连接失败或资源不可用"),
    /**
     * 执行超时
     */
    Timeout("执行超时"),
    /**
     * 其他错误
     */
    Other("数据库错误");

    /**
     * Set once per constant by the constructor and exposed through getDescription.
     */
    private final String description;

    SqlExceptionType(String description) {
        this.description = description;
    }

    /**
     * 获取异常分类的中文说明
     *
     * @return 中文说明
     */
    public String getDescription() {
        return description;
    }
}
