/*
 * Shared integer constants: a result key plus four status codes.
 */
package com.galmerel.chow.util;

public interface ResultCode {
    int RESULTKEY = 0x00100000;
    int SUCCESSCODE = 1;
    int FAILCODE = 2;
    int CARDNUMERROR = 3;
    int LENGTHNOTENOUGH = 4;
}
