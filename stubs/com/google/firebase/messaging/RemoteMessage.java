// Stand-in for Firebase Messaging's RemoteMessage (firebase-messaging): a push with a
// notification title and body, or a data-only push with none, built by whoever delivers it.
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    public RemoteMessage() {
        notification = null;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        private Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
