// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package tnxbeans;

import javax.swing.JCheckBox;

/** Stand-in del programma ospite: una casella legata a una colonna. */
public class tnxCheckBox extends JCheckBox {

	public String dbNomeCampo;

	public void setDbNomeCampo(String v) {
		dbNomeCampo = v;
	}
}
