// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

import tnxbeans.tnxComboField;

/** Stand-in del programma ospite: la fattura di vendita, con i campi della fattura elettronica. */
public class frmTestFatt extends GenericFrmTest {

	public tnxComboField dg_dr_tipo_ritenuta = new tnxComboField();
	public tnxComboField dg_dr_causale_pagamento = new tnxComboField();
	public tnxComboField dg_dcp_tipo_cassa = new tnxComboField();

	public frmTestFatt() {
		super("Fattura di vendita");
		dg_dr_tipo_ritenuta.dbAddElement("RT01 persone fisiche", "RT01");
		dg_dr_tipo_ritenuta.dbAddElement("RT02 persone giuridiche", "RT02");
		dg_dr_causale_pagamento.dbAddElement("A", "A");
		dg_dr_causale_pagamento.dbAddElement("M", "M");
		dg_dcp_tipo_cassa.dbAddElement("TC22 INPS", "TC22");
		dg_dcp_tipo_cassa.dbAddElement("TC04 ingegneri", "TC04");
	}
}
