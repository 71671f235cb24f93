/*
 * Orders ResolveInfo entries by their user-visible labels with a Collator for a fixed locale, so
 * sorting follows that language's collation rules instead of raw char order. Each comparison loads
 * both labels from the package manager. localeTag is unmasked at class load by prepare and decode.
 */
package de.almenex.NasheTV;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class AppLabelComparator implements Comparator<ResolveInfo> {
    private static final String localeTag = decode(prepare(""));
    final PackageManager packageManager;
    final Collator collator;
    final PlayerChooserDialog owner;
    
    AppLabelComparator(final PlayerChooserDialog dialog, final PackageManager packageManager) {
      this.owner = dialog;
      this.packageManager = packageManager;
      // Empty country part. The collator is built once per comparator and reused for every
      // comparison.
      this.collator = Collator.getInstance(new Locale(localeTag, ""));
    }

    // Strings are stored XOR-masked and decoded when the class is loaded.
    private static String decode(char[] chars) {
      int length = chars.length;
      for (int i = 0; length > i; i++) {
        char c = chars[i];
        int key;
        switch (i % 5) {
          case 0:
            key = 109;
            break;
          case 1:
            key = 117;
            break;
          case 2:
            key = 13;
            break;
          case 3:
            key = 47;
            break;
          default:
            key = 25;
            break;
        }
        chars[i] = (char) (key ^ c);
      }
      return new String(chars).intern();
    }

    private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
        chars[0] ^= 0x19;
      }
      return chars;
    }
    
    @Override
    public int compare(final ResolveInfo lhs, final ResolveInfo rhs) {
      // Labels are loaded again on every call and never cached, so a sort repeats these lookups
      // many times.
      final CharSequence labelLhs = lhs.loadLabel(this.packageManager);
      final CharSequence labelRhs = rhs.loadLabel(this.packageManager);
      // toString is needed because the Collator compares Strings, not CharSequences.
      return this.collator.compare(labelLhs.toString(), labelRhs.toString());
    }

	
  }
