package com.eldavik.gmp.hnjxy.commonlib.http.exception;

/** A request that got no usable answer: the network failed or the server answered with an HTTP error. */
public class NetException extends Exception {

    public NetException(String message) {
        super(message);
    }
}
