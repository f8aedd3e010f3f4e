// Replacement for Umeng's analytics and online config, whose server can't be had here. The online
// parameters live in the app's SharedPreferences file online_config; the analytics calls do nothing.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class cd {
	private static dd listener;

	/** Asks for the online parameters; the listener hears of them later, on the main looper. */
	public static void c(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a();
				}
			}
		});
	}

	public static void a(dd onlineConfigListener) {
		listener = onlineConfigListener;
	}

	/** The value of an online parameter, "" when it has none. */
	public static String a(Context context, String key) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}

	/** The analytics session pauses. */
	public static void a(Context context) {
	}

	/** The analytics session resumes. */
	public static void b(Context context) {
	}
}
