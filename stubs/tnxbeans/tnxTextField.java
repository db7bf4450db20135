// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package tnxbeans;

import javax.swing.JTextField;

/** Stand-in del programma ospite: un campo di testo legato a una colonna. */
public class tnxTextField extends JTextField {

	public String dbNomeCampo, dbTipoCampo;

	public void setDbNomeCampo(String v) {
		dbNomeCampo = v;
	}

	public void setDbTipoCampo(String v) {
		dbTipoCampo = v;
	}
}
