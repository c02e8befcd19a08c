/*
 * Holds the printing state for one extension instance: a printer job, an A4 attribute set with a
 * fixed printable area, a print style and two scale factors. Each action is passed to a
 * kcprintActs built around this object, which changes these fields and starts print jobs.
 * kcprintPrint reads the style and scales when a page is drawn. Saving writes a version number,
 * the style and the scales. Loading rebuilds the job and attribute set with the creation defaults.
 * There are no conditions, and every expression returns 0.
 */
import Actions.CActExtension;

import Conditions.CCndExtension;

import Expressions.CValue;

import Extensions.CRunExtension;

import RunLoop.CCreateObjectInfo;

import Services.CBinaryFile;
import Services.CFontInfo;
import Services.CRect;

import Sprites.CMask;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;

public class CRunkcprint extends CRunExtension
{
	/**
	 * Values stored in printStyle; kcprintPrint tests for 1 and 2 and scales by xScale and yScale
	 * for any other value.
	 */
	public final static int PW_BESTFIT      =1;
	public final static int PW_STRETCHTOPAGE=2;
	public final static int PW_SCALE        =3;
	
	/**
	 * Shared with kcprintActs; the setup dialog writes the user's choices into settings, and every
	 * later print uses them.
	 */
	PrinterJob job;
	PrintRequestAttributeSet settings;
	
	int printStyle;
	double xScale;
	double yScale;
	
	kcprintActs actions = new kcprintActs(this);
	
	public int getNumberOfConditions()
	{
		return 0;
	}

	/**
	 * Sets the defaults that loadRunObject repeats: A4 paper, best-fit style and scales of 1.
	 */
	public boolean createRunObject(CBinaryFile file, CCreateObjectInfo cob, int version)
	{
		job = PrinterJob.getPrinterJob();
		
		settings = new HashPrintRequestAttributeSet();
		settings.add(MediaSizeName.ISO_A4);
		// On a 210 by 297 mm A4 sheet this leaves 5 mm at the left and top, with a 200 by 272 mm
		// area to print in.
		settings.add(new MediaPrintableArea(5, 5, 200, 272, MediaPrintableArea.MM));
		
		printStyle = PW_BESTFIT;
		xScale = 1;
		yScale = 1;
		
		return true;
	}

	public void destroyRunObject(boolean bFast)
	{
	}

	public int handleRunObject()
	{
		return 2;
	}

	public void displayRunObject(Graphics2D g)
	{
	}

	public void pauseRunObject()
	{
	}

	public void continueRunObject()
	{
	}

	public boolean saveRunObject(DataOutputStream dos)
	{
		try
		{
			// Version tag; loadRunObject refuses any stream whose first int is not 1.
			dos.writeInt(1);
			dos.writeInt(printStyle);
			dos.writeDouble(xScale);
			dos.writeDouble(yScale);
			return true;
		}
		catch (Exception e)
		{
		}
		// Reached only when a write throws, reporting the save as failed.
		return false;
	}

	public boolean loadRunObject(DataInputStream dis)
	{
		try
		{
			int vers = dis.readInt();
			// Fields must be read in the order saveRunObject wrote them: int style, then the x and
			// y scales as doubles.
			if (vers != 1) return false;
			
			// The job and settings are not in the stream, so choices made in the setup dialog do
			// not survive a save and load.
			job = PrinterJob.getPrinterJob();
			
			settings = new HashPrintRequestAttributeSet();
			settings.add(MediaSizeName.ISO_A4);
			settings.add(new MediaPrintableArea(5, 5, 200, 272, MediaPrintableArea.MM));
			
			printStyle = dis.readInt();
			xScale = dis.readDouble();
			yScale = dis.readDouble();
			return true;
		}
		catch (Exception e)
		{
		}
		return false;
	}

	public void saveBackground(BufferedImage img)
	{
	}

	public void restoreBackground(Graphics2D g)
	{
	}

	public void killBackground()
	{
	}

	public CFontInfo getRunObjectFont()
	{
		return null;
	}

	public void setRunObjectFont(CFontInfo fi, CRect r)
	{
	}

	public int getRunObjectTextColor()
	{
		return 0;
	}

	public void setRunObjectTextColor(int rgb)
	{
	}

	public CMask getRunObjectCollisionMask(int flags)
	{
		return null;
	}

	public BufferedImage getRunObjectSurface()
	{
		return null;
	}

	public void getZoneInfos()
	{
	}
	
	public boolean condition(int num, CCndExtension cnd)
	{
		return false;
	}
	public void action(int num, CActExtension act)
	{
		// Action numbers are decoded by kcprintActs; see its constants.
		actions.action(num, act);
	}
	public CValue expression(int num)
	{
		return new CValue(0);
	}
}
