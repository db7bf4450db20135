// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;

/**
 * Stand-in del programma ospite: la classe principale, solo con i membri che il plug-in usa.
 * Le impostazioni vengono da stubs/impostazioni.properties (o dal file indicato da -Dimpostazioni).
 */
public class main {

	public static String build = impostazione("build");
	public static String personal = impostazione("personal");
	public static final Eventi events = new Eventi();
	public static FileIni fileIni = new FileIni(impostazione("ini"));
	public static JFrame padre_frame;

	private static Properties impostazioni;

	public static synchronized String impostazione(String chiave) {
		if (impostazioni == null) {
			impostazioni = new Properties();
			try (FileInputStream in = new FileInputStream(System.getProperty("impostazioni", "stubs/impostazioni.properties"))) {
				impostazioni.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return System.getProperty(chiave, impostazioni.getProperty(chiave, ""));
	}

	public static boolean getPersonalContain(String cosa) {
		return Arrays.asList(personal.split("\\s*,\\s*")).contains(cosa);
	}

	public static JFrame getPadreFrame() {
		return padre_frame;
	}

	/** Gli ascoltatori degli eventi del programma. */
	public static class Eventi {
		public final List<InvoicexEventListener> ascoltatori = new CopyOnWriteArrayList<InvoicexEventListener>();

		public void addInvoicexEventListener(InvoicexEventListener l) {
			ascoltatori.add(l);
		}

		public void fireInvoicexEvent(InvoicexEvent evt) throws Exception {
			for (InvoicexEventListener l : ascoltatori) {
				l.event(evt);
			}
		}
	}

	/** Un file ini: [sezione] e chiave=valore. */
	public static class FileIni {
		private final Properties valori = new Properties();

		public FileIni(String file) {
			try (BufferedReader r = new BufferedReader(new FileReader(file))) {
				String sezione = "", riga;
				while ((riga = r.readLine()) != null) {
					riga = riga.trim();
					if (riga.startsWith("[") && riga.endsWith("]")) {
						sezione = riga.substring(1, riga.length() - 1);
					} else if (riga.contains("=") && !riga.startsWith(";")) {
						valori.setProperty(sezione + "." + riga.substring(0, riga.indexOf('=')).trim(), riga.substring(riga.indexOf('=') + 1).trim());
					}
				}
			} catch (Exception e) {
				System.out.println("file ini non letto: " + file);
			}
		}

		public boolean getValueBoolean(String sezione, String chiave, boolean predefinito) {
			String v = valori.getProperty(sezione + "." + chiave);
			return v == null ? predefinito : v.equalsIgnoreCase("true") || v.equalsIgnoreCase("S");
		}
	}
}
