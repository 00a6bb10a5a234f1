/*
 * Off the main thread, stores the host's channel and then asks the host to request the version.
 */
package cc.zentelin.chedan.ui;

class ChannelLoadThread extends Thread {

	final UpdateChecker host;

	ChannelLoadThread(UpdateChecker updateChecker) {
		host = updateChecker;
	}

	@Override
	public void run() {
		super.run();
		// Must come before requestVersion, since ChannelRequest reads host.channel when it builds
		// its body.
		host.channel = host.getChannel();
		host.requestVersion();
	}

}
