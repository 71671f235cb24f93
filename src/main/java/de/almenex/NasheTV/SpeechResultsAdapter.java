/*
 * Keeps a reference to its speech recognition dialog and overrides only the results callback of
 * the recognition listener adapter.
 */
package de.almenex.NasheTV;

import android.os.Bundle;

import de.almenex.NasheTV.speech.adapters.RecognitionListenerAdapter;

class SpeechResultsAdapter extends RecognitionListenerAdapter {

    final SpeechRecognitionDialog owner;

    SpeechResultsAdapter(SpeechRecognitionDialog owner) {
        this.owner = owner;
    }

    public void onResults(Bundle results) {
    }

}
