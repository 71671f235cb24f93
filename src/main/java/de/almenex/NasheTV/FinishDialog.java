package de.almenex.NasheTV;

/**
 * An ExitDialog whose onConfirm finishes owner.owner, the activity reached through the
 * CancelDialogListener passed in at construction.
 */
class FinishDialog extends ExitDialog {
  final CancelDialogListener owner;
  
  FinishDialog(CancelDialogListener owner, android.content.Context context, int resourceId) {
    super(context, resourceId);
    this.owner = owner;
  }

  public void onConfirm() {
    this.owner.owner.finish();
  }
}
