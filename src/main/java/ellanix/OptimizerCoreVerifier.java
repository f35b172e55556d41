package ellanix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Checks the optimizer core package ("optimizercore.zip"): a signed archive in which every entry
 * outside META-INF is signed with the app's own signing certificate, as Android reports it for the
 * app's package. Where that certificate can't be had, every archive is refused.
 */
public class OptimizerCoreVerifier {

    private static final String CORE_FILE = "optimizercore.zip";

    private final Context context;

    private OptimizerCoreVerifier(Context context) {
        this.context = context;
    }

    public static OptimizerCoreVerifier getInstance(Context context) {
        return new OptimizerCoreVerifier(context.getApplicationContext());
    }

    /** Checks the installed core file; an invalid one is deleted. */
    public boolean verify() {
        return verify(context);
    }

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

    /** The app's first signing certificate as Android reports it, or null. */
    private static byte[] ownCertificate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Checks the archive at path. */
    public static boolean verify(Context context, String path) {
        byte[] own = ownCertificate(context);
        if (own == null) {
            return false;
        }
        JarFile jar = null;
        try {
            jar = new JarFile(path, true);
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
                if (certs == null || certs.length == 0 || !Arrays.equals(own, certs[0].getEncoded())) {
                    return false;
                }
                hasContent = true;
            }
            return hasContent;
        } catch (IOException e) {
            return false;
        } catch (CertificateEncodingException e) {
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
