/*
 * Locates the server this client talks to and fills the shared MelridexContext.mServerInfo and
 * deviceList with it. One constructor only pings a given ServerBean. The other runs the full
 * sequence: it reads the stored server (or the app_server resource) through getDB, may broadcast a
 * UDP query and collect JSON replies until a 2-second receive timeout, picks a main server, and
 * then calls pingServer on it. pingServer fetches the server's info JSON over HTTP, trying each
 * ';'-separated address in turn, and replaces mServerInfo with the parsed settings. All work runs
 * inside the constructors, so creating an instance blocks on network I/O.
 */
package com.galnovik.android.melridex.runnables;

import android.content.Context;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.bean.ServerBean;
import com.galnovik.android.melridex.common.MelridexConst;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.db.ActionDB;
import com.galnovik.android.melridex.http.GPBUtils;
import com.galnovik.android.melridex.model.ServerInfo;
import com.galnovik.android.melridex.util.MLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerRunnable {
    Context context;
    /**
     * Fields id through status hold the most recently parsed server, overwritten in turn by getDB,
     * getSpecial and each broadcast reply.
     */
    String id;
    String name;
    String ip;
    String pc;
    int port;
    int status;
    /**
     * Ids already added to deviceList during this run, used to skip duplicate broadcast replies;
     * only the discovery constructor creates it.
     */
    List<String> idList;
    /**
     * When true, a default-server result ("0") still triggers a broadcast, and the chosen server
     * is afterwards pushed to the API session and saved through ActionDB.
     */
    boolean isTimeOut = false;

    /**
     * Pings the given bean without any discovery; a JSONException from pingServer propagates when
     * every address fails.
     */
    public ServerRunnable(Context context, ServerBean serverBean)
            throws JSONException {
        this.context = context;
        try {
            pingServer(serverBean);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs discovery at once; the caller's thread blocks for the HTTP pings and for at least the
     * broadcast timeout.
     */
    public ServerRunnable(Context context, boolean isTimeOut)
            throws IOException, JSONException {
        this.context = context;
        this.isTimeOut = isTimeOut;
        // idList must exist before runnable(), because setData appends to it.
        idList = new ArrayList<String>();
        runnable();

    }

    /**
     * Returns "-1" when ActionDB has no stored server, "0" when it falls back to getSpecial, and
     * otherwise the stored id, after registering that stored row through setData.
     */
    private String getDB() {
        String result = "-1";
        HashMap ser = ActionDB.getServers(context);
        if (ser != null) {
            id = ser.get("id").toString();
            name = ser.get("name").toString();
            ip = ser.get("ip").toString();
            pc = ser.get("pc").toString();
            // Port and status are read as text and parsed here, so a non-numeric stored value
            // throws NumberFormatException.
            port = Integer.valueOf(ser.get("port")
                    .toString());
            status = Integer.valueOf(ser.get("status")
                    .toString());
            ServerBean serverBean = new ServerBean(id, name, ip, pc, port,
                    status);
            try {
                setData(serverBean);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            result = id;
        }
        if (ser == null) {
            result = getSpecial();
        }
        return result;
    }

    /**
     * Builds the default server from the app_server string resource, used as both address and pc
     * name, with status 1 and port 0; if the resource is empty nothing is registered, yet "0" is
     * still returned.
     */
    private String getSpecial() {
        id = "0";
        name = "..";
        String str = context.getString(R.string.app_server);
        ip = str;
        pc = str;
        if (ip.length() == 0) {
            return id;
        }
        ServerBean serverBean = new ServerBean();
        serverBean.setId(id);
        serverBean.setName(name);
        serverBean.setPc(pc);
        serverBean.setStatus(1);
        serverBean.setIp(ip);
        serverBean.setPort(0);
        try {
            setData(serverBean);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Makes the bean the main server of mServerInfo with its ip as the URL, and appends it to the
     * shared deviceList, creating that list on first use; idList receives the id field, which
     * callers set to the bean's id beforehand.
     */
    private void setData(ServerBean serverBean) throws MalformedURLException {
        MelridexContext.mServerInfo.setMainName(serverBean.getPc());
        MelridexContext.mServerInfo.setMainBean(serverBean);
        MelridexContext.mServerInfo.setUrl(serverBean.getIp());
        idList.add(id);
        if (MelridexContext.deviceList == null) {
            MelridexContext.deviceList = new ArrayList<ServerBean>();
        }
        MelridexContext.deviceList.add(serverBean);
    }

    private void pingServer(ServerBean serverBean) throws JSONException,
            MalformedURLException {
        // Returns silently on a null bean or a null ip.
        if (serverBean == null) {
            return;
        }
        String startUrl = serverBean.getIp();
        if (startUrl == null) {
            return;
        }
        // An address without a dot is resolved through getDnsServer, which may return several
        // addresses joined by ';'.
        if (startUrl.indexOf(".") < 0) {// 没有域名转成域名
            startUrl = getDnsServer(startUrl);
        }

        // endPoint ends up as the last candidate tried, and is the URL fallback after the loop.
        String endPoint = context.getString(R.string.app_server);
        String[] arr = startUrl.split(";");
        for (String str : arr) {
            endPoint = str;
            MelridexContext.mSystemInfo.setNet(true);

            byte[] data;
            try {
                // Pings the candidate plus LOCAL_SERVER; an exception marks the network as down
                // and moves on, but on the last candidate it becomes a JSONException.
                data = new GPBUtils(String.valueOf(str)
                        + MelridexConst.LOCAL_SERVER).getResultForPing();
            } catch (Exception e1) {
                MelridexContext.mSystemInfo.setNet(false);
                if (str == arr[arr.length - 1]) {
                    throw new JSONException("get info error");
                }
                continue;
            }

            // A null body skips to the next candidate without touching mServerInfo.
            if (data == null) {
                continue;
            }
            String value = new String(data);
            JSONObject jsonObject = JSONObjectInstrumentation.init(value);
            MLog.d(getClass().getSimpleName(), value);

            // A fresh ServerInfo replaces the shared one so settings from an earlier ping do not
            // carry over; keys absent from the reply keep ServerInfo's defaults.
            MelridexContext.mServerInfo = new ServerInfo();
            MelridexContext.mServerInfo.setMainBean(serverBean);
            MelridexContext.mServerInfo.setMainName(serverBean.getPc());
            if (jsonObject.has("regurl")) {
                MelridexContext.mServerInfo.setRegistUrl(jsonObject
                        .getString("regurl"));
            }
            if (jsonObject.has("status")) {
                MelridexContext.mServerInfo.setStatus(jsonObject
                        .getString("status"));
            }
            if (jsonObject.has("defaultsize")) {
                MelridexContext.mServerInfo.setSize(jsonObject
                        .getLong("defaultsize"));
            }
            if (jsonObject.has("enableReg")) {
                MelridexContext.mServerInfo.setEnableReg(jsonObject
                        .getInt("enableReg"));
            }
            if (jsonObject.has("passwordProtected")) {
                MelridexContext.mServerInfo.setEnablePas(0);
            }
            if (jsonObject.has("enableContacts")) {
                MelridexContext.mServerInfo.setEnableContacts(jsonObject
                        .getInt("enableContacts"));
            }
            if (jsonObject.has("enableFullSearch")) {
                MelridexContext.mServerInfo.setEnableFullSearch(jsonObject
                        .getInt("enableFullSearch"));
            }
            if (jsonObject.has("enableSms")) {
                MelridexContext.mServerInfo.setEnableSms(jsonObject
                        .getInt("enableSms"));
            }
            if (jsonObject.has("forgetPwUrl")) {
                MelridexContext.mServerInfo.setPasswordUrl(jsonObject
                        .getString("forgetPwUrl"));
            }

            if (jsonObject.has("dataMode")) {
                JSONObject dataMode = jsonObject.getJSONObject("dataMode");
                if (dataMode.has("source")) {
                    MelridexContext.mServerInfo.setDataServer(dataMode
                            .getString("source"));
                }
                // Integer flags become booleans where only 1 means true; for example, isBreakpoint
                // 2 gives false.
                if (dataMode.has("isBreakpoint")) {
                    MelridexContext.mServerInfo.setIsBreakPoint(dataMode
                            .getInt("isBreakpoint") == 1);
                }
                if (dataMode.has("hash")) {
                    // Only the hash value "md5" sets hash data to 1; any other value leaves the
                    // default.
                    if ("md5".equals(dataMode.getString("hash"))) {
                        MelridexContext.mServerInfo.setHashData(1);
                    }
                }
                if (dataMode.has("hashWhole")) {
                    MelridexContext.mServerInfo.setHashWhole(dataMode
                            .getInt("hashWhole") == 1);
                }
            }
            MLog.d("service response", str);
            // The responding candidate becomes the URL, and the loop stops at the first reply that
            // has a body.
            MelridexContext.mServerInfo.setUrl(str);
            MelridexContext.mSystemInfo.setNet(true);
            break;
        }
        // When no candidate produced a body and no URL is set, the last candidate is used anyway.
        if (MelridexContext.mServerInfo.getUrl() == null) {
            MelridexContext.mServerInfo.setUrl(endPoint);
        }
    }

    /**
     * Chooses between pinging a known server directly and broadcasting first. For example, stored
     * id "12345" fails the length check, so "SERVER 12345" is broadcast; with no stored row,
     * "SERVER MELRIDEX" goes out and every reply is collected.
     */
    private void runnable() throws IOException, JSONException {
        boolean isNeedSearch = false;
        boolean isNeedSearchAll = false;
        // The main server is cleared first, so that only getDB's setData decides whether a main
        // name exists.
        MelridexContext.mServerInfo.setMainBean(null);
        MelridexContext.mServerInfo.setMainName(null);
        String result = getDB();
        if ("-1".equals(result)) {
            isNeedSearch = true;
        } else if ("0".equals(result)) {
            isNeedSearchAll = true;
        } else if (result.length() < 3
                && MelridexContext.mServerInfo.getMainName() != null) {
            // A stored id shorter than three characters, with a main name set, skips the broadcast
            // and is pinged straight away.
            pingServer(MelridexContext.mServerInfo.getMainBean());
            return;
        }

        if (isNeedSearchAll) {
            // Without the timeout flag the default server is pinged directly; with it, the
            // broadcast searches all servers.
            if (!isTimeOut) {
                pingServer(MelridexContext.mServerInfo.getMainBean());
                return;
            }
            isNeedSearch = true;
        }
        // A reply longer than the 8192-byte buffer is cut to the buffer's length.
        byte[] inBuf = new byte[8192];
        DatagramPacket inPacket = new DatagramPacket(inBuf, inBuf.length);
        String searchString = "SERVER MELRIDEX";
        if (!isNeedSearch) {
            // A targeted query names the stored id, for example "SERVER 42".
            searchString = "SERVER id".replace("id", result);
        }

        byte[] outBuf = searchString.getBytes();
        DatagramSocket socket = null;

        try {
            socket = new DatagramSocket();
            // Each receive waits at most 2000 ms, and the loop below ends on the first wait that
            // times out, so collection lasts until replies stop for 2 s.
            socket.setSoTimeout(2000);
            DatagramPacket outPacket = new DatagramPacket(new byte[0], 0,
                    InetAddress.getByName("255.255.255.255"),
                    2626);

            outPacket.setData(outBuf);
            socket.send(outPacket);
            // collect broadcast replies until the receive times out
            while (true) {
                try {
                    socket.receive(inPacket);
                    int len = inPacket.getLength();
                    JSONObject json = JSONObjectInstrumentation.init(new String(
                            inBuf, 0, len));
                    MLog.d(getClass().getSimpleName(),
                            json instanceof JSONObject ? JSONObjectInstrumentation.toString(json):json.toString());
                    // Every reply needs an id; a missing key throws JSONException out of the loop
                    // and the method.
                    id = json.getString("id").toString();
                    if (isNeedSearch) {
                        // for others
                        name = json.getString("server").toString();
                        pc = json.getString("name").toString();
                        port = json.getInt("port");
                        ip = json.getString("ip").toString();
                        // The port goes before each ';' and at the end of a single address: "a"
                        // with port 8080 gives "a:8080", while "a;b" gives "a:8080;b".
                        if (ip.contains(";")) {
                            ip = ip.replace(";", ":" + port + ";");
                        } else {
                            ip = ip + ":" + port;
                        }

                        // Repeated replies from the same id are ignored; new servers join
                        // deviceList with status 0.
                        if (!idList.contains(id)) {

                            idList.add(id);
                            MelridexContext.deviceList.add(new ServerBean(id,
                                    name, ip, pc, port, 0));
                        }
                        continue;
                    } else if (result.equals(id)) {
                        // for me
                        name = json.getString("server").toString();
                        pc = json.getString("name").toString();
                        port = json.getInt("port");
                        ip = json.getString("ip").toString();
                        if (ip.contains(";")) {
                            ip = ip.replace(";", ":" + port + ";");
                        } else {
                            ip = ip + ":" + port;
                        }
                        ServerBean serverBean = new ServerBean(id, name, ip,
                                pc, port, 1);
                        MelridexContext.mServerInfo.setMainName(pc);
                        MelridexContext.mServerInfo.setMainBean(serverBean);
                        // The first list entries, which getDB added for the stored server, are
                        // replaced by this reply's bean with status 1.
                        idList.remove(0);
                        MelridexContext.deviceList.remove(0);
                        if (!idList.contains(id)) {
                            idList.add(id);
                            MelridexContext.deviceList.add(serverBean);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    break;
                }
            }
            // With the timeout flag and an API present, the main server is pinged, the API session
            // is pointed at the resolved URL, and the main server is saved to ActionDB.
            if (isTimeOut && MelridexContext.mApi != null) {
                ServerBean serverBean = MelridexContext.mServerInfo
                        .getMainBean();
                pingServer(serverBean);
                MelridexContext.mApi.getSession().setAPISERVER(
                        MelridexContext.mServerInfo.getUrl());
                ActionDB.updateServers(context, serverBean.getId(),
                        serverBean.getName(), serverBean.getIp(),
                        serverBean.getPc(), serverBean.getPort(),
                        serverBean.getStatus());
            } else {
                // Otherwise an existing main server is pinged, or the first discovered device is
                // promoted to main with status 1; with no devices, nothing is pinged.
                if (MelridexContext.mServerInfo.getMainName() != null) {
                    pingServer(MelridexContext.mServerInfo.getMainBean());
                } else if (MelridexContext.deviceList.size() == 1) {
                    ServerBean bean = MelridexContext.deviceList.get(0);
                    bean.setStatus(1);
                    MelridexContext.mServerInfo.setMainBean(bean);
                    MelridexContext.mServerInfo.setMainName(bean.getPc());
                    pingServer(MelridexContext.mServerInfo.getMainBean());
                } else if (MelridexContext.deviceList.size() != 0) {
                    ServerBean bean = MelridexContext.deviceList.get(0);
                    bean.setStatus(1);
                    MelridexContext.mServerInfo.setMainBean(bean);
                    MelridexContext.mServerInfo.setMainName(bean.getPc());
                    pingServer(MelridexContext.mServerInfo.getMainBean());
                }
            }

        } finally {
            // The socket is closed on every exit path, including exceptions.
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * 获取域名和公网ip
     * 
     * @param start
     *            域名 eg:http://www.server-directory.example
     * @return 域名和公网ip eg:http://www.server-directory.example;http://203.0.113.10
     * @throws JSONException
     */
    private String getDnsServer(String start) throws JSONException {
        byte[] data;
        try {
            data = new GPBUtils("http://www.server-directory.example/nic/info/doorplate/"
                    + start.substring(7)).getResultForPing();
        } catch (Exception e1) {
            throw new JSONException("get info error");
        }
        if (data == null) {
            return start;
        }
        String value = new String(data);
        JSONObject jsonObject = JSONObjectInstrumentation.init(value);
        MLog.d(getClass().getSimpleName(), value);
        if (jsonObject.has("msg")) {
            JSONObject msg = jsonObject.getJSONObject("msg");
            String dns = start;
            if (msg.has("host")) {
                dns = msg.getString("host");
                dns = dns.replace(":0", "");
            }
            if (msg.has("internet")) {
                dns += ";" + msg.getString("internet").replace(":0", "");
            }
            return dns;
        }
        return start;
    }
}
