/*
 * Turns a value into a Double: numbers directly, anything else by parsing its trimmed text. For
 * example " 4,5 " gives 4.5, while null or "abc" give 0.
 */
package zalviren;

/**
 * Conversioni di tipo del plug-in.
 */
public class PluginCastUtils {

	/** Il valore come numero; 0 se nullo, vuoto o non numerico. La virgola vale come punto. */
	public static Double toDouble(Object valore) {
		if (valore instanceof Number) {
			return ((Number) valore).doubleValue();
		}
		try {
			return Double.valueOf(String.valueOf(valore).trim().replace(',', '.'));
		} catch (Exception e) {
			return 0d;
		}
	}
}
