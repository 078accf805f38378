package ykf.cc.agent.ui.utils.encrypt.oneway;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 * <p>
 * Used to derive file names from URLs and contents.
 */
public class MD5Util {

    private MD5Util() {
    }

    /**
     * @return the MD5 of the UTF-8 text as 32 lower-case hex digits; null is hashed as ""
     */
    @NonNull
    public static String md5(@Nullable String text) {
        byte[] input = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
