// Stand-in for the Firebase Realtime Database client: the database is read over its REST address,
// which the hosts setting points at the stand-in server on this machine.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final String DATABASE_URL = "https://transportbn.firebaseio.example";
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(DATABASE_URL + "/.json");
    }
}
