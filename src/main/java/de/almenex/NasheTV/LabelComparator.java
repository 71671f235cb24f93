/*
 * Orders resolved activity entries by their user-visible labels, using locale-aware collation
 * instead of raw character codes. The constructor stores the PackageManager and builds a Collator
 * for a language tag decoded once when the class loads. compare then loads both labels through
 * that manager and lets the Collator rank them.
 */
package de.almenex.NasheTV;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Sort by installed app label.
 */
final class LabelComparator implements Comparator<ResolveInfo> {
    final PackageManager packageManager;
    final Collator collator;

    private static final String localeTag;

    static {
        localeTag = decode(toChars(""));
    }

    LabelComparator(PackageManager pm) {
        packageManager = pm;
        // The Collator uses the decoded language with an empty country, and its default strength
        // decides how case and accents weigh in the order.
        collator = Collator.getInstance(new Locale(localeTag, ""));
    }

    /**
     * A single-character input gets one extra XOR with 0x21 before decode.
     */
    private static char[] toChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x21;
        return result;
    }

    /**
     * Decodes in place with its own five-key XOR cycle, where position modulo 5 picks the key,
     * then interns the result.
     */
    private static String decode(char[] results)
    {
        int ilin = results.length;
        for (int i = 0; ilin > i; ++i) {
            char original;

            switch (i % 5) {
                case 0:
                    original = 'i';
                    break;
                case 1:
                    original = 'f';
                    break;
                case 2:
                    original = ':';
                    break;
                case 3:
                    original = 'i';
                    break;
                default:
                    original = 0x21;
                    break;
            }

            results[i] ^= original;
        }

        return new String(results).intern();
    }

    @Override
    public int compare(ResolveInfo first, ResolveInfo second) {
        // Labels are loaded again on every comparison, so sorting n entries loads two labels per
        // comparison rather than once per entry.
        CharSequence labelA = first.loadLabel(packageManager);
        CharSequence labelB = second.loadLabel(packageManager);
        return collator.compare(labelA, labelB);
    }
}
