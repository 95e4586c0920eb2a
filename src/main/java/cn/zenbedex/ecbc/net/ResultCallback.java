/*
 * Receives one HTTP outcome: the response body, or a failure message.
 */
package cn.zenbedex.ecbc.net;

public interface ResultCallback {

    void onSuccess(String response);

    void onFailure(String msg);
}
