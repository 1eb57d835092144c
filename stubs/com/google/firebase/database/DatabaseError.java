// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database); the local store
// never fails, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
