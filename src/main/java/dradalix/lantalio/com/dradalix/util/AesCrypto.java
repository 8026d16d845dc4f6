/*
 * Turns a string into AES-encrypted bytes and back, using the bytes of a caller-supplied string as
 * the key.
 */
package dradalix.lantalio.com.dradalix.util;

import android.annotation.SuppressLint;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static String decrypt(byte[] buffer , String mKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException{
        // The buffer must come from encrypt with the same key string. The plaintext is rebuilt
        // with the platform default charset, the same charset encrypt used to get its bytes.
        Cipher cipher = Cipher.getInstance("AES");
        SecretKeySpec key = new SecretKeySpec(mKey.getBytes(),"AES");
        cipher.init( Cipher.DECRYPT_MODE, key);
        byte[] decrypt = cipher.doFinal(buffer);
        return new String(decrypt);
    }


    @SuppressLint("TrulyRandom")
    public static byte[] encrypt(String strToEncrypt , String mKey) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        // The key string's bytes are used directly as the AES key, so there must be 16, 24 or 32
        // of them, or init throws InvalidKeyException.
        SecretKeySpec key = new SecretKeySpec(mKey.getBytes(),"AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(strToEncrypt.getBytes());

    }

}
