// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

/** Stand-in del programma ospite: la fattura di acquisto (senza i campi della fattura elettronica). */
public class frmTestFattAcquisto extends GenericFrmTest {

	public frmTestFattAcquisto() {
		super("Fattura di acquisto");
	}
}
