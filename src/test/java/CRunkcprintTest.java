/*
 * Drives the extension's actions through action(num, act) as the host would, with the print job's
 * output caught in a byte buffer as PostScript, and checks the strings and images drawn there with
 * regular expressions. One shared extension and host window serve all tests, and createRunObject
 * runs again before each one. postScript must set a fresh stream print service before every job,
 * because the output goes to whichever service was set last.
 */
import static org.junit.jupiter.api.Assertions.*;

import Actions.CActExtension;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each job as the host does, through CRunkcprint.action, with the print job pointed at Java's
 * PostScript stream service. There a drawn string stands as <hex> ... S, and a drawn image as
 * "[w 0 0 h x y]concat" (in 1/300 inch) followed by "srcW srcH 8[".
 */
class CRunkcprintTest
{
	/**
	 * The single extension for the whole class, built once by startHost on a window that stays
	 * open, so screen positions keep still between tests.
	 */
	static CRunkcprint ext;

	/**
	 * A print run that may throw, so lambdas calling action or PrinterJob.print can be handed to
	 * postScript.
	 */
	interface Job
	{
		void run() throws Exception;
	}

	@BeforeAll
	static void startHost() throws Exception
	{
		ext = HostExample.start();
	}

	@BeforeEach
	void createRunObject()
	{
		ext.createRunObject(null, null, 0);
	}

	static String postScript(Job job) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Takes the first stream service that writes application/postscript; if the JRE offers
		// none, [0] throws and the test fails.
		ext.job.setPrintService(StreamPrintServiceFactory
				.lookupStreamPrintServiceFactories(null, "application/postscript")[0].getPrintService(out));
		job.run();
		// ISO-8859-1 maps each byte to one char, so the hex strings and numbers reach the regexes
		// unchanged.
		return out.toString(StandardCharsets.ISO_8859_1);
	}

	static String act(int num, String... params) throws Exception
	{
		// An action that prints nothing returns "", which the zone test relies on.
		return postScript(() -> ext.action(num, new CActExtension(params)));
	}

	static List<String> texts(String ps)
	{
		List<String> texts = new ArrayList<>();
		// A drawn string is <hex> followed by three tokens and S; "<6869> 1 2 3 S" gives "hi".
		// Each hit is decoded, trimmed, and dropped if empty.
		Matcher m = Pattern.compile("<([0-9a-f]*)> \\S+ \\S+ \\S+ S").matcher(ps);
		while (m.find()) texts.add(new String(HexFormat.of().parseHex(m.group(1)), StandardCharsets.ISO_8859_1).trim());
		texts.removeIf(String::isEmpty);
		return texts;
	}

	// The image drawn: its width and height on the page in points, then its size in pixels.
	static double[] image(String ps)
	{
		// Only the first image counts, and the "w 0 0 h" form matches an unrotated matrix only; a
		// width entry of 2300 gives 2300 * 72 / 300 = 552 pt.
		Matcher m = Pattern.compile("\\[(\\S+) 0 0 (\\S+) \\S+ \\S+\\]concat\n(\\d+) (\\d+) 8\\[").matcher(ps);
		assertTrue(m.find(), "an image is printed");
		return new double[] { Double.parseDouble(m.group(1)) * 72 / 300, Double.parseDouble(m.group(2)) * 72 / 300,
				Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)) };
	}

	@Test
	void printScreenCapturesTheWholeScreen() throws Exception
	{
		double[] img = image(act(0));
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, img[2]);
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().height, img[3]);
	}

	@Test
	void printWindowCapturesTheWindowBounds() throws Exception
	{
		double[] img = image(act(1));
		assertEquals(ext.rh.rhWindow.getWidth(), img[2]);
		assertEquals(ext.rh.rhWindow.getHeight(), img[3]);
	}

	@Test
	void printClientCapturesThePanel() throws Exception
	{
		double[] img = image(act(2));
		assertEquals(ext.ho.getJPanel().getWidth(), img[2]);
		assertEquals(ext.ho.getJPanel().getHeight(), img[3]);
	}

	@Test
	void zoneIsTakenRelativeToThePanelAndAnEmptyOnePrintsNothing() throws Exception
	{
		// The zone is panel-relative, so 60,0,260,30 means a 200 by 30 capture at (p.x + 60, p.y).
		// The expected output prints that capture through the same job and settings, and both
		// streams must match byte for byte, which needs the screen unchanged in between.
		String zone = act(3, "60,0,260,30");
		Point p = ext.ho.getJPanel().getLocationOnScreen();
		BufferedImage expected = new Robot().createScreenCapture(new Rectangle(p.x + 60, p.y, 200, 30));
		assertEquals(postScript(() -> {
			ext.job.setPrintable(new kcprintPrint(ext, expected));
			ext.job.print(ext.settings);
		}), zone);
		// Zero width (x1 equal to x2) and corners given in reverse both print nothing.
		assertEquals("", act(3, "60,0,60,30"));
		assertEquals("", act(3, "260,30,60,0"));
	}

	@Test
	@Timeout(60)
	void printSetupChoiceStandsForLaterPrints() throws Exception
	{
		// The print-setup action blocks until its dialog closes, so it runs on its own thread;
		// postScript only starts it, setting the service first. The loop polls every 100 ms for a
		// showing Dialog, with the timeout as its bound.
		Thread setup = new Thread(() -> ext.action(4, new CActExtension()));
		postScript(setup::start);
		Window dialog = null;
		while (dialog == null)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows()) if (w instanceof Dialog && w.isShowing()) dialog = w;
		}
		Window chosen = dialog;
		// Buttons are clicked on the event thread. If a label does not match, nothing is clicked
		// and join waits until the timeout.
		SwingUtilities.invokeAndWait(() -> {
			click(chosen, "Landscape");
			click(chosen, "Print");
		});
		setup.join();
		// 4.1666665 is 300/72, and the swapped, signed matrix entries show a quarter turn, so
		// landscape holds for a print made after the setup.
		assertTrue(act(10, "turned").contains("[0.0 -4.1666665 4.1666665 0.0 "), "the page is turned");
	}

	/**
	 * A depth-first search that clicks every AbstractButton whose text matches exactly, without
	 * stopping at the first one, and recurses into buttons that do not match, since they are
	 * containers too.
	 */
	static void click(Container c, String text)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof AbstractButton b && text.equals(b.getText())) b.doClick();
			else if (k instanceof Container in) click(in, text);
		}
	}

	@Test
	void bestFitScalesBothAxesByTheWidth() throws Exception
	{
		// 6 alone stretches, as the next test shows; 5 after it gives the best fit.
		act(6);
		act(5);
		// A4 less 5 mm margins is 566.9 pt wide, less the 14 pt left offset.
		double[] img = image(act(2));
		assertEquals(552, img[0], 1);
		// The height keeps the panel's aspect: a 320 by 240 panel gives 552 * 240 / 320 = 414 pt.
		assertEquals(img[3] * img[0] / img[2], img[1], 1);
	}

	@Test
	void stretchFillsThePageWidthAndHeight() throws Exception
	{
		// Width and height are set apart, whatever the panel's aspect.
		act(6);
		// 771 pt high less the 14 pt top offset.
		double[] img = image(act(2));
		assertEquals(552, img[0], 1);
		assertEquals(756, img[1], 1);
	}

	@Test
	void scaleUsesTheFactorsAndANegativeOneDrawsNothing() throws Exception
	{
		// 7 selects scale mode, 8 sets the x factor, and 9 sets the y factor. At a factor of 1 a
		// pixel is a point, so 320 by 240 px gives 160 by 480 pt.
		act(7);
		act(8, "0.5");
		act(9, "2");
		double[] img = image(act(2));
		assertEquals(img[2] / 2, img[0], 1);
		assertEquals(img[3] * 2, img[1], 1);
		act(9, "-1");
		assertFalse(act(2).contains("colorimage"));
	}

	@Test
	void textWrapsToThePageWidthAndKeepsLineBreaks() throws Exception
	{
		// Joining the wrapped lines with single spaces must give the input back, so breaks fall
		// only at spaces; "\r\n" puts "last" on its own line.
		String words = "wrapped words ".repeat(40).trim();
		List<String> lines = texts(act(10, words + "\r\nlast"));
		assertTrue(lines.size() > 2, "the long line wraps");
		assertEquals(words, String.join(" ", lines.subList(0, lines.size() - 1)));
		assertEquals("last", lines.get(lines.size() - 1));
	}

	@Test
	void textFilePrintsEachLineInOrder(@TempDir Path dir) throws Exception
	{
		Path file = dir.resolve("notes.txt");
		List<String> lines = List.of("one", "two", "three", "four words in line", "five");
		Files.write(file, lines);
		// Each file line comes back as one string, in order, so "four words in line" must not be
		// split.
		assertEquals(lines, texts(act(11, file.toString())));
	}

	@Test
	void blankPageHasNoText() throws Exception
	{
		// One page is still emitted, and it holds no non-empty text.
		String ps = act(12);
		assertTrue(ps.contains("%%Page: 1 1"));
		assertEquals(List.of(), texts(ps));
	}

	@Test
	void saveThenLoadBringsBackModeAndFactorsAndRefusesAnUnknownMarker() throws Exception
	{
		act(7);
		act(8, "0.5");
		// A negative factor is saved and comes back as it is.
		act(9, "-2");
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		assertTrue(ext.saveRunObject(new DataOutputStream(saved)));
		ext.createRunObject(null, null, 0);
		byte[] data = saved.toByteArray();
		assertTrue(ext.loadRunObject(new DataInputStream(new ByteArrayInputStream(data))));
		assertEquals(CRunkcprint.PW_SCALE, ext.printStyle);
		assertEquals(0.5, ext.xScale);
		assertEquals(-2, ext.yScale);
		// Changing byte 3 to 2 must make loadRunObject refuse the data.
		data[3] = 2;
		assertFalse(ext.loadRunObject(new DataInputStream(new ByteArrayInputStream(data))));
	}
}
