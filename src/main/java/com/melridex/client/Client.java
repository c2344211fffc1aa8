/*
 * Wraps a MelridexAPI around an AuthSession set up with the fixed app key pair, APP_FOLDER access
 * and the given server URL. It obtains an access token through a custom grant that carries the
 * username, device details and, optionally, a portal session token and random. The constructor
 * builds the session once, and authorize exchanges credentials only while that session is
 * unlinked, then caches the token pair. The setters only assign fields, so changing serverUrl or
 * tokenPair later does not rebuild the existing session.
 */
package com.melridex.client;

import com.melridex.client.exception.MelridexException;
import com.melridex.client.exception.MelridexServerException;
import com.melridex.client.session.AccessTokenPair;
import com.melridex.client.session.AppKeyPair;
import com.melridex.client.session.AuthSession;
import com.melridex.client.session.Session;

public class Client {
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;
    private MelridexAPI<AuthSession> mAPI;
    private AccessTokenPair tokenPair;
    private String serverUrl = "";
    private String deviceName = "";
    private String deviceInfo = "";
    private String deviceType = "";
    private String grantType = "custom";
    private String sessionToken;
    private String sessionRandom;
    public Client(String pServerUrl, String pDeviceName,String pDeviceInfo,String pDeviceType) {
        serverUrl = pServerUrl;
        deviceInfo = pDeviceInfo;
        deviceName = pDeviceName;
        deviceType = pDeviceType;
        // buildSession reads serverUrl and tokenPair, so the fields above must be assigned before
        // it runs.
        AuthSession session = buildSession();
        mAPI = new MelridexAPI<AuthSession>(session);
    }

    /**
     * For a user signed in to the portal: the portal's session token and random vouch for him.
     */
    public Client(String pServerUrl, String pDeviceName,String pDeviceInfo,String pDeviceType,
            String pSessionToken, String pSessionRandom) {
        // The four-argument constructor runs first, so the session already exists before the
        // portal token and random are stored.
        this(pServerUrl, pDeviceName, pDeviceInfo, pDeviceType);
        sessionToken = pSessionToken;
        sessionRandom = pSessionRandom;
    }

    public boolean authorize(String userName){
        if (!mAPI.getSession().isLinked()){
            try {
                // The array holds alternating name/value pairs; sessionToken and sessionRandom
                // stay null when the four-argument constructor was used.
                String[] strs = new String[]{"grant_type",grantType,"username",userName,"client_id",APP_KEY,"client_secret",APP_SECRET,"device_name",deviceName,"device_type",deviceType,"device_info",deviceInfo,"session_token",sessionToken,"session_random",sessionRandom};
                mAPI.getSession().getAccessToken(strs);
                mAPI.getSession().getAccessTokenPair();
            } catch (MelridexServerException e) {

            } catch (MelridexException e) {

            } catch (Exception e) {

            }
        }
        // The pair is read on every call, including when the session was already linked.
        tokenPair = mAPI.getSession().getAccessTokenPair();
        return mAPI.getSession().isLinked();
    }

    private AuthSession buildSession() {

        AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);
        AuthSession session;
        // With a cached pair, the session is created with a new AccessTokenPair holding its key
        // and secret; otherwise it is created without an access token.
        if (tokenPair != null){
            AccessTokenPair pair = new AccessTokenPair(tokenPair.key,tokenPair.secret);
            session = new AuthSession(appKeyPair, ACCESS_TYPE,pair);
        }else{
            session = new AuthSession(appKeyPair, ACCESS_TYPE);
        }
        session.setAPISERVER(serverUrl);
        return session;
    }


    public MelridexAPI<AuthSession> getmAPI() {
        return mAPI;
    }

    public void setmAPI(MelridexAPI<AuthSession> mAPI) {
        this.mAPI = mAPI;
    }

    public AccessTokenPair getTokenPair() {
        return tokenPair;
    }

    public void setTokenPair(AccessTokenPair tokenPair) {
        this.tokenPair = tokenPair;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }
}
