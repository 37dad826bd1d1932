/*
 * Turns a purchase's signed JSON and Base64 signature into one boolean. The key in
 * BASE_64_ENCODED_PUBLIC_KEY is decoded and parsed as an X.509 RSA public key on each call, and
 * every error is logged under SXADS and reported as false.
 */
package com.jalretro.iap.google.billing;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that Google Play signed a purchase (SHA1withRSA) with the app's Base64 licence key.
 */
public class Security {
    public static String BASE_64_ENCODED_PUBLIC_KEY;

    public static boolean verifyPurchase(String signedData, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(BASE_64_ENCODED_PUBLIC_KEY, Base64.DEFAULT))));
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | RuntimeException e) {
            Log.w("SXADS", "Purchase verification failed: " + e);
            return false;
        }
    }
}
