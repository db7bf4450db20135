// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package tnxbeans;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/** Stand-in del programma ospite: un pannello di campi legati a una tabella, con i pannelli collegati. */
public class tnxDbPanel extends JPanel {

	public final List<tnxDbPanel> collegati = new ArrayList<tnxDbPanel>();

	public void aggiungiDbPanelCollegato(tnxDbPanel pannello) {
		collegati.add(pannello);
	}
}
