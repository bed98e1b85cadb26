// Stand-in for Firebase Auth, written for this project: email and password accounts kept in
// memory while the app runs, and the signed-in user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    // accounts by email (in lower case): their password and their user
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    // null when signed out
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null)
            instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    // Adds an account and signs it in; refused when the email is taken
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String problem = check(email, password);
        if (problem != null)
            return Tasks.forException(new Exception(problem));
        String key = email.trim().toLowerCase();
        if (users.containsKey(key))
            return Tasks.forException(new Exception("This email is already registered"));
        if (password.length() < 6)
            return Tasks.forException(new Exception("The password needs at least 6 characters"));
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""), email.trim());
        users.put(key, user);
        passwords.put(key, password);
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String problem = check(email, password);
        if (problem != null)
            return Tasks.forException(new Exception(problem));
        String key = email.trim().toLowerCase();
        if (!users.containsKey(key) || !password.equals(passwords.get(key)))
            return Tasks.forException(new Exception("Wrong email or password"));
        currentUser = users.get(key);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    // what is wrong with the email and password given, or null
    private static String check(String email, String password) {
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty())
            return "Email and password must not be empty";
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+"))
            return "This email address is not valid";
        return null;
    }
}
