// Stand-in for the Firebase Realtime Database: a read error (the in-memory tree raises none).
package com.google.firebase.database;

public class DatabaseError {
}
