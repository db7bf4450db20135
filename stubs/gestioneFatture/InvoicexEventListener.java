// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

/** Stand-in del programma ospite: chi ascolta gli eventi del programma. */
public interface InvoicexEventListener {
	void event(InvoicexEvent evt);
}
