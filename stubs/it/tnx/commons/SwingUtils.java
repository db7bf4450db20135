// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package it.tnx.commons;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Stand-in del programma ospite: messaggi (stampati quando non c'e' schermo) e ricerca della finestra. */
public class SwingUtils {

	public static JInternalFrame getParentJInternalFrame(Component comp) {
		return (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, comp);
	}

	public static void showInfoMessage(Component padre, String messaggio) {
		System.out.println("messaggio: " + messaggio);
		if (!GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(padre, messaggio, "Informazione", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public static void showExceptionMessage(Component padre, Exception e) {
		e.printStackTrace();
		if (!GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(padre, String.valueOf(e), "Errore", JOptionPane.ERROR_MESSAGE);
		}
	}
}
