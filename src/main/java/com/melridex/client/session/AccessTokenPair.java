package com.melridex.client.session;

import java.io.Serializable;

/** The token and secret the server hands out for one user on one device. */
public class AccessTokenPair implements Serializable {
    private static final long serialVersionUID = 1L;
    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
