package com.valrerio.core.io;

import java.io.IOException;

/** 包装IO异常的运行时异常 */
public class PackagedIOException extends RuntimeException {

    /**
     * 包装IO异常
     *
     * @param cause IO异常
     */
    public PackagedIOException(IOException cause) {
        super(cause);
    }

    /**
     * 包装IO过程中的其他异常
     *
     * @param cause 异常
     */
    public PackagedIOException(Exception cause) {
        super(cause);
    }
}
