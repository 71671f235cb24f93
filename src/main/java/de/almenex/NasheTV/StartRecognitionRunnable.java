/*
 * Runnable that, when run, asks the ChannelsActivity behind a SpeechRecognitionDialog to start
 * voice recognition.
 */
package de.almenex.NasheTV;

class StartRecognitionRunnable implements Runnable {

	final SpeechRecognitionDialog owner;


	StartRecognitionRunnable(final SpeechRecognitionDialog owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void run() {
		SpeechRecognitionDialog.getChannelsActivity(owner).startVoiceRecognition();
	}

}
