// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in del programma ospite: la testata di un documento, con il pannello jPanel4 in cui i
 * plug-in aggiungono i loro campi e il conteggio dei ricalcoli dei totali.
 */
public abstract class GenericFrmTest extends JInternalFrame {

	public JPanel jPanel4 = new JPanel(new BorderLayout());
	public boolean loading = false;
	public boolean in_apertura = false;
	public int ricalcoli = 0;
	private final JLabel labTotali = new JLabel("Totali non ancora calcolati");

	public GenericFrmTest(String titolo) {
		super(titolo, true, true, true, true);
		getContentPane().add(jPanel4, BorderLayout.CENTER);
		getContentPane().add(labTotali, BorderLayout.SOUTH);
		setSize(420, 300);
	}

	public void ricalcolaTotali() {
		ricalcoli++;
		labTotali.setText("Totali ricalcolati " + ricalcoli + " volte");
	}
}
