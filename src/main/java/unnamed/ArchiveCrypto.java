package unnamed;

import com.zerog.ia.installer.Installer;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the secrets a project stores, such as server passwords, with a key of the project's
 * installer (its product id), using the installer's encryption algorithm (AES when none is set).
 */
public class ArchiveCrypto
{
    public static Object encrypt(String text, Installer installer)
    {
        // The result is Base64 text so it can be stored as a string. getBytes here, and new String
        // in decrypt, use the platform charset, which must match.
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(), installer));
    }

    public static Object decrypt(String text, Installer installer)
    {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text), installer));
    }

    private static byte[] run(int mode, byte[] data, Installer installer)
    {
        String algorithm = installer.getEncryptionAlgorithm();
        algorithm = algorithm == null || algorithm.length() == 0 ? "AES" : algorithm;
        try
        {
            // The key is the first 16 bytes of the SHA-256 of the product id as text, a 128-bit
            // key. Decrypting needs the same product id.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(String.valueOf(installer.getInstallerInfoData().getProductID()).getBytes());
            // A bare "AES" takes the provider's default mode and padding, which encrypt and
            // decrypt share.
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(mode, new SecretKeySpec(key, 0, 16, algorithm));
            return cipher.doFinal(data);
        }
        catch (GeneralSecurityException e)
        {
            // Security failures become unchecked. Text that is not Base64 fails earlier, in
            // decode, with IllegalArgumentException.
            throw new IllegalStateException("Cannot " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt") + " with " + algorithm, e);
        }
    }
}
