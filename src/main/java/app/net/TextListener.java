/*
 * Callback that receives a single string from its caller.
 */
package app.net;

public interface TextListener {
    void onText(String str);
}
