// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

import tnxbeans.tnxTextField;

/**
 * Stand-in del programma ospite: la riga di un documento; from e' la finestra che l'ha aperta,
 * panPlugin il pannello per i campi dei plug-in.
 */
public class frmNuovRigaDescrizioneMultiRigaNew extends JInternalFrame {

	public Object from;
	public tnxTextField texDescrizione = new tnxTextField();
	public JPanel panPlugin = new JPanel(new FlowLayout(FlowLayout.LEFT));

	public frmNuovRigaDescrizioneMultiRigaNew() {
		super("Riga", true, true, true, true);
		texDescrizione.setColumns(30);
		getContentPane().add(texDescrizione, BorderLayout.NORTH);
		getContentPane().add(panPlugin, BorderLayout.CENTER);
		setSize(420, 150);
	}
}
