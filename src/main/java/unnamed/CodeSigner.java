/*
 * Signs each file in a folder with the host's codesign tool, using as the signing identity the
 * subject name of the first usable key entry in a PKCS#12 keystore. The constructor works out that
 * identity once from the keystore bytes and password. The identifier given to setIdentifier is
 * passed with -i for every file. sign then runs one codesign process per file, in listing order,
 * and stops at the first failure.
 */
package unnamed;

import com.zerog.util.ZGUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Signs the executables of a Mac OS X bundle with the certificate of a PKCS#12 keystore, through
 * the host's codesign tool, which only Mac OS X has.
 */
public class CodeSigner
{
    private String identity;
    private String keychain;
    private String identifier;

    public CodeSigner(byte[] pkcs12Certificate, byte[] password, String keychain)
            throws KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableKeyException, IOException
    {
        // The password bytes are read as UTF-8, and the same char array both opens the keystore
        // and recovers the key.
        char[] secret = new String(password, "UTF-8").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new ByteArrayInputStream(pkcs12Certificate), secret);
        // Aliases are tried in the keystore's order; the first key entry whose key the password
        // recovers wins, so a keystore with several keys signs with whichever comes first.
        for (Enumeration aliases = store.aliases(); aliases.hasMoreElements(); )
        {
            String alias = (String) aliases.nextElement();
            if (store.isKeyEntry(alias) && store.getKey(alias, secret) != null)
            {
                // getName gives the certificate subject's distinguished name, which is passed to
                // codesign -s as the identity.
                identity = ((X509Certificate) store.getCertificate(alias)).getSubjectX500Principal().getName();
                break;
            }
        }
        // With no such key the constructor fails, so a signer never exists without an identity.
        if (identity == null)
            throw new UnrecoverableKeyException("The keystore holds no signing key");
        this.keychain = keychain;
    }

    public void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    /**
     * Signs each file of the folder.
     */
    public void sign(String directory) throws IOException, SignatureException
    {
        if (!ZGUtil.MACOSX)
            throw new SignatureException("codesign runs only on Mac OS X");
        // listFiles is null when the path is not a readable folder, and then nothing is signed;
        // subfolders are handed to codesign like files.
        File[] files = new File(directory).listFiles();
        for (int i = 0; files != null && i < files.length; i++)
        {
            // An empty keychain leaves out --keychain, so codesign uses its own default.
            ProcessBuilder codesign = keychain.length() == 0
                    ? new ProcessBuilder("codesign", "-f", "-s", identity, "-i", identifier, files[i].getPath())
                    : new ProcessBuilder("codesign", "-f", "-s", identity, "--keychain", keychain, "-i", identifier, files[i].getPath());
            try
            {
                // inheritIO sends codesign's output to this process's console; a non-zero exit
                // ends the loop, and files signed before it stay signed.
                if (codesign.inheritIO().start().waitFor() != 0)
                    throw new SignatureException("codesign failed for " + files[i]);
            }
            catch (InterruptedException e)
            {
                throw new SignatureException("codesign was interrupted");
            }
        }
    }
}
