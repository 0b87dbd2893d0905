/*
 * Copies a bundled asset into the app's files directory while hashing it, and keeps the copy's
 * absolute path only when the Base64 digest equals the expected string. The constructor runs
 * copyAndVerify once and stores the result in verifiedPath, so a mismatch or any exception leaves
 * that field null, which getVerifiedPath returns. digestStream writes and hashes in one pass, so
 * the file and its digest come from the same bytes.
 */
package com.zallador.talsec.security;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AssetVerifier {

  public static final String ASSET_NAME = XorStrings.decrypt("");
  public static final String DIGEST_ALGORITHM =
      XorStrings.decrypt(XorStrings.hexToBytes(""));

  public static final String ASSET_PATH_KEY =
      XorStrings.decrypt(XorStrings.hexToBytes(""));
  public final String verifiedPath;

  /**
   * Validate asset
   *
   * @param context        Current application context
   * @param fileName       Name of the copy created in the app's files directory.
   * @param fileBase64Hash Asset digest base64 string.
   */
  public AssetVerifier(Context context, String fileName, String fileBase64Hash) {
    String returnValue;
    try {
      returnValue = copyAndVerify(context, fileName, fileBase64Hash);
    } catch (Exception e) {
      returnValue = null;
    }
    verifiedPath = returnValue;
  }

  public final String copyAndVerify(
      Context context,
      String fileName, String fileBase64Hash
  ) {
    final File internalFile = new File(context.getFilesDir(), fileName);
    // If an existing copy can't be deleted, the method returns null before any stream is opened.
    if (internalFile.exists() && !internalFile.delete()) {
      return null;
    }
    try (InputStream in = context.getAssets().open(XorStrings.decrypt(""));
        FileOutputStream out = new FileOutputStream(internalFile)) {

      final byte[] signature = digestStream(in, out);

      final String assetBase64Signature = Base64.encodeToString(signature, Base64.NO_WRAP);

      // NO_WRAP keeps the encoding on one line, so the expected string must have no line breaks to
      // match; a null fileBase64Hash throws here and the catch turns it into null.
      if (fileBase64Hash.equals(assetBase64Signature)) {
        out.flush();
        return internalFile.getAbsolutePath();
      } else {
        return null;
      }
    } catch (Exception ignored) {
      return null;
    }
  }

  public final byte[] digestStream(InputStream in, OutputStream out) throws IOException,
              NoSuchAlgorithmException {
    MessageDigest messageDigest = MessageDigest.getInstance(XorStrings.decrypt(""));
    byte[] buffer = new byte[8192];
    while (true) {
      final int read = in.read(buffer);
      // A read of 0 or -1 ends the loop, so each chunk read goes to both the output and the digest
      // before the final hash is returned.
      if (read > 0) {
        out.write(buffer, 0, read);
        messageDigest.update(buffer, 0, read);
      } else {
        return messageDigest.digest();
      }
    }
  }

  public String getVerifiedPath() {
    return verifiedPath;
  }
}
