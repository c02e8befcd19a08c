/*
 * Turns action numbers into print operations and print settings on the shared CRunkcprint. Screen,
 * window, client-area and zone actions grab pixels with a Robot and print the image. Text, file
 * and blank actions print a string. Each print installs a fresh kcprintPrint on the shared job and
 * prints with the shared attribute set, so setup-dialog choices carry over to later prints. The
 * style and scale actions only store values, which kcprintPrint reads when it draws. Errors during
 * capture or printing are caught and ignored, so a failed print produces no signal.
 */
import Actions.CActExtension;

import Params.PARAM_ZONE;

import Services.CFile;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class kcprintActs
{
	/**
	 * Numbers match the cases in action(); any other number does nothing.
	 */
	static final int ACT_PRINTSCREEN   =0;
	static final int ACT_PRINTWINDOW   =1;
	static final int ACT_PRINTWNDCLT   =2;
	static final int ACT_PRINTZONE     =3;
	static final int ACT_PRINTSETUP    =4;
	static final int ACT_PRINTBESTFIT  =5;
	static final int ACT_PRINTSTRETCH  =6;
	static final int ACT_PRINTSCALE    =7;
	static final int ACT_PRINTSCALEX   =8;
	static final int ACT_PRINTSCALEY   =9;
	static final int ACT_PRINTTEXT     =10;
	static final int ACT_PRINTFILE     =11;
	static final int ACT_PRINTBLANK    =12;

	CRunkcprint thisObject;
	
	public kcprintActs(CRunkcprint obj)
	{
		thisObject = obj;
	}
	
	public void action(int action, CActExtension act)
	{
		switch (action)
		{
			case ACT_PRINTSCREEN:
				PRN_PrintScreen();
				break;
			case ACT_PRINTWINDOW:
				PRN_PrintWindow();
				break;
			case ACT_PRINTWNDCLT:
				PRN_PrintWindowClient();
				break;
			case ACT_PRINTZONE:
				// Zone parameter 0 gives x1,y1,x2,y2; PRN_PrintZone treats them as offsets from
				// the panel's screen position.
				PRN_PrintZone(act.getParamZone(thisObject.rh, 0));
				break;
			case ACT_PRINTSETUP:
				PRN_PrintSetup();
				break;
			case ACT_PRINTBESTFIT:
				PRN_SetBestFit();
				break;
			case ACT_PRINTSTRETCH:
				PRN_SetStretchToPage();
				break;
			case ACT_PRINTSCALE:
				PRN_SetScale();
				break;
			case ACT_PRINTSCALEX:
				PRN_SetXScale(act.getParamExpDouble(thisObject.rh, 0));
				break;
			case ACT_PRINTSCALEY:
				PRN_SetYScale(act.getParamExpDouble(thisObject.rh, 0));
				break;
			case ACT_PRINTTEXT:
				PRN_PrintText(act.getParamExpString(thisObject.rh, 0));
				break;
			case ACT_PRINTFILE:
				PRN_PrintFile(act.getParamFilename(thisObject.rh, 0));
				break;
			case ACT_PRINTBLANK:
				PRN_PrintBlank();
				break;
		}
	}
	
	///////////////////////////////////////////////////
	
	private void print(Rectangle rc)
	{
		// rc is in screen coordinates; the Robot copies exactly those pixels, and the image
		// becomes the page content.
		try
		{
			Robot bot = new Robot();
			BufferedImage img = bot.createScreenCapture(rc);
			
			// Replaces whatever Printable the shared job held from a previous print.
			thisObject.job.setPrintable(new kcprintPrint(thisObject, img));
			thisObject.job.print(thisObject.settings);
		}
		catch (Exception e)
		{
		}
	}
	
	private void print(String txt)
	{
		try
		{
			thisObject.job.setPrintable(new kcprintPrint(thisObject, txt));
			thisObject.job.print(thisObject.settings);
		}
		catch (Exception e)
		{
		}
	}
	
	private void PRN_PrintScreen()
	{
		// These captures run only when the applet field is null; otherwise the action does
		// nothing.
		if (thisObject.rh.rhApp.applet == null)
		{
			// Shows the window before the grab, so its pixels are on screen when captured.
			thisObject.rh.rhWindow.setVisible(true);
			print(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		}
	}

	private void PRN_PrintWindow()
	{
		if (thisObject.rh.rhApp.applet == null)
		{
			thisObject.rh.rhWindow.setVisible(true);
			print(thisObject.rh.rhWindow.getBounds());
		}
	}

	private void PRN_PrintWindowClient()
	{
		if (thisObject.rh.rhApp.applet == null)
		{
			thisObject.rh.rhWindow.setVisible(true);
			// The panel's screen position and size bound the client area, excluding the window
			// frame.
			Point loc = thisObject.ho.getJPanel().getLocationOnScreen();
			print(new Rectangle(loc, thisObject.ho.getJPanel().getSize()));
		}
	}

	private void PRN_PrintZone(PARAM_ZONE zone)
	{
		// Example: panel at (100,50) on screen and zone (10,20)-(110,70) give a 100 by 50 capture
		// at (110,70).
		Point loc = thisObject.ho.getJPanel().getLocationOnScreen();
		loc.x += zone.x1;
		loc.y += zone.y1;
		int w = zone.x2 - zone.x1;
		int h = zone.y2 - zone.y1;
		print(new Rectangle(loc, new Dimension(w, h)));
	}

	private void PRN_PrintSetup()
	{
		// The dialog may change the attribute set that every later print uses.
		thisObject.job.printDialog(thisObject.settings);
	}

	private void PRN_PrintText(String txt)
	{
		print(txt);
	}
	
	private void PRN_SetXScale(double scaleX)
	{
		// Stored as given; kcprintPrint uses it only in scale style and treats negative values as
		// 0.
		thisObject.xScale = scaleX;
	}

	private void PRN_SetYScale(double scaleY)
	{
		thisObject.yScale = scaleY;
	}

	private void PRN_SetBestFit()
	{
		thisObject.printStyle = CRunkcprint.PW_BESTFIT;
	}

	private void PRN_SetStretchToPage()
	{
		thisObject.printStyle = CRunkcprint.PW_STRETCHTOPAGE;
	}

	private void PRN_SetScale()
	{
		thisObject.printStyle = CRunkcprint.PW_SCALE;
	}

	private void PRN_PrintFile(String filename)
	{
		// Whole lines are appended until a read throws, as the comment below notes.
		CFile file = thisObject.ho.openHFile(filename);

		String text = "";
		// reading stops when the file throws at its end
		try
		{
			do
			{
				String s = file.readAStringEOL();
				if (s != null)
				{
					// CR/LF is kept between lines so kcprintPrint starts a new printed line at
					// each one.
					text += s + "\r\n";
				}
			}
			while (true);
		}
		catch (Exception e)
		{
		}

		print(text);
	}

	private void PRN_PrintBlank()
	{
		// A single space gives zero words to draw, so one empty page is printed.
		print(" ");
	}
}
