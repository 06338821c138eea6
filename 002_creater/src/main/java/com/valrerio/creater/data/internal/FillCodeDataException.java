/*
 * Reports a failure while filling code data and keeps the decoder involved. Messages are passed
 * straight to BasicException, so getMessageFormat returns null.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.BasicException;
import com.valrerio.creater.decoder.IDecoder;
import com.valrerio.creater.metadata.DecoderType;

public class FillCodeDataException extends BasicException {
    private final IDecoder errorDecoder;

    /**
     * throwable must not be null. Its own message becomes this exception's message, and it is kept
     * as the cause.
     */
    public FillCodeDataException(DecoderType decoderType, String name, Throwable throwable, IDecoder errorDecoder) {
        super(throwable.getMessage(),throwable);
        this.errorDecoder = errorDecoder;
    }

    public FillCodeDataException(String detailMessage, IDecoder errorDecoder) {
        super(detailMessage);
        this.errorDecoder = errorDecoder;
    }

    public FillCodeDataException(String detailMessage,Throwable throwable,IDecoder errorDecoder){
        super(detailMessage,throwable);
        this.errorDecoder=errorDecoder;
    }

    public IDecoder getErrorDecoder() {
        return errorDecoder;
    }

    @Override
    public String getMessageFormat() {
        return null;
    }
}
