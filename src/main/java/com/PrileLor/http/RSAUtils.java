package com.PrileLor.http;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA key pair, encryption and decryption of the saved password.
 */
public class RSAUtils {
    private static final String RSA = "RSA";
    /**
     * One explicit transformation for both directions, so the decrypted bytes are exactly the
     * encrypted ones (the provider default may be NoPadding).
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 随机生成RSA密钥对(密钥长度为1024)
     */
    public static KeyPair generateRSAKeyPair() {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA);
            // With 1024-bit keys and PKCS#1 padding, at most 117 bytes can be encrypted in one
            // block.
            kpg.initialize(1024);
            return kpg.genKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must check for null.
            return null;
        }
    }

    /**
     * 用公钥加密
     *
     * @param data      需加密数据的byte数据
     * @param publicKey 公钥
     * @return 加密后的byte型数据, null on failure
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) {
        try {
            // A new Cipher per call, because a Cipher keeps state between calls.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Input longer than the block limit throws here, so null is returned. Random padding
            // makes every ciphertext differ, so never compare ciphertexts to check equality.
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 用私钥解密
     *
     * @param encryptedData 经过encryptData()加密返回的byte数据
     * @param privateKey    私钥
     * @return the plain bytes, null on failure
     */
    public static byte[] decryptData(byte[] encryptedData, PrivateKey privateKey) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // A wrong key or altered bytes fail the padding check and return null.
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用N、e值还原公钥
     *
     * @param modulus        decimal modulus
     * @param publicExponent decimal public exponent
     */
    public static PublicKey getPublicKey(String modulus, String publicExponent) throws Exception {
        // Both values must be decimal text; hex or empty text throws NumberFormatException.
        BigInteger bigIntModulus = new BigInteger(modulus);
        BigInteger bigIntPublicExponent = new BigInteger(publicExponent);
        RSAPublicKeySpec keySpec = new RSAPublicKeySpec(bigIntModulus, bigIntPublicExponent);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 使用N、d值还原私钥
     *
     * @param modulus         decimal modulus
     * @param privateExponent decimal private exponent
     */
    public static PrivateKey getPrivateKey(String modulus, String privateExponent) throws Exception {
        // Both values must be decimal text; hex or empty text throws NumberFormatException.
        BigInteger bigIntModulus = new BigInteger(modulus);
        BigInteger bigIntPrivateExponent = new BigInteger(privateExponent);
        RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(bigIntModulus, bigIntPrivateExponent);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        return keyFactory.generatePrivate(keySpec);
    }
}
