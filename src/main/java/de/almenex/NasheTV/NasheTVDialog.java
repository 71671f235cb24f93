/*
 * An AboutDialog built from a context that also keeps a reference to a NasheTVActivity and adds
 * nothing else.
 */
package de.almenex.NasheTV;

class NasheTVDialog extends AboutDialog {
  final NasheTVActivity activity;
  
  NasheTVDialog(NasheTVActivity activity, android.content.Context context) {
    super(context); 
    this.activity = activity;
  }
}
