/*
 * Holds one shared error code as a string constant.
 */
package com.eldavik.gmp.hnjxy.entity;

public class ErrorCode {
   public static final String CODE = "0001038";
}
