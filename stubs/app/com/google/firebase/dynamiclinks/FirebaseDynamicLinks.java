package com.google.firebase.dynamiclinks;

/**
 * Stand-in for Firebase Dynamic Links, which no registry here serves: it builds the long link
 * locally, with no network.
 */
public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks sInstance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return sInstance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
