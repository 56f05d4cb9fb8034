/*
 * Shows the image test.jpg from the working directory rippling in a loop. On the first paint,
 * createBuffers reads the image's pixels and precomputes frames distorted copies of it. Each copy
 * shifts every column up or down, then every row sideways, by cosine amounts. The thread started
 * by the constructor repaints every 50 ms, and each paint copies the next copy into the pixel
 * array behind a MemoryImageSource and draws it. The static amplitudes, frames and period, which
 * main can set, must be set before the first paint, because the tables are built then.
 */
package arno.dicegame.help;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class AnimatedPanel extends JPanel implements Runnable
{

	/**
	 * Pixels behind Bufms, row-major at y * w + x; createIt overwrites all of them with one frame
	 * before each draw.
	 */
	int[] buf;
	/**
	 * One precomputed frame per row, each w * h pixels in the same layout as buf.
	 */
	int[][] allPixels;
	int[] origBuffer;
	Image Buffer;
	/**
	 * Entry f * w + x is the vertical shift of column x in frame f; sinTableY does the same per
	 * row at f * h + y. Values lie between minus and plus the amplitude.
	 */
	double[] sinTableX;
	double[] sinTableY;
	MemoryImageSource Bufms;
	boolean imgsInititiated = false;
	boolean sinInitiated = false;
	Image origImg;
	Image backImg;
	Image finImg;
	int w, h; // image Width and height
	Graphics backG;
	Graphics finG;
	/**
	 * Frame drawn by the next paint; createIt resets it to 0 once it reaches frames.
	 */
	int phase;
	static int amplitudex = 2;
	static int amplitudey = 2;
	Thread theThread;
	int frameNo;
	static int frames = 10;
	/**
	 * Radians added per pixel index inside the cosine, so with 50 neighbouring columns are 50
	 * radians apart.
	 */
	static double period = 50;

	public AnimatedPanel()
	{
		setDoubleBuffered(false);
		init();
		start();
	}

	boolean stopIt = true;
	boolean imLoaded = false;

	public Dimension getPreferredSize()
	{
		return new Dimension(160, 160);
	}

	public void init()
	{
		setBackground(Color.white);
		origImg = new ImageIcon("test.jpg").getImage();
		w = origImg.getWidth(this);
		h = origImg.getHeight(this);
		// ImageIcon waits for loading to end, so a readable image already has its size here;
		// otherwise both sizes are -1 and stopIt stays true.
		if (h > 0 && w > 0) stopIt = false;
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
		// run checks theThread on each pass, so clearing it ends the loop after the current sleep
		// and repaint.
		if (theThread != null) theThread = null;
	}

	public boolean imageUpdate(Image image, int infoFlags, int x, int y, int width, int height)
	{
		boolean moreDataNeeded = true;
		if ((infoFlags & ImageObserver.WIDTH) > 0) w = width;
		if ((infoFlags & ImageObserver.HEIGHT) > 0) h = height;
		if ((infoFlags & ImageObserver.ALLBITS) > 0) imLoaded = true;
		// Returning false tells AWT that no more updates are needed once all bits and a positive
		// size have arrived.
		if (imLoaded && w > 0 && h > 0)
		{
			stopIt = false;
			moreDataNeeded = false;
		}
		return moreDataNeeded;
	}

	public void rotateImage(Graphics g)
	{
		shearX(g);
		shearY(g);
	}

	public void shearX(Graphics g)
	{
		for (int i = 0; i < w; i++)
			g.copyArea(0, i, w, 1, (int) sinTableX[phase * w + i], 0);
	}

	public void shearY(Graphics g)
	{
		for (int i = 0; i < h; i++)
			g.copyArea(i, 0, 1, h, 0, (int) sinTableY[phase * h + i]);
	}

	public void run()
	{
		while (theThread != null)
		{
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException e) { }
			frameNo = (frameNo + 1) % frames;
			repaint();
		}
	}

	public void paintComponent(Graphics g)
	{
		// After the first paint stopIt and imgsInititiated are both true, so this branch runs
		// again only if imageUpdate clears stopIt, and createBuffers then skips its body.
		if (!(stopIt) || !(imgsInititiated))
		{
			stopIt = true;
			createBuffers();
		}
		createIt();
		if (finImg != null) g.drawImage(finImg, 0, 0, this);
		else g.drawImage(origImg, 0, 0, this);
	}

	public void update(Graphics g)
	{
		paint(g); // pour eviter le clearScreen (double buffering ?)
	}
	
	public void createBuffers()
	{
		System.out.println("entering createBuffers");
		if (!(imgsInititiated))
		{
			System.out.println("width= " + w + " height= " + h);
			backImg = createImage(w, h);
			backG = backImg.getGraphics();
			finImg = createImage(w, h);
			finG = finImg.getGraphics();
			backG.setColor(Color.white);
			allPixels = new int[frames][h * w];
			buf = new int[w * h];
			// 24-bit RGB with no alpha, read from the low three bytes of each grabbed pixel.
			DirectColorModel dcm = new DirectColorModel(24, 0xff0000, 0xff00, 0xff);
			Bufms = new MemoryImageSource(w, h, dcm, buf, 0, w);
			// Animated with full-buffer updates, so newPixels() with no arguments resends all of
			// buf to the image each frame.
			Bufms.setAnimated(true);
			Bufms.setFullBufferUpdates(true);
			Buffer = createImage(Bufms);
			origBuffer = new int[h * w];
			int[] tempBuf = new int[h * w];
			// Copies the original into origBuffer row-major with scan width w; if interrupted,
			// pixels not grabbed stay zero.
			PixelGrabber pg = new PixelGrabber(origImg, 0, 0, w, h, origBuffer, 0, w);
			try
			{
				pg.grabPixels();
			} catch (InterruptedException e)
			{
				System.out.println("can't grab pixels !");
				e.printStackTrace();
			}

			sinTableX = new double[w * frames];
			for (int f = 0; f < frames; f++)
			{
				for (int x = 0; x < w; x++)
				{
					// With amplitude 2 and 10 frames, column 0 of frame 0 gets 2 * cos(0) = 2, and
					// each later frame adds 2 * PI / 10 to the angle, so the wave moves a tenth of
					// a cycle per frame. The (int) casts below truncate these shifts to whole
					// pixels from -2 to 2.
					sinTableX[f * w + x] = amplitudex * Math.cos((x) * period + 2 * Math.PI * f / frames);
				}
			}
			sinTableY = new double[h * frames];
			for (int f = 0; f < frames; f++)
			{
				for (int y = 0; y < h; y++)
				{
					sinTableY[f * h + y] = amplitudey * Math.cos((y) * period + 2 * Math.PI * f / frames);
				}
			}

			// precompute every frame: vertical shift per column, then horizontal shift per row
			int coord;
			for (int f = 0; f < frames; f++)
			{

				for (int x = 0; x < w; x++)
					for (int y = 0; y < h; y++)
					{
						// Vertical pass: pixel (x, y) takes the source pixel shift rows above it,
						// so a shift of 2 gives (x, 5) the original (x, 3).
						coord = (y - (int) sinTableX[f * w + x]) * w + x;
						if (coord < origBuffer.length)
						{
							// A source index past the end takes the unshifted pixel. A negative
							// one leaves what tempBuf already held: zero on the first frame, the
							// previous frame's value after that.
							if (coord >= 0) tempBuf[y * w + x] = origBuffer[coord];
						} else tempBuf[y * w + x] = origBuffer[y * w + x];
					}
				for (int x = 0; x < w; x++)
					for (int y = 0; y < h; y++)
					{
						// Horizontal pass on the vertically shifted pixels: (x, y) takes the pixel
						// shift columns to its left, with the same bounds rules applied to the
						// flat index.
						coord = y * w + (x - (int) sinTableY[f * h + y]);
						if (coord < origBuffer.length)
						{
							if (coord >= 0) allPixels[f][y * w + x] = tempBuf[coord];
						} else allPixels[f][y * w + x] = tempBuf[y * w + x];

					}
			}
			// buf starts as the undistorted image.
			for (int x = 0; x < w; x++)
				for (int y = 0; y < h; y++)
					buf[y * w + x] = origBuffer[y * w + x];
			imgsInititiated = true;
			sinInitiated = true;
		}
	}

	public void createIt()
	{
		if (phase == frames) phase = 0;
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				buf[y * w + x] = allPixels[phase][y * w + x];
		// Pushes buf to Buffer, then draws Buffer into finImg, which paintComponent puts on
		// screen.
		Bufms.newPixels();
		finG.drawImage(Buffer, 0, 0, this);
		phase++;
	}

	public static void main(String[] args)
	{
		// Fewer than four arguments keep the defaults. The values are set before the panel is
		// built, so its tables use them.
		if (args != null && args.length >= 4)
		{
			period = Integer.parseInt(args[0]);
			frames = Integer.parseInt(args[1]);
			amplitudex = Integer.parseInt(args[2]);
			amplitudey = Integer.parseInt(args[3]);
		}
		JFrame theFrame = new JFrame();
		JPanel theCont = new JPanel();
		theCont.setDoubleBuffered(false);
		theCont.setOpaque(true);
		theCont.setLayout(new BorderLayout());
		theCont.add(new AnimatedPanel());
		theFrame.setContentPane(theCont);
		theFrame.setLocation(100, 100);
		theFrame.setSize(300, 300);
		theFrame.setVisible(true);
		theFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
