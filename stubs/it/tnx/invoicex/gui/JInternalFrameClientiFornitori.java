// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package it.tnx.invoicex.gui;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import tnxbeans.tnxDbPanel;

/**
 * Stand-in del programma ospite: l'anagrafica clienti / fornitori; segna_posto_contabili_post
 * tiene il posto, in dati_contabili, ai campi dei plug-in.
 */
public class JInternalFrameClientiFornitori extends JInternalFrame {

	public tnxDbPanel dati = new tnxDbPanel();
	public JPanel dati_contabili = new JPanel();
	public JLabel segna_posto_contabili_post = new JLabel("(spazio per i plug-in)");

	public JInternalFrameClientiFornitori() {
		super("Clienti / fornitori", true, true, true, true);
		JLabel titolo = new JLabel("Dati contabili");
		GroupLayout lay = new GroupLayout(dati_contabili);
		dati_contabili.setLayout(lay);
		lay.setHorizontalGroup(lay.createParallelGroup(GroupLayout.LEADING).add(titolo).add(segna_posto_contabili_post));
		lay.setVerticalGroup(lay.createSequentialGroup().add(titolo).add(segna_posto_contabili_post));
		dati.setLayout(new BorderLayout());
		dati.add(dati_contabili);
		getContentPane().add(dati);
		setSize(420, 200);
	}
}
