package ellanix;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks the optimizer core package ("optimizercore.zip"): a signed archive in which every entry
 * outside META-INF is signed, all with the same certificate.
 */
public class OptimizerCoreVerifier {

    private static final String CORE_FILE = "optimizercore.zip";

    /** Checks the installed core file; an invalid one is deleted. */
    public static boolean verify(Context context) {
        File file = context.getFileStreamPath(CORE_FILE);
        if (!file.exists()) {
            return false;
        }
        boolean valid = verify(context, file.getAbsolutePath());
        if (!valid) {
            file.delete();
        }
        return valid;
    }

    /** Checks the archive at path. */
    public static boolean verify(Context context, String path) {
        JarFile jar = null;
        try {
            jar = new JarFile(path, true);
            Certificate signer = null;
            boolean hasContent = false;
            byte[] buffer = new byte[8192];
            for (Enumeration entries = jar.entries(); entries.hasMoreElements();) {
                JarEntry entry = (JarEntry) entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // The certificates are known only once the entry has been read through.
                InputStream in = jar.getInputStream(entry);
                while (in.read(buffer) != -1) {
                    // reading checks the entry's digest
                }
                in.close();
                Certificate[] certs = entry.getCertificates();
                if (certs == null || certs.length == 0) {
                    return false;
                }
                if (signer == null) {
                    signer = certs[0];
                } else if (!signer.equals(certs[0])) {
                    return false;
                }
                hasContent = true;
            }
            return hasContent;
        } catch (IOException e) {
            return false;
        } catch (SecurityException e) {
            // a digest that does not match the signature
            return false;
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }
}
