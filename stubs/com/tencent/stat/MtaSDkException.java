// Stand-in for Tencent MTA's MtaSDkException (the statistics SDK is not served by any registry).
package com.tencent.stat;

public class MtaSDkException extends Exception {

    public MtaSDkException(String message) {
        super(message);
    }
}
