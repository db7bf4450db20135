// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

/** Stand-in del programma ospite: il DDT, che apre le righe. */
public class frmTestDocu extends javax.swing.JInternalFrame {

	public frmTestDocu() {
		super("DDT");
	}
}
