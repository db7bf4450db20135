// Stand-in del programma ospite: vedi README.md, cartella stubs/.
package gestioneFatture;

/** Stand-in del programma ospite: un evento del programma (tipo 1: si e' aperta una finestra). */
public class InvoicexEvent {

	public static final int TYPE_FRAME_OPENED = 1;

	public int type;
	private final Object source;

	public InvoicexEvent(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
