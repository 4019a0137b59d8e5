package com.zzhoujay.richtext;

/** Stand-in for RichText's cache setting (see RichText). */
public enum CacheType {
    all
}
