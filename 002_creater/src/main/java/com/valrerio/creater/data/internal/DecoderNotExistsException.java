/*
 * Carries the decoder type and registration name alongside a message that arrives already
 * formatted, which is why getMessageFormat returns null.
 * DataSourceExceptionBuilder.throwDecoderNotExistException creates it.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.BasicException;
import com.valrerio.creater.metadata.DecoderType;

public class DecoderNotExistsException extends BasicException {

    private final DecoderType decoderType;
    private final String regName;

    public DecoderNotExistsException(DecoderType decoderType, String regName, String message) {
        super(message);
        this.decoderType = decoderType;
        this.regName = regName;
    }

    public String getRegName() {
        return regName;
    }

    public DecoderType getDecoderType() {
        return decoderType;
    }

    @Override
    public String getMessageFormat() {
        return null;
    }
}
