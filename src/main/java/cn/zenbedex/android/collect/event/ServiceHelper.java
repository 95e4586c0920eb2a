/*
 * Collects gesture records into a JSON array and offers a static helper that turns a hex string
 * into text. Each add call builds at most one tap, swipe, pinch or long-press record, chosen by
 * type code 0 to 3 and by how many values are passed, and appends its JSON. getRecords serializes
 * everything gathered so far, since nothing here clears the array.
 */
package cn.zenbedex.android.collect.event;

import org.json.JSONArray;

public class ServiceHelper extends IDeviceIdService {

	/**
	 * Both constants are used only by decode: K2 is XORed into the first byte, and K1 is combined
	 * with the caller's key for the rest.
	 */
	private static final byte K1 = 0x28;
	private static final byte K2 = 12;

	/**
	 * Holds the type from the last add call that passed the sentinel check, even when no record
	 * was built.
	 */
	private int eventType;

	private JSONArray events = new JSONArray();

	/**
	 * Add one event. Ignored when the first value is Integer.MAX_VALUE.
	 * 
	 * @param eventType
	 *            : record event type
	 * @param values
	 *            : the value of event
	 */
	public void add(int eventType, int... values) {
		// At least one value is required, otherwise values[0] throws. Integer.MAX_VALUE here skips
		// the call entirely and leaves eventType unchanged.
		if (values[0] == Integer.MAX_VALUE) {
			return;
		}

		this.eventType = eventType;

		if (eventType == 0) {
			if (values.length == 6) {
				EventRecord record = new TapEvent(this, values[0], values[1],
						values[2], values[3], values[4], values[5]);
				events.put(record.toJson());

			} else if (values.length == 3) {
				// The three-value form puts -1 in the first slot and 0 in two middle slots, so {a,
				// b, c} becomes (-1, a, b, 0, 0, c).
				EventRecord record = new TapEvent(this, -1, values[0], values[1], 0, 0, values[2]);
				events.put(record.toJson());
			}

		} else if (eventType == 1 && values.length == 6) {

			EventRecord record = new SwipeEvent(this,
					values[0], values[1],
					values[2], values[3],
					values[4], values[5]);
			events.put(record.toJson());

		} else if (eventType == 2) {
			if (values.length == 6) {
				EventRecord record = new PinchEvent(this, values[0], values[1],
						values[2], values[3], values[4], values[5]);
				events.put(record.toJson());

			} else if (values.length == 3) {
				EventRecord record = new PinchEvent(this, -1, values[0], values[1], 0, 0, values[2]);
				events.put(record.toJson());
			}

		} else if (eventType == 3) {
			if (values.length == 6) {
				EventRecord record = new LongPressEvent(this, values[0],
						values[1], values[2], values[3], values[4], values[5]);
				events.put(record.toJson());

			} else if (values.length == 3) {
				EventRecord record = new LongPressEvent(this, -1, values[0], values[1], 0, 0, values[2]);
				events.put(record.toJson());
			}
		}

		// Records without the last value use Integer.MIN_VALUE in its place
		if (eventType == 0) {
			if (values.length == 5) {
				EventRecord record = new TapEvent(this, values[0], values[1],
						values[2], values[3], values[4], Integer.MIN_VALUE);
				events.put(record.toJson());
			} else if (values.length == 2) {
				EventRecord record = new TapEvent(this, -1, values[0], values[1], 0, 0, Integer.MIN_VALUE);
				events.put(record.toJson());
			}

		} else if (eventType == 1 && values.length == 5) {
			// Swipe accepts only six or five values. Any other count, or a type outside 0 to 3,
			// appends nothing.
			EventRecord record = new SwipeEvent(this, values[0], values[1],
					values[2], values[3], values[4], Integer.MIN_VALUE);
			events.put(record.toJson());
		} else if (eventType == 2) {
			if (values.length == 5) {
				EventRecord record = new PinchEvent(this, values[0], values[1],
						values[2], values[3], values[4], Integer.MIN_VALUE);
				events.put(record.toJson());

			} else if (values.length == 2) {
				EventRecord record = new PinchEvent(this, -1, values[0], values[1], 0, 0, Integer.MIN_VALUE);
				events.put(record.toJson());
			}

		} else if (eventType == 3) {

			if (values.length == 5) {
				EventRecord record = new LongPressEvent(this, values[0],
						values[1], values[2], values[3], values[4], Integer.MIN_VALUE);
				events.put(record.toJson());

			} else if (values.length == 2) {
				EventRecord record = new LongPressEvent(this, -1, values[0], values[1], 0, 0, Integer.MIN_VALUE);
				events.put(record.toJson());
			}
		}
	}

	public String getRecords() {
		return events.toString();
	}

	/**
	 * Decode a hex string
	 * 
	 * @param str
	 *            : hex-encoded input
	 * @param key
	 *            : key mixed into every byte after the first
	 * @return decoded string, or an empty string on failure
	 */
	public static String decode(String str, int key) {
		try {
			// An odd-length input drops its last character. Each pair such as '3','f' becomes (3
			// << 4) | 15 = 0x3f.
			int len = str.length() / 2;
			char[] chars = str.toCharArray();
			byte[] byteArray = new byte[len];

			for (int i = 0; i < len; i++) {
				int table = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
				byteArray[i] = (byte) (table | "0123456789abcdef"
						.indexOf(chars[i * 2 + 1]));
			}
			// Each later byte is XORed with the previous encoded byte and with K1 ^ key, so
			// preValue must take cur before the next step.
			byte k2 = (byte) (K1 ^ key);
			// Empty input has no byte 0, so this throws and the method returns an empty string.
			// Null input ends the same way.
			byte preValue = (byte) (byteArray[0] ^ K2);
			byteArray[0] = preValue;
			for (int i = 1; i < len; i++) {
				byte cur = byteArray[i];
				byteArray[i] = (byte) (preValue ^ cur ^ k2);
				preValue = cur;
			}

			String decodeStr = new String(byteArray, "utf-8");
			return decodeStr;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
