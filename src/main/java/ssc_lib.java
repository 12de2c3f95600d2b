import com.nttdocomo.ui.Display;

/**
 * Frame wait and key decoding. Each key counter is 0 while its key is up, 1 on the first frame it
 * is down, and counts up on each further frame it is held.
 */
class ssc_lib {
	static int k_u = 0, k_d = 0, k_r = 0, k_s = 0, k_s1 = 0, k_s2 = 0;

	/* ウェイト */
	static void ssc_wait(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/* キー入力 */
	static void ssc_key(int key) {
		k_u = ssc_count(k_u, key, Display.KEY_UP);
		k_d = ssc_count(k_d, key, Display.KEY_DOWN);
		k_r = ssc_count(k_r, key, Display.KEY_RIGHT);
		k_s = ssc_count(k_s, key, Display.KEY_SELECT);
		k_s1 = ssc_count(k_s1, key, Display.KEY_SOFT1);
		k_s2 = ssc_count(k_s2, key, Display.KEY_SOFT2);
	}

	static int ssc_count(int count, int key, int bit) {
		if ((key & (1 << bit)) == 0) {
			return 0;
		}
		return count + 1;
	}
}
