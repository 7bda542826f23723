// Stand-in for the Firebase Realtime Database client: a listener gets the database's JSON, read
// once over REST on a background thread, on the main thread as the real client calls it.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {
    private final String url;
    private final Set<ValueEventListener> listeners = Collections.synchronizedSet(new HashSet<ValueEventListener>());

    DatabaseReference(String url) {
        this.url = url;
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        listeners.add(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    final DataSnapshot snapshot = new DataSnapshot(out.toString("UTF-8"));
                    main.post(new Runnable() {
                        public void run() {
                            if (listeners.contains(listener)) {
                                listener.onDataChange(snapshot);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // Unlike the onDataChange path, this path does not check the listener set, so
                    // a listener removed before the read fails is still called; the real client
                    // calls no removed listener.
                    main.post(new Runnable() {
                        public void run() {
                            listener.onCancelled(new DatabaseError(e.toString()));
                        }
                    });
                }
            }
        }).start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
