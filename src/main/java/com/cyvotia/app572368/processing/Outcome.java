/*
 * Result object carrying an integer status code that ResponseProcessor reads and writes.
 */
package com.cyvotia.app572368.processing;

public interface Outcome {
    void setCode(int code);
    int getCode();
}
