/*
 * Drives the main window end to end with real Swing events, so it needs a display. Each test gets
 * a fresh temporary folder holding two JPEGs and one PNG, plus a new Bild that is disposed
 * afterwards. Clicks that open modal dialogs are posted with invokeLater so the test thread stays
 * free, and warte polls imDialog until the dialog's component appears. meldung reads and closes
 * JOptionPane messages, and umwandeln checks the small folder that "Bilder umwandeln" creates.
 */
package progra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Prüft die Aufgaben des Programms am Fenster, so wie main es erstellt (braucht eine Anzeige).
 */
public class BildTest {

	/**
	 * JUnit creates a new empty folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Bild bild;
	File ordner;

	@Before
	public void starten() throws Exception {
		ordner = tmp.getRoot();
		// The sizes scale to whole numbers. At 25 %, 400x300 becomes 100x75 and 200x100 becomes
		// 50x25.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(ordner, "gross.jpg"));
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", new File(ordner, "klein.JPG"));
		// The upper-case extension on klein.JPG and this PNG test which files the conversion picks
		// up: the tests expect only the two JPEGs to end up in small.
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", new File(ordner, "anders.png"));
		bild = new Bild();
	}

	@After
	public void schliessen() throws Exception {
		// Runs on the event dispatch thread and blocks until the frame is gone, so the next test
		// starts with only its own window.
		SwingUtilities.invokeAndWait(bild::dispose);
	}

	@Test
	public void start() {
		assertTrue(bild.isShowing());
		assertEquals(JFrame.EXIT_ON_CLOSE, bild.getDefaultCloseOperation());
		assertEquals("Datei", bild.getJMenuBar().getMenu(0).getText());
		assertEquals("Info", bild.getJMenuBar().getMenu(1).getText());
		List<String> knoepfe = new ArrayList<>();
		for (JButton k : finde(bild, JButton.class))
			knoepfe.add(k.getText());
		assertTrue(knoepfe.containsAll(Arrays.asList("Ordner auswählen", "Test", "Bilder umwandeln", "Beenden")));
		assertEquals(1, finde(bild, Hauptbild.class).size());
		assertEquals(20, bild.stufe.getItemCount());
		assertEquals("5", bild.stufe.getItemAt(0));
		assertEquals("100", bild.stufe.getItemAt(19));
		assertEquals(6, bild.stufepix.getItemCount());
		assertEquals("640", bild.stufepix.getItemAt(0));
		assertEquals("1680", bild.stufepix.getItemAt(5));
	}

	@Test
	public void einfuehrung() throws Exception {
		// Uses invokeLater rather than invokeAndWait, because the click opens a modal dialog and
		// would block until that dialog closes.
		SwingUtilities.invokeLater(bild.getJMenuBar().getMenu(0).getItem(0)::doClick);
		// The predicate accepts any editor pane, so the first one found in a showing dialog is
		// used.
		JEditorPane text = warte(() -> imDialog(JEditorPane.class, p -> true));
		assertTrue(text.getText().contains("Fortschrittbalken erscheinen"));
		Window dialog = SwingUtilities.getWindowAncestor(text);
		JButton close = finde(dialog, JButton.class).get(0);
		assertEquals("Close", close.getText());
		SwingUtilities.invokeAndWait(close::doClick);
		assertFalse(dialog.isVisible());
	}

	@Test
	public void version() throws Exception {
		SwingUtilities.invokeLater(bild.getJMenuBar().getMenu(1).getItem(0)::doClick);
		JLabel info = warte(() -> imDialog(JLabel.class, l -> "Version 1.1".equals(l.getText())));
		// Hides the info dialog so its modal loop ends and later tests do not find it.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(info).setVisible(false));
	}

	@Test
	public void ordnerAuswaehlen() throws Exception {
		SwingUtilities.invokeLater(bild.ordner::doClick);
		JFileChooser wahl = warte(() -> imDialog(JFileChooser.class, c -> true));
		SwingUtilities.invokeAndWait(() -> {
			// Selecting the temp folder and approving closes the chooser as if the user had picked
			// it.
			wahl.setSelectedFile(ordner);
			wahl.approveSelection();
		});
		// Returning null while the label still differs keeps warte polling, and true ends the
		// wait.
		warte(() -> ordner.getPath().equals(bild.pfad.getText()) ? true : null);
		assertEquals(ordner.getPath(), bild.suchpfad);

		// In eine Wurzel wie / oder C:\ wechseln und ohne Auswahl öffnen
		File wurzel = File.listRoots()[0];
		SwingUtilities.invokeLater(bild.ordner::doClick);
		// The check c != wahl makes sure the new chooser is found and not the one from the first
		// round.
		JFileChooser wahl2 = warte(() -> imDialog(JFileChooser.class, c -> c != wahl));
		SwingUtilities.invokeAndWait(() -> wahl2.setCurrentDirectory(wurzel));
		// The approve button's label comes from the look and feel, so it is read from the UI
		// instead of being written out.
		String text = wahl2.getUI().getApproveButtonText(wahl2);
		JButton oeffnen = imDialog(JButton.class, k -> text.equals(k.getText()));
		SwingUtilities.invokeAndWait(oeffnen::doClick);
		// This is the inverse condition: it waits until the label no longer shows the temp folder.
		// The test then expects the root path, meaning the current directory counts when nothing
		// is selected.
		warte(() -> ordner.getPath().equals(bild.pfad.getText()) ? null : true);
		assertEquals(wurzel.getPath(), bild.pfad.getText());
	}

	@Test
	public void testGroesse() throws Exception {
		// Sets the search path directly, skipping the chooser.
		bild.suchpfad = ordner.getPath();
		bild.stufe.setSelectedItem("25");
		// The test button reports on the first non-PNG name that File.list returns, and that order
		// is not fixed. At 25 %, gross.jpg (400x300) gives 100x75 and klein.JPG (200x100) gives
		// 50x25.
		String erstes = Arrays.stream(ordner.list()).filter(n -> !n.endsWith(".png")).findFirst().get();
		SwingUtilities.invokeLater(bild.test::doClick);
		assertEquals(erstes.equals("gross.jpg") ? "Breite: 100 Höhe: 75" : "Breite: 50 Höhe: 25", meldung());
	}

	@Test
	public void umwandelnProzent() throws Exception {
		bild.stufe.setSelectedItem("25");
		assertEquals(new HashSet<>(Arrays.asList("100x75", "50x25")), umwandeln());
	}

	@Test
	public void umwandelnHundertProzentBehaeltGroesse() throws Exception {
		bild.stufe.setSelectedItem("100");
		assertEquals(new HashSet<>(Arrays.asList("400x300", "200x100")), umwandeln());
	}

	@Test
	public void umwandelnPixel() throws Exception {
		// Uses invokeAndWait so pixel mode is switched on before the size is chosen.
		SwingUtilities.invokeAndWait(bild.pix::doClick);
		bild.stufepix.setSelectedItem("640");
		// The width becomes 640 and the aspect ratio is kept, so 400x300 gives 640x480 and 200x100
		// gives 640x320.
		assertEquals(new HashSet<>(Arrays.asList("640x480", "640x320")), umwandeln());
	}

	@Test
	public void umwandelnSmallVorhanden() throws Exception {
		File small = new File(ordner, "small");
		small.mkdir();
		bild.suchpfad = ordner.getPath();
		SwingUtilities.invokeLater(bild.verkleinern::doClick);
		assertEquals("small ordner ist bereits vorhanden bitte diesen löschen", meldung());
		// An existing small folder stops the conversion before anything is written into it.
		assertEquals(0, small.list().length);
	}

	/** Klickt "Bilder umwandeln" und gibt die Grössen der Bilder in small zurück. */
	Set<String> umwandeln() throws Exception {
		bild.suchpfad = ordner.getPath();
		SwingUtilities.invokeLater(bild.verkleinern::doClick);
		assertEquals("Fertig", meldung());
		File small = new File(ordner, "small");
		String[] namen = small.list();
		// File.list has no fixed order, so the names are sorted before comparing. The sizes go
		// into a set because it is not fixed which source becomes neu0.
		Arrays.sort(namen);
		assertEquals(Arrays.asList("neu0.jpg", "neu1.jpg"), Arrays.asList(namen));
		Set<String> groessen = new HashSet<>();
		for (String name : namen) {
			BufferedImage neu = ImageIO.read(new File(small, name));
			groessen.add(neu.getWidth() + "x" + neu.getHeight());
		}
		return groessen;
	}

	/** Wartet auf eine Meldung von JOptionPane, schliesst sie und gibt ihren Text zurück. */
	static String meldung() throws Exception {
		JOptionPane pane = warte(() -> imDialog(JOptionPane.class, p -> p.getMessage() instanceof String));
		// Setting the value closes the option pane's dialog, which lets the clicked button's
		// handler continue.
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		return (String) pane.getMessage();
	}

	/**
	 * Modale Dialoge blockieren den Thread, der sie öffnet: dieser Helfer sucht von einem anderen
	 * Thread aus in den sichtbaren Dialogen die erste passende Komponente, sonst null.
	 */
	static <T> T imDialog(Class<T> typ, Predicate<T> passt) {
		// Skips the main frame so only dialogs are searched. Hidden windows are skipped too, so
		// closed dialogs are not matched again.
		for (Window w : Window.getWindows())
			if (w.isShowing() && !(w instanceof Bild))
				for (T t : finde(w, typ))
					if (passt.test(t))
						return t;
		return null;
	}

	/** Wartet bis zu 20 Sekunden, bis was nicht mehr null liefert. */
	static <T> T warte(Supplier<T> was) throws InterruptedException {
		// 400 tries with 50 ms pauses give the 20 seconds.
		for (int i = 0; i < 400; i++) {
			T t = was.get();
			if (t != null)
				return t;
			Thread.sleep(50);
		}
		// An AssertionError makes JUnit report a failure rather than letting a null value travel
		// on.
		throw new AssertionError("nicht eingetreten");
	}

	/**
	 * Collects every component of type typ below c, depth first. The recursion runs even after a
	 * match, so components nested inside a matching one are found as well.
	 */
	static <T> List<T> finde(Container c, Class<T> typ) {
		List<T> liste = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (typ.isInstance(k))
				liste.add(typ.cast(k));
			if (k instanceof Container)
				liste.addAll(finde((Container) k, typ));
		}
		return liste;
	}
}
