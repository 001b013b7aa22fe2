package cn.zenvavan.pos.sdk;

/**
 * Sends and receives data as sound.
 */
public interface Sonar {

	interface OnReceiveListener {
		void onReceive(byte[] data);
	}

	void setOnReceiveListener(OnReceiveListener lsr);

	/**
	 * Received data does not come back here. It arrives through the receive listener.
	 */
	void send(byte[] data);

	void init(int frequence);

	void pause();

	void resume();

	void release();
}
