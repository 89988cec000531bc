// Stand-in for the RongCloud push SDK (not served on Maven Central): only the members this app calls.
package io.rong.push.notification;

public class PushNotificationMessage {
}
