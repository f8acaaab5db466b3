/*
 * Stand-in for javax.jnlp.ServiceManager of the Java Web Start JNLP API, which no package
 * registry serves. It is not the JNLP API itself: it holds only the member this project calls
 * (see com.hrms.hjsj.utils.Load_eHr). No Web Start clipboard exists here, so the clipboard
 * service it hands out writes the text it is given to standard output.
 */
package javax.jnlp;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Looks up JNLP services by their interface name.
 */
public final class ServiceManager
{
	/**
	 * Returns the service named, e.g. "javax.jnlp.ClipboardService".
	 * @throws IllegalArgumentException when no such service is available
	 */
	public static Object lookup(String name)
	{
		if("javax.jnlp.ClipboardService".equals(name))
			return new StdoutClipboardService();
		throw new IllegalArgumentException("JNLP service not available: "+name);
	}

	/**
	 * Clipboard that prints the text of what it is given.
	 */
	private static class StdoutClipboardService implements ClipboardService
	{
		public void setContents(Transferable contents)
		{
			try
			{
				System.out.println(contents.getTransferData(DataFlavor.stringFlavor));
			}
			catch(UnsupportedFlavorException e)
			{
				throw new IllegalArgumentException("contents hold no text: "+e.getMessage());
			}
			catch(IOException e)
			{
				throw new IllegalArgumentException("contents can not be read: "+e.getMessage());
			}
		}
	}
}
