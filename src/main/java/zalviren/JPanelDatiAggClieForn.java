/*
 * Builds a labelled ritenuta combo, bound as a numeric field, inside a tnxDbPanel, and exposes
 * both as public fields for the code that places the panel.
 */
package zalviren;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;

import tnxbeans.tnxComboField;
import tnxbeans.tnxDbPanel;

/**
 * Dati aggiuntivi del cliente / fornitore: la ritenuta d'acconto, legata alla colonna ritenuta.
 */
public class JPanelDatiAggClieForn extends javax.swing.JPanel {

	public tnxDbPanel dati = new tnxDbPanel();
	public tnxComboField comRitenuta = new tnxComboField();

	public JPanelDatiAggClieForn() {
		comRitenuta.setName("comRitenuta");
		comRitenuta.setDbNomeCampo("ritenuta");
		comRitenuta.setDbTipoCampo("numerico");
		dati.setLayout(new FlowLayout(FlowLayout.LEFT));
		dati.add(new JLabel("Ritenuta d'acconto"));
		dati.add(comRitenuta);
		setLayout(new BorderLayout());
		add(dati);
	}
}
