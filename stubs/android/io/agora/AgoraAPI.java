// Stand-in written for this project for the unserved Agora signalling SDK (not its code): the
// base class and its callback, with the members the app uses.
package io.agora;

public class AgoraAPI {

    /**
     * Signalling events. Every method does nothing unless overridden.
     */
    public static class CallBack {
        public void onLoginSuccess(int uid, int fd) {
        }

        public void onLoginFailed(int ecode) {
        }

        public void onLogout(int ecode) {
        }

        /**
         * status is "1" when the account is online, "0" when it is not.
         */
        public void onQueryUserStatusResult(String name, String status) {
        }
    }
}
