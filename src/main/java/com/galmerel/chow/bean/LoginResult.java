/*
 * Login response payload holding only the token string.
 */
package com.galmerel.chow.bean;

public class LoginResult {
    public String token;
}
