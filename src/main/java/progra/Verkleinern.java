package progra;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class Verkleinern {
	
	/**
	 * These hold the size of the last image read.
	 */
	int hoehe;
    int breite;
    
    void ermitteln(String name){//ermittelt die Ausmasse des Bildes
    	try{
            File date=new File(name);
            Image bild=ImageIO.read(date);
            hoehe=bild.getHeight(null);
            breite=bild.getWidth(null);
       }
            catch(Exception e)
            {System.out.println("error"+e.getMessage());
        	 
        	}
    }
	
	void verarbeitung(String name, String ziel, int wert){
		/**
		 * Liest das Bild ein
		 * wandelt das Bild um
		 * speichert das Bild neu ab
		 */
            File date=new File(name); //einlesen des Bildes
            try
            {Image bild=ImageIO.read(date);
            int hNew;
            int wNew;
            // A wert up to 100 scales both sides by percent, so 100 keeps the size; a larger wert sets
            // the target width, and the height keeps the aspect ratio.
            if (wert <= 100){//Umwandlung in Prozent
               hoehe=bild.getHeight(null);
               breite=bild.getWidth(null);
                        
               hNew=wert * hoehe/100;
               wNew = wert * breite/100;
            }
            else{//Umwandlung in Pixel
            	hoehe=bild.getHeight(null);
                breite=bild.getWidth(null);
                
                // For example, 4000x3000 at wert 800 gives 800x600.
                hNew=wert * hoehe/breite;
                wNew=wert;             
            }
            
            
            //kopieren des Bildes
           Image scaledImage=bild.getScaledInstance(wNew,hNew,Image.SCALE_SMOOTH);
           // TYPE_INT_RGB has no alpha channel, which suits the JPEG written below.
           BufferedImage outImg=new BufferedImage(wNew,hNew,BufferedImage.TYPE_INT_RGB);
           
           //zielbild zeichne
           Graphics g=outImg.getGraphics();
           g.drawImage(scaledImage, 0,0,null);
           g.dispose();
           
           String typ="jpg"; // das Bild als jpg speichern
           File datei = new File(ziel);
          ImageIO.write(outImg,typ,datei);
           
      }
        catch(Exception e)
        {System.out.println("error"+e.getMessage());
    	 
    	}
	}
	
}
