/*
 * decode returns the text's bytes in the platform default charset with no other change, and
 * declares IOException without throwing it.
 */
package de.almenex.NasheTV;

import java.io.IOException;

/**
 * The text that AppState.decodeText reads is one of the app's hidden strings, blank here: no decoder is written.
 * The text is handed on as it is, so a blank stays a blank.
 */
final class Crypter
{
    static byte[] decode(String text) throws IOException
    {
        return text.getBytes();
    }
}
