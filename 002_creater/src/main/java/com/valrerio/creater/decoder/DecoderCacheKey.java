/*
 * Builds a serializable cache key for decoder queries from the SQL text plus the concatenated
 * parameter values. toBase64 encodes that combination into a single string.
 */
package com.valrerio.creater.decoder;

import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.data.DbParameterList;

import java.io.Serializable;
import java.util.Base64;

public class DecoderCacheKey implements Serializable {
    private String sql;
    private String parameters;

    public DecoderCacheKey(String sql,DbParameterList parameters) {
        this.sql = sql;
        StringBuilder parameterBuilder = new StringBuilder();
        // Parameter values are appended with no separator. For example, the values "ab","c" and
        // the values "a","bc" both yield "abc".
        for (DbDataParameter par:parameters ) {
            parameterBuilder.append(par.getValue());
        }
        this.parameters=parameterBuilder.toString();
    }
    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getParam() {
        return parameters;
    }

    public void setParam(String parameters) {
        this.parameters = parameters;
    }
    public  String toBase64(){

        Base64.Encoder encoder = Base64.getEncoder();
        // String concatenation turns a null sql or null parameters into the text "null". getBytes
        // uses the platform default charset before Base64 encoding.
        String encodedText = encoder.encodeToString((sql+parameters).getBytes());
         return encodedText;
    }
}
