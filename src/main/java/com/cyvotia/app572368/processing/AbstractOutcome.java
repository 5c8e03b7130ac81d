/*
 * Holds an outcome's status code, which starts at 268435456 until setCode, for example from
 * ResponseProcessor.process, replaces it.
 */
package com.cyvotia.app572368.processing;

public abstract class AbstractOutcome implements Outcome {
    protected int code = 268435456;

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }
}
