/*
 * Signs and checks text with SHA256withRSA. Both methods decode a Base64 key through KeyFactory
 * and feed the text's UTF-8 bytes to a Signature. Signatures travel as Base64, so both sides must
 * agree on the exact text.
 */
package com.torbenix.unisdk.ejoypay.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * SHA256withRSA signatures over UTF-8 content, keys and signatures in Base64.
 */
public class RSASignature {

    private static final String ALGORITHM = "SHA256withRSA";

    /**
     * Signs with a Base64 PKCS#8 private key; throws on a bad key.
     */
    public static String sign(String content, String privateKey) throws Exception {
        // The private key must be DER-encoded PKCS#8; other encodings make generatePrivate throw
        // InvalidKeySpecException.
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(key);
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the signature on one line, so no newlines end up inside a JSON field.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * Checks a Base64 signature with a Base64 X.509 public key; throws on a bad key.
     */
    public static boolean verify(String content, String sign, String publicKey) throws Exception {
        // The public key must be DER-encoded X.509 SubjectPublicKeyInfo, or generatePublic throws
        // InvalidKeySpecException.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initVerify(key);
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        // A well-formed signature that does not match returns false; a badly encoded one can throw
        // SignatureException instead.
        return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    }
}
