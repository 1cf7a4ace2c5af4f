// Stand-in for Firebase Storage (not served here): objects are kept on the web-service
// stand-in under https://files.example/ws/imagenes/<path>, which also serves them to the screens.
package com.google.firebase.storage;

public class FirebaseStorage {

    /** Where objects live; an object's URL is this plus its URL-encoded path. */
    public static final String BASE_URL = "https://files.example/ws/imagenes/";

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The root of the bucket. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
