package cn.zenvavan.pos.sdk;

import java.util.List;
import java.util.Map;

/**
 * Calls the business services that other apps on the device provide.
 */
public interface ServiceManager {

	interface EventCallback {
		/**
		 * providers is a raw List. This interface does not fix its element type.
		 */
		void onGetProviders(List providers, int tag);

		void onError(String errMsg);
	}

	void invokeService(int transno, String param, Map<String, String> extras, String cookie);

	void setEventCallback(EventCallback callback);

	void getAllServiceProvider(int tag);
}
