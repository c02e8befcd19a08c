// Stand-in for the host runtime that loads the extension: a text file opened for reading.
package Services;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CFile
{
	private final String name;
	private BufferedReader reader;

	public CFile(String name)
	{
		this.name = name;
	}

	// The next line without its end of line. Throws at the end of the file, or when the file
	// can't be read.
	public String readAStringEOL() throws IOException
	{
		if (reader == null) reader = Files.newBufferedReader(Path.of(name));
		String s = reader.readLine();
		if (s == null)
		{
			reader.close();
			throw new EOFException(name);
		}
		return s;
	}
}
