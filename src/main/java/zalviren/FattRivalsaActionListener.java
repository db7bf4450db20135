/*
 * Keeps a sale invoice form's rivalsa percentage field matched to its rivalsa combo. On each
 * action, key "0" empties the field, and any other key loads its percentage from tipi_rivalsa and
 * formats it with the plugin's formatPerc. Totals are recalculated afterwards. The combo and the
 * field are looked up by name in the form's jPanel4, and the form is the source of the event
 * captured at construction.
 */
package zalviren;

import gestioneFatture.Db;
import gestioneFatture.InvoicexEvent;
import gestioneFatture.frmTestFatt;
import gestioneFatture.main;

import it.tnx.commons.cu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.Types;

import tnxbeans.tnxComboField;
import tnxbeans.tnxTextField;

class FattRivalsaActionListener implements ActionListener {
private final InvoicexEvent event;
private final Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable outer;

FattRivalsaActionListener(Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable aggiungiCampi, InvoicexEvent event) {
    this.outer = aggiungiCampi;
    this.event = event;
}

public void actionPerformed(ActionEvent ae) {
    
    frmTestFatt frm = (frmTestFatt) event.getSource();
    
    // Returns early while the form is loading. Builds at or above the threshold use frm.loading
    // and older builds use frm.in_apertura, so loaded values are neither overwritten nor
    // recalculated.
    if (cu.i(main.build) >= 20170601) {
            if (frm.loading) {
                return;
            }
        } else if (frm.in_apertura) {
            return;
        }
    
    tnxTextField texRivalsaPerc = (tnxTextField) Main.getCompByName(frm.jPanel4, "texRivalsaPerc");
    tnxComboField comRivalsa = (tnxComboField) Main.getCompByName(frm.jPanel4, "comRivalsa");
    
    String id = String.valueOf(comRivalsa.getSelectedKey());
    
    if (id != null) {
        if (id.equals("0")) {
            texRivalsaPerc.setText("");
        } else {
                    // If the lookup throws or finds no row, the field is emptied; totals are still
                    // recalculated afterwards.
                    try {
        Double percentuale
                = ((BigDecimal) DbUtils.getObject(Db.getConn(),
                                "SELECT percentuale FROM tipi_rivalsa WHERE id = " + Db.pc(id, Types.INTEGER))).doubleValue();
        // Formatting goes through the plugin's shared formatPerc, reached via the outer runnable
        // chain.
        texRivalsaPerc.setText(outer.listener.startThread.plugin.formatPerc.format(percentuale));
    } catch (Exception ex) {
        System.out.println("PERCENTUALE RIVALSA NON RECUPERABILE DA DB");
        texRivalsaPerc.setText("");
    }
        }
    }
    
    frm.ricalcolaTotali();

}
}
