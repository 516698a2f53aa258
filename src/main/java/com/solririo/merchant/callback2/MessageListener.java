/*
 * Declares callbacks for a new message with its order code and key, and for a read notice by key.
 */
package com.solririo.merchant.callback2;

/**
 * 消息监听
 */
public interface MessageListener {
    void onMessage(String message, String toOrderCode,int messageKey);
    void onMessageRead(int messageKey);
}
