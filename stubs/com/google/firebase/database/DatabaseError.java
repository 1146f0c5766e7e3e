// Stand-in for the Firebase Realtime Database client: a failed read (never raised here).
package com.google.firebase.database;

public class DatabaseError {
}
