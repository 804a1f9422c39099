/*
 * Holds a single static decode method that returns zero for every input; the argument is never
 * read.
 */
package com.talsavex.translate.utils;

/**
 * Placeholder for the codec that hides the build time in the manifest's com.appex.time. It decodes
 * nothing: the manifest leaves that value empty, so MetaTimeUtils never calls it.
 */
public class TimeCodec {

    public static long decode(long value) {
        return 0;
    }
}
