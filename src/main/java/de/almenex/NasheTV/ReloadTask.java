package de.almenex.NasheTV;

class ReloadTask implements Runnable {

	final SpeechRecognitionDialog owner;


	ReloadTask(final SpeechRecognitionDialog owner) {
		super();
		this.owner = owner;
	}


	@Override
	public void run() {
		SpeechRecognitionDialog.getChannelsActivity(owner).startVoiceRecognition();
	}

}
