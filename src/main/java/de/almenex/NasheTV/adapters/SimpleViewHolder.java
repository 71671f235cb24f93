/*
 * Plain holder pairing a row's root view with its single text view.
 */
package de.almenex.NasheTV.adapters;

import android.view.View;
import android.widget.TextView;

public class SimpleViewHolder {
  public View rootView;
  public TextView textView;
}
