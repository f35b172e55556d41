/*
 * Refreshes the token manager's status from the remote side for its current token and calls report
 * only when that status is true; the log lines depend on StatConfig flags.
 */
package ellanix;

import android.util.Log;

class TokenReportJob implements Runnable {
    final TokenManager tokenManager;

    TokenReportJob(TokenManager tokenmanager) {
        tokenManager = tokenmanager;
    }

    @Override
    public void run() {
        if(StatConfig.debugEnabled) Log.d("stat.TokenUtils", "enter in reportTokenJob!");
        tokenManager.status = TokenManager.loadRemoteStatus(tokenManager, tokenManager.token);

        if(StatConfig.infoEnabled) Log.i("stat.TokenUtils", "New status: " + tokenManager.status);

        if(tokenManager.status)
            tokenManager.report();
    }
}
