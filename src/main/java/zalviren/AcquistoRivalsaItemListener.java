/*
 * Mirrors the purchase form's action listener for item events on the rivalsa combo. It reads the
 * selected key, clears the percentage field for key "0" or fills it from tipi_rivalsa otherwise,
 * and then recalculates the form's totals. The form is the source of the event captured at
 * construction, and the two components are found by name in jPanel4.
 */
package zalviren;

import gestioneFatture.Db;
import gestioneFatture.InvoicexEvent;
import gestioneFatture.frmTestFattAcquisto;
import gestioneFatture.main;

import it.tnx.commons.cu;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.sql.Types;

import tnxbeans.tnxComboField;
import tnxbeans.tnxTextField;

class AcquistoRivalsaItemListener implements ItemListener {
private final InvoicexEvent event;
private final Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable outer;

AcquistoRivalsaItemListener(Main.StartThread.AperturaFinestreListener.AggiungiCampiRunnable aggiungiCampi, InvoicexEvent event) {
    this.outer = aggiungiCampi;
    this.event = event;
}

/**
 * Runs on every item event, selection and deselection alike, because the state change is not
 * filtered. Each run repeats the lookup and the recalculation.
 */
public void itemStateChanged(ItemEvent ie) {
    
    frmTestFattAcquisto frm = (frmTestFattAcquisto) event.getSource();
    
    // Skipped while the form loads: newer builds check frm.loading and older builds check
    // frm.in_apertura. This means values loaded with the document are left as they are.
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
            // A failing lookup empties the field; totals are recalculated anyway.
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
