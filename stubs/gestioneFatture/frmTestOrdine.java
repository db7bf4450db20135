// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

/** Stand-in del programma ospite: l'ordine, che apre le righe. */
public class frmTestOrdine extends javax.swing.JInternalFrame {

	public frmTestOrdine() {
		super("Ordine");
	}
}
