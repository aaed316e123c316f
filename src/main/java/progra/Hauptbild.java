/*
 * Paints an image loaded from "auge.gif", resolved against the working directory, at the panel's
 * top-left corner; Bild places one such panel in its window.
 */
package progra;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.JPanel;

public class Hauptbild extends JPanel {
	
	private static final long serialVersionUID = 1L;
	private Image grafik1;

	public Hauptbild(){
		grafik1 = Toolkit.getDefaultToolkit().getImage("auge.gif");
		
		this.repaint();
	}
	public Dimension getPreferredSize(){
		return new Dimension(60,80) ;
	}
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		g.drawImage(grafik1,0,0,this);
				
	}
}
