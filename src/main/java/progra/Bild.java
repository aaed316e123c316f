/*
 * Builds a fixed-layout Swing window that lets the user pick a folder of JPEG images and write
 * shrunken copies into a "small" subfolder inside it. The constructor builds the menu, then calls
 * oberflaeche to place the controls. Every button and menu item reports to actionPerformed, which
 * dispatches on the action command text. Choosing a folder stores its path in suchpfad and
 * rebuilds the controls. Converting reads the size from one of two combo boxes, chosen by the
 * pixel flag, and hands the listed files to machen, which resizes them one by one on a background
 * thread through the shared Verkleinern instance.
 */
package progra;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;

public class Bild extends JFrame implements ActionListener {

	/**
	 * Holds this frame once the constructor sets it; components are added and dialogs parented
	 * through it.
	 */
	Bild f = null;
	private static final long serialVersionUID = 1L;

	String suchpfad = "";
	JTextField pfad;
	JButton ordner;
	JButton verkleinern;
	JButton test;
	JComboBox stufe;
	JComboBox stufepix;
	/**
	 * Fixed widths for pixel mode; each is above 100, which Verkleinern.verarbeitung takes as a
	 * target width rather than a percent.
	 */
	String fixp[] = {"640","720","800","1024","1280","1680"};
	Verkleinern b;
	JProgressBar bar;
	/**
	 * File names from the last listing in umwandlung; machen copies this array before starting its
	 * thread.
	 */
	String[] children;
	JDialog dialog;
	JRadioButton pix;
	JRadioButton proz;
	int wert;
	ButtonGroup group;
	/**
	 * Set by the radio buttons; it stays false until Pixel is clicked, so the percent combo box is
	 * used by default.
	 */
	boolean pixel;
	
	/**
	 * Marks that the controls exist, so later calls to oberflaeche take the old ones off before
	 * making new ones.
	 */
	boolean first = false;

	public Bild() {
		super("Bilderverkleinerer");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setLocation(50, 10);
		setSize(750, 400);
		setVisible(true);
		// With no layout manager, every component needs the explicit bounds set in oberflaeche.
		setLayout(null);
		
		
		// One instance serves both the size test and the conversion thread.
		b = new Verkleinern();
		
		setJMenuBar(createmenue());

		// f must be set before oberflaeche runs, because that method adds everything through f.
		f = this;
		oberflaeche();
		
		// Set only after the first build, so that first call to oberflaeche skips removing
		// components that did not exist yet.
		first = true;
	}

	void oberflaeche() {
		// Takes the earlier path field, buttons and combo boxes off the frame before new ones
		// replace them.
		if(first){
			f.remove(ordner);
			f.remove(pfad);
			f.remove(test);
			f.remove(stufe);
			f.remove(stufepix);
		}
		
		stufe = new JComboBox();
		// Fills the percent choices 5, 10, … 100: twenty steps of 5 starting at 5.
		int b = 5;
		for (int i = 0; i < 20; i++) {
			stufe.addItem(Integer.toString(b));
			b += 5;
		}
		
		stufepix = new JComboBox();
		for (int i = 0; i < fixp.length; i++){
			stufepix.addItem(fixp[i]);
			
						
		}
		Hauptbild bild = new Hauptbild();
		bild.setBounds(400, 100, 300, 300);
		f.add(bild);

		JLabel lcount1 = new JLabel("1. Ordner wählen ");
		JLabel lcount2 = new JLabel("2. Pfad überprüfen");
		JLabel lcount3 = new JLabel("3. Grösse in Prozent");
		JLabel ltext = new JLabel("vom Orginal");
		JLabel ltextod = new JLabel("in Pixel");
		JLabel lcount4 = new JLabel("4. Teste die Ausmasse");
		JLabel lcount5 = new JLabel("5. Oder feste Grösse ");
		JLabel lcount6 = new JLabel("6. Prozent ");
		JLabel lcount6pi = new JLabel("oder Pixel ");

		JLabel lcount7 = new JLabel("7. Ausführen ");
		
		// Each label doubles as the action command that actionPerformed matches to set pixel.
		pix = new JRadioButton("Pixel");
		proz = new JRadioButton("nonPixel");
		
		group = new ButtonGroup();
		group.add(pix);
		group.add(proz);
		
		pix.addActionListener(this);
		proz.addActionListener(this);
		
		
		test = new JButton("Test");
		JButton ende = new JButton("Beenden");
		ordner = new JButton("Ordner auswählen");
		verkleinern = new JButton("Bilder umwandeln");

		// The conversion reads suchpfad, not text typed into this field.
		pfad = new JTextField();
		pfad.setText(suchpfad);

		lcount1.setBounds(10, 10, 100, 25);
		ordner.setBounds(160, 10, 200, 25);
		lcount2.setBounds(10, 40, 120, 25);
		pfad.setBounds(160, 40, 500, 25);
		lcount3.setBounds(10, 70, 120, 25);
		ltext.setBounds(130, 70, 140, 25);
		stufe.setBounds(280, 70, 60, 25);
		lcount4.setBounds(10, 100, 150, 25);
		test.setBounds(160, 100, 60, 25);
		lcount5.setBounds(10, 130, 140, 25);
		ltextod.setBounds(135, 130, 140, 25);
		stufepix.setBounds(200, 130, 100, 25);
		lcount6.setBounds(10, 160, 80, 25);
		proz.setBounds(90, 160, 20, 25);
		lcount6pi.setBounds(120, 160, 100, 25);
		pix.setBounds(190, 160, 20, 25);	
		lcount7.setBounds(10, 190, 100, 25);
		verkleinern.setBounds(160, 190, 200, 25);
		ende.setBounds(150, 260, 150, 25);

		f.add(lcount6);
		f.add(lcount7);
		f.add(pix);
		f.add(proz);
		f.add(lcount6pi);
		
		f.add(lcount1);
		f.add(lcount2);
		f.add(lcount3);
		f.add(lcount4);
		f.add(lcount5);
		
		f.add(ende);
		ende.addActionListener(this);

		verkleinern.addActionListener(this);
		ordner.addActionListener(this);
		test.addActionListener(this);
		

		f.add(ltext);
		f.add(test);
		f.add(stufe);
		f.add(stufepix);
		f.add(ltextod);
		f.add(pfad);
		f.add(ordner);
		f.add(verkleinern);

		// A repaint is needed to show the components that were added after the frame became
		// visible.
		f.repaint();

		f.setVisible(true);

		// Prints the working directory, against which Hauptbild resolves its image file name.
		String curDir = System.getProperty("user.dir");//gibt Programmpfad zurück
		System.out.println(curDir);
	}

	/**
	 * Item labels are their action commands; "Beenden" matches the button of the same name, so
	 * both exit.
	 */
	JMenuBar createmenue() {
		/**
		 * Erstellt die Leiste oben(Oberfläche)
		 */
		JMenuBar mbar = new JMenuBar();
		JMenu m1 = new JMenu("Datei");
		JMenu m2 = new JMenu("Info");
		JMenuItem version = new JMenuItem("Version");
		JMenuItem einf = new JMenuItem("Einführung");
		JMenuItem beenden = new JMenuItem("Beenden");
		beenden.addActionListener(this);
		version.addActionListener(this);
		einf.addActionListener(this);
		m1.add(einf);
		m1.addSeparator();
		m1.add(beenden);
		m2.add(version);
		
		mbar.add(m1);
		mbar.add(m2);
		return mbar;
	}

	void ordnersucher() {
		/**
		 * Ordnerauswahl
		 */
		JFileChooser chooser = new JFileChooser();

		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The dialog is modal, so this call blocks until the user chooses or cancels.
		int returnVal = chooser.showOpenDialog(f);

		// On cancel, suchpfad and the controls stay as they were.
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			System.out.println(chooser.getSelectedFile().getName());
			System.out.println(chooser.getCurrentDirectory().getAbsolutePath());

			// For example, the folder Urlaub selected in C:\Bilder gives C:\Bilder\Urlaub.
			suchpfad = chooser.getSelectedFile().getAbsolutePath();

			// Rebuilding the controls makes the path field show the new suchpfad.
			oberflaeche();
		}
	}

	void umwandlung() {
		/**
		 * Erstellt den Ordner "small" im ausgewählten Ordner, und fügt dort alle .jpg bilder
		 * umgewandelt ein
		 */
		
		//einlesen der Prozentangabe
		if (pixel){
			// In pixel mode the value is a width from fixp; otherwise it is a percent from 5 to
			// 100.
			Object auswahlm = stufepix.getSelectedItem();
			String swert = auswahlm.toString();
			wert = Integer.valueOf(swert).intValue();
		}
		else{
			Object auswahlm = stufe.getSelectedItem();
			String swert = auswahlm.toString();
			wert = Integer.valueOf(swert).intValue();
		}
		

		// Filter nach jpg Dateien
		FilenameFilter filter = new FilenameFilter() {
			// Accepts names ending in ".JPG" or ".jpg" only; other casings such as ".Jpg" are left
			// out.
			public boolean accept(File dir, String name) {
				if (name.endsWith(".JPG")) {
					return name.endsWith(".JPG");
				} else {
					return name.endsWith(".jpg");
				}
			}
		};
		
		//jpg Dateien suchen
		File dir = new File(suchpfad);
		// Gives bare file names, or null when suchpfad is not a readable directory.
		children = dir.list(filter);
		
		//Erstellen des small Ordners
		boolean success = new File(suchpfad + File.separator + "small").mkdir();
		// mkdir returns false when the folder exists or cannot be made; in either case nothing is
		// converted.
		if (!success) {
			JOptionPane.showMessageDialog(null,
					"small ordner ist bereits vorhanden bitte diesen löschen");
		} else if (children == null) {
			JOptionPane.showMessageDialog(null, "keine Bilder");
		} 
		else {
						
			machen();
		}
	}
	
	void machen(){
		/**
		 * beinhaltet die Schleife zur Ausführung
		 * passiert in einem neuen Thread -> cpu Zeit
		 * zeigt Fortschrittbalken an
		 * das Bild wird einzeln bearbeitete 
		 */
		// The thread keeps the folder, files and size of this call, even when new ones are chosen
		// while it runs.
		final String[] children = this.children;
		final String suchpfad = this.suchpfad;
		final int wert = this.wert;
		Thread thread;
		thread = new Thread(new Runnable() {
			public void run() {
		
				// The monitor's maximum is length minus one, so the last setProgress call reaches
				// it: for five files the range is 0 to 4.
				int anzahl = children.length;
				anzahl = anzahl - 1;
				ProgressMonitor pm = new ProgressMonitor(f, "Verarbeitung...", "", 0, anzahl);
				
				for (int i = 0; i < children.length; i++) {
					// Progress is set before each image, so it counts images started.
					pm.setProgress(i);
					String bildname = children[i];
	
					
					String pfadneu = suchpfad + File.separator + bildname;	
					// Output names follow list position rather than the source name: the third
					// listed file becomes neu2.jpg.
					String zielpfad = suchpfad + File.separator + "small" + File.separator + "neu"+ i+ ".jpg";
				
					
					// verarbeitung catches and prints its own errors, so one bad image does not
					// stop the loop.
					b.verarbeitung(pfadneu, zielpfad, wert);	
				}
				
				// Shown from the worker thread once all images are processed.
				JOptionPane.showMessageDialog(null,"Fertig");
				
				
				
			}
		});
		
		//Realisierung des Threads
		thread.start();
	
		
	}
	void bignesstest(){
		/*
		 * testet die grösse von einem if jpg bildern
		 */
		System.out.println("big");
		
		// Always reads the percent combo box, whatever the pixel setting.
		Object auswahlm = stufe.getSelectedItem();
		String swert = auswahlm.toString();
		int wert = Integer.valueOf(swert).intValue();
		
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith(".JPG")) {
					return name.endsWith(".JPG");
				} else {
					return name.endsWith(".jpg");
				}
			}
		};
			File dir = new File(suchpfad);
		// The test uses whichever matching file File.list happens to return first.
		String[] children = dir.list(filter);
		
		if (children != null && children.length > 0) { // es ist mindestens ein Bild vorhanden
			
			String bildname = children[0];
			String pfadneu = suchpfad + File.separator +  bildname;
				
			// ermitteln leaves the dimensions in b's hoehe and breite fields, which are read right
			// after.
			b.ermitteln(pfadneu);
			int hoehe = b.hoehe;
			int breite = b.breite;
			
			// Integer arithmetic truncates: a width of 1023 at 10 percent gives 102.
			hoehe = wert * hoehe / 100;
			breite = wert * breite / 100;

			String ausgabe = "Breite: " + breite + " Höhe: " + hoehe;
			JOptionPane.showMessageDialog(null, ausgabe);
		}
	}
	
	void givinfo(){
		// The dialog is modal, so setVisible below blocks until Close hides it.
		dialog = new JDialog(f, "Info", true);
		dialog.setLocation(10, 10);
		dialog.setSize(600, 700);
		dialog.setLayout(new FlowLayout());
		
		JEditorPane pane = new JEditorPane();
				
		// HTML text whose numbered steps match the labels in oberflaeche.
		String text = "1.<br> Man wählt einen Ordner aus<br>Alle in diesm Ordner enthaltenen .jpg Bilder werden später umgewandelt<br><br>"
			+"2.<br>Nun überprüft man den Pfad.<br> Es wird später beim Umwandeln ein Unterordner --small-- in diesem Ordner erstellt,<br>in dem die verkleinerten Bilder zu finden sind.<br><br>"
			+"Dieser Ordner --small-- darf auch noch nicht vorhanden sein<br>(ansonsten erfolgt eine Warnung und man muss den Ordner --small-- löschen)<br><br>"
			+"3.<br>Nun noch die Umrechnungsgröße bestimmnen<br>ist das Orginalbild 100 px Breit und man stellt eine 10 ein,<br>so wird das Finalbild 10 px Breit<br><br>"
			+"4.<br>Testen gibt die größe ihres Bildes bei gewählter Prozentzahl an<br>Hierbei wird das erste Bild des Ordners genommen<br><br>"
			+"5.<br>Es ist auch möglich eine feste Breite festzulegen, die Höhe wird dabei je nach Bild berechnet<br>"
			+"Diese Methode ist zu verwenden wenn die Bilder im Auswahlordner unterschiedliche Grössen haben<br><br>"
			+"6.<br>Welche Methode soll verwendet werden? Prozent oder Pixel<br><br>"
		    +"7.<br>Auf --Bilder umwandeln-- klicken, kurz darauf sollte ein Fortschrittbalken erscheinen";
	
		
		pane.setContentType("text/html");
		pane.setText(text);
		pane.setEditable(false);
		dialog.add(pane);
		
		// "Close" hides whichever dialog is currently stored in the dialog field.
		JButton endenow = new JButton("Close");
		endenow.addActionListener(this);
		dialog.add(endenow);
		
		dialog.setVisible(true);
	}
	void version(){
		// Replaces the dialog field, so a later "Close" acts on this dialog.
		dialog = new JDialog(f, "Version", true);
		dialog.setLocation(150, 150);
		dialog.setSize(300, 200);
		dialog.setLayout(null);//kein Layout Manager
		JLabel info = new JLabel("Version 1.1");
		JLabel erstellt = new JLabel("Programm erstellt von");
		JLabel erstellt1 = new JLabel("Erika Muster");
		JLabel erstellt2 = new JLabel("E-mail: erika.muster@mail.example");
		JLabel erstellt3 = new JLabel("ICQ: 00000000");
		info.setBounds(20, 20, 100, 20);
		erstellt.setBounds(20, 40, 180, 20);
		erstellt1.setBounds(20, 60, 200, 20);
		erstellt2.setBounds(20, 80, 200, 20);
		erstellt3.setBounds(20, 100, 150, 20);
		dialog.add(erstellt);
		dialog.add(erstellt1);
		dialog.add(erstellt2);
		dialog.add(erstellt3);
		dialog.add(info);
		dialog.setVisible(true);
		
		
		
	}

	public void actionPerformed(ActionEvent event) {

		// Each branch compares the command string of one control with the label set in
		// oberflaeche, createmenue or givinfo.
		Object obj = event.getActionCommand();//Bezeichnung des Buttons
		if (obj == "Ordner auswählen")
			ordnersucher();
		if (obj == "Pixel")
			pixel = true;
		if (obj == "nonPixel")
			pixel = false;
		if (obj == "Bilder umwandeln"){
			umwandlung();
			
		}
		if (obj == "Test")
			bignesstest();
		// Reached from both the Beenden button and the Beenden menu item.
		if (obj == "Beenden")
			System.exit(0);
		if (obj == "Einführung"){
			givinfo();
		}
		if (obj == "Close"){
			dialog.setVisible(false);
		}
		if (obj == "Version"){
			version();
		}
		
	}

	/**
	 * Creates and shows the frame on the calling thread.
	 */
	public static void main(String[] args) {

		new Bild();
	}

}
