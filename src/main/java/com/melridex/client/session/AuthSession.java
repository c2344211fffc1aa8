package com.melridex.client.session;

import com.melridex.client.MelridexAPI;
import com.melridex.client.exception.MelridexException;

import java.util.Map;

/** A session that asks the server for its access token. */
public class AuthSession extends Session {

    public AuthSession(AppKeyPair appKeyPair, AccessType type) {
        super(appKeyPair, type, null);
    }

    public AuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
        super(appKeyPair, type, accessTokenPair);
    }

    /**
     * Sends the flat name and value pairs to the token endpoint and keeps the token pair that
     * comes back.
     */
    public AccessTokenPair getAccessToken(String[] params) throws MelridexException {
        Map<String, Object> map = new MelridexAPI<AuthSession>(this).token(params);
        accessTokenPair = new AccessTokenPair((String) map.get("oauth_token"),
                (String) map.get("oauth_token_secret"));
        return accessTokenPair;
    }
}
