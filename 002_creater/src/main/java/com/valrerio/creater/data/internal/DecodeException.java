/*
 * Reports a failed decode and keeps the decoder involved, which getErrorDecoder returns. Every
 * constructor adds exactly one message parameter, which fills the single %s in the format that
 * getMessageFormat returns.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.BasicException;
import com.valrerio.creater.decoder.IDecoder;
import com.valrerio.creater.metadata.DecoderType;

public class DecodeException extends BasicException {
    private final IDecoder errorDecoder;

    /**
     * throwable must not be null, because its message becomes the message parameter.
     */
    public DecodeException(DecoderType decoderType, String name, Throwable throwable, IDecoder errorDecoder) {
        super(throwable);
        addMessageParams(throwable.getMessage());
        this.errorDecoder = errorDecoder;
    }

    public DecodeException(String detailMessage, IDecoder errorDecoder) {
        addMessageParams(detailMessage);
        this.errorDecoder = errorDecoder;
    }

    public DecodeException(String detailMessage, Throwable throwable, IDecoder errorDecoder) {
        super(throwable);
        addMessageParams(detailMessage);
        this.errorDecoder = errorDecoder;
    }

    public IDecoder getErrorDecoder() {
        return errorDecoder;
    }

    @Override
    public String getMessageFormat() {
        return "数据解码失败:%s";
    }
}
