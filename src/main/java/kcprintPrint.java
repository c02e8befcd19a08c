/*
 * Draws one page from either a captured image or a text string. The constructor used decides
 * which: a non-null image selects image drawing, otherwise the string is word-wrapped. The image
 * scale comes from the owner's printStyle and scale fields each time a page is requested. Only
 * page 0 is drawn. The text path breaks lines at CR/LF and wraps at spaces to fit the imageable
 * width.
 */
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.StringTokenizer;

public class kcprintPrint implements Printable
{
	private BufferedImage image;
	private String str;
	private CRunkcprint thisObject;

	public kcprintPrint(CRunkcprint obj, BufferedImage img)
	{
		thisObject = obj;
		image = img;
	}

	public kcprintPrint(CRunkcprint obj, String txt)
	{
		thisObject = obj;
		str = txt;
	}

	/**
	 * The job calls this per page; returning NO_SUCH_PAGE for any index above 0 limits the output
	 * to one page.
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException
	{
		int imageableX = (int) pageFormat.getImageableX();
		double scaleX=1, scaleY=1;
		
		// print image
		if (image != null)
		{
			if (thisObject.printStyle == CRunkcprint.PW_BESTFIT)
			{
				// Best fit scales by width and uses the same factor for height to keep the aspect
				// ratio. Example: imageable width 468, X 72, and an 800-wide image give 396/800 =
				// 0.495.
				scaleX = (pageFormat.getImageableWidth()-imageableX) / image.getWidth();
				scaleY = scaleX;
			}
			else if (thisObject.printStyle == CRunkcprint.PW_STRETCHTOPAGE)
			{
				scaleX = (pageFormat.getImageableWidth()-imageableX) / image.getWidth();
				// Stretch scales each axis on its own, so the aspect ratio can change.
				scaleY = (pageFormat.getImageableHeight()-pageFormat.getImageableY()) / image.getHeight();
			}
			else
			{
				scaleX = Math.max(0, thisObject.xScale);
				// A negative scale is clamped to 0, so nothing visible is drawn on that axis.
				scaleY = Math.max(0, thisObject.yScale);
			}
		}

		if (pageIndex > 0)
		{
			return Printable.NO_SUCH_PAGE;
		}
		else
		{
			Graphics2D g2d = (Graphics2D) graphics;
			// Moves the origin to the imageable corner, so drawing at 0,0 stays within the
			// margins.
			g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			
			if (image != null)
			{
				// Scaled sizes are truncated to whole pixels.
				graphics.drawImage(image, 0, 0, (int)(image.getWidth()*scaleX), (int)(image.getHeight()*scaleY), null);
			}
			else
			{
				int y = 0;
				FontMetrics fm = g2d.getFontMetrics();

				// wordwrap
				int maxW = (int) (pageFormat.getImageableWidth()-imageableX);
				// Splits on spaces only, so CR/LF remain inside tokens and are handled by ltok
				// below.
				StringTokenizer tok = new StringTokenizer(str, " ");

				String line = "";
				int nWords = tok.countTokens();

				for (int i=0; i < nWords; ++i)
				{
					String w = tok.nextToken();
					line += w+" ";

					// If the line so far contains line breaks, each segment but the last is drawn,
					// and the last becomes the current line; "a\r\nb " draws "a" and keeps "b ".
					StringTokenizer ltok = new StringTokenizer(line, "\r\n");
					while (ltok.countTokens() > 1)
					{
						String s = ltok.nextToken();
						graphics.drawString(s, 0, imageableX+y*fm.getHeight());
						y++;
						if (ltok.countTokens() == 1) line = ltok.nextToken();
					}

					// When too wide, the line up to its last space is drawn, and the word that
					// overflowed starts the next line. A single word with no space is drawn whole,
					// and the next line starts empty.
					if (fm.stringWidth(line) >= maxW)
					{
						line = line.substring(0, line.length()-1);
						int cut = line.lastIndexOf(" ");
						String s = cut >= 0 ? line.substring(0, cut) : line;
						graphics.drawString(s, 0, imageableX+y*fm.getHeight());
						y++;
						line = cut >= 0 ? w + " " : "";
					}

					// Draws whatever remains after the last word.
					if (i == nWords-1 && line.length() > 0)
					{
						graphics.drawString(line, 0, imageableX+y*fm.getHeight());
					}
				}
			}
		}
		return Printable.PAGE_EXISTS;
	}
}
