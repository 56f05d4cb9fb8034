package arno.dicegame.animation;

import arno.dicegame.YAYG;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DiceMovingPanel extends JPanel implements Runnable 
{

int[] buf;
int[][] allPixels;
int[] origBuffer;
Image Buffer;
double[] sinTableX;
double[] sinTableY;
MemoryImageSource Bufms;
boolean imgsInititiated = false;
boolean sinInitiated = false;
Image origImg;
Image backImg;
Image finImg;
int imageWidth;
int imageHeight;
Graphics backG;
Graphics finG;
int phase;
// la largeur et l'amplitude du "twist"
static int amplitudex = 2;
static int amplitudey = 2;  
Thread theThread;
int frameNo;
// nombre de frames
static int frames = 25; 
// le nombre de "courbures" en y
static double period = 50d;

public DiceMovingPanel()
{
	super();
	// Turned off because every frame is composed in finImg and drawn in one call.
	setDoubleBuffered(false);
	init();
	start();
}

boolean stopIt = true;

/**
 * Indicate if the image is loaded or not.
 */
boolean imLoaded = false;

/**
 * Gets the preferred size.
 * @return Dimension.
 */
public Dimension getPreferredSize()
{
	return new Dimension(240,240);
}

public void init()
{
	// Width and height may come back as -1 while the file is still loading; imageUpdate then
	// supplies them.
	origImg = new ImageIcon("anim.jpg").getImage();
	imageWidth = origImg.getWidth(this);
	imageHeight = origImg.getHeight(this);
	if (imageHeight > 0 && imageWidth > 0)
	{
		// stopIt false means the next paint must call createBuffers.
		stopIt = false;
	}	
}

public void start() 
{
	if (theThread == null) 
	{
		theThread = new Thread(this);
		theThread.start();

	}
}

public void stop() 
{
	if (theThread != null)
	{
		theThread = null;
	}
}

/**
 * Returning false tells AWT that no more notifications are needed. That happens only once the
 * image is fully loaded and has a positive size.
 */
public boolean imageUpdate(Image img,int flag,int x,int y,int width,int height)
{
	boolean moreDataNeeded = true;
	if ((flag & ImageObserver.WIDTH) > 0)
	{
		imageWidth = width;
	}
	if ((flag & ImageObserver.HEIGHT) > 0)
	{
		imageHeight = height;
	}
	if ((flag & ImageObserver.ALLBITS) > 0)
	{
		imLoaded = true;
	}
	if (imLoaded && imageWidth > 0 && imageHeight > 0)
	{
		stopIt = false;
		moreDataNeeded = false;
	}
	return moreDataNeeded;
}
// rotates the image !!

public void rotateImage(Graphics g) 
{
 	shearX(g);
 	shearY(g);
}

public void shearX(Graphics g) 
{
	// recopie une bande d'ecran
 	for (int i=0; i<imageWidth; i++) 
 	{
 		// Row i is shifted horizontally by the phase's offset. sinTableX holds imageWidth entries
 		// per frame, so phase must be below frames.
 		g.copyArea(0, i,imageWidth,1, (int) sinTableX[phase*imageWidth+i], 0);
 	}
}

public void shearY(Graphics g) 
{
	// recopie une bande d'ecran 
 	for (int i=0; i<imageHeight; i++) 
 	{
 		g.copyArea(i, 0, 1, imageHeight, 0,(int) sinTableY[phase*imageHeight+i]);
 	}
}

public void run() 
{
 	// The loop ends when stop() clears theThread.
 	while(this.theThread != null) 
 	{
	// The animation thread exits as soon as YAYG reports that it is not stopped.
	if (!YAYG.instance.getIsStopped())
		return ;
	try 
 	{
 		Thread.sleep(50);
 	} 
 	catch (InterruptedException e) 
 	{
 	}
 	// Wraps frameNo to 0..frames-1. With the default of 25 frames at a 50 ms sleep, one cycle
 	// takes about 1.25 s.
 	frameNo = (frameNo + 1)%frames;
 	System.out.println("Thread DiceMoving running");
 	repaint();

 	}
}

public void paintComponent(Graphics g)
{
	// A missing or unreadable anim.jpg keeps the size at -1, so there is nothing to animate.
	if (imageWidth <= 0 || imageHeight <= 0)
	{
		super.paintComponent(g);
		return;
	}
	// createBuffers allocates only while imgsInititiated is false, so later calls are cheap.
	if ((stopIt == false) || (imgsInititiated == false))
	{
		stopIt = true;
		createBuffers();
	}
	createIt(g);
	if (finImg != null)
	{
		g.drawImage(finImg,0,0,this);		
	}
	else
	{
		g.drawImage(origImg,0,0,this);
	}	
}
public void update(Graphics g)
{
	paint(g);
}
public void createBuffers()
{
	System.out.println("entering createBuffers");
	// Everything below sizes itself from imageWidth and imageHeight. They must be positive here,
	// or the arrays and images are empty or cannot be created.
	if (imgsInititiated == false)
	{
		System.out.println("width= "+imageWidth+" height= "+imageHeight);	

		// main image
		// the correctly colored image
		backImg = createImage(imageWidth,imageHeight);
		// let's get the graphics context from it
		backG = backImg.getGraphics();


		// finImg is the total buffer image (bigger...)
		finImg = createImage(240,240);
		// let's get the graphics from the completed image
		finG  = finImg.getGraphics();

		backG.setColor(Color.white);

		// allPixels : dernier calcul !
		allPixels = new int[frames][imageHeight * imageWidth];


		// buf is the buffer picture, used for memory source and shit ...
		buf = new int[imageWidth * imageHeight];

		// hope it's OK..  
		// need to know about this!
		ColorModel dcm = ColorModel.getRGBdefault();

		// create the memory source : 
		// this will source the buffer so we can hack it as we please ...
		Bufms = new MemoryImageSource(imageWidth,imageHeight,dcm,buf,0,imageWidth);

		// makes the images animatable
		Bufms.setAnimated(true);

		// allready there , but it does what it's told
		Bufms.setFullBufferUpdates(true);

		// creates the image from the memory source
		Buffer = createImage(Bufms);

		// allocates an new array for the pixels 
		origBuffer = new int[imageHeight * imageWidth];

		// same for this one
		int [] tempBuf = new int[imageHeight * imageWidth];

		// grabbs the original pixels from the Colored Image
		PixelGrabber pg = new PixelGrabber(origImg,0,0,imageWidth,imageHeight,origBuffer,0,imageWidth);

		try {
		// Fills origBuffer with default-RGB ARGB pixels. If interrupted, origBuffer keeps zeros.
		pg.grabPixels();

		} 
		catch (InterruptedException e) 
		{
		System.out.println("can't grab pixels !");
		e.printStackTrace();
		} 


		// allocates the double array for the cos value table in X
		sinTableX = new double[imageWidth * frames];
		for (int a=0; a<frames; a++) 
	  	{
	  		for (int b=0; b<imageWidth; b++) 
	  		{		
	  			// Offset is amplitudex times cos(b*period + 2πa/frames), so it lies in [-2, 2] by
	  			// default. The phase term makes frame a lag by a/frames of a full cycle.
	  			sinTableX[a*imageWidth+b] = amplitudex * Math.cos( b * period + Math.PI*2*a/frames );
	  		}
	  	}	  

		// allocates the double array forthe cos value table in Y
		sinTableY = new double[imageHeight * frames];
		for (int a=0; a<frames; a++) 
	  	{
	  		for (int b=0; b<imageHeight; b++) 
	  		{
	  			sinTableY[a*imageHeight+b] = amplitudey * Math.cos( b * period + Math.PI*2*a/frames );
	  		}
	  	}


		// normaly colored pixels !! 
		for( int a = 0; a<frames; a++) 
	  	{
			// computes the twist for the x axis
			for( int b =0; b< imageWidth; b++) 
			{
				for( int c =0; c<imageHeight; c++ ) 
				{
					// The source pixel is in the same column, shifted up by the truncated offset.
					// An offset of 1.7 becomes 1, and -1.7 becomes -1.
					int coord = imageWidth*(c-(int)(sinTableX[a*imageWidth+b]))+b;   
					if ((coord < origBuffer.length )  ) 
					{
						// A negative index writes nothing, so tempBuf keeps 0 there, a transparent
						// black pixel. Indices past the end fall back to the unshifted pixel.
						if (coord >=0)
						tempBuf[imageWidth*c+b] = origBuffer[imageWidth*(c-(int)(sinTableX[a*imageWidth+b]))+b];
					}
					else
					{
						tempBuf[imageWidth*c+b] = origBuffer[imageWidth*c+b];
					}
				}
			}
			// computes the twist for the y axis
			for( int b =0; b< imageWidth; b++) 
			{
				for( int c = 0; c<imageHeight; c++ )
				{
					// Same shift horizontally, within row c. A shift past the row's end reads from
					// the neighbouring row rather than wrapping.
					int coord = imageWidth*c+(b-(int)(sinTableY[a*imageHeight+c]));
					if ( (coord < origBuffer.length)  )
					{ 
						if (coord >=0)
						allPixels[a][imageWidth*c+b] = tempBuf[imageWidth*c+ (b-(int)(sinTableY[a*imageHeight+c])) ];
					}
					else 
					{
					 	allPixels[a][imageWidth*c+b] = tempBuf[imageWidth*c+b];
					}
	    		}
			}	
	  	}
	  for( int b =0; b< imageWidth; b++) 
	  {
	    	for( int c =0; c<imageHeight; c++ ) 
	    	{
	    		buf[imageWidth*c+b] = origBuffer[imageWidth*c+b]; 
	    	}
	    }
	    // now in the main image (for loops) 
	    imgsInititiated = true;	
	    // The tables are now built and are never rebuilt, even if the image size changes.
	    sinInitiated = true;
	}
}
public void createIt(Graphics g)
{
	// to go from 0 to framenumber
	if (phase==frames) phase=0;

	// erase finG
	finG.setColor(this.getParent().getBackground());
	// Clears the whole 240x240 buffer to the parent's background. The panel must therefore already
	// have a parent.
	finG.fillRect(0,0,240,240);

	// background color
	int bgColInt = (allPixels[0][(imageWidth/2) +0] & 0xFFFFFF ) + (100<<24);
	Color bgCol = new Color(bgColInt,true);

	finG.setColor(Color.red);
	finG.setFont(finG.getFont().deriveFont(Font.BOLD));

	finG.drawString("YAYG",(int) (Math.cos(Math.PI*2*phase/frames)*10)+80,(int) (Math.sin(Math.PI*2*phase/frames)*10)+80);

	finG.drawString("by Paul Martin",(int) (Math.sin(Math.PI*2*phase/frames)*15)+60,140);

	for( int b =0; b< imageWidth; b++) 
	{
		for( int c =0; c<imageHeight; c++ )
		{
			// Sets alpha to 50 of 255 for the faint copy drawn offset by 30 px.
			buf[imageWidth*c+b] = (allPixels[phase][imageWidth*c+b] & 0xFFFFFF )+(50<<24);
		}
	}

	// The source is animated, so newPixels pushes the changed buf into Buffer before it is drawn.
	Bufms.newPixels();
	finG.drawImage(Buffer,30,30,this);



	// used to draw the borders
	finG.setColor(bgCol);  
	// These quads join the front and back copies, 30 px apart, into a box outline.
	finG.fillPolygon(new int [] {0,imageWidth,imageWidth+30,30},new int []  {0,0,30,30},4);
	finG.fillPolygon(new int [] {0,imageWidth,imageWidth+30,30},new int []  {imageHeight,imageHeight,imageHeight+30,imageHeight+30},4);  
	finG.setColor(bgCol);  
	finG.fillPolygon(new int [] {0,30,30,0},new int []  {0,30,imageHeight+30,imageHeight},4);  
	finG.fillPolygon(new int [] {imageWidth,imageWidth+30,imageWidth+30,imageWidth},new int []  {0,30,30+imageHeight,imageHeight},4);  

	// draw the central picture
	finG.setColor(Color.blue); 
	finG.drawRoundRect(30,30,imageWidth,imageHeight,4,4);


	for( int b =0; b< imageWidth; b++) 
	{
		for( int c =0; c<imageHeight; c++ )
		{
			// Subtracting 86<<24 wraps to alpha 0xAA, which is 170 of 255, for the front copy.
			buf[imageWidth*c+b] = (allPixels[phase][imageWidth*c+b] & 0xFFFFFF )-(86<<24);
		}
	}

	Bufms.newPixels();
	finG.drawImage(Buffer,0,0,this);

	finG.drawRoundRect(0,0,imageWidth,imageHeight,4,4); 
	finG.drawLine(imageWidth,0,imageWidth+30,30);
	finG.drawLine(imageWidth,imageHeight,imageWidth+30,imageHeight+30);
	finG.drawLine(0,0,30,30);
	finG.drawLine(0,imageHeight,30,imageHeight+30); 
	// Advances one frame per paint. The check at the top of the method resets the phase to 0 once
	// it reaches frames.
	phase = phase+1;  
}


public static void main(java.lang.String[] args)
{
	// All four arguments are needed, or the defaults are kept. A non-integer argument throws
	// NumberFormatException.
	if (args != null && args.length >= 4)
	{
		period = Integer.parseInt(args[0]);
		// The statics are set before the panel is built, so the tables are sized with these
		// values.
		frames = Integer.parseInt(args[1]);
		amplitudex = Integer.parseInt(args[2]);
		amplitudey = Integer.parseInt(args[3]);
	}
	
	JFrame theFrame = new JFrame();
	
	JPanel theCont = new JPanel();
	theCont.setDoubleBuffered(false);
	theCont.setOpaque(true);
	theCont.setLayout(new BorderLayout());
	
	theCont.add(new DiceMovingPanel());
	theFrame.setContentPane(theCont);
	theFrame.setLocation(100,100);
	theFrame.setSize(300,300);
	theFrame.setVisible(true);
	
	theFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	


}

}
