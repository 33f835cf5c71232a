package com.zaltatro.fanxing;

/**
 * Receiver of the live module's push messages. The app hands it nothing yet: a vivo notification
 * click opens the app through its own intent.
 */
public class MessageReceiver {
}
