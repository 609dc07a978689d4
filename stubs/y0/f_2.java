package y0;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad SDK's ad request, which cannot be had here; a_2 is its builder.
 */
public class f_2 {

	final Map<Class<?>, Bundle>	extras;

	f_2(Map<Class<?>, Bundle> extras) {
		this.extras = extras;
	}

	public static class a_2 {

		private final Map<Class<?>, Bundle>	extras	= new HashMap<Class<?>, Bundle>();

		/**
		 * Adds the extras for one adapter.
		 */
		public a_2 b(Class<?> adapter, Bundle bundle) {
			extras.put(adapter, bundle);
			return this;
		}

		public f_2 c() {
			return new f_2(extras);
		}
	}
}
