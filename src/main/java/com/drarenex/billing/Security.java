/*
 * Checks a purchase signature. The base64 X.509 public key becomes an RSA key, and the UTF-8 bytes
 * of the signed data are verified against the base64 signature with SHA1withRSA. An unreadable key
 * is reported as an IOException, while a bad or undecodable signature just yields false, so
 * callers can tell the two cases apart.
 */
package com.drarenex.billing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class Security {
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private Security() {}

    /**
     * Verifies that the data was signed with the private key of the given public key.
     * Throws IOException when the key cannot be read.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // Missing data or an empty signature is rejected before the key is read, so a bad key
        // raises no exception in that case.
        if (signedData == null || signature == null || signature.isEmpty()) {
            return false;
        }

        PublicKey key;
        try {
            byte[] decodedKey = Base64.getDecoder().decode(base64PublicKey);
            key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM).generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // IllegalArgumentException is the decoder's error for malformed base64; it and
            // key-spec errors both become the documented IOException.
            throw new IOException("Invalid key specification: " + e);
        }

        try {
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            // A signature that is not valid base64 lands in the catch below and counts as a failed
            // check rather than an error.
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
