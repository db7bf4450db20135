/*
 * Refreshes a sale invoice form's rivalsa percentage whenever a new entry is selected in its
 * rivalsa combo. Key "0" empties the field, any other key loads the percentage from tipi_rivalsa
 * and formats it, and the totals are then recalculated. Unlike the other rivalsa listeners, it has
 * no loading check, so it also reacts to selections made while the form is opening.
 */
package zalviren;

import gestioneFatture.Db;
import gestioneFatture.InvoicexEvent;
import gestioneFatture.frmTestFatt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.sql.Types;

import tnxbeans.tnxComboField;
import tnxbeans.tnxTextField;

class FattRivalsaItemListener implements ItemListener {
private final InvoicexEvent event;
private final Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable outer;

FattRivalsaItemListener(Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable aggiungiCampi, InvoicexEvent event) {
    this.outer = aggiungiCampi;
    this.event = event;
}

public void itemStateChanged(ItemEvent ie) {
    
    // Deselection events are ignored, so the field and the totals react once for each newly
    // selected entry.
    if (ie.getStateChange() == ItemEvent.SELECTED) {
        
        frmTestFatt frm = (frmTestFatt) event.getSource();
        
        tnxTextField texRivalsaPerc = (tnxTextField) Main.getCompByName(frm.jPanel4, "texRivalsaPerc");
        tnxComboField comRivalsa = (tnxComboField) Main.getCompByName(frm.jPanel4, "comRivalsa");

        // The form and its components are resolved on each event, from the captured event's source
        // and by name in jPanel4.
        String id = String.valueOf(comRivalsa.getSelectedKey());

        if (id != null) {
            if (id.equals("0")) {
                texRivalsaPerc.setText("");
            } else {
                    // A failing lookup empties the field; totals are still recalculated.
                    try {
        Double percentuale
                = ((BigDecimal) DbUtils.getObject(Db.getConn(),
                                "SELECT percentuale FROM tipi_rivalsa WHERE id = " + Db.pc(id, Types.INTEGER))).doubleValue();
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
}
