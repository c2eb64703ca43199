// Stand-in written for this project for the unserved Agora signalling SDK (not its code): a
// small in-process replacement for the signalling server. Accounts logged in through any
// instance of an app id are online for every instance of that app id in this process.
package io.agora;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One instance per app id. Callbacks are called synchronously on the caller's thread.
 */
public class AgoraAPIOnlySignal extends AgoraAPI {

    /** onLoginFailed code for a login without a token. */
    public static final int ECODE_LOGIN_E_TOKEN = 1;

    private static final Map<String, AgoraAPIOnlySignal> INSTANCES = new HashMap<>();
    private static final Map<String, Set<String>> ONLINE = new HashMap<>();

    private final String appId;
    private CallBack callback;
    private String account;

    private AgoraAPIOnlySignal(String appId) {
        this.appId = appId;
    }

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        AgoraAPIOnlySignal instance = INSTANCES.get(appId);
        if (instance == null) {
            instance = new AgoraAPIOnlySignal(appId);
            INSTANCES.put(appId, instance);
        }
        return instance;
    }

    public void callbackSet(CallBack callback) {
        this.callback = callback;
    }

    /**
     * Marks account online for this app id; an empty token is refused with onLoginFailed. A
     * login under another account first takes the previous account offline.
     */
    public void login2(String appId, String account, String token, int uid, String deviceID,
                       int retry_time_in_s, int retry_count) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(account)) {
            if (callback != null) {
                callback.onLoginFailed(ECODE_LOGIN_E_TOKEN);
            }
            return;
        }
        synchronized (AgoraAPIOnlySignal.class) {
            Set<String> online = online();
            if (this.account != null) {
                online.remove(this.account);
            }
            this.account = account;
            online.add(account);
        }
        if (callback != null) {
            callback.onLoginSuccess(uid, 0);
        }
    }

    public void logout() {
        synchronized (AgoraAPIOnlySignal.class) {
            if (account != null) {
                online().remove(account);
                account = null;
            }
        }
        if (callback != null) {
            callback.onLogout(0);
        }
    }

    public int isOnline() {
        synchronized (AgoraAPIOnlySignal.class) {
            return account != null ? 1 : 0;
        }
    }

    public void queryUserStatus(String account) {
        boolean online;
        synchronized (AgoraAPIOnlySignal.class) {
            online = online().contains(account);
        }
        if (callback != null) {
            callback.onQueryUserStatusResult(account, online ? "1" : "0");
        }
    }

    private Set<String> online() {
        Set<String> online = ONLINE.get(appId);
        if (online == null) {
            online = new HashSet<>();
            ONLINE.put(appId, online);
        }
        return online;
    }
}

